package app.ipc;

import app.safeparcel.BaseParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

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
        // The header position is kept so finishObjectHeader can patch in the length of the written
        // block.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        // Field id 1 must match the case that reads the intent in ParcelCreator.
        SafeParcelWriter.writeParcelable(parcel, 1, intent, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

}
