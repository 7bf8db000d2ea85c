// Stand-in for shaded Guava's UnmodifiableListIterator (renamed); BackgroundTask kind 3 only names it, which nothing constructs.
package app.util;

public class TagIterator {
}
