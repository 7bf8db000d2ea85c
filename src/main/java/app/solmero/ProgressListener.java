package app.solmero;

import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;
import org.apache.commons.net.util.ListenerList;

import java.io.File;
import java.util.EventListener;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Copy-stream listener for one uploaded file. Mode only selects a switch branch, and both branches
 * do the same work.
 */
public final class ProgressListener implements CopyStreamListener {

	public final File file;

    public final int mode;

	public final ListenerList<EventListener> dispatcher;

	public ProgressListener(File file, int mode) {
		this.mode = mode;
		this.file = file;
		this.dispatcher = new ListenerList<>();
	}

	// Called by the FTP library while a file is stored: bytes sent so far of this file.
	@Override
	public void bytesTransferred(CopyStreamEvent event) {
		reportProgress(event.getBytesTransferred(), event.getTotalBytesTransferred());
	}

	@Override
	public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
		// The chunk size becomes progress and the running total becomes received, the same order
		// as the event overload.
		reportProgress(bytesTransferred, totalBytesTransferred);
	}

	public final void reportProgress(int progress, long received) {

        long total= 0L;

		switch (this.mode) {
            case 0:
                total = this.file.length();

                // A zero length, from an empty or missing file, skips both the percentage and the
                // notification, so there is no division by zero.
                if (total > 0) {
                    // Multiplying before dividing keeps the percentage: 512 of 2048 bytes gives
                    // 100*512/2048 = 25, while dividing first would give 0.
                    total = 100 * received / total;

                    notifyListeners(progress, received);
                }
                break;
            default:
                total = this.file.length();//NOPMD

                if (total > 0) {
                    total = 100 * received / total;//NOPMD

                    notifyListeners(progress, received);
                }
                break;
        }

	}

	/**
	 * Notifica a tutti i listener il cambiamento del valore di "progress".
	 * 
	 * @param progress
	 *            new progress value
     * @param received
     *            byte trasmessi
     */
	public final void notifyListeners(int progress, long received) {

        // Every listener in the dispatcher must be a ProgressListener, or the cast throws
        // ClassCastException.
        for (final EventListener listener: this.dispatcher) {

			((ProgressListener) listener).reportProgress(progress, received);
		}
	}
}
