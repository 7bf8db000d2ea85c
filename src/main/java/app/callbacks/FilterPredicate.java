/*
 * A Predicate whose test depends on the mode, and whose argument's type must suit that mode. It
 * matches a configuration by the code chosen in the splash activity, an accessory by value, or an
 * option label to the first class name in a list, ignoring case. In the remaining mode it matches
 * a file name by prefix.
 */
package app.callbacks;

import app.model.Accessory;
import app.model.ClassInfo;
import app.model.Configuration;
import app.model.OptionItem;

import java.io.File;
import java.util.ArrayList;
import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {
    public final int mode;
    public final Object argument;

    public FilterPredicate(int mode, Object argument) {
        this.mode = mode;
        this.argument = argument;
    }

    @Override
    public final boolean test(Object entry) {
        return switch (mode) {
            case 0 -> {
                Configuration item = (Configuration) entry;
                ConfigChoiceListener listener = (ConfigChoiceListener) argument;
                listener.getClass();
                yield item.code.equals(listener.splashActivity.chosenConfigCode);
            }
            case 1 -> ((Accessory) entry).value.equals(((Accessory) argument).value);
            // Only index 0 of the list is compared, and an empty list throws
            // IndexOutOfBoundsException.
            case 2 -> ((OptionItem) entry).label.equalsIgnoreCase(((ClassInfo) ((ArrayList) argument).get(0)).className);
            default -> ((File) entry).getName().startsWith((String) argument);
        };
    }
}
