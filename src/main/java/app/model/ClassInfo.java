/*
 * Reads four string columns from the cursor's current row, so the cursor must already be
 * positioned on a row.
 */
package app.model;

import app.util.CursorHelper;

import android.database.Cursor;

public final class ClassInfo {

    public final String className, accessoryName, accessoryDesc, sendL64;

    public ClassInfo(Cursor cursor) {
        CursorHelper.getString(cursor, "gruppoaltridati");
        className = CursorHelper.getString(cursor, "descclasse");
        accessoryName = CursorHelper.getString(cursor, "accessoriconfermatinome");
        accessoryDesc = CursorHelper.getString(cursor, "accessoriconfermatidesc");
        sendL64 = CursorHelper.getString(cursor, "checkinvial64");
    }

    @Override
    public String toString() {
        // The accessory part is added only when accessoryDesc is non-empty, with "|" shown as ",
        // ", so "a|b" becomes "a, b"; accessoryDesc must not be null.
        return "Classe: " + className +
                (accessoryDesc.isEmpty() ? "" : "\n\nAccessori: " + accessoryDesc.replace("|", ", "));
    }

}
