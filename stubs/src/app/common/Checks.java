// The same GMS Preconditions under the name TaskDispatcher uses (see Preconditions).
package app.common;

public final class Checks extends Preconditions {
}
