// Stand-in for GMS's Preconditions (renamed; argument order as the callers use it); only library branches use it.
package app.common;

public class Preconditions {

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static Object notNull(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
