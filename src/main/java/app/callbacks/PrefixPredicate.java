package app.callbacks;

import model.SummaryItem;

import java.util.function.Predicate;

/**
 * Predicate che verifica se l'etichetta di un {@link SummaryItem}
 * (campo {@link SummaryItem#label}) inizia con il numero dato.
 */
public final class PrefixPredicate implements Predicate {

    private final int prefix;

    public PrefixPredicate(int prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean test(Object entry) {
        // Throws ClassCastException if the element is not a SummaryItem, and NPE if label is null.
        SummaryItem item = (SummaryItem) entry;

        // This is a plain text comparison: prefix 1 also matches "10" and "12".
        return item.label.startsWith(String.valueOf(prefix)
        );
    }
}
