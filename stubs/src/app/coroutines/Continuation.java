// Stand-in for Kotlin's Continuation (renamed Continuation).
package app.coroutines;

public interface Continuation {
}
