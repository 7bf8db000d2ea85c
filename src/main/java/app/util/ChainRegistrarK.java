/*
 * Exposes a single encoder instance whose static block completes a nested StringTable chain;
 * encode accepts no target without throwing.
 */
package app.util;

import app.callbacks.StringTable;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf;

public final class ChainRegistrarK implements ObjectEncoder {
    public static final ChainRegistrarK INSTANCE = new ChainRegistrarK();

    static {
        // Four binds to Protobuf.class, with withIndex values 2, 3 and 4 between them.
        StringTable.complete(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class, new ChainStep(1)), 2)), 3)), 4)));
    }

    @Override
    public final void encode(final Object target, final Object context) {
        if (target == null) {
            throw null;
        }
        // Any non-null target raises ClassCastException.
        throw new ClassCastException();
    }
}
