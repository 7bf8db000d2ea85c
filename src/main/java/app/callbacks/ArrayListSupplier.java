package app.callbacks;

import java.util.ArrayList;
import java.util.function.Supplier;

/**
 * {@link Supplier} generico di {@link ArrayList} vuoti.
 */
public final class ArrayListSupplier implements Supplier {

    @Override
    public Object get() { return new ArrayList(); }
}
