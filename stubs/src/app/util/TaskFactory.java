// GMS Tasks.forResult under the name BackgroundTask kind 0 uses, which nothing constructs.
package app.util;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class TaskFactory {

    private TaskFactory() {}

    public static Task completed(Object result) {
        return Tasks.forResult(result);
    }
}
