/*
 * Parcelable.Creator whose type selects the class: 0 rebuilds IntentParcelable from a safe-parcel
 * block, and any other value rebuilds MessengerWrapper from a strong binder. Arrays follow the
 * same choice.
 */
package app.ipc;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {

    public final int type;

    public ParcelCreator(int type) {
        super();
        this.type = type;
    }

    @Override
    public Object[] newArray(int size) {
        switch (type) {
            case 0:
                return new IntentParcelable[size];
            default:
                return new MessengerWrapper[size];
        }
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (type) {
            case 0: {
                // end is the position where the block ends. Fields are read until it is reached, and ids
                // other than 1 are skipped.
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // Stays null if the block has no field 1, giving an IntentParcelable with a null
                // intent.
                Intent intent = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Casting to char keeps the low 16 bits of the header, which hold the field
                    // id; field 1 is the Intent written by IntentParcelable.
                    switch ((char) header) {
                        case 1: {
                            intent = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                            break;
                        }
                        default: {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                }
                // Checks that reading stopped exactly at end.
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IntentParcelable(intent);
            }
            default: {
                // Reads the single binder that MessengerWrapper.writeToParcel writes.
                return new MessengerWrapper(parcel.readStrongBinder());
            }
        }
    }

}
