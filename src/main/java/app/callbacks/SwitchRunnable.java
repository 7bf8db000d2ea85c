/*
 * Runnable that performs one of many deferred actions on a target object, chosen by kind. The
 * actions include starting a PIN login, clicking a text field's end icon, failing an RPC request
 * on timeout, and running or disconnecting API clients. Others report a sign-in failure, step an
 * auto-scroll animation, reset drag or pager state, handle back presses and fragment work, fade a
 * scrollbar, show soft input or an overflow menu, force-release a wake lock, complete a task and
 * settle a bottom sheet. Each branch casts target, so its type must match the kind or a
 * ClassCastException is thrown.
 */
package app.callbacks;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import app.widget.ActionMenuView;
import app.widget.SearchView;
import app.widget.Toolbar;
import app.widget.StaggeredGridLayoutManager;
import app.widget.ViewPager;

import app.apiclient.ApiClientRecord;
import app.apiclient.ConnectionTask;
import app.apiclient.SignInCallbacks;
import app.autoscroll.AutoScroller;
import app.autoscroll.ScrollRamp;
import app.client.BaseClient;
import app.status.ConnectionStatus;
import app.drag.DragHelper;
import app.internal.PendingTask;
import app.power.TimedWakeLock;
import app.rpc.CompletionListener;
import app.rpc.PendingRequest;
import app.rpc.TaskHolder;
import app.scrollbar.ScrollbarFader;
import app.sheet.SheetSettler;
import app.tasks.ClientTaskWrapper;
import app.widget.DropDownList;
import app.widget.OverflowPresenter;

import app.widget.BottomSheetBehavior;
import app.widget.TextInputLayout;
import app.fragment.DialogFragment;
import app.fragment.Fragment;
import app.fragment.FragmentManager;
import app.activity.ComponentActivity;

import it.htg.autobollettazione.activity.SplashActivity;

import java.io.IOException;

/**
 * Runnable che esegue sull'oggetto {@code target} l'azione scelta da {@code kind}.
 */
public final class SwitchRunnable implements Runnable {

    /**
     * Selects the branch in run(); every value outside 0 to 20 falls into the bottom-sheet settle
     * branch.
     */
    public final int kind;
    public final Object target;

    public SwitchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds a kind-6 runnable whose target is the given pending task.
     */
    public SwitchRunnable(ConnectionTask connectionTask, PendingTask pendingTask) {
        this.kind = 6;
        this.target = pendingTask;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                SplashActivity splashActivity = (SplashActivity) target;
                // Reads the identifier stored on the activity when the runnable runs, not when it
                // was created.
                splashActivity.requestPinLogin(splashActivity.configIdentifier);
                break;
            }
            case 1: {
                TextInputLayout textInputLayout = (TextInputLayout) target;
                View endIconView = textInputLayout.endLayout.endIconView;
                // jumpDrawablesToCurrentState after the click skips the pressed-state transition,
                // so the icon shows its final state at once.
                endIconView.performClick();
                endIconView.jumpDrawablesToCurrentState();
                break;
            }
            case 2: {
                PendingRequest pendingRequest = (PendingRequest) target;
                IOException timeoutException = new IOException("TIMEOUT");
                // The warning is logged only when fail returns true for this timeout.
                if (pendingRequest.fail(timeoutException)) {
                    Log.w("Rpc", "No response");
                }
                break;
            }
            case 3: {
                ((ApiClientRecord) target).runPending();
                break;
            }
            case 4: {
                ClientTaskWrapper taskWrapper = (ClientTaskWrapper) target;
                BaseClient client = ((ApiClientRecord) taskWrapper.record).client;
                // The message is the client's runtime class name followed by the sign-out text,
                // e.g. "app.client.MyClient disconnecting because it was signed out.".
                client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                break;
            }
            case 5: {
                ((SignInCallbacks) target).listener.onFailure(new ConnectionStatus(4));
                break;
            }
            case 6:
                throw null;
            case 7: {
                AutoScroller autoScroller = (AutoScroller) target;
                if (autoScroller.animating) {
                    boolean needsReset = autoScroller.needsReset;
                    ScrollRamp ramp = autoScroller.scroller;
                    // A pending reset restarts the ramp from now. stopTime -1 marks no stop yet,
                    // and deltaTime equals startTime so the first frame measures its elapsed time
                    // from the restart.
                    if (needsReset) {
                        autoScroller.needsReset = false;
                        ramp.startTime = AnimationUtils.currentAnimationTimeMillis();
                        ramp.stopTime = -1L;
                        ramp.deltaTime = ramp.startTime;
                        ramp.stopValue = 0.5f;
                    }
                    // Keeps going while no stop is set (stopTime <= 0) or the ramp-down window
                    // after the stop has not passed. For example, stopTime 1000 with
                    // rampDownDuration 500 keeps scrolling until time 1500.
                    if (ramp.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= ramp.stopTime + ramp.rampDownDuration) {
                        if (autoScroller.shouldAnimate()) {
                            // A pending cancel sends one synthetic ACTION_CANCEL at the current
                            // uptime to the target view, then recycles the event. The flag is
                            // cleared first, so this happens once per cancel request.
                            if (autoScroller.needsCancel) {
                                autoScroller.needsCancel = false;
                                long uptimeMillis = SystemClock.uptimeMillis();
                                MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                                autoScroller.targetView.onTouchEvent(cancelEvent);
                                cancelEvent.recycle();
                            }
                            // A deltaTime of 0 means the ramp was never started, and that is
                            // reported as an error instead of scrolling.
                            if (ramp.deltaTime != 0) {
                                long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                                float rampValue = ramp.getValueAt(currentAnimationTimeMillis);
                                long elapsed = currentAnimationTimeMillis - ramp.deltaTime;
                                ramp.deltaTime = currentAnimationTimeMillis;
                                // Scale is elapsed time times 4r(1-r), which peaks at r = 0.5 with
                                // factor 1. For example, 16 ms at r 0.5 gives scale 16, and with
                                // targetVelocity 2 the scrollDelta is 32.
                                float scale = elapsed * ((((-4.0f) * rampValue) * rampValue) + (4.0f * rampValue));
                                float velocity = ramp.targetVelocity;
                                // The int cast truncates toward zero, so a delta under one pixel
                                // scrolls nothing on that frame.
                                int scrollDelta = (int) (scale * velocity);
                                autoScroller.listTarget.scrollListBy(scrollDelta);
                                // Reposting this same instance runs the step once per animation
                                // frame until a stop condition clears animating.
                                autoScroller.targetView.postOnAnimation(this);
                            } else {
                                throw new RuntimeException("Cannot compute scroll delta before calling start()");
                            }
                        } else {
                            // When shouldAnimate declines, animating is cleared and nothing is
                            // reposted, which ends the loop.
                            autoScroller.animating = false;
                        }
                        break;
                    }
                    autoScroller.animating = false;
                }
                break;
            }
            case 8: {
                ((DragHelper) target).setDragState(0);
                break;
            }
            case 9: {
                ComponentActivity activityTarget = (ComponentActivity) target;
                // Only the two exceptions matched by their exact messages are swallowed; any other
                // IllegalStateException or NullPointerException is rethrown.
                try {
                    ComponentActivity.superOnBackPressed(activityTarget);
                } catch (IllegalStateException stateException) {
                    if (!TextUtils.equals(stateException.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw stateException;
                    }
                } catch (NullPointerException nullPointerException) {
                    if (!TextUtils.equals(nullPointerException.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw nullPointerException;
                    }
                }
                break;
            }
            case 10: {
                DialogFragment dialogFragment = (DialogFragment) target;
                // Hands the fragment's current dialog to its dismiss listener.
                dialogFragment.onDismissListener.onDismiss(dialogFragment.dialog);
                break;
            }
            case 11: {
                Fragment fragment = (Fragment) target;
                // The postponed enter transition is started only when the fragment has animation
                // info.
                if (fragment.animationInfo != null) {
                    fragment.startPostponedEnterTransition();
                }
                break;
            }
            case 12: {
                ((FragmentManager) target).execPendingActions(true);
                break;
            }
            case 13: {
                ScrollbarFader fader = (ScrollbarFader) target;
                ValueAnimator valueAnimator = fader.fadeAnimator;
                int animationState = fader.animationState;
                // Only states 1 and 2 start a fade-out. State 1 first cancels the running
                // animator, state 2 starts directly, and any other state returns unchanged.
                if (animationState != 1) {
                    if (animationState != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                // State 3 is set before starting, so a repeat run finds neither 1 nor 2 and leaves
                // the fade alone.
                fader.animationState = 3;
                // Fades from the current animated value down to 0 over 500 ms, so a half-faded bar
                // only fades the remaining part.
                valueAnimator.setFloatValues((Float) valueAnimator.getAnimatedValue(), 0.0f);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                break;
            }
            case 14: {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) target;
                staggeredGridLayoutManager.checkForGaps();
                break;
            }
            case 15: {
                DropDownList dropDownList = (DropDownList) target;
                dropDownList.hoverResolver = null;
                dropDownList.drawableStateChanged();
                return;
            }
            case 16: {
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) target;
                // Shows the keyboard only when a request is pending, then clears the flag, so one
                // pending request shows it once.
                if (searchAutoComplete.hasPendingShowSoftInputRequest) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.hasPendingShowSoftInputRequest = false;
                    break;
                }
                break;
            }
            case 17: {
                Toolbar toolbar = (Toolbar) target;
                ActionMenuView actionMenuView = toolbar.menuView;
                // When either the menu view or its presenter is null, no overflow menu is shown.
                if (actionMenuView != null) {
                    OverflowPresenter presenter = actionMenuView.presenter;
                    if (presenter != null) {
                        presenter.showOverflow();
                        return;
                    }
                    return;
                }
                break;
            }
            case 18: {
                TimedWakeLock wakeLock = (TimedWakeLock) target;
                // The held check and the release happen under the wake lock's own lock, so code
                // that takes the same lock cannot interleave.
                synchronized (wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.release();
                        // If the lock is still held after one release, refCount is set to 1 before
                        // releaseRemaining is called.
                        if (wakeLock.isHeld()) {
                            wakeLock.refCount = 1;
                            wakeLock.releaseRemaining();
                            break;
                        }
                    }
                }
                break;
            }
            case 19: {
                TaskHolder taskHolder = ((TaskHolder) target);
                // The listener is read and invoked while holding the holder's lock, so code
                // synchronizing on the same lock cannot change it mid-call.
                synchronized (taskHolder.lock) {
                    CompletionListener listener = (CompletionListener) taskHolder.listener;
                    if (listener != null) {
                        listener.onComplete();
                        return;
                    }
                    return;
                }
            }
            case 20: {
                ViewPager viewPager = (ViewPager) target;
                viewPager.setScrollState(0);
                break;
            }
            default: {
                SheetSettler settleRunnable = (SheetSettler) target;
                // Each run clears posted first. It then schedules another settle step while the
                // drag helper is still settling. Once settling ends or no helper exists, it
                // applies the stored target state.
                settleRunnable.posted = false;
                DragHelper viewDragHelper = ((BottomSheetBehavior) settleRunnable.value).viewDragHelper;
                if (viewDragHelper == null || !viewDragHelper.continueSettling()) {
                    // The target state is applied only if the behavior is still in state 2; any
                    // other state is left as is.
                    if (((BottomSheetBehavior) settleRunnable.value).state == 2) {
                        ((BottomSheetBehavior) settleRunnable.value).setStateInternal(settleRunnable.state);
                    }
                    return;
                }
                settleRunnable.scheduleSettle(settleRunnable.state);
                break;
            }
        }
    }
}
