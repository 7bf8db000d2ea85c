// Stand-in for appcompat's MenuItemHoverListener (renamed MenuItemHoverCallback).
package app.menuhover;

import app.menu.MenuEntry;
import app.menu.MenuModel;

public interface MenuItemHoverCallback {

    void onItemHoverEnter(MenuModel menu, MenuEntry item);

    void onItemHoverExit(MenuModel menu, MenuEntry item);
}
