/*
 * Value wrapper over a LocaleListHolder. Equality delegates to the holders, while hashCode and
 * toString use the inner LocaleList, as in the language-tag code of BackgroundTask.
 */
package app.sync;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleWrapper {

    public final LocaleListHolder locales;

    // Creates an empty locale list once when the class is loaded
    static {
        new LocaleList(new Locale[0]);
    }

    public LocaleWrapper(LocaleListHolder localeList) {
        locales = localeList;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LocaleWrapper && locales.equals(((LocaleWrapper) other).locales);
    }

    @Override
    public int hashCode() {
        return locales.localeList.hashCode();
    }

    @Override
    public String toString() {
        return locales.localeList.toString();
    }

}
