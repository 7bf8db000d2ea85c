package helpers;

import android.app.Service;

import app.solmero.NetworkManager;
import app.util.AppUtils;

import it.htg.autobollettazione.service.ForegroundRivelioService;

import java.util.TimerTask;

/**
 * Timer task of the two services: variant 0 sends the pending groups to Rivelio while the
 * foreground service is enabled and the network is up; variant 1 writes a log sample.
 */
public final class SyncTask extends TimerTask {

    public final Service service;
    public final int variant;

    public SyncTask(Service service, int variant) {
        this.service = service;
        this.variant = variant;
    }

    @Override
    public void run() {
        // The manager is fetched again on every run, with the application context.
        NetworkManager manager = NetworkManager.getInstance(service.getApplicationContext());
        // Only variant 1 logs a sample. Any other variant is treated as 0 and casts the service to
        // ForegroundRivelioService.
        if (variant == 1) {
            AppUtils.writeLog(service.getApplicationContext(), " - LogService: campionamento, rete " + (manager.isNetworkAvailable() ? "ONLINE" : "OFFLINE"));
        } else if (((ForegroundRivelioService) service).enabled && manager.isNetworkAvailable()) {
            AppUtils.writeLog(service.getApplicationContext(), " - ForegroundRivelioService: chiamate rivelio in foreground");
            try {
                // Catching here matters because an exception escaping a TimerTask ends the Timer's
                // thread, and no later run would happen.
                manager.sendGroupsToRivelio("");
            } catch (Exception e) {
                AppUtils.writeLog(service.getApplicationContext(), " - ForegroundRivelioService: invio non riuscito " + ErrorUtils.describe(e));
            }
        }
    }
}
