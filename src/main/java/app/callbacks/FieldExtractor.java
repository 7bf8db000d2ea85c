package app.callbacks;

import app.model.Accessory;
import app.model.Configuration;
import app.model.OptionItem;

import java.util.function.Function;

/**
 * {@link Function} che estrae un campo stringa specifico di un {@link Accessory}
 * ({@code description} o {@code name}), di una {@link Configuration}
 * ({@code code}) o di un {@link OptionItem} ({@code description}),
 * secondo l'indice dato.
 */
public final class FieldExtractor implements Function {

    private final int index;

    public FieldExtractor(int index) {
        this.index = index;
    }

    @Override
    public Object apply(Object entry) {
        // The index sets the expected type: 0 and 1 for Accessory, 2 for Configuration. A
        // different object throws ClassCastException.
        switch (index) {
            case 0:
                return ((Accessory) entry).description;
            case 1:
                return ((Accessory) entry).name;
            case 2:
                return ((Configuration) entry).code;
        }

        // Any other index means OptionItem.
        OptionItem optionItem = (OptionItem) entry;
        return optionItem.description;
    }
}
