// Stand-in for material's MaterialCalendar (minified datepicker.k_2), read by ActionClickListener2 mode 4, which
// nothing constructs.
package com.google.android.material.datepicker;

import android.content.Context;
import android.view.View;

public abstract class k_2 {
    /** The calendar selector: 1 day, 2 year. */
    public int e0;
    public View h0;
    public View g0;

    /** Sets the calendar selector. */
    public abstract void I(int selector);

    /** requireContext(). */
    public abstract Context C();
}
