// Stand-in for GMS's AbstractSafeParcelable (renamed), the base of app.ipc.IntentParcelable.
package app.safeparcel;

import android.os.Parcelable;

public abstract class BaseParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
