/*
 * Immutable record of three strings that parcels itself with a ModelParcelCreator of type 2. The
 * strings are written in the order value, description, name, and any reader must take them in that
 * same order.
 */
package app.model;

import app.parcel.ModelParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

public final class Accessory implements Parcelable {
    public static final Creator<Accessory> CREATOR = new ModelParcelCreator(2);

    public final String value;
    public final String description;
    public final String name;

    public Accessory(String value, String description, String name) {
        this.value = value;
        this.description = description;
        this.name = name;
    }

    @Override
    public String toString() {
        // Prints each field in quotes under the labels as written; a null field shows as null.
        return "Accessori{"
                + "value='" + value + '\''
                + ", desc='" + description + '\''
                + ", nome='" + name + '\''
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(description);
        dest.writeString(name);
    }
}
