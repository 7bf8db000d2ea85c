/*
 * Parcelable wrapper around a Messenger built from an IBinder. Equality and hashing use that
 * binder, and parceling writes only the binder, which ParcelCreator with a type other than 0 turns
 * back into a wrapper.
 */
package app.ipc;

import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;

public final class MessengerWrapper implements Parcelable {

    public final Messenger messenger;

    public static final Creator<MessengerWrapper> CREATOR = new ParcelCreator(1);

    public MessengerWrapper(IBinder target) {
        messenger = new Messenger(target);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // An argument that is not a MessengerWrapper raises ClassCastException on the cast and
        // yields false.
        try {
            return messenger.getBinder().equals(((MessengerWrapper) o).messenger.getBinder());
        } catch (final ClassCastException ignored) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return messenger.getBinder().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStrongBinder(messenger.getBinder());
    }
}
