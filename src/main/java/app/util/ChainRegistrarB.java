/*
 * Exposes one shared encoder whose static initializer binds ChainStep(1) to Protobuf.class and
 * completes it through StringTable; encode always throws.
 */
package app.util;

import app.callbacks.StringTable;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf;

public final class ChainRegistrarB implements ObjectEncoder {
    public static final ChainRegistrarB INSTANCE = new ChainRegistrarB();

    static {
        StringTable.complete(StringTable.bind(Protobuf.class, new ChainStep(1)));
    }

    @Override
    public final void encode(final Object target, final Object context) {
        if (target == null) {
            // Throwing null raises NullPointerException, so a null target fails differently from
            // the others.
            throw null;
        }
        throw new ClassCastException();
    }
}
