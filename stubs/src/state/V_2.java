// Stand-in for appcompat's DropDownListView (minified state.V_2): only the call SelectionListener makes.
package state;

public class V_2 {

    public void setListSelectionHidden(boolean hidden) {
    }
}
