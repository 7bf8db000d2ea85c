// Stand-in for shaded Guava's ImmutableList iterator holder (renamed) whose class BackgroundTask kind 3 only loads, which nothing constructs.
package app.util;

public final class TagSequence {
    public static final TagIterator emptyIterator = new TagIterator();

    private TagSequence() {}
}
