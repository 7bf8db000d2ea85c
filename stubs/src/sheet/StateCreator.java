// Stand-in for appcompat's ClassLoaderCreator group; variant 4 recreates state.SavedState.
package sheet;

import android.os.Parcel;
import android.os.Parcelable;
import state.SavedState;

public final class StateCreator implements Parcelable.ClassLoaderCreator<SavedState> {

    public final int variant;

    public StateCreator(int variant) {
        this.variant = variant;
    }

    @Override
    public SavedState createFromParcel(Parcel parcel, ClassLoader loader) {
        // The variant is ignored here: every variant builds a state.SavedState.
        return new SavedState(parcel, loader);
    }

    @Override
    public SavedState createFromParcel(Parcel parcel) {
        return new SavedState(parcel, null);
    }

    @Override
    public SavedState[] newArray(int size) {
        return new SavedState[size];
    }
}
