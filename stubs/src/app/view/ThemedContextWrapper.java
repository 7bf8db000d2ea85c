// Stand-in for appcompat's ContextThemeWrapper (renamed): ThemeContextHelper sets its theme id after construction.
package app.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

public class ThemedContextWrapper extends ContextThemeWrapper {

    public int themeResId;
    private boolean themeApplied;

    public ThemedContextWrapper(Context base) {
        super(base, 0);
    }

    @Override
    public Resources.Theme getTheme() {
        // A zero id keeps the platform default, where appcompat would use Theme.AppCompat.Light.
        if (!themeApplied && themeResId != 0) {
            themeApplied = true;
            setTheme(themeResId);
        }
        return super.getTheme();
    }
}
