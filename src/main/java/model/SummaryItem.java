package model;

/**
 * Riga di un riepilogo, riconosciuta dalla sua etichetta.
 */
public final class SummaryItem {

    /**
     * Only the label tells rows apart. There is no equals override, so two instances compare by
     * reference.
     */
    public final String label;

    public SummaryItem(String label) {
        this.label = label;
    }
}
