// Stand-in for the code scanner's options (ML Kit's GmsBarcodeScannerOptions): the barcode formats asked for.
package app.codescanner;

public final class GmsBarcodeScannerOptions {

    public final int formats;

    public GmsBarcodeScannerOptions(int formats) {
        this.formats = formats;
    }
}
