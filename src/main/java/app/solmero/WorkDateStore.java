package app.solmero;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;

/**
 * Stores the last work date (dd/MM/yyyy) in table "data", so the day's data is cleared once on
 * the first start of a new day.
 */
public final class WorkDateStore {

    public static WorkDateStore instance;
    public final DatabaseHelper helper;

    public WorkDateStore(Context context) {
        // The same shared helper as MeasureManager, so both work on one database.
        helper = DatabaseHelper.getInstance(context);
    }

    public static synchronized WorkDateStore getInstance(Context context) {
        if (instance == null) {
            instance = new WorkDateStore(context);
        }
        return instance;
    }

    // The stored date, or "" when none is stored yet.
    public String getStoredDate() {
        try (Cursor cursor = helper.getReadableDatabase().query("data", new String[]{"data"}, null, null, null, null, null)) {
            // Only the first row is read. A missing row or a null value both give "".
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        }
    }

    // New day: the old date rows are removed and the given date stored.
    public void saveDate(String date) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Emptying the table first makes the update in updateDate hit no row, so a single row is
        // inserted.
        db.delete("data", null, null);
        updateDate(date);
    }

    // Stores the date, replacing any stored one.
    public void updateDate(String date) {
        ContentValues values = new ContentValues();
        values.put("data", date);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The update has no condition and changes every row. An insert happens only when the table
        // is empty, so these methods keep at most one row.
        if (db.update("data", values, null, null) == 0) {
            db.insert("data", null, values);
        }
    }
}
