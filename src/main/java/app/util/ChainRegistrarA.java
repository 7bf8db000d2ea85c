/*
 * Holds one shared encoder instance; when the class initializes, it hands a nested chain built
 * from ChainStep(1) to StringTable.complete.
 */
package app.util;

import app.callbacks.StringTable;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf;

/**
 * Implements ObjectEncoder only through encode, and every call to encode ends in an exception.
 */
public final class ChainRegistrarA implements ObjectEncoder {
    public static final ChainRegistrarA INSTANCE = new ChainRegistrarA();

    static {
        // Five bind calls on Protobuf.class alternate with withIndex calls numbered 2 to 5,
        // innermost first, and complete receives the outermost result.
        StringTable.complete(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class, new ChainStep(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void encode(final Object target, final Object context) {
        if (target == null) {
            throw null;
        }
        throw new ClassCastException();
    }
}
