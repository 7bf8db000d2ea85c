// Stand-in for appcompat's CascadingMenuPopup.CascadingMenuInfo (renamed MenuInfo).
package app.menu;

public class MenuInfo {

    public MenuModel menu;
}
