// Stand-in for an androidx core ViewCompat reflective field (renamed) whose class KeyEventHelper only loads.
package app.view;

import java.lang.reflect.Field;

public final class ViewReflection {
    public static Field cachedField;

    private ViewReflection() {}
}
