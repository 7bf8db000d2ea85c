package app.solmero;

import app.callbacks.StringTable;
import app.ftp.FtpClient;
import app.ftp.FtpsClient;
import app.util.AppUtils;
import app.util.FtpReplyUtil;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Calendar;
import java.util.Date;

import javax.net.ssl.SSLException;

/**
 * Trasmette in background i log al server.
 */
public final class SendLogsTask extends AsyncTask<Void, Void, Void> {

	public final NetworkManager manager;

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
		if ((Boolean) ShapeModelFactory.getInstance().topLeftCorner) {
			
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_YEAR, -7);
			final Date realLastModified = calendar.getTime();
	
			if (folder.exists()) {
				File[] files = folder.listFiles(new FileExtensionFilter(0));
				if (files != null && files.length > 0) {
					final int length = files.length;
                    this.notificationBuilder.setNumber(length);

					final AppSession appSession = AppSession.get(context);
					if (!appSession.secure) {
						// FTP
						final FtpClient ftpClient = new FtpClient();
						try {
							InetAddress address = InetAddress.getByName(appSession.host);
							(ftpClient.socket = ftpClient.socketFactory.createSocket())
									.connect(new InetSocketAddress(address, appSession.port), 0);
							ftpClient.connectAction();
							Socket socket = ftpClient.socket;
							if (socket != null && socket.isConnected()){
								AppUtils.writeLog(context, " - NetworkManager: "
                                        + "Class SendDatiTask entra nel metodo asyncTask doInBackground"
                                        + " ftpClient isConnected LOG");
								if (ftpClient.login(appSession.user, appSession.password)) {
									ftpClient.sendCommand("CWD", AppSession.get(context).remoteDir);

									String s = "AEILNTCFRPSBC".substring(2, 3);
									if (FtpReplyUtil
											.isPositive(ftpClient.sendCommand("TYPE", s)))
										ftpClient.fileType = 2;

									// modalità passiva o attiva della connessione dati
									if (appSession.securityMode
											.equals(context
													.getResources()
													.getString(
															R.string.secur_mode_val_2))) {
										ftpClient.dataConnectionMode = 2;
										ftpClient.passiveHost = null;
										ftpClient.passivePort = -1;
									} else {
										ftpClient.dataConnectionMode = 0;
										ftpClient.passiveHost = null;
										ftpClient.passivePort = -1;
									}

									File file = null;
									for (int i = 0; i < length; i++) {
										file = files[i];
										ftpClient.progressListener = new ProgressListener(file, 0);

										FileInputStream ins = new FileInputStream(file);

										boolean stored = ftpClient.storeFile(file.getName(), ins);

										if (stored && file.lastModified() < realLastModified.getTime()){
											file.delete();
										}
										ins.close();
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
						}
					} else {
						// FTPS
						final FtpsClient ftpsClient = new FtpsClient();
						try {
							InetAddress address = InetAddress.getByName(appSession.host);
							(ftpsClient.socket = ftpsClient.socketFactory.createSocket())
									.connect(new InetSocketAddress(address, appSession.port), 0);
							ftpsClient.connectAction();
							Socket socket = ftpsClient.socket;
							if (socket != null && socket.isConnected()) {
								AppUtils.writeLog(context, " - NetworkManager: "
                                        + "Class SendDatiTask entra nel metodo asyncTask doInBackground"
                                        + " ftpsClient isConnected LOG" + " -");
								if (ftpsClient.login(appSession.user,
										appSession.password)) {
									ftpsClient
											.sendCommand("CWD", AppSession.get(context).remoteDir);

									String s = "AEILNTCFRPSBC".substring(
											2, 3);
									if (FtpReplyUtil.isPositive(ftpsClient
											.sendCommand("TYPE", s)))
										ftpsClient.fileType = 2;

									int replySandC = ftpsClient.sendCommand("PBSZ",
											String.valueOf(0L));
									if (200 != replySandC) {// 200 is OK
										throw new SSLException(ftpsClient
												.getLastReply());
									}

									ftpsClient.prepareDataChannel();

									// modalità passiva o attiva della connessione dati
									if (appSession.securityMode
											.equals(context
													.getResources()
													.getString(
															R.string.secur_mode_val_2))) {
										ftpsClient.dataConnectionMode = 2;
										ftpsClient.passiveHost = null;
										ftpsClient.passivePort = -1;
									} else {
										ftpsClient.dataConnectionMode = 0;
										ftpsClient.passiveHost = null;
										ftpsClient.passivePort = -1;
									}

									File file = null;
									for (int i = 0; i < length; i++) {
										file = files[i];
										ftpsClient.progressListener = new ProgressListener(file, 1);

										FileInputStream ins = new FileInputStream(file);

										final boolean stored = ftpsClient.storeFile(file.getName(), ins);

										if (stored && file.lastModified() < realLastModified.getTime()){
											file.delete();
										}
										ins.close();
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
						}
					}
				}
			}
			ShapeModelFactory.getInstance().topLeftCorner = false;
		}

		return null;
	}

	@Override
	public final void onCancelled() {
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
		this.notificationBuilder = new Notification.Builder(this.manager.context)
                .setSmallIcon(R.drawable.logo_solmero);

        final NotificationManager notificationManager = (NotificationManager) this.manager.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
	}

}
