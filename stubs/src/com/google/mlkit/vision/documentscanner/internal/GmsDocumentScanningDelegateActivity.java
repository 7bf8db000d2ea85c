// Stand-in for ML Kit's document scanner screen (not served): it returns at once the pages given to
// DocumentScannerClient.setPages, as RESULT_OK with the scanner.ScanResultBundle extra, or RESULT_CANCELED without.
package com.google.mlkit.vision.documentscanner.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.scanclient.DocumentScannerClient;

import scanner.ScanResultBundle;

import java.io.File;
import java.util.List;

public final class GmsDocumentScanningDelegateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<File> pages = DocumentScannerClient.takePages();
        if (pages.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(DocumentScannerClient.EXTRA_SCANNING_RESULT, new ScanResultBundle(pages)));
        }
        finish();
    }
}
