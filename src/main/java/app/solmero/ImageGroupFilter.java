package app.solmero;

import java.io.File;
import java.util.ArrayList;
import java.util.function.Predicate;

/**
 * Keeps the images of one group: the name's prefix before the first "_" is the group number, so
 * group 1 takes "1_a.jpg" and not "10_a.jpg".
 */
public final class ImageGroupFilter implements Predicate<File> {
    public final String group;

    public ImageGroupFilter(ArrayList<Integer> groups, int index) {
        // The group number as plain decimal text, so 12 matches "12_x.jpg" but never "012_x.jpg".
        this.group = String.valueOf(groups.get(index));
    }

    @Override
    public boolean test(File file) {
        String name = file.getName();
        // Greater than 0 rejects names without "_" as well as names starting with it.
        return name.indexOf('_') > 0 && name.substring(0, name.indexOf('_')).equals(group);
    }
}
