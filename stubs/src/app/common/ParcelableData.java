// Stand-in for a GMS parcelable request (renamed ParcelableData); only a dead branch of SolmeRoManager names it.
package app.common;

import android.os.Parcel;

public abstract class ParcelableData {

    public abstract void writeToParcel(Parcel parcel, int flags);
}
