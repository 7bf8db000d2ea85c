package app.util;

/**
 * The app's static helpers: ServerUtils plus the ones it lacks.
 */
public abstract class AppUtils extends ServerUtils {

    // A null or non-numeric text gives the fallback, e.g. ("abc", 30000) gives 30000.
    public static int safeParseInt(String text, int fallback) {
        try {
            // trim lets " 42 " parse as 42. A null text throws NullPointerException, which the
            // catch also turns into the fallback.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
