// Stand-in for ML Kit's GmsDocumentScanningResult (document scanner, not served): the scanned pages, as a result extra.
package scanner;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ScanResultBundle implements Parcelable {

    /**
     * Only page image URIs are kept and parcelled; ML Kit's result can also carry a scanned PDF,
     * which this stub never stores.
     */
    public final List<ScannedPage> pages = new ArrayList<>();

    public ScanResultBundle(List<File> files) {
        for (File file : files) {
            pages.add(new ScannedPage(Uri.fromFile(file)));
        }
    }

    private ScanResultBundle(Parcel in) {
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            pages.add(new ScannedPage(Uri.parse(in.readString())));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(pages.size());
        for (ScannedPage page : pages) {
            out.writeString(page.imageUri.toString());
        }
    }

    public static final Creator<ScanResultBundle> CREATOR = new Creator<ScanResultBundle>() {
        @Override
        public ScanResultBundle createFromParcel(Parcel in) {
            return new ScanResultBundle(in);
        }

        @Override
        public ScanResultBundle[] newArray(int size) {
            return new ScanResultBundle[size];
        }
    };
}
