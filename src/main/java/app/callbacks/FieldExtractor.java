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
    public Object apply(Object gruppo) {
        // The index sets the expected type: 0 and 1 for Accessory, 2 for Configuration. A
        // different object throws ClassCastException.
        switch (index) {
            case 0:
                return ((Accessory) gruppo).description;
            case 1:
                return ((Accessory) gruppo).name;
            case 2:
                return ((Configuration) gruppo).code;
        }

        // Any other index means OptionItem.
        OptionItem optionItem = (OptionItem) gruppo;
        return optionItem.description;
    }
}
