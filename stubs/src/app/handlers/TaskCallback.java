// Stand-in for a play-services-tasks listener group; only BackgroundTask kind 0 uses it, which nothing constructs; kind 6 counts down its latch.
package app.handlers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import java.util.concurrent.CountDownLatch;

public final class TaskCallback implements OnCompleteListener {

    public final int kind;
    public final Object target;

    public TaskCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onComplete(Task task) {
        if (kind == 6) {
            ((CountDownLatch) target).countDown();
        }
    }
}
