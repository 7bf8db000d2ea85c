// Stand-in for firebase-encoders' @Protobuf annotation type (renamed), a descriptor key of the ChainRegistrars.
package app.util;

public @interface ChainTarget {
}
