// Stand-in for appcompat's ActionMenuView menu-builder callback (renamed); only TaskDispatcher kind 9 uses it, which nothing constructs.
package app.bridge;

public class MenuCallbackBridge {
    /** The ActionMenuView it belongs to. */
    public Object target;
}
