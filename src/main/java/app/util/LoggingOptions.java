/*
 * A value object with no fields: every LoggingOptions equals every other, hashCode returns one
 * constant to match, and toString returns a fixed description string.
 */
package app.util;

public final class LoggingOptions {

    @Override
    public final boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof LoggingOptions)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1084845089;
    }

    @Override
    public final String toString() {
        return "MLKitLoggingOptions{libraryName=play-services-code-scanner, enableFirelog=true, firelogEventType=1}";
    }
}
