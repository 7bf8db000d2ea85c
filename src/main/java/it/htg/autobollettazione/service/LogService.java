package it.htg.autobollettazione.service;

import app.solmero.NetworkManager;
import app.solmero.AppSettings;

import helpers.SyncTask;
import helpers.LogServiceBinder;

import app.util.AppUtils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

// log service will start logging setting in the client config.
public class LogService extends Service {

	public static final int DEFAULT_VALUE;
	public final Object lock = new Object();

	static {
		DEFAULT_VALUE = 0;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		getResources();
		binder = new LogServiceBinder(LogService.this);
	}

	/**
	 * @brief Entry point
	 */
	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	public LogServiceBinder binder = null;
	public Timer samplingTimer = null;

	// if onBind has been called then the service will start to collect data.
	@Override
	public final IBinder onBind(Intent intent) {
		AppUtils.writeLog(getApplicationContext(), " - LogService: entra in startSamplingLog");
		try {
			long period = Long.parseLong(AppSettings.getInstance(getApplicationContext()).samplingInterval);
			// Sampling only starts for a positive interval; a value that fails to parse is logged
			// and no timer is made.
			if(period > 0) {
				// creating a timer to collect data.
				samplingTimer = new Timer();
				samplingTimer.schedule(new SyncTask(this, 1),0, period);
			}
		}
		catch(NumberFormatException numberFormatException){
			AppUtils.writeLog(getApplicationContext(), " - LogService: intervallo di campionamento non valido: " + numberFormatException.getMessage());
		}

		return binder;
	}


	// stops log sampling and the foreground rivelio timer, then starts the network task
	// when the network is available and rivelio is enabled.
	@Override
	public final void onDestroy() {
		AppUtils.writeLog(getApplicationContext(), " - LogService: metodo onDestroy, stop servizio log e stop chiamate rivelio in foreground.");

		// Cancels sampling so the timer thread does not outlive the service.
		if(samplingTimer!=null) {
			samplingTimer.cancel();
			samplingTimer = null;
		}

		// Also stops the foreground service's timer, which lives in a static field.
		if(ForegroundRivelioService.timer!= null) {
			ForegroundRivelioService.timer.cancel();
			ForegroundRivelioService.timer = null;
			ForegroundRivelioService.serviceRunning = false;
		}

		// Restarts the network task only when the network is up and rivelio is enabled.
		if(NetworkManager.getInstance(getApplicationContext()).isNetworkAvailable() && AppSettings.getInstance(getApplicationContext()).rivelioEnabled){
				NetworkManager.getInstance(getApplicationContext()).startTask();
		}

		super.onDestroy();
	}
}
