// Stand-in for shaded Guava's ImmutableList (renamed): the language tags; only BackgroundTask kind 3 uses it, which nothing constructs.
package app.util;

import java.util.AbstractList;

public final class TagList extends AbstractList<Object> {

    public static final TagList EMPTY = new TagList(new Object[0], 0);

    private final Object[] items;
    private final int count;

    public TagList(Object[] items, int count) {
        this.items = items;
        this.count = count;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index " + index);
        }
        return items[index];
    }

    @Override
    public int size() {
        return count;
    }
}
