// Stand-in for androidx.core's TextDirectionHeuristicsCompat.TextDirectionAlgorithm: type only.
package app.text;

public interface DirectionAlgorithm {
}
