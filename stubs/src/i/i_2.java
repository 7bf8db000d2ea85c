// Stand-in for appcompat's MenuItemImpl (minified i.i_2), read by ActionClickListener2 mode 5, which nothing constructs.
package i;

public abstract class i_2 {
    public abstract boolean collapseActionView();
}
