// Stand-in for a material date picker class (not known which): the one call made on it.
package app.datepicker;

public class DatePickerTarget {
    public void J() {
    }
}
