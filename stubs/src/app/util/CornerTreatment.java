// Stand-in for material's shape CornerTreatment: type only.
package app.util;

public class CornerTreatment {
}
