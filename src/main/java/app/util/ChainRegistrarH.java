/*
 * Supplies a single shared encoder instance. When the class initializes, its static block builds
 * the nine-level StringTable chain below and passes it to complete; encode throws on every call.
 */
package app.util;

import app.callbacks.StringTable;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf;

public final class ChainRegistrarH implements ObjectEncoder {
    public static final ChainRegistrarH INSTANCE = new ChainRegistrarH();

    static {
        // Nine bind calls on Protobuf.class alternate with withIndex values 2 through 9, with
        // ChainStep(1) innermost.
        StringTable.complete(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class, new ChainStep(1)), 2)), 3)), 4)), 5)), 6)),
                7)), 8)), 9)));
    }

    @Override
    public final void encode(final Object target, final Object context) {
        // Throwing null raises NullPointerException at this point.
        if (target == null) {
            throw null;
        }
        throw new ClassCastException();
    }
}
