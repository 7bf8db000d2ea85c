package app.solmero;

import app.events.ListenerRegistry;

import java.io.File;
import java.util.EventListener;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ProgressListener implements EventListener {

	public final File file;

    public final int mode;

	public final ListenerRegistry dispatcher;

	public ProgressListener(File file, int mode) {
		this.mode = mode;
		this.file = file;
		this.dispatcher = new ListenerRegistry();
	}

	public final void reportProgress(int progress, long received) {

        long total= 0L;

		switch (this.mode) {
            case 0:
                total = this.file.length();

                if (total > 0) {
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

        for (final EventListener listener: (CopyOnWriteArrayList<EventListener>) this.dispatcher.listeners) {

			((ProgressListener) listener).reportProgress(progress, received);
		}
	}
}
