// Stand-in for appcompat's ListPopupWindow as this code reads it (its drop-down list mDropDownList is not
// public API of the real class): only that field.
package app.widget;

public class ListPopupWindow {

    public DropDownList dropDownList;
}
