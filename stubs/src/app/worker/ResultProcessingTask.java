// Stand-in for ML Kit's document-scanner result task (renamed ResultProcessingTask): hands the activity result to the task.
package app.worker;

import android.content.Intent;

import app.solmero.ContentHolder;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ResultProcessingTask implements Runnable {

    public final ContentHolder holder;
    public final int resultCode;
    public final Intent data;
    public final TaskCompletionSource source;

    public ResultProcessingTask(ContentHolder holder, int resultCode, Intent data, TaskCompletionSource source) {
        this.holder = holder;
        this.resultCode = resultCode;
        this.data = data;
        this.source = source;
    }

    @Override
    public void run() {
        source.trySetResult(data);
    }
}
