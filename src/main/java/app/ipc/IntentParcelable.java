package app.ipc;

import app.safeparcel.BaseParcelable;
import app.util.ParcelWriter;

import android.content.Intent;
import android.os.Parcel;

public final class IntentParcelable extends BaseParcelable {

    public final Intent intent;

    /**
     * Type 0 makes ParcelCreator build IntentParcelable instances.
     */
    public static final Creator<IntentParcelable> CREATOR = new ParcelCreator(0);

    public IntentParcelable(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The header position is kept so finishHeader can patch in the length of the written
        // block.
        int headerStart = ParcelWriter.beginHeader(parcel, 20293);
        // Field id 1 must match the case that reads the intent in ParcelCreator.
        ParcelWriter.writeParcelable(parcel, 1, intent, flags);
        ParcelWriter.finishHeader(parcel, headerStart);
    }

}
