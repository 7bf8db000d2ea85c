// Stand-in for material's DropdownMenuEndIconDelegate (textfield, not public): its toggle call.
package app.textfield;

public class DropdownMenuEndIconDelegate {
    /**
     * Does nothing here; material's delegate shows or hides the dropdown.
     */
    public void showHideDropdown() {
    }
}
