package retry;

import it.htg.autobollettazione.activity.LoginActivity;

/**
 * Run when the backup server answers again: the init request is sent anew.
 */
public final class RetryCallback implements Runnable {
    public final int kind;
    public final LoginActivity activity;

    public RetryCallback(int kind, LoginActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Each run sends a fresh init request; nothing here limits how often it runs.
     */
    @Override
    public void run() {
        activity.doTransmissionInitRequest();
    }
}
