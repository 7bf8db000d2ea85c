// Stand-in for appcompat's MenuBuilder (renamed MenuModel).
package app.menu;

public class MenuModel {
}
