// Stand-in for ML Kit's Barcode (barcode-scanning-common), the result of a code scan: its raw value.
package app.barcode;

public final class ScanResult {

    private final String rawValue;

    public ScanResult(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
