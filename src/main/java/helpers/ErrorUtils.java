package helpers;

public abstract class ErrorUtils {

    // Class and message of an error, for the log.
    public static String describe(Throwable error) {
        // A null message is printed as "null", for example "IOException: null".
        return error.getClass().getSimpleName() + ": " + error.getMessage();
    }
}
