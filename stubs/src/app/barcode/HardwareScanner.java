// Stand-in for the device's hardware barcode reader: a run or a test makes it read a code with scan(String).
package app.barcode;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class HardwareScanner {

    private static Consumer<BarcodeEvent> listener;

    private HardwareScanner() {}

    /** The screen in front registers itself (BaseActivity), and unregisters with null. */
    public static synchronized void setListener(Consumer<BarcodeEvent> newListener) {
        listener = newListener;
    }

    /** Reads a code: the event reaches the registered listener on the main thread; with none registered it is lost. */
    public static void scan(String code) {
        final Consumer<BarcodeEvent> target;
        synchronized (HardwareScanner.class) {
            target = listener;
        }
        if (target == null) {
            return;
        }
        final BarcodeEvent event = new BarcodeEvent(code);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            target.accept(event);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> target.accept(event));
        }
    }
}
