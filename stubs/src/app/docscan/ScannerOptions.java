// Stand-in for ML Kit's GmsDocumentScannerOptions (document scanner, not served), built from ScannerOptionsBuilder.
package app.docscan;

public final class ScannerOptions {

    public final boolean galleryImportAllowed;

    public ScannerOptions(ScannerOptionsBuilder builder) {
        this.galleryImportAllowed = builder.galleryImportAllowed;
    }
}
