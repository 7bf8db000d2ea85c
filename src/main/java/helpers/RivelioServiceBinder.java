package helpers;

import android.os.Binder;

import it.htg.autobollettazione.service.ForegroundRivelioService;

// Local binder of ForegroundRivelioService; its class name tells it apart in onServiceConnected.
public final class RivelioServiceBinder extends Binder {

    public final ForegroundRivelioService service;

    public RivelioServiceBinder(ForegroundRivelioService service) {
        // The service is only reachable through this field, and only from clients in the same
        // process.
        this.service = service;
    }
}
