// Stand-in for material's AbsoluteCornerSize: holds the size.
package app.shape;

public class AbsoluteSize extends CornerSize {
    public final float size;

    public AbsoluteSize(float size) {
        this.size = size;
    }
}
