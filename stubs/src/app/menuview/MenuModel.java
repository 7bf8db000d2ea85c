// Stand-in for appcompat's MenuBuilder as TaskDispatcher kind 9 uses it (renamed), which nothing constructs.
package app.menuview;

import app.bridge.MenuCallbackBridge;

public class MenuModel {
    public MenuCallbackBridge callback;
}
