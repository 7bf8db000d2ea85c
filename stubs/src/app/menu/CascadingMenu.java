// Stand-in for appcompat's CascadingMenuPopup (renamed CascadingMenu): the hover handler and the menus showing.
package app.menu;

import android.os.Handler;

import java.util.ArrayList;

public class CascadingMenu {

    public Handler hoverHandler;
    public ArrayList showingMenus = new ArrayList();
}
