/*
 * Immutable record of three strings that parcels itself with a ModelParcelCreator of type 3, in
 * the order value, description, label.
 */
package app.model;

import app.parcel.ModelParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

public final class OptionItem implements Parcelable {
    public static final Creator<OptionItem> CREATOR = new ModelParcelCreator(3);

    public final String value;
    public final String description;
    public final String label;

    public OptionItem(String value, String description, String label) {
        this.value = value;
        this.description = description;
        this.label = label;
    }

    @Override
    public String toString() {
        // Only the label is shown, so two items with equal labels print the same.
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(description);
        dest.writeString(label);
    }
}
