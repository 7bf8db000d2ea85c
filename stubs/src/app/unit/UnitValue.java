// Stand-in for Kotlin's Unit (renamed UnitValue).
package app.unit;

public enum UnitValue {
    INSTANCE
}
