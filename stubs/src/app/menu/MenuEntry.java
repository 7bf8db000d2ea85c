// Stand-in for appcompat's MenuItemImpl (renamed MenuEntry).
package app.menu;

public abstract class MenuEntry {
    public abstract boolean collapseActionView();
}
