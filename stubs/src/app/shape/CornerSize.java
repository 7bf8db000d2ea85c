// Stand-in for material's shape CornerSize: type only.
package app.shape;

public class CornerSize {
}
