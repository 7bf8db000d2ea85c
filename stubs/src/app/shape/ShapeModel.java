// Stand-in for material's ShapeAppearanceModel: the corners, sizes and edges it is built from.
package app.shape;

import app.util.CornerTreatment;

public class ShapeModel {
    public CornerTreatment topLeftCorner, topRightCorner, bottomRightCorner, bottomLeftCorner;
    public CornerSize topLeftSize, topRightSize, bottomRightSize, bottomLeftSize;
    public EdgeTreatment topLeftEdge, topRightEdge, bottomRightEdge, bottomLeftEdge;

    /**
     * Ignores variant and leaves every field null; material's model sets default corners and
     * edges.
     */
    public ShapeModel(int variant) {
    }
}
