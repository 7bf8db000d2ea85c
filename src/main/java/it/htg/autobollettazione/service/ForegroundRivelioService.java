/*
 * Runs a sticky foreground service that, on each start command, shows an ongoing notification,
 * then replaces any earlier timer with one that runs a SyncTask in mode 0 at a period read from
 * the app settings. The Resources are cached statically in onCreate for use by onStartCommand and
 * by other code. The static timer and serviceRunning flag are shared with LogService, which can
 * stop the timer. Bound clients get a RivelioServiceBinder built in onCreate.
 */
package it.htg.autobollettazione.service;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import androidx.core.content.ContextCompat;

import app.solmero.AppSettings;

import helpers.RivelioServiceBinder;
import helpers.SyncTask;
import helpers.ErrorUtils;

import app.util.AppUtils;

import it.htg.autobollettazione.R;

import android.Manifest;
import android.app.ForegroundServiceTypeException;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.IBinder;

import java.io.File;
import java.util.Timer;

public class ForegroundRivelioService extends Service {

	/**
	 * The same channel id serves the foreground notification and showNotification; creating a
	 * channel again with an existing id does not add a second one.
	 */
	private static final String NOTIFICATION_CHANNEL_ID = "MyForegroundServiceChannel";
	/**
	 * Differs from the id 1 passed to startForeground, so alerts from showNotification do not
	 * replace the ongoing notification.
	 */
	private static final int NOTIFICATION_ID = 2;

	public final Object lock = new Object();
	/**
	 * Static, so it stays null until the first onCreate and then keeps the latest service's
	 * Resources.
	 */
	public static Resources resources = null;
	public boolean enabled = true;

	@Override
	public final void onCreate() {
		super.onCreate();
		resources = getResources();
		binder = new RivelioServiceBinder(ForegroundRivelioService.this);
	}

	/**
	 * @brief Entry point
	 */
	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {

		NotificationChannel chan = new NotificationChannel(
				NOTIFICATION_CHANNEL_ID, resources.getString(R.string.channel_name), NotificationManager.IMPORTANCE_DEFAULT);
		NotificationManager manager = getSystemService(NotificationManager.class);
		if (manager != null)
			manager.createNotificationChannel(chan);

		Notification notification = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
				.setContentTitle(resources.getString(R.string.app_name))
				.setContentText(resources.getString(R.string.auto_rivelio_running))
				.setSmallIcon(R.drawable.ic_stat_logo_rivelio).build();

		// A failure here is only logged and start-up goes on, so the sync timer is still scheduled
		// without foreground status.
		try {
			startForeground(1, notification);
		}
		catch (ForegroundServiceTypeException foregroundServiceTypeException){
			AppUtils.writeLog(getApplicationContext(), " - ForegroundRivelioService: metodo startForeground in onStartCommand ForegroundServiceTypeException" +
					" error =" + ErrorUtils.describe(foregroundServiceTypeException));

		} catch (SecurityException securityException) {
			AppUtils.writeLog(getApplicationContext(), " - ForegroundRivelioService: metodo startForeground in onStartCommand SecurityException" +
					" error =" + securityException.getMessage());
		}

		// Each start command makes a new Timer; the one of an earlier start is cancelled first.
		serviceRunning = true;
		// Stays 0 when the setting does not parse, which the positive check below turns into no
		// timer.
		long period = 0;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		try {
			// get the period in milliseconds.
			period = Long.parseLong(AppSettings.getInstance(getApplicationContext()).rivelioInterval);
		} catch (NumberFormatException numberFormatException) {
			AppUtils.writeLog(getApplicationContext(), " - ForegroundRivelioService: intervallo non valido in onStartCommand" +
					" error =" + numberFormatException.getMessage());
		}

		// Runs the sync task at once, then every period ms; a zero or negative period, like one that
		// is not a number, starts no timer.
		if (period > 0) {
			timer = new Timer();
			timer.schedule(new SyncTask(this, 0),0, period);
		}
		// After a kill the system may recreate the service and call this again with a null intent;
		// the intent is never read, so that restart just rebuilds the notification and timer.
		return START_STICKY;
	}
	/**
	 * Shared with LogService, which cancels this timer and clears the flag in its onDestroy, as this service does in its own.
	 */
	public static boolean serviceRunning = false;
	public static Timer timer = null;

	@Override
	public final IBinder onBind(Intent intent) {
		return binder;
	}

	public RivelioServiceBinder binder = null;
	public File[] files = null;

	public static void showNotification(Context context, String title, String message) {
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
				.setContentTitle(title)
				.setContentText(message)
				.setSmallIcon(R.drawable.ic_stat_logo_rivelio)
				.setPriority(NotificationCompat.PRIORITY_HIGH);

		// Without the notification permission nothing is posted and nothing is logged.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
				!= PackageManager.PERMISSION_GRANTED) {
			return;
		}
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

		notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
	}

	// method used to write the log to specify that rivelioservice started its on Destroy method.
	@Override
	public final void onDestroy(){
		AppUtils.writeLog(getApplicationContext(), " - ForegroundRivelioService: esegue metodo onDestroy");
		// The flag is cleared only when a timer exists, so a start that made no timer leaves
		// serviceRunning true after destroy.
		if (timer != null) {
			timer.cancel();
			timer = null;
			serviceRunning = false;
		}
		super.onDestroy();
	}
}
