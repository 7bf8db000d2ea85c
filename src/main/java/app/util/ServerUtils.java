package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.solmero.ApiClientProvider;
import app.solmero.FileExtensionFilter;
import app.solmero.NetworkManager;
import app.callbacks.BaseActivity;
import app.callbacks.BaseMenuListener;
import androidx.core.content.ContextCompat;
import app.dialog.DialogListener;
import app.io.FileCopier;
import app.model.FileEntry;
import com.android.volley.VolleyError;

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
     * This is a running total across every logDataUsage call for the process lifetime; nothing
     * here resets it.
     */
    public static double totalKb = 0.0d;
    /**
     * Rebuilt on every writeLog call, so it always names the file most recently written.
     */
    public static String logFileName;

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException unused) {
            return "Unknown";
        }
    }

    public static void logDataUsage(int i, Context context, String str) {
        // Bytes to kilobytes; for example, 2048 gives 2.00. The total grows even when debug
        // logging is off and nothing is written.
        double d = ((double) i) / 1024.0d;
        totalKb += d;
        writeLog(context, str + "[DATA] + " + String.format("%.2f", d) + " Ko -> Total: " + String.format("%.2f", totalKb) + " Ko");
    }

    public static boolean hasValidFields(String str, String str2, String str3) {
        // True only when all three strings are non-empty, since "0" is itself non-empty. A null
        // argument throws NullPointerException.
        return !str.isEmpty() && !str3.isEmpty() && (str2.equals("0") || !str2.isEmpty());
    }

    public static void copyFilesToDirectory(String str, File[] fileArr, Context context) {
        File file = new File(str);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                if (ApiClientProvider.getInstance(context).debugEnabled) {
                    writeLog(context, " - Utils: Metodo createDirectoryAndAddJpgs per la galleria foto: Errore durante la creazione della directory " + file.getAbsolutePath());
                }
                // If the directory cannot be created, nothing is copied.
                return;
            }
            if (ApiClientProvider.getInstance(context).debugEnabled) {
                writeLog(context, " - Utils: Metodo createDirectoryAndAddJpgs per la galleria foto: Directory creata con successo: " + file.getAbsolutePath());
            }
        }
        // An IOException skips only that file; the remaining files are still copied.
        for (File file2 : fileArr) {
            try {
                File file3 = new File(file2.toURI());
                File file4 = new File(file, file3.getName());
                // A file whose name already exists in the target is skipped, never overwritten.
                if (!new File(file, file3.getName()).exists()) {
                    FileCopier.copy(file3, file4);
                    if (ApiClientProvider.getInstance(context).debugEnabled) {
                        writeLog(context, " - Utils: Metodo createDirectoryAndAddJpgs per la galleria foto: File " + file3 + " copiato in " + file4);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void clearCacheFiles(Context context) {
        File[] files = context.getCacheDir().listFiles();
        for (int i = 0; i < files.length; i++) {
            // Only regular files at the top level are deleted; subdirectories and their contents
            // stay.
            if (files[i].isFile()) {
                if (files[i].delete()) {
                    if (ApiClientProvider.getInstance(context).debugEnabled) {
                        writeLog(context, " - Utils: eliminato file " + files[i].getAbsolutePath() + " dalla cache");
                    }
                } else if (ApiClientProvider.getInstance(context).debugEnabled) {
                    writeLog(context, " - Utils: eliminazione file " + files[i].getAbsolutePath() + " dalla cache NON riuscita");
                }
            }
        }
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. Individual
     * failures are ignored.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    deleteRecursively(file2);
                }
            }
        }
        file.delete();
    }

    public static String getTimestamp() {
        // The pattern puts a colon between the date and the time.
        return new SimpleDateFormat("dd/MM/yyyy:HH:mm:ss").format(new Date());
    }

    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager;
        // The IMEI is used only when the permission is granted (0) and the API level is below 29;
        // otherwise ANDROID_ID is used.
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0 && Build.VERSION.SDK_INT < 29 && (telephonyManager = (TelephonyManager) context.getSystemService("phone")) != null) {
            return telephonyManager.getImei();
        }
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    public static File getOrCreateDirectory(Context context, String str) {
        File file = new File(context.getFilesDir(), str);
        if (!file.exists()) {
            // Non-recursive mkdir, and its result is ignored, so the returned directory may not
            // exist.
            file.mkdir();
        }
        return file;
    }

    public static String getAccessDate() {
        Calendar instance = Calendar.getInstance();
        // Calendar field 7 is DAY_OF_WEEK, 7 is SATURDAY and 1 is SUNDAY, and field 5 is
        // DAY_OF_MONTH. A Sunday steps back to Friday, and any weekday returns today.
        while (instance.get(7) == 7 || instance.get(7) == 1) {
            instance.add(5, -1);
        }
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(instance.getTime());
    }

    public static String getTodayDate() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    public static File[] listImageFiles(Context context) {
        return getOrCreateDirectory(context, "image").listFiles(new FileExtensionFilter(1));
    }

    public static void writeLog(Context context, String str) {
        // Nothing is written unless debug is enabled for this context.
        if (ApiClientProvider.getInstance(context).debugEnabled) {
            String replace = (getTimestamp() + str).replace("\u00c2", "");
            // The name is built from device id, version and day, so each day starts a new file.
            // The device id is looked up again on every call.
            logFileName = "LOGPLM_" + getDeviceId(context) + "_" + String.format(context.getString(2131951652), getAppVersion(context)) + "_" + new SimpleDateFormat("ddMMyyyy").format(new Date()) + ".LOG";
            File file = new File(getOrCreateDirectory(context, "logs").getAbsolutePath(), logFileName);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Appends rather than truncating, one line per call.
                BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));
                bufferedWriter.append((CharSequence) replace);
                bufferedWriter.newLine();
                bufferedWriter.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    public static void logRequestError(Context context, String str, VolleyError volleyError) {
        writeLog(context, str + "[RETE KO] | Errore: " + volleyError.toString() + " | Timestamp: " + getTimestamp());
        // Counts the characters of the error text, not bytes.
        logDataUsage(volleyError.toString().length(), context, str);
    }

    public static void logResponse(Context context, String str, String str2) {
        // Uses the UTF-8 byte length; a null body counts as 0.
        int length = str2 != null ? str2.getBytes(StandardCharsets.UTF_8).length : 0;
        Object[] objArr = new Object[2];
        double d = ((double) length) / 1024.0d;
        objArr[0] = Double.valueOf(d);
        objArr[1] = Double.valueOf(d / 1024.0d);
        // Locale.ITALY gives a comma as the decimal separator; for example, 2048 bytes shows "2,00
        // Ko (0,00 Mo)".
        writeLog(context, str + "[RETE OK] | Size: " + String.format(Locale.ITALY, "%.2f Ko (%.2f Mo)", objArr) + " | Lunghezza brut: " + length + " bytes | Timestamp: " + getTimestamp());
        logDataUsage(length, context, str);
        // The threshold is 500 kilobytes, the unit the warning prints.
        if (d > 500) {
            writeLog(context, str + "[RETE KO]\u26a0\ufe0f Risposta voluminosa trovata (" + d + " Ko)");
        }
    }

    /**
     * The dialog is only built and handed to the listener, never shown here. With the network
     * available, onDialogHide is called instead.
     */
    public static void showNetworkDialog(final BaseActivity activity, DialogListener listener) {
        if (!NetworkManager.getInstance(activity.getApplicationContext()).isNetworkAvailable()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(2131951654);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setCancelable(false);
            // A nonzero airplane_mode_on setting picks a different button mode and message.
            if (Settings.Global.getInt(NetworkManager.getInstance(activity.getApplicationContext()).context.getContentResolver(), "airplane_mode_on", 0) != 0) {
                builder.setNeutralButton(2131951992, new BaseMenuListener(activity, 2));
                builder.setMessage(2131952072);
            } else {
                builder.setNeutralButton(2131951992, new BaseMenuListener(activity, 3));
                builder.setMessage(2131952073);
            }
            listener.onDialogShow(builder.create());
        } else {
            listener.onDialogHide();
        }
    }

    public static String urlEncode(String str) {
        try {
            // Null encodes as the empty string, spaces become '+', and any exception yields "".
            return URLEncoder.encode(str == null ? "" : str, "UTF-8");
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * Recurses into subdirectories and performs a case-sensitive match on file names only;
     * directories are never added. An unreadable directory contributes nothing.
     */
    public static ArrayList findFilesContaining(File file, String str)
    {
        File[] listFiles = file.listFiles();
        ArrayList arrayList = new ArrayList();
        if (listFiles == null) {
            return arrayList;
        }
        for (File file2 : listFiles) {
            if (file2.isDirectory()) {
                arrayList.addAll(findFilesContaining(file2, str));
            } else if (file2.getName().contains(str)) {
                arrayList.add(new FileEntry(file2.getAbsolutePath(), file2.getName()));
            }
        }
        return arrayList;
    }
}
