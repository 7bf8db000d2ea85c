// Stand-in for appcompat's MenuItemImpl (renamed MenuEntry).
package app.menu;

public class MenuEntry {
}
