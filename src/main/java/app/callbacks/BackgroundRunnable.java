/*
 * Runs one of six deferred jobs selected by mode: the login init retry loop, emoji font metadata
 * loading, applying a fragment's final view state, ending a view animation, processing an intent
 * while completing a task, and scheduling a transport event. The three Object fields are untyped
 * slots whose meaning each branch fixes by casting, so a caller must fill them in the order that
 * branch reads them. The callback field is set only by the second constructor, which always
 * selects the scheduling branch.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

import retry.RetryCallback;
import app.backends.TransportBackend;
import app.cct.CctTransportBackend;
import app.emoji.EmojiBackgroundLoader;
import app.emoji.EmojiCompatConfig;
import app.emoji.FontRequestMetadataLoader;
import app.emoji.LoaderCallbackWrapper;
import app.persistence.PersistEventCall;
import app.persistence.SynchronizationGuard;
import app.scheduling.DefaultScheduler;
import app.service.IntentProcessor;
import com.google.android.gms.tasks.TaskCompletionSource;
import app.transport.EventInternal;
import app.transport.ScheduleCallback;
import app.transport.TransportContext;
import app.util.EmojiConfigFactory;
import app.fragment.AnimationInfo;
import app.fragment.DefaultSpecialEffectsController;
import app.fragment.SpecialEffectsInfo;
import app.fragment.SpecialEffectsOperation;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.LoginActivity;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

public final class BackgroundRunnable implements Runnable{

    public final Object subject;
    public final Object argument;
    public final Object extra;
    public final int mode;
    public final ScheduleCallback callback;

    public BackgroundRunnable(Object subject, Object argument, Object extra, int mode){
        this.mode = mode;
        this.subject = subject;
        this.argument = argument;
        this.extra = extra;
        this.callback = null;
    }

    public BackgroundRunnable(DefaultScheduler scheduler, TransportContext context, ScheduleCallback callback, EventInternal event){
        this.mode = 5;
        this.subject = scheduler;
        this.argument = context;
        this.extra = event;
        this.callback = callback;
    }

    @Override
    public void run() {

        switch (mode){

            case 0 :{
                LoginActivity activity = (LoginActivity) subject;
                // The series stops once its progress dialog is closed (init answered OK).
                if (!activity.progressDialog.isShowing()) break;
                // Each run counts one attempt. If the stored response text contains the backup-ok
                // string, the dialog closes and the retry callback runs. Otherwise, below ten
                // attempts, it posts an identical runnable 60 seconds later on the main looper and
                // sends a new init request. Starting from retryCount 0, runs 1 to 9 reschedule and
                // the tenth run gives up with a toast.
                activity.retryCount ++;
                if (((String) argument).contains(activity.getString(R.string.txt_backup_ok))){
                    activity.progressDialog.dismiss();
                    ((RetryCallback) extra).run();
                } else {
                    if(activity.retryCount < 10) {
                        // Riprova dopo 60 secondi
                        activity.progressDialog.setMessage("Tentativo " + activity.retryCount + " su 10...");
                        // The next run receives the same argument and callback, and it ends at
                        // once if the progress dialog was dismissed in the meantime.
                        new Handler(Looper.getMainLooper()).postDelayed(new BackgroundRunnable(activity, argument, extra, 0), 60000L);
                        activity.doTransmissionInitRequest();
                    } else {
                        // Raggiunto limite max tentativi
                        activity.progressDialog.dismiss();
                        BaseActivity.showToast(activity.getApplicationContext(), "Fallito dopo 10 tentativi.");
                    }
                }

                break;
            }

            case 1: {
                EmojiBackgroundLoader loader = (EmojiBackgroundLoader) subject;
                EmojiCompat.MetadataRepoLoaderCallback callback = (EmojiCompat.MetadataRepoLoaderCallback) argument;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) extra;
                try {
                    // A null config is turned into an exception, so the catch below reports it
                    // through the same path as a load failure.
                    EmojiCompatConfig config = EmojiConfigFactory.create(loader.context);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontRequestMetadataLoader metadataLoader = (FontRequestMetadataLoader) config.metadataLoader;
                    // The executor is assigned under the loader's own lock before load is called.
                    synchronized (metadataLoader.lock) {
                        metadataLoader.executor = executor;
                    }
                    config.metadataLoader.load(new LoaderCallbackWrapper(callback, executor));
                } catch (Throwable throwable) {
                    // On any Throwable, the caller's callback receives the failure and the
                    // executor is shut down.
                    callback.onFailed(throwable);
                    executor.shutdown();
                }
                break;
            }

            case 2: {
                ArrayList operations = (ArrayList) subject;
                SpecialEffectsOperation operation = (SpecialEffectsOperation) argument;
                // The contains check makes this a no-op once the operation has already been
                // removed, so the final state is applied at most once per list entry.
                if (operations.contains(operation)) {
                    operations.remove(operation);
                    View view = operation.fragment.view;
                    int state = operation.finalState;
                    StringTable.applyToView(view, state);
                }
                break;
            }

            case 3: {
                DefaultSpecialEffectsController controller = (DefaultSpecialEffectsController) subject;
                SpecialEffectsInfo animationInfo = (AnimationInfo) extra;
                // Ends the container's transition for the animated view before the special effect
                // is marked complete.
                controller.container.endViewTransition((View) argument);
                animationInfo.completeSpecialEffect();
                break;
            }

            case 4: {
                IntentProcessor processor = (IntentProcessor) subject;
                Intent intent = (Intent) argument;
                TaskCompletionSource completionSource = (TaskCompletionSource) extra;
                try {
                    processor.processIntent(intent);
                } finally {
                    // The task always receives a null result, even when processIntent throws; that
                    // exception still propagates out of run after the finally block.
                    completionSource.setResult(null);
                }
                break;
            }

            default: {
                DefaultScheduler scheduler = (DefaultScheduler) subject;
                TransportContext context = (TransportContext) argument;
                EventInternal event = (EventInternal) extra;
                Logger logger = DefaultScheduler.LOGGER;
                try {
                    // Looks up the backend by the context's name, lets it decorate the event, then
                    // persists the decorated event inside the guard's critical section. The
                    // callback gets null on success or the exception on failure.
                    TransportBackend backend = scheduler.backendRegistry.get(context.backendName);
                    // An unregistered backend logs a warning, reports the failure to the callback and
                    // the event is dropped.
                    if (backend == null) {
                        String message = "Transport backend '" + context.backendName + "' is not registered";
                        logger.warning(message);
                        callback.onSchedule(new IllegalArgumentException(message));
                    } else {
                        EventInternal decoratedEvent = ((CctTransportBackend) backend).decorate(event);
                        ((SynchronizationGuard) scheduler.guard).runCriticalSection(new PersistEventCall(scheduler, context, decoratedEvent));
                        callback.onSchedule(null);
                    }
                    break;
                } catch (Exception exception) {
                    logger.warning("Error scheduling event " + exception.getMessage());
                    callback.onSchedule(exception);
                    break;
                }
            }

        }
    }
}
