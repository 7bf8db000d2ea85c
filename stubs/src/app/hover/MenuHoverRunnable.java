// Stand-in for appcompat's CascadingMenuPopup hover runnable (renamed MenuHoverRunnable).
package app.hover;

import app.menu.MenuEntry;
import app.menu.MenuInfo;
import app.menu.MenuModel;

public final class MenuHoverRunnable implements Runnable {

    public final Object owner;
    public final MenuInfo next;
    public final MenuEntry item;
    public final MenuModel menu;

    public MenuHoverRunnable(Object owner, MenuInfo next, MenuEntry item, MenuModel menu) {
        this.owner = owner;
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    /**
     * Does nothing, unlike appcompat's, which closes the next cascaded menu.
     */
    @Override
    public void run() {
    }
}
