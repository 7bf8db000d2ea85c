/*
 * Saves one int and one boolean on top of a view's superclass state; both constructors and
 * writeToParcel must keep the order super state, intValue, flag.
 */
package state;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import sheet.StateCreator;

public final class SavedState extends AbsSavedState {

	public SavedState(Parcel parcel, ClassLoader loader) {
		super(parcel, loader);
		this.intValue = parcel.readInt();
		// The flag travels as 1 or 0; any nonzero int reads back as true.
		this.flag = parcel.readInt() != 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		parcel.writeInt(this.intValue);
		parcel.writeInt(this.flag ? 1 : 0);
	}

	public int intValue;
	public boolean flag;
	public static final Parcelable.Creator<SavedState> CREATOR = new StateCreator(4);

	public SavedState(Parcelable superState) {
		super(superState);
	}
}
