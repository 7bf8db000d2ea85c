/*
 * Accepts file names by their ending, for use with File.listFiles. Filter type 0 accepts names
 * ending in .LOG in any letter case. Any other type accepts names ending in .jpg in any letter
 * case.
 */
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

        int matches;
        switch (this.filterType) {
            case 0:
                matches = 0;

                // Upper-casing the name first makes the test ignore case, so "a.log" and "A.Log"
                // both match.
                if (name.toUpperCase().endsWith(".LOG"))//NOPMD
                    matches = 1;

                break;
            default:
                matches = 0;

                if (name.toLowerCase().endsWith(".jpg"))//NOPMD
                    matches = 1;
                break;
        }
        return matches != 0;
    }

}
