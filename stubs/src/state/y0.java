// Stand-in for appcompat's Toolbar.ExpandedActionViewMenuPresenter (minified state.y0), read by ActionClickListener2 mode 5, which nothing constructs.
package state;

public class y0 {
    /** mCurrentExpandedItem. */
    public i.i_2 i;
}
