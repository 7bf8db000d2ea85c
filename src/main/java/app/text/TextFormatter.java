package app.text;

/**
 * Testo del riepilogo misure per una TextView: una misura per riga, come viene composto.
 */
public final class TextFormatter {

    public static CharSequence format(String text) {
        // Returned unchanged: the line breaks already in the text give one measure per line.
        return text;
    }
}
