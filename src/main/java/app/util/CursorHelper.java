package app.util;

import android.database.Cursor;

public abstract class CursorHelper {

    // Reads a TEXT column by name; a null value becomes "" because callers test and parse it.
    public static String getString(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column.
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }
}
