// Stand-in for androidx core's WindowInsetsAnimationCompat.BoundsCompat (renamed); BackgroundTask kind 2 only takes it, which nothing constructs.
package app.view;

public class InsetsBounds {
}
