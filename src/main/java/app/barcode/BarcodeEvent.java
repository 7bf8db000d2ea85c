package app.barcode;

/**
 * Evento del lettore di codici a barre integrato: porta il testo decodificato.
 */
public final class BarcodeEvent {

    public final String barcode;

    public BarcodeEvent(String barcode) {
        // The text is set once and cannot change afterwards.
        this.barcode = barcode;
    }
}
