// Stand-in for material's RoundedCornerTreatment: type only.
package app.shape;

public class RoundedCorner extends app.util.CornerTreatment {
}
