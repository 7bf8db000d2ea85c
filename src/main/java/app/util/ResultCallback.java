/*
 * Callback with one method that receives a MeasureManager when invoked.
 */
package app.util;

import app.solmero.MeasureManager;

public interface ResultCallback {

    void accept(final MeasureManager measureManager);
}
