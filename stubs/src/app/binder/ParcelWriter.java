// Stand-in for a GMS parcel helper (renamed ParcelWriter); only a dead branch of SolmeRoManager names it.
package app.binder;

import android.os.Parcel;

import app.common.ParcelableData;

public final class ParcelWriter {

    public static void writeParcelable(Parcel parcel, ParcelableData data) {
        if (data == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            data.writeToParcel(parcel, 0);
        }
    }
}
