// Stand-in for Kotlin's CoroutineSingletons (renamed CoroutineState): the suspension marker.
package app.coroutinestate;

public enum CoroutineState {
    COROUTINE_SUSPENDED
}
