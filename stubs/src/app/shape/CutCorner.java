// Stand-in for material's CutCornerTreatment: type only.
package app.shape;

public class CutCorner extends app.util.CornerTreatment {
}
