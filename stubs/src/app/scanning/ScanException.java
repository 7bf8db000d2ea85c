// Stand-in for ML Kit's MlKitException: a failed code scan with its error code (202 = camera permission missing).
package app.scanning;

public final class ScanException extends Exception {

    public final int errorCode;

    public ScanException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
