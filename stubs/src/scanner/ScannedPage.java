// Stand-in for ML Kit's GmsDocumentScanningResult.Page (document scanner, not served): one scanned page's image file.
package scanner;

import android.net.Uri;

public final class ScannedPage {

    public final Uri imageUri;

    public ScannedPage(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
