/*
 * Runs on a background thread and uploads each file in the app's "logs" directory whose name ends
 * in .LOG to the server set in AppSettings. It uses plain FTP when settings.secure is false and
 * FTPS otherwise. The upload only happens while the ShapeModelFactory topLeftCorner flag is true,
 * and it clears the flag afterwards. onPreExecute must create the notification builder before
 * doInBackground sets the file count on it. Files stored successfully and last modified more than
 * seven days ago are deleted.
 */
package app.solmero;

import app.callbacks.StringTable;
import app.util.AppUtils;

import it.htg.autobollettazione.R;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Calendar;
import java.util.Date;

import javax.net.ssl.SSLException;

/**
 * Trasmette in background i log al server.
 */
public final class SendLogsTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Supplies the context, plus the lock and running flag that both completion callbacks reset.
	 */
	public final NetworkManager manager;

    /**
     * Created in onPreExecute on the UI thread and given the number of files found in
     * doInBackground.
     */
    public Notification.Builder notificationBuilder;

	public SendLogsTask(NetworkManager manager) {
		this.manager = manager;
	}

	@Override
    public final Void doInBackground(Void[] params) {

		AppUtils.writeLog(manager.context, " - NetworkManager: "
                + "Class SendDatiTask entra nel metodo asyncTask doInBackground"
                + " - per eseguire il metodo doTrasmissionInitRequest "
                + "ed eseguire successivamente chiamate_Backup_dobackground "
                + "per inviare i dati al server. - Inizio processo ftp per spedire i file log al server");

		final Context context = this.manager.context;
		final File folder = AppUtils.getOrCreateDirectory(context, "logs");
		// The flag is cast to Boolean. When it is false, nothing is sent and the flag is left as
		// it is.
		if ((Boolean) ShapeModelFactory.getInstance().topLeftCorner) {
			
			// Cut-off one week before now. For example, a run at noon on day 10 gives noon on day
			// 3.
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_YEAR, -7);
			final Date weekAgo = calendar.getTime();
	
			if (folder.exists()) {
				// listFiles returns null on an I/O error or when folder is not a directory. Both
				// null and an empty array skip the upload.
				File[] files = folder.listFiles(new FileExtensionFilter(0));
				if (files != null && files.length > 0) {
					final int length = files.length;
                    this.notificationBuilder.setNumber(length);

					final AppSettings settings = AppSettings.getInstance(context);
					if (!settings.secure) {
						// FTP
						final FTPClient ftpClient = new FTPClient();
						try {
							InetAddress address = InetAddress.getByName(settings.host);
							// parseInt throws NumberFormatException on a non-numeric port. That is
							// not an IOException, so the catch below does not handle it, though
							// finally still runs.
							ftpClient.connect(address, Integer.parseInt(settings.port));
							if (ftpClient.isConnected()){
								AppUtils.writeLog(context, " - NetworkManager: "
                                        + "Class SendDatiTask entra nel metodo asyncTask doInBackground"
                                        + " ftpClient isConnected LOG");
								// If login fails, nothing is sent, and the finally block still
								// closes the connection.
								if (ftpClient.login(settings.userName, settings.password)) {
									ftpClient.sendCommand("CWD", AppSettings.getInstance(context).remoteDir);

									// Binary type sends the bytes unchanged, with no ASCII
									// line-ending conversion.
									ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

									// modalità passiva o attiva della connessione dati
									if (settings.securityMode
											.equals(context
													.getResources()
													.getString(
															R.string.secur_mode_val_2))) {
										// Passive mode is used only when securityMode equals the
										// secur_mode_val_2 resource string. Any other value
										// selects active mode.
										ftpClient.enterLocalPassiveMode();
									} else {
										ftpClient.enterLocalActiveMode();
									}

									File file = null;
									for (int i = 0; i < length; i++) {
										file = files[i];
										// A new listener is made per file, because
										// ProgressListener computes progress against the length of
										// the file it holds.
										ftpClient.setCopyStreamListener(new ProgressListener(file, 0));

										// try-with-resources closes each stream even if storeFile
										// throws. An IOException on one file ends the whole loop
										// through the outer catch.
										try (FileInputStream ins = new FileInputStream(file)) {

											boolean stored = ftpClient.storeFile(file.getName(), ins);

											// Deleting a file needs both a successful store and an
											// age past the cut-off. Newer files stay in the folder
											// and are listed again on a later run.
											if (stored && file.lastModified() < weekAgo.getTime()){
												file.delete();
											}
										}
									}

									ftpClient.sendCommand(StringTable.lookup(25), null);

									ftpClient.logout();
								}
							}
						} catch (final IOException e) {
							AppUtils.writeLog(context, " - NetworkManager: "
									+ " Class SendDatiTask entra nel metodo asyncTask doInBackground"
									+ " Exception ftp LOG" + " - "
									+ e.getMessage());
						} finally {
							// Runs after success, failed login and IOException alike.
							disconnect(ftpClient);
						}
					} else {
						// FTPS
						final FTPSClient ftpsClient = new FTPSClient();
						try {
							InetAddress address = InetAddress.getByName(settings.host);
							ftpsClient.connect(address, Integer.parseInt(settings.port));
							if (ftpsClient.isConnected()) {
								AppUtils.writeLog(context, " - NetworkManager: "
                                        + "Class SendDatiTask entra nel metodo asyncTask doInBackground"
                                        + " ftpsClient isConnected LOG" + " -");
								if (ftpsClient.login(settings.userName,
										settings.password)) {
									ftpsClient
											.sendCommand("CWD", AppSettings.getInstance(context).remoteDir);

									ftpsClient.setFileType(FTP.BINARY_FILE_TYPE);

									// PBSZ 0 followed by PROT P sets up the protected data
									// channel. A reply other than COMMAND_OK becomes an
									// SSLException, which is an IOException, so the catch below
									// logs it.
									int pbszReply = ftpsClient.sendCommand("PBSZ",
											String.valueOf(0L));
									if (FTPReply.COMMAND_OK != pbszReply) {
										throw new SSLException(ftpsClient
												.getReplyString());
									}

									ftpsClient.execPROT("P");

									// modalità passiva o attiva della connessione dati
									if (settings.securityMode
											.equals(context
													.getResources()
													.getString(
															R.string.secur_mode_val_2))) {
										ftpsClient.enterLocalPassiveMode();
									} else {
										ftpsClient.enterLocalActiveMode();
									}

									File file = null;
									for (int i = 0; i < length; i++) {
										file = files[i];
										// Mode 1 here against 0 in the FTP branch, though
										// ProgressListener computes progress the same way for
										// both.
										ftpsClient.setCopyStreamListener(new ProgressListener(file, 1));

										try (FileInputStream ins = new FileInputStream(file)) {

											final boolean stored = ftpsClient.storeFile(file.getName(), ins);

											if (stored && file.lastModified() < weekAgo.getTime()){
												file.delete();
											}
										}
									}

									ftpsClient.sendCommand(StringTable.lookup(25), null);

									ftpsClient.logout();
								}
							}
						} catch (final IOException e) {
							AppUtils.writeLog(context, " - NetworkManager: "
									+ "Class SendDatiTask entra nel metodo asyncTask doInBackground"
									+ " Exception ftp LOG" + " - "
									+ e.getMessage());
						} finally {
							disconnect(ftpsClient);
						}
					}
				}
			}
			// Cleared even when the folder is missing or empty, or the upload failed.
			ShapeModelFactory.getInstance().topLeftCorner = false;
		}

		return null;
	}

	// The control connection is closed however the upload ended.
	private static void disconnect(FTPClient client) {
		// The isConnected check skips clients whose connect call threw. An IOException from
		// disconnect is swallowed so the finally block ends quietly.
		try {
			if (client.isConnected()) {
				client.disconnect();
			}
		} catch (IOException e) {
			// already closed
		}
	}

	@Override
	public final void onCancelled() {
        // AsyncTask calls onCancelled instead of onPostExecute after a cancel, so both callbacks
        // reset running under manager.lock.
        synchronized (this.manager.lock) {
            this.manager.running = false;
        }
        super.onCancelled();
    }

	@Override
	public final void onPostExecute(Void result) {
        synchronized (this.manager.lock) {
            this.manager.running = false;
        }
        super.onPostExecute(result);
    }

	@Override
	public final void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground, so the builder exists when the file count
		// is set on it.
		this.notificationBuilder = new Notification.Builder(this.manager.context)
                .setSmallIcon(R.drawable.logo_solmero);

        final NotificationManager notificationManager = (NotificationManager) this.manager.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
	}

}
