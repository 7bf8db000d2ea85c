// Stand-in for a merged library holder (ContentInfoCompat's platform wrapper, ML Kit's scan-result context); only dead branches of SolmeRoManager build it.
package app.solmero;

public final class ContentHolder {

    public final int kind;
    public final Object value;

    public ContentHolder(Object value) {
        this(0, value);
    }

    public ContentHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
