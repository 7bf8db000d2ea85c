/*
 * Turns a Measurements entry into an int by parsing its quantity string, so it can be used
 * wherever a ToIntFunction is needed; every mode gives the same result.
 */
package app.callbacks;

import app.model.Measurements;

import java.util.function.ToIntFunction;

public final class QuantityParser implements ToIntFunction {
    public final int mode;

    public QuantityParser(int mode) {
        this.mode = mode;
    }

    @Override
    public final int applyAsInt(Object entry) {
        Measurements measure = (Measurements) entry;
        // A null or non-numeric quantity throws NumberFormatException from Integer.parseInt.
        switch(mode) {

            case 0:
                return Integer.parseInt(measure.quantity);

            default:
                return Integer.parseInt(measure.quantity);
        }
    }
}
