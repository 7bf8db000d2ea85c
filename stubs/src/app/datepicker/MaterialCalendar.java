// Stand-in for material's MaterialCalendar as its selector toggle reads it (its fields are not public API of the
// real class), read by TargetClickListener mode 4, which nothing constructs.
package app.datepicker;

import android.content.Context;
import android.view.View;

public abstract class MaterialCalendar {
    /** The calendar selector: 1 day, 2 year. */
    public int calendarSelector;
    public View recyclerView;
    public View yearSelector;

    /** Sets the calendar selector. */
    public abstract void setSelector(int selector);

    public abstract Context requireContext();
}
