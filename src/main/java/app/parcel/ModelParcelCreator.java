/*
 * Rebuilds the app's parcelable models from a Parcel, with the type chosen by the kind given at
 * construction.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.Accessory;
import app.model.Configuration;
import app.model.OptionItem;

/**
 * Parcel creator of the models: 2 Accessory, 3 OptionItem, 4 Configuration; the strings are read
 * in the order writeToParcel writes them.
 */
public final class ModelParcelCreator implements Parcelable.Creator {

    public final int kind;

    public ModelParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 2:
                // Java evaluates arguments from left to right, so the first string read becomes
                // the first constructor argument.
                return new Accessory(in.readString(), in.readString(), in.readString());
            case 3:
                return new OptionItem(in.readString(), in.readString(), in.readString());
            // Any kind other than 2 or 3, including 4, builds a Configuration from four strings.
            default:
                return new Configuration(in.readString(), in.readString(), in.readString(), in.readString());
        }
    }

    @Override
    public Object[] newArray(int size) {
        // Uses the same mapping as createFromParcel, so each array matches the type it will hold.
        switch (kind) {
            case 2:
                return new Accessory[size];
            case 3:
                return new OptionItem[size];
            default:
                return new Configuration[size];
        }
    }
}
