/*
 * Keeps one shared encoder; loading the class runs a StringTable chain once, and every encode call
 * throws instead of writing output.
 */
package app.util;

import app.callbacks.StringTable;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf;

public final class ChainRegistrarF implements ObjectEncoder {
    public static final ChainRegistrarF INSTANCE = new ChainRegistrarF();

    static {
        // ChainStep(1) is bound to Protobuf.class, indexed 2, bound, indexed 3, bound again, and
        // then completed.
        StringTable.complete(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class, new ChainStep(1)), 2)), 3)));
    }

    @Override
    public final void encode(final Object target, final Object context) {
        if (target == null) {
            throw null;
        }
        throw new ClassCastException();
    }
}
