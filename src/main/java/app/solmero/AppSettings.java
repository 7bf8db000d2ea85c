package app.solmero;

import android.content.Context;
import android.content.SharedPreferences;

import it.htg.autobollettazione.R;

/**
 * The app's settings store, kept in the "ApiClientProvider" preferences: server address and
 * timeout, log server (FTP) access, Rivelio ids and the values of the settings screen. Every value
 * has a default for a first start.
 */
public final class AppSettings {

    /**
     * Shared instance. getInstance creates it on the first call, and every later call returns it.
     */
    public static AppSettings instance;
    public final Context context;

    // Settings screen, in the order of saveSettings. userName, password and port are also the
    // access of the log server; serverUrl is the base of every request; timeout is in ms.
    public String userName, password, serverUrl, port, apiKey, email, phone, timeout;
    public boolean autoSend, notifications;
    public String address, surname, name, groupCode, branch, city, postalCode, province;
    public boolean rememberPassword;
    public String customCode;
    public int streetNumber;
    public String country, taxCode, vatNumber;

    // Not on the settings screen: request database/command, log server host and mode, Rivelio
    // ids, timer intervals (ms) and switches.
    public String database, command, config, version, host, remoteDir, securityMode;
    public String sessionData, companyId, structureId, rivelioInterval, samplingInterval;
    public boolean secure, scannerEnabled, rivelioEnabled, debugEnabled;

    public AppSettings(Context context) {
        // The application context keeps the shared settings from holding on to an activity.
        this.context = context.getApplicationContext();
        load();
    }

    /**
     * Synchronized so that concurrent first calls build a single instance.
     */
    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // Renaming this file loses every stored value, and all settings fall back to the defaults
        // in load.
        return context.getSharedPreferences("ApiClientProvider", Context.MODE_PRIVATE);
    }

    // Reads every stored value; a value never stored gets its first-start default.
    public void load() {
        SharedPreferences p = prefs();
        // Default log-server access is the usual anonymous FTP login, with port 21 below.
        userName = p.getString("userName", "anonymous");
        password = p.getString("password", "");
        serverUrl = p.getString("serverUrl", "http://127.0.0.1:8080");
        port = p.getString("port", "21");
        apiKey = p.getString("apiKey", "");
        email = p.getString("email", "");
        phone = p.getString("phone", "");
        // Kept as text in milliseconds: "30000" is 30 s.
        timeout = p.getString("timeout", "30000");
        autoSend = p.getBoolean("autoSend", false);
        notifications = p.getBoolean("notifications", true);
        address = p.getString("address", "");
        surname = p.getString("surname", "");
        name = p.getString("name", "");
        groupCode = p.getString("groupCode", "");
        branch = p.getString("branch", "");
        city = p.getString("city", "");
        postalCode = p.getString("postalCode", "");
        province = p.getString("province", "");
        rememberPassword = p.getBoolean("rememberPassword", false);
        customCode = p.getString("customCode", "");
        // Stored with putInt. Reading it with getString, or storing it as text, makes the other
        // side throw ClassCastException.
        streetNumber = p.getInt("streetNumber", 0);
        country = p.getString("country", "");
        taxCode = p.getString("taxCode", "");
        vatNumber = p.getString("vatNumber", "");
        database = p.getString("database", "RIVELIO");
        command = p.getString("command", "@PLM.SPE.E05");
        // Its default is the database value read just above, so database must be loaded first.
        // With nothing stored, both are "RIVELIO".
        config = p.getString("config", database);
        version = p.getString("version", "1");
        host = p.getString("host", "127.0.0.1");
        remoteDir = p.getString("remoteDir", "/");
        // This default comes from a string resource, so it can differ between resource
        // configurations.
        securityMode = p.getString("securityMode", context.getString(R.string.secur_mode_val_2));
        sessionData = p.getString("sessionData", "");
        companyId = p.getString("companyId", "1");
        structureId = p.getString("structureId", "");
        // Both intervals are milliseconds as text: "60000" is one minute.
        rivelioInterval = p.getString("rivelioInterval", "60000");
        samplingInterval = p.getString("samplingInterval", "60000");
        secure = p.getBoolean("secure", false);
        scannerEnabled = p.getBoolean("scannerEnabled", false);
        rivelioEnabled = p.getBoolean("rivelioEnabled", true);
        debugEnabled = p.getBoolean("debugEnabled", true);
    }

    /**
     * The getters return the last loaded values, refreshed by load and saveSettings.
     */
    public String getConfig() {
        return config;
    }

    public String getVersion() {
        return version;
    }

    public boolean isLogEnabled() {
        return debugEnabled;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Text, not a number. saveSettings stores only digit strings here, so callers can parse it.
     */
    public String getTimeoutMs() {
        return timeout;
    }

    /**
     * Stores the 24 values by position; the downloaded configuration is saved through the same
     * positions. A timeout that is not a number keeps the previous one, because
     * every request parses it.
     */
    public void saveSettings(String userName, String password, String serverUrl, String port, String apiKey,
                             String email, String phone, String timeout, boolean autoSend, boolean notifications,
                             String address, String surname, String name, String groupCode, String branch,
                             String city, String postalCode, String province, boolean rememberPassword,
                             String customCode, int streetNumber, String country, String taxCode, String vatNumber) {
        // "\d+" accepts only ASCII digits. "", "30s" or "-1" keep the previous timeout, for
        // example "30000". Fields missing from this list stay as stored.
        prefs().edit().putString("userName", userName).putString("password", password)
                .putString("serverUrl", serverUrl).putString("port", port).putString("apiKey", apiKey)
                .putString("email", email).putString("phone", phone)
                .putString("timeout", timeout.matches("\\d+") ? timeout : this.timeout)
                .putBoolean("autoSend", autoSend).putBoolean("notifications", notifications)
                .putString("address", address).putString("surname", surname).putString("name", name)
                .putString("groupCode", groupCode).putString("branch", branch).putString("city", city)
                .putString("postalCode", postalCode).putString("province", province)
                .putBoolean("rememberPassword", rememberPassword).putString("customCode", customCode)
                .putInt("streetNumber", streetNumber).putString("country", country)
                .putString("taxCode", taxCode).putString("vatNumber", vatNumber).apply();
        // apply writes to disk later but updates the in-memory preferences at once, so load
        // already reads the new values.
        load();
    }
}
