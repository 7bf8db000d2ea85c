package app.solmero;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filtra i file per estensione: .LOG con tipo 0, .jpg altrimenti.
 */
public final class FileExtensionFilter implements FilenameFilter {

    public final int filterType;

    public FileExtensionFilter(int filterType) {
        this.filterType = filterType;
    }

    @Override
    public final boolean accept(File dir, String name) {

        int i;
        switch (this.filterType) {
            case 0:
                i = 0;

                if (name.toUpperCase().endsWith(".LOG"))//NOPMD
                    i = 1;

                break;
            default:
                i = 0;

                if (name.toLowerCase().endsWith(".jpg"))//NOPMD
                    i = 1;
                break;
        }
        return i != 0;
    }

}
