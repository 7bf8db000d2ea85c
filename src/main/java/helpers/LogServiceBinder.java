package helpers;

import android.os.Binder;

import it.htg.autobollettazione.service.LogService;

// Local binder of LogService; its class name tells it apart in onServiceConnected.
public final class LogServiceBinder extends Binder {

    public final LogService service;

    public LogServiceBinder(LogService service) {
        // A local binder only works for clients in the same process. They use this field to call
        // the service directly.
        this.service = service;
    }
}
