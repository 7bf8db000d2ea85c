/*
 * Static helpers for files, device identity, dates, network checks and debug logging. Helpers that
 * log go through writeLog, which writes only when AppSettings has debug enabled and appends a line
 * to a per-day file in the internal "logs" directory. Network logging also adds each message's
 * size to totalKb through logDataUsage. showNetworkDialog hands a dialog or a hide signal to the
 * caller's DialogListener instead of showing anything itself.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.solmero.AppSettings;
import app.solmero.FileExtensionFilter;
import app.solmero.NetworkManager;
import app.callbacks.BaseActivity;
import app.callbacks.BaseMenuListener;
import androidx.core.content.ContextCompat;
import app.dialog.DialogListener;
import app.io.FileCopier;
import app.model.FileEntry;
import com.android.volley.VolleyError;

import it.htg.autobollettazione.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class ServerUtils
{
    /**
     * Running total in kilobytes; only logDataUsage increases it, and this class never resets it.
     */
    public static double totalKb = 0.0d;
    /**
     * Rebuilt by every writeLog call that passes the debug check.
     */
    public static String logFileName;

    /**
     * Falls back to "Unknown" when the package manager cannot find this package.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException unused) {
            return "Unknown";
        }
    }

    public static void logDataUsage(int byteCount, Context context, String prefix) {
        // Bytes become kilobytes by dividing by 1024, so 2048 bytes log as 2.00 Ko, formatted in
        // the default locale.
        double kb = byteCount / 1024.0d;
        totalKb += kb;
        writeLog(context, prefix + "[DATA] + " + String.format("%.2f", kb) + " Ko -> Total: " + String.format("%.2f", totalKb) + " Ko");
    }

    /**
     * True only when pin, configPin and deviceName are all non-empty; ("1234", "", "dev") gives
     * false, and a null argument can throw NullPointerException.
     */
    public static boolean hasValidFields(String pin, String configPin, String deviceName) {
        return !pin.isEmpty() && !deviceName.isEmpty() && (configPin.equals("0") || !configPin.isEmpty());
    }

    /**
     * Copies each file into the directory under its own name, creating the directory first. If the
     * directory cannot be created, nothing is copied. A file whose name already exists there is
     * left untouched, not overwritten.
     */
    public static void copyFilesToDirectory(String directoryPath, File[] files, Context context) {
        File directory = new File(directoryPath);
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                if (AppSettings.getInstance(context).debugEnabled) {
                    writeLog(context, " - Utils: Metodo createDirectoryAndAddJpgs per la galleria foto: Errore durante la creazione della directory " + directory.getAbsolutePath());
                }
                return;
            }
            if (AppSettings.getInstance(context).debugEnabled) {
                writeLog(context, " - Utils: Metodo createDirectoryAndAddJpgs per la galleria foto: Directory creata con successo: " + directory.getAbsolutePath());
            }
        }
        // An IOException skips only that file; the remaining files are still copied.
        for (File original : files) {
            try {
                File source = new File(original.toURI());
                File target = new File(directory, source.getName());
                if (!new File(directory, source.getName()).exists()) {
                    FileCopier.copy(source, target);
                    if (AppSettings.getInstance(context).debugEnabled) {
                        writeLog(context, " - Utils: Metodo createDirectoryAndAddJpgs per la galleria foto: File " + source + " copiato in " + target);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void clearCacheFiles(Context context) {
        File[] files = context.getCacheDir().listFiles();
        // Only plain files directly in the cache directory are deleted; subdirectories and their
        // contents stay.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                if (files[i].delete()) {
                    if (AppSettings.getInstance(context).debugEnabled) {
                        writeLog(context, " - Utils: eliminato file " + files[i].getAbsolutePath() + " dalla cache");
                    }
                } else if (AppSettings.getInstance(context).debugEnabled) {
                    writeLog(context, " - Utils: eliminazione file " + files[i].getAbsolutePath() + " dalla cache NON riuscita");
                }
            }
        }
    }

    /**
     * Deletes depth first, children before their parent, because a directory must be empty to be
     * removed. The result of each delete is ignored, so failures pass silently.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }

    public static String getTimestamp() {
        // writeLog prepends this timestamp to each message with no separator.
        return new SimpleDateFormat("dd/MM/yyyy:HH:mm:ss").format(new Date());
    }

    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager;
        // The IMEI is used only when READ_PHONE_STATE is granted (0 is PERMISSION_GRANTED) and the
        // API level is below 29; otherwise ANDROID_ID from secure settings is returned.
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0 && Build.VERSION.SDK_INT < 29 && (telephonyManager = (TelephonyManager) context.getSystemService("phone")) != null) {
            return telephonyManager.getImei();
        }
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    public static File getOrCreateDirectory(Context context, String name) {
        // The directory lives under the app's internal files directory. mkdir creates one level
        // only and its result is not checked, so the returned File may not exist.
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    public static String getAccessDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar field 7 is DAY_OF_WEEK (7 is Saturday, 1 is Sunday) and field 5 is DATE, so
        // weekend days step back to Friday: Sunday goes to Saturday, then to Friday.
        while (calendar.get(7) == 7 || calendar.get(7) == 1) {
            calendar.add(5, -1);
        }
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    public static String getTodayDate() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    public static File[] listImageFiles(Context context) {
        // Looks in the "image" directory, creating it if needed, and keeps the files accepted by
        // FileExtensionFilter(1); listFiles gives null if the directory cannot be read.
        return getOrCreateDirectory(context, "image").listFiles(new FileExtensionFilter(1));
    }

    public static void writeLog(Context context, String message) {
        if (AppSettings.getInstance(context).debugEnabled) {
            String line = (getTimestamp() + message).replace("\u00c2", "");
            // The name combines the device id, the formatted app version and the day as ddMMyyyy,
            // so each day, device and version gets its own file.
            logFileName = "LOGPLM_" + getDeviceId(context) + "_" + String.format(context.getString(R.string.log_version_format), getAppVersion(context)) + "_" + new SimpleDateFormat("ddMMyyyy").format(new Date()) + ".LOG";
            File file = new File(getOrCreateDirectory(context, "logs").getAbsolutePath(), logFileName);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // FileWriter in append mode adds to the day's file, and the writer is opened and
                // closed for each line.
                BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));
                bufferedWriter.append(line);
                bufferedWriter.newLine();
                bufferedWriter.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    public static void logRequestError(Context context, String prefix, VolleyError volleyError) {
        // The character count of the error text is what gets added to the data total.
        writeLog(context, prefix + "[RETE KO] | Errore: " + volleyError.toString() + " | Timestamp: " + getTimestamp());
        logDataUsage(volleyError.toString().length(), context, prefix);
    }

    public static void logResponse(Context context, String prefix, String response) {
        // Size is measured in UTF-8 bytes, and a null response counts as zero.
        int length = response != null ? response.getBytes(StandardCharsets.UTF_8).length : 0;
        Object[] formatArgs = new Object[2];
        double kb = length / 1024.0d;
        formatArgs[0] = Double.valueOf(kb);
        formatArgs[1] = Double.valueOf(kb / 1024.0d);
        // Locale.ITALY gives comma decimals, so 1048576 bytes print as "1024,00 Ko (1,00 Mo)".
        writeLog(context, prefix + "[RETE OK] | Size: " + String.format(Locale.ITALY, "%.2f Ko (%.2f Mo)", formatArgs) + " | Lunghezza brut: " + length + " bytes | Timestamp: " + getTimestamp());
        logDataUsage(length, context, prefix);
        // The threshold is 500 kilobytes, the unit the warning prints.
        if (kb > 500) {
            // kb is appended as a raw double, without the two-decimal formatting used above.
            writeLog(context, prefix + "[RETE KO]\u26a0\ufe0f Risposta voluminosa trovata (" + kb + " Ko)");
        }
    }

    public static void showNetworkDialog(final BaseActivity activity, DialogListener listener) {
        // When the network is available, the listener is only told to hide; otherwise it receives
        // a non-cancelable dialog to show.
        if (!NetworkManager.getInstance(activity.getApplicationContext()).isNetworkAvailable()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.title_no_network);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setCancelable(false);
            // With airplane mode on, the dialog uses BaseMenuListener with 2 and the airplane
            // message; otherwise it uses 3 and the no-network message.
            if (Settings.Global.getInt(NetworkManager.getInstance(activity.getApplicationContext()).context.getContentResolver(), "airplane_mode_on", 0) != 0) {
                builder.setNeutralButton(R.string.btn_impostazioni, new BaseMenuListener(activity, 2));
                builder.setMessage(R.string.msg_modalita_aereo);
            } else {
                builder.setNeutralButton(R.string.btn_impostazioni, new BaseMenuListener(activity, 3));
                builder.setMessage(R.string.msg_no_rete);
            }
            listener.onDialogShow(builder.create());
        } else {
            listener.onDialogHide();
        }
    }

    public static String urlEncode(String value) {
        try {
            // Uses form encoding in UTF-8: null becomes "", and "a b&c" becomes "a+b%26c"; any
            // exception also yields an empty string.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * Walks the tree recursively and returns a FileEntry for each file whose name contains
     * keyword, matching case-sensitively. Directories themselves never match, and an unreadable
     * directory adds nothing.
     */
    public static ArrayList findFilesContaining(File directory, String keyword)
    {
        File[] children = directory.listFiles();
        ArrayList found = new ArrayList();
        if (children == null) {
            return found;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                found.addAll(findFilesContaining(child, keyword));
            } else if (child.getName().contains(keyword)) {
                found.add(new FileEntry(child.getAbsolutePath(), child.getName()));
            }
        }
        return found;
    }
}
