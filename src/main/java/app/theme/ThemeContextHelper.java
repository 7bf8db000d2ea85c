/*
 * Wraps a context in a theme wrapper built from a theme id resolved through a style attribute. It
 * returns the context unchanged when that id is zero or when the context already wraps that id.
 * Extra overlay styles are applied in array order. android:theme, or its fallback, is applied last
 * and so overrides them.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.view.ThemedContextWrapper;

public abstract class ThemeContextHelper {
    public static final int[] styleAttrs = {2130969468};
    /**
     * Index 0 is android:theme; index 1 is used only when index 0 resolves to nothing.
     */
    public static final int[] themeAttrs = {android.R.attr.theme, 2130969898};

    /**
     * Passes an empty overlay list, so only the style attribute and the theme attributes take
     * part.
     */
    public static Context wrap(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        return wrapWithStyles(context, attributeSet, defStyleAttr, defStyleRes, new int[0]);
    }

    public static Context wrapWithStyles(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, int[] overlayAttrs) {
        TypedArray styleArray = context.obtainStyledAttributes(attributeSet, styleAttrs, defStyleAttr, defStyleRes);
        int themeId = styleArray.getResourceId(0, 0);
        styleArray.recycle();
        // Already wrapped with this theme overlay
        if ((context instanceof ThemedContextWrapper) && ((ThemedContextWrapper) context).themeResId == themeId) {
            return context;
        }
        // With no overlay theme, none of the later attributes, including android:theme, are read.
        if (themeId == 0) {
            return context;
        }
        ThemedContextWrapper contextThemeWrapper = new ThemedContextWrapper(context);
        contextThemeWrapper.themeResId = themeId;
        int length = overlayAttrs.length;
        int[] overlayIds = new int[length];
        // Skips obtaining attributes when there are no extra overlays; any unset entry stays 0 and
        // is skipped below.
        if (overlayAttrs.length > 0) {
            TypedArray overlayArray = context.obtainStyledAttributes(attributeSet, overlayAttrs, defStyleAttr, defStyleRes);
            for (int index = 0; index < overlayAttrs.length; index++) {
                overlayIds[index] = overlayArray.getResourceId(index, 0);
            }
            overlayArray.recycle();
        }
        for (int index = 0; index < length; index++) {
            int styleId = overlayIds[index];
            if (styleId != 0) {
                // Force is true, so a later overlay overrides values set by an earlier one.
                contextThemeWrapper.getTheme().applyStyle(styleId, true);
            }
        }
        // No default style attribute or resource is passed here, unlike the reads above.
        TypedArray themeArray = context.obtainStyledAttributes(attributeSet, themeAttrs);
        int themeStyleId = themeArray.getResourceId(0, 0);
        int secondThemeStyleId = themeArray.getResourceId(1, 0);
        themeArray.recycle();
        if (themeStyleId == 0) {
            themeStyleId = secondThemeStyleId;
        }
        if (themeStyleId != 0) {
            contextThemeWrapper.getTheme().applyStyle(themeStyleId, true);
        }
        return contextThemeWrapper;
    }
}
