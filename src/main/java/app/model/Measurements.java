/*
 * Six measurement strings that are serializable and can be built directly or from the named
 * columns of a cursor's current row. Only quantity can change after construction, and toString
 * replaces empty values with zeros.
 */
package app.model;

import app.util.CursorHelper;

import android.database.Cursor;

public final class Measurements implements java.io.Serializable {

    public String quantity; //qnt
    public final String length;
    public final String width;
    public final String height;
    public final String weight;
    public final String pallet;

    public Measurements(String quantity, String length, String width, String height, String weight, String pallet) {
        this.quantity = quantity;
        this.length = length;
        this.width = width;
        this.height = height;
        this.weight = weight;
        this.pallet = pallet;
    }

    public Measurements(Cursor cursor) {
        CursorHelper.getString(cursor, "gruppomisure");
        quantity = CursorHelper.getString(cursor, "quantita");
        length = CursorHelper.getString(cursor, "lunghezza");
        width = CursorHelper.getString(cursor, "larghezza");
        height = CursorHelper.getString(cursor, "altezza");
        weight = CursorHelper.getString(cursor, "peso");
        pallet = CursorHelper.getString(cursor, "epal");
    }

    private static String getStringOrDefault(String number, String defNumber) {
        // Empty maps to the default, anything else passes through; a null number throws.
        return number.isEmpty() ? defNumber : number;
    }

    @Override
    @SuppressWarnings("SpellCheckingInspection")
    public String toString() {
        // Every field must be non-null. For example quantity "", length "120", width "80", height
        // "", weight "" and pallet "2" give "|Quantità:0, DIM: (120x80x0)cm \n0 Kg, 2 epal".
        return "|Quantità:" +
                getStringOrDefault(quantity, "0") + ", DIM: (" +
                getStringOrDefault(length, "0") + "x" +
                getStringOrDefault(width, "0") + "x" +
                getStringOrDefault(height, "0") + ")cm \n" +
                (weight.isEmpty() ? "0 Kg" : weight + " Kg") +
                (pallet.isEmpty() ? ", 0 epal" : ", " + pallet + " epal");
    }

}
