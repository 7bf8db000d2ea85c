// Stand-in for material's shape EdgeTreatment: type only.
package app.shape;

public class EdgeTreatment {
}
