/*
 * Immutable record of four strings that parcels itself with a ModelParcelCreator of type 4. The
 * strings are written in the order id, code, description, sseCode, and a reader must take them in
 * that same order.
 */
package app.model;

import app.parcel.ModelParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

public final class Configuration implements Parcelable {
    public static final Creator<Configuration> CREATOR = new ModelParcelCreator(4);

    public final String id;
    public final String code;
    public final String description;
    public final String sseCode;

    public Configuration(String id, String code, String description, String sseCode) {
        this.id = id;
        this.code = code;
        this.description = description;
        this.sseCode = sseCode;
    }

    @Override
    public String toString() {
        // Prints all four fields in quotes; a null field shows as null.
        return "Configurazione{" +
                "id='" + id + '\'' +
                ", codice='" + code + '\'' +
                ", descrizione='" + description + '\'' +
                ", sse='" + sseCode + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(description);
        dest.writeString(sseCode);
    }
}
