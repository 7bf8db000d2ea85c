/*
 * Opens the app's SQLite database "autobollettazione.db" at schema version 1 through one shared
 * instance. onCreate builds the three tables the first time the database is opened, and onUpgrade
 * has no steps.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: measures (misure), group data (solmero) and the last work date (data).
 * Every column is TEXT because every reader uses Cursor.getString.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public static DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        super(context.getApplicationContext(), "autobollettazione.db", null, 1);
    }

    /**
     * The method is synchronized so two threads cannot each create an instance, and the
     * constructor keeps only the application context, so no screen is held.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // None of the tables has a key or a constraint, so duplicate rows are accepted.
        db.execSQL("CREATE TABLE misure (gruppomisure TEXT, descrizione TEXT, quantita TEXT, lunghezza TEXT,"
                + " larghezza TEXT, altezza TEXT, peso TEXT, epal TEXT)");
        db.execSQL("CREATE TABLE solmero (gruppoaltridati TEXT, descclasse TEXT, accessoriconfermatinome TEXT,"
                + " accessoriconfermatidesc TEXT, checkinvial64 TEXT)");
        db.execSQL("CREATE TABLE data (data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
