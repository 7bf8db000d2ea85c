/*
 * Offers one shared encoder; the static initializer runs a StringTable chain once per class load,
 * and encode throws whatever it receives.
 */
package app.util;

import app.callbacks.StringTable;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf;

public final class ChainRegistrarI implements ObjectEncoder {
    public static final ChainRegistrarI INSTANCE = new ChainRegistrarI();

    static {
        // Five binds on Protobuf.class, separated by withIndex 2, 3, 4 and 5, wrap ChainStep(1).
        StringTable.complete(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class,
                StringTable.withIndex(StringTable.bind(Protobuf.class, new ChainStep(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void encode(final Object target, final Object context) {
        if (target == null) {
            // A null target produces NullPointerException here.
            throw null;
        }
        throw new ClassCastException();
    }
}
