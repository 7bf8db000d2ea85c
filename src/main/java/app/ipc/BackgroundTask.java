/*
 * Runs one of five jobs chosen by kind, using three untyped slots whose meaning depends on that
 * kind. Kind 0 sends an IPC request carrying a message intent's id and registers a latch-holding
 * TaskCallback on the resulting task. Kind 1 runs a Callable and posts its result to a Consumer
 * through a Handler. Kind 2 starts an insets-driven animation. Kind 3 builds a ScanEvent and hands
 * it to the scanner's transport. Any other kind delivers a network Response to its request. Each
 * slot must hold the type its kind casts it to before run() is called.
 */
package app.ipc;

import app.solmero.MeasureManager;
import app.callbacks.EventInput;
import app.callbacks.TaskDispatcher;
import app.chars.CharRule;
import app.handlers.TaskCallback;
import app.matchers.CharRules;
import app.network.NetworkRequest;
import app.sync.LocaleListHolder;
import app.sync.LocaleWrapper;
import androidx.core.util.Consumer;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import app.util.EventType;
import app.util.ScanEvent;
import app.util.ScanLogger;
import app.util.ScanSource;
import app.util.SdkInfo;
import app.util.TagIterator;
import app.util.TagList;
import app.util.TagSequence;
import app.view.InsetsBounds;
import app.view.InsetsDispatcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.View;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public final class BackgroundTask implements Runnable {

    /**
     * Selects the branch in run(); kinds 0 to 3 have their own cases and every other value falls
     * to the network-response case.
     */
    public final int kind;

    public Object first;

    public Object second;

    public Object third;

    /**
     * Kind 1 with all slots null; first, second and third must be set to a Callable, a Consumer
     * and a Handler before run().
     */
    public BackgroundTask() {
        kind = 1;
    }

    public BackgroundTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 2 stores the view, the MeasureManager and the animator; decorControls is not kept.
     */
    public BackgroundTask(View v, InsetsBounds decorControls, MeasureManager holder, ValueAnimator alphaIn) {
        kind = 2;
        first = v;
        second = holder;
        third = alphaIn;
    }

    /**
     * Kind 3 stores the scanner, the holder whose input and event are read and written in run(),
     * and the scanned code.
     */
    public BackgroundTask(ScanLogger scanner, MeasureManager holder, String code) {
        kind = 3;
        EventType eventType = EventType.UNKNOWN_EVENT;
        first = scanner;
        second = holder;
        third = code;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // Kind 0 slots: first is a Context, second an IntentParcelable, third the
                // CountDownLatch handed to the completion callback.
                CountDownLatch latch = (CountDownLatch) third;
                IntentParcelable intentParcelable = (IntentParcelable) second;
                Intent intent = intentParcelable.intent;
                // The id comes from "google.message_id", falling back to "message_id" when that
                // extra is absent.
                String messageId = intent.getStringExtra("google.message_id");
                if (messageId == null) {
                    messageId = intent.getStringExtra("message_id");
                }
                Task task;
                // An empty or absent id sends nothing, but a completed task with a null result is
                // used instead so the same listener still runs.
                if (!TextUtils.isEmpty(messageId)) {
                    final Bundle data = new Bundle();
                    messageId = intentParcelable.intent.getStringExtra("google.message_id");
                    if (messageId == null) {
                        messageId = intentParcelable.intent.getStringExtra("message_id");
                    }
                    data.putString("google.message_id", messageId);
                    Integer productId = null;
                    // The extra is checked first, so the 0 default of getIntExtra is never stored;
                    // without the extra no product id goes into the bundle.
                    if (intent.hasExtra("google.product_id")) {
                        productId = intent.getIntExtra("google.product_id", 0);
                    }
                    if (productId != null) {
                        data.putInt("google.product_id", productId);
                    }
                    data.putBoolean("supports_message_handled", true);

                    final MessengerIpcClient ipcClient = MessengerIpcClient.getInstance((Context) first);
                    int requestId;
                    // The counter is incremented under the client's monitor so tasks running at
                    // the same time get distinct request ids.
                    synchronized (ipcClient) {
                        requestId = ipcClient.counter++;
                    }
                    IpcRequest associationRequest = new IpcRequest(requestId, 2, data, 0);
                    task = ipcClient.enqueue(associationRequest);
                } else {
                    task = Tasks.forResult(null);
                }
                // With the direct executor the TaskCallback runs on whichever thread completes the
                // task, or at once if it has already completed.
                DirectExecutor executor = DirectExecutor.DIRECT;
                task.addOnCompleteListener(executor, new TaskCallback(6, latch));
                break;
            }
            case 1: {
                Object result = null;
                try {
                    final Callable callable = (Callable) first;
                    // Any exception leaves result as null, and null is still posted to the consumer.
                    result = callable.call();
                } catch (Exception ignored) {
                }
                // Kind 1 slots: first is the Callable, second the Consumer, third the Handler.
                final Consumer resultConsumer = (Consumer) second;
                TaskDispatcher deliveryRunnable = new TaskDispatcher(resultConsumer, result, 5, false);
                Handler handler = (Handler) third;
                // Posting makes the consumer run on the Handler's looper thread rather than on the
                // thread running this task.
                handler.post(deliveryRunnable);
                break;
            }
            case 2: {
                // Kind 2: the view and holder go to dispatchStart before the animator is started.
                InsetsDispatcher.dispatchStart((View) first, (MeasureManager) second);
                ((ValueAnimator) third).start();
                break;
            }
            case 3: {
                ScanLogger scanner = (ScanLogger) first;
                MeasureManager holder = (MeasureManager) second;
                EventType eventType = EventType.CODE_SCANNER_SCAN_API;
                String code = (String) third;
                // The holder's input is given the scan-API event type before the event is built.
                EventInput input = (EventInput) holder.input;
                input.eventType = eventType;
                String scanId;
                ScanSource source = (ScanSource) input.source;
                // scanId is the source's identifier, or "NA" when there is no source or the
                // identifier is null or empty.
                if (source != null) {
                    int minLevel = SdkInfo.minLevel;
                    scanId = source.identifier;
                    if (scanId == null || scanId.isEmpty()) {
                        scanId = "NA";
                    }
                } else {
                    scanId = "NA";
                }
                ScanEvent event = new ScanEvent();
                event.appName = scanner.appName;
                event.appVersion = scanner.appVersion;
                TagList languageTags;
                // Builds the language tags of the system locales once and caches them
                synchronized (ScanLogger.class) {
                    languageTags = ScanLogger.cachedLanguageTags;
                    if (languageTags == null) {
                        LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
                        LocaleWrapper wrapper = new LocaleWrapper(new LocaleListHolder(locales));
                        Object[] tags = new Object[4];
                        int count = 0;
                        // Appends each system locale's language tag to a growing array, in list
                        // order.
                        for (int index = 0; index < wrapper.locales.localeList.size(); index++) {
                            Locale locale = wrapper.locales.localeList.get(index);
                            CharRule rule = CharRules.DEFAULT;
                            String tag = locale.toLanguageTag();
                            int needed = count + 1;
                            int length = tags.length;
                            if (length < needed) {
                                // Grows by half plus one: a fifth tag on the initial length 4
                                // gives 4 + 2 + 1 = 7, and an eighth grows 7 to 11.
                                int newLength = length + (length >> 1) + 1;
                                if (newLength < needed) {
                                    int highestOneBit = Integer.highestOneBit(count);
                                    newLength = highestOneBit + highestOneBit;
                                }
                                // An int overflow in the growth arithmetic turns negative and is
                                // clamped to the largest int.
                                if (newLength < 0) {
                                    newLength = Integer.MAX_VALUE;
                                }
                                tags = Arrays.copyOf(tags, newLength);
                            }
                            tags[count] = tag;
                            count = needed;
                        }
                        TagIterator iterator = TagSequence.emptyIterator;
                        // No locales gives the shared TagList.EMPTY; otherwise the list covers
                        // only the first count entries of the array.
                        languageTags = count == 0 ? TagList.EMPTY : new TagList(tags, count);
                        // Stored in a static field, so later kind-3 tasks reuse these tags without
                        // reading the system configuration again.
                        ScanLogger.cachedLanguageTags = languageTags;
                    }
                }
                event.languageTags = languageTags;
                event.enabled = true;
                event.scanId = scanId;
                event.code = code;
                // A present versionOverride wins; the versionProvider is asked only when the
                // override is absent.
                event.version = scanner.versionOverride.isPresent()
                        ? scanner.versionOverride.get()
                        : scanner.versionProvider.provide();
                event.apiLevel = 10;
                event.options = scanner.options;
                // The event is attached to the holder before the holder is sent, so the transport
                // receives both together.
                holder.event = event;
                scanner.transport.send(holder);
                break;
            }
            default: {
                synchronized (((NetworkRequest) first).lock) {
                }
                // Default kind slots: first is the NetworkRequest, second the Response, third an
                // optional TaskDispatcher.
                Response response = (Response) second;
                VolleyError error = response.error;
                // A null error means success and the result, cast to String, goes to
                // deliverResponse.
                if (error == null) {
                    ((NetworkRequest) first).deliverResponse((String) response.result);
                } else {
                    NetworkRequest request = (NetworkRequest) first;
                    Response.ErrorListener errorListener;
                    // The listener is read under the request's lock; when it is null the error is
                    // dropped.
                    synchronized (request.lock) {
                        errorListener = request.errorListener;
                    }
                    if (errorListener != null) {
                        errorListener.onErrorResponse(error);
                    }
                }
                // An intermediate response only adds a marker and leaves the request open; any
                // other response finishes it with "done".
                if (((Response) second).intermediate) {
                    ((NetworkRequest) first).addMarker("intermediate-response");
                } else {
                    ((NetworkRequest) first).finish("done");
                }
                // Runs last, on this thread, after delivery and finishing; a null third slot skips
                // it.
                TaskDispatcher postRunnable = (TaskDispatcher) third;
                if (postRunnable != null) {
                    postRunnable.run();
                }
            }
        }
    }

}
