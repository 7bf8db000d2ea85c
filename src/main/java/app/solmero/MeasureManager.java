/*
 * Wraps table "misure" behind one process-wide instance. The first getInstance call fixes the
 * static context, and saveMeasure, getListMisue and clearAllMeasures each reach the database
 * through DatabaseHelper with that context, so getInstance must run before any of them. The same
 * class is also a Volley error listener: instances built with the four-argument constructor carry
 * the activity and the variant that onErrorResponse uses to pick the reporting screen.
 */
package app.solmero;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.callbacks.BaseActivity;
import app.database.DatabaseHelper;
import app.model.Measurements;
import app.util.AppUtils;

import it.htg.autobollettazione.activity.LoginActivity;
import it.htg.autobollettazione.activity.SplashActivity;

import java.util.ArrayList;

/**
 * The measures of the groups (table "misure"), and the error listener of two requests: variant 3
 * the operator request of LoginActivity, variant 4 the configuration list request of
 * SplashActivity.
 */
public final class MeasureManager implements Response.ErrorListener {

    public static MeasureManager instance;
    /**
     * It is static and set only when the shared instance is first built. Instances made through
     * the constructors share it and do not set it.
     */
    public static Context context;
    public final int variant;
    public final BaseActivity activity;
    public final String value;

    public MeasureManager(BaseActivity activity, String value, int variant, boolean unused) {
        this.activity = activity;
        this.value = value;
        this.variant = variant;
    }

    // Roles of library code merged into this class (field holder, service messenger, scan event);
    // no job of the app reaches them.
    public Object input, event;

    /**
     * The binder is wrapped in a Messenger held in input. The variant is 2, and activity and value
     * stay null.
     */
    public MeasureManager(IBinder binder) throws RemoteException {
        this(null, null, 2, false);
        input = new Messenger(binder);
    }

    public static synchronized MeasureManager getInstance(Context ctx) {
        if (instance == null) {
            context = ctx.getApplicationContext();
            // Variant 0 with no activity: this shared instance serves the table methods.
            instance = new MeasureManager(null, null, 0, false);
        }
        return instance;
    }

    public void saveMeasure(String group, String text, String quantity, String length, String width,
                            String height, String weight, String pallet) {
        ContentValues values = new ContentValues();
        values.put("gruppomisure", group);
        values.put("descrizione", text);
        values.put("quantita", quantity);
        values.put("lunghezza", length);
        values.put("larghezza", width);
        values.put("altezza", height);
        values.put("peso", weight);
        values.put("epal", pallet);
        // Each value is stored exactly as passed, so the numeric measures go in as text.
        DatabaseHelper.getInstance(context).getWritableDatabase().insert("misure", null, values);
        AppUtils.writeLog(context, " - MeasureManager: saveMeasure gruppo = " + group + " misura = " + text);
    }

    // The measures saved for one group, in insertion order.
    public ArrayList<Measurements> getListMisue(String group) {
        ArrayList<Measurements> list = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        // The group is passed as a bound argument, and no ordering clause is given.
        // Try-with-resources closes the cursor even when building a Measurements throws.
        try (Cursor cursor = db.query("misure", null, "gruppomisure = ?", new String[]{group}, null, null, null)) {
            while (cursor.moveToNext()) {
                list.add(new Measurements(cursor));
            }
        }
        return list;
    }

    public void clearAllMeasures() {
        // A null where clause deletes the rows of every group, not of one.
        DatabaseHelper.getInstance(context).getWritableDatabase().delete("misure", null, null);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any variant other than 3 takes the SplashActivity branch. So the activity must be a
        // LoginActivity for 3 and a SplashActivity otherwise, or the cast throws
        // ClassCastException.
        if (variant == 3) {
            AppUtils.logRequestError(activity.getApplicationContext(), " - LoginActivity: metodo doSpeRequest onErrorResponse: ", error);
            ((LoginActivity) activity).showConnectionErrorDialog(error);
        } else {
            AppUtils.logRequestError(activity.getApplicationContext(), " - SplashActivity: metodo doInsMatRequest onErrorResponse: ", error);
            SplashActivity.handleRequestError((SplashActivity) activity, error);
        }
    }
}
