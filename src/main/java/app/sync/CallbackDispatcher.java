package app.sync;

public final class CallbackDispatcher {

    public ChangeListener listener;
    public boolean ready;
    public boolean busy;

    public final void setListener(ChangeListener callback) {
        synchronized (this) {
            // Blocks until busy is cleared and notify is called on this object. An interrupt is
            // swallowed and the loop waits again.
            while (busy) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    //not interested
                }
            }
            if (listener == callback) {
                return;
            }
            listener = callback;
            if (!ready || callback == null) {
                return;
            }
        }
        // Called outside the lock so the callback cannot deadlock against other users of this
        // monitor. A repeated or null listener, or a not-ready state, gets no call.
        callback.onChanged();
    }

}
