// Stand-in for ML Kit's GmsDocumentScannerOptions.Builder (document scanner, not served): the options the app sets.
package app.docscan;

public final class ScannerOptionsBuilder {

    public boolean galleryImportAllowed = true;

    /** JPEG pages: the stand-in's only result format. */
    public void applyResultFormats() {
    }

    /** Full scanner mode: the stand-in's only mode. */
    public void applyScannerMode() {
    }
}
