// Stand-in for appcompat's ToolbarWidgetWrapper as this code reads it (its fields mToolbar and mWindowCallback
// are not public API of the real class), read by TargetClickListener mode 6, which nothing constructs.
package app.widget;

import android.view.View;

public final class ToolbarWidgetWrapper {
    public View toolbar;
    public Object windowCallback;
}
