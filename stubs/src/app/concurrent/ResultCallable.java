// The JDK's Callable under the name BackgroundTask kind 1 uses (androidx core's font RequestExecutor), which nothing constructs.
package app.concurrent;

import java.util.concurrent.Callable;

public interface ResultCallable extends Callable {
}
