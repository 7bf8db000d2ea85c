/*
 * Runs one of many unrelated callbacks, chosen by kind, with payload as the object acted on and
 * arg as its input. The callbacks include barcode handling for the login and splash screens, IPC
 * service binding and request timeouts, API connection and sign-in results, opening a menu popup,
 * task continuations, reference cleanup, a swipe settle loop and queueing a network request. kind
 * is fixed at construction, but arg can change during a run: the serial-executor kind keeps its
 * current runnable there, and the limited-queue kind stores the next task there before handing
 * itself back to its dispatcher. The constructors take their arguments in different orders, so
 * kind must match the types that run() casts to.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import androidx.core.util.Consumer;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;

import app.widget.ActionMenuView;
import app.widget.Toolbar;

import app.widget.SwipeDismissBehavior;

import app.solmero.MeasureManager;
import app.handler.ObjectHolder;
import app.barcode.BarcodeEvent;
import app.bridge.MenuCallbackBridge;
import app.client.ApiClient;
import app.common.AccountAccessor;
import app.common.AccountAccessorProxy;
import app.common.AccountResolution;
import app.concurrent.SerialExecutor;
import app.connection.ApiConnection;
import app.connection.ServiceConnectionHandler;
import app.connection.SignInHandler;
import app.context.EmptyContext;
import app.coroutines.LimitedTaskQueue;
import app.dispatch.ExceptionHandlers;
import app.dispatch.WorkDispatcher;
import app.drag.DragHelper;
import app.errors.WrappedException;
import app.fonts.TypefaceCallback;
import app.ipc.BeepPlayer;
import app.ipc.IpcException;
import app.ipc.IpcRequest;
import app.ipc.IpcRequestQueue;
import app.ipc.IpcRunnable;
import app.menu.MenuPresenter;
import app.menu.OverflowPopup;
import app.menuview.MenuModel;
import app.menuview.PopupHelper;
import app.network.NetworkRequest;
import app.network.QueueWorker;
import app.refs.TrackedReference;
import app.signin.SignInResponse;
import app.status.ConnectionStatus;
import app.tasks.CompleteCallback;
import app.tasks.ContinuationListener;
import app.tasks.ImmediateExecutors;
import app.tasks.InlineExecutor;
import app.tasks.PendingTask;
import app.tasks.ResultSink;
import app.tasks.SuccessStep;
import app.tasks.TaskHolder;
import app.util.AppUtils;
import app.fragment.FragmentManagerMenuProvider;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.LoginActivity;
import it.htg.autobollettazione.activity.SplashActivity;

import java.lang.ref.ReferenceQueue;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;

/**
 * A runnable that performs one of several actions, selected by {@code kind}.
 */
public final class TaskDispatcher implements Runnable {
  /**
   * Selects the branch in run() and toString(); any value without its own case falls to the
   * network-queue default.
   */
  public final int kind;

  public final Object payload;

  /**
   * Not final because kinds 8 and 10 overwrite it while they run.
   */
  public Object arg;

  public TaskDispatcher(Object payload, int kind, Object arg) {
        this.kind = kind;
        this.payload = payload;
    this.arg = arg;
      }

  @Override
  public final void run() {
    switch (kind) {
      case 0: {
        LoginActivity loginActivity = (LoginActivity) payload;
        // A scan is used only while the PIN field has focus; it replaces the field's text, plays
        // the beep and updates the connection status.
        if (loginActivity.pinEditText.hasFocus() && loginActivity.pinEditText.getText().length() >= 0) {
            loginActivity.pinEditText.setText(((BarcodeEvent) arg).barcode);
            loginActivity.pinEditText.getText().toString();
            Context applicationContext = loginActivity.getApplicationContext();
            // The beep player is a lazily created process-wide instance, and its AudioManager is
            // also fetched on first use.
            if (BeepPlayer.instance == null) {
                BeepPlayer.instance = new BeepPlayer(applicationContext);
            }
            BeepPlayer player = BeepPlayer.instance;
            AudioManager audioManager = (AudioManager) player.audioManager;
            Context playerContext = player.context;
            if (audioManager == null) {
                player.audioManager = (AudioManager) playerContext.getSystemService("audio");
            }
            float maxVolume = ((AudioManager) player.audioManager).getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
            if (player.audioManager == null) {
                player.audioManager = (AudioManager) playerContext.getSystemService("audio");
            }
            // Scales the beep to the current level of the notification stream; for example level 3 of max 7 plays
            // at about 0.43. A max of 0 would give NaN or infinity.
            float volume = ((AudioManager) player.audioManager).getStreamVolume(AudioManager.STREAM_NOTIFICATION) / maxVolume;
            ((SoundPool) player.soundPool).play(player.soundId, volume, volume, 1, 0, 1.0F);
            loginActivity.updateConnectionStatus(true);
        }
        break;
      }

      case 1: {
        SplashActivity activity = (SplashActivity) this.payload;
        // The keyboard is hidden for every scan, even when neither input has focus and nothing
        // else happens.
        activity.hideKeyboard();
        View pinField = activity.pinInput;
        BarcodeEvent barcodeEvent = (BarcodeEvent) this.arg;
        // The scan goes into whichever of the PIN and device-name fields has focus, with the PIN
        // field checked first. Both branches then validate and, if the inputs are valid, request
        // PIN authorization.
        if (pinField != null && pinField.hasFocus() && activity.pinInput.getText().length() >= 0) {
            AppUtils.writeLog(activity.getApplicationContext(), " - SplashActivity: metodo onBarcodeEvent itemEdtActivatePin: " + activity.pinInput.getText().toString().trim());
            activity.pinInput.setText(barcodeEvent.barcode);
            // The raw text is stored first, then replaced by its cleaned form, so savedPin
            // never holds an uncleaned value once this line completes.
            activity.savedPin = BaseActivity.formatCode(activity.savedPin = StringTable.readText(activity.pinInput));
            BaseActivity.hideKeyboard(activity.pinInput);
            if (activity.validateInputs()) {
                activity.requestPinAuthorization(activity.savedPin, "", activity.deviceName);
            } else {
                View deviceNameField = activity.deviceNameInput;
                deviceNameField.requestFocus();
                activity.showMessage(activity.resources.getString(R.string.inserire_nome_postazione_err));
            }
        } else {
            View deviceNameField = activity.deviceNameInput;
            if (deviceNameField != null && deviceNameField.hasFocus() && activity.deviceNameInput.getText().length() >= 0) {
                AppUtils.writeLog(activity.getApplicationContext(), " - SplashActivity: metodo onBarcodeEvent itemEdtNomeDispositivo: " + activity.deviceNameInput.getText().toString().trim());
                activity.deviceNameInput.setText(barcodeEvent.barcode);
                // deviceName changes only in this branch; the PIN branch sends whatever device
                // name is already stored.
                activity.deviceName = StringTable.readText(activity.deviceNameInput);
                // The PIN sent is the one in its field, typed or scanned before.
                activity.savedPin = BaseActivity.formatCode(StringTable.readText(activity.pinInput));
                BaseActivity.hideKeyboard(activity.deviceNameInput);
                if (activity.validateInputs()) {
                    activity.requestPinAuthorization(activity.savedPin, "", activity.deviceName);
                } else {
                    activity.deviceNameInput.requestFocus();
                    activity.showMessage(activity.resources.getString(R.string.inserire_nome_postazione_err));
                }
            }
        }
        break;
      }

      case 2: {
        final IpcRequestQueue serviceConnection = (IpcRequestQueue) arg;
        final IBinder service = (IBinder) payload;
        // The timeout case below locks the same queue, so binding and timeouts for one queue never
        // interleave.
        synchronized (serviceConnection) {
          if (service == null) {
            serviceConnection.fail("Null service connection");
            break;
          }
          try {
            // The binder is wrapped and state set to 2 before the IpcRunnable is scheduled on the
            // client's executor. A RemoteException while wrapping fails the whole queue instead.
            serviceConnection.messenger = new MeasureManager(service);
            serviceConnection.state = 2;

            ((ScheduledExecutorService) serviceConnection.client.executor)
                    .execute(
                            new IpcRunnable(serviceConnection, 0)
                            );

          } catch (RemoteException e) {
            serviceConnection.fail(e.getMessage());
          }
        }
        break;
      }

      case 3: {
        final IpcRequest request = (IpcRequest) payload;
        IpcRequestQueue connection = (IpcRequestQueue) arg;
        int requestId = request.requestId;
        synchronized (connection) {
          // Only a request still found in pendingRequests is timed out; if its id is no longer
          // there, nothing happens.
          final IpcRequest pending = connection.pendingRequests.get(requestId);
          if (pending != null) {
            Log.w("MessengerIpcClient", "Timing out request: " + requestId);
            connection.pendingRequests.remove(requestId);
            pending.fail(new IpcException("Timed out waiting for response", null));
            connection.releaseIfIdle();
          }
        }
        break;
      }

      case 4: {
        // If the holder's value is null, the loaded typeface is dropped without any call.
        TypefaceCallback callback = (TypefaceCallback) ((ObjectHolder) arg).value;
        if (callback != null) {
          callback.onTypefaceReady((Typeface) payload);
        }
        break;
      }

      case 5:
        ((Consumer) arg).accept(payload);
        break;

      case 6: {
        ServiceConnectionHandler handler = (ServiceConnectionHandler) payload;
        // Status results for a connection no longer registered under this API key are ignored.
        ApiConnection apiConnection = (ApiConnection) handler.apiManager.connections.get(handler.apiKey);
        if (apiConnection != null) {
          ConnectionStatus status = (ConnectionStatus) arg;
          if (status.code == 0) {
            handler.serviceReady = true;
            ApiClient client = handler.client;
            // This status and the sign-in result of kind 7 can arrive in either order. This branch
            // fetches the remote service only if kind 7 has already stored an accessor, and kind 7
            // fetches it only if serviceReady is already set, so the call is made by whichever
            // arrives second.
            if (client.requiresSignIn()) {
              if (handler.serviceReady) {
                AccountAccessor accessor = handler.accountAccessor;
                if (accessor != null) {
                  client.getRemoteService(accessor, handler.scopes);
                }
              }
            } else {
              try {
                client.getRemoteService(null, client.getDefaultScopes());
              } catch (SecurityException e) {
                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                client.disconnect("Failed to get service from broker.");
                apiConnection.onConnectionFailed(new ConnectionStatus(10), null);
              }
            }
          } else {
            apiConnection.onConnectionFailed(status, null);
          }
        }
        break;
      }

      case 7: {
        SignInResponse response = (SignInResponse) arg;
        ConnectionStatus status = response.status;
        SignInHandler signInHandler = (SignInHandler) payload;
        // Sign-in failures and account-resolution failures are both reported through
        // onSignInFailed. signInClient is disconnected once on every path: right after a
        // resolution failure is reported, or otherwise at the end of this case.
        if (status.code == 0) {
          AccountResolution resolution = response.accountResponse;
          Preconditions.checkNotNull(resolution);
          ConnectionStatus resolutionStatus = resolution.status;
          if (resolutionStatus.code != 0) {
            String statusText = String.valueOf(resolutionStatus);
            Exception exception = new Exception();
            Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(statusText),
                    exception);
            signInHandler.connectionHandler.onSignInFailed(resolutionStatus);
            signInHandler.signInClient.disconnect();
            break;
          }
          ServiceConnectionHandler handler = signInHandler.connectionHandler;
          IBinder binder = resolution.accessorBinder;
          AccountAccessor accessor = null;
          if (binder != null) {
            // A binder from this process yields its local AccountAccessor; any other binder is
            // wrapped in a proxy.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            accessor = localInterface instanceof AccountAccessor ? (AccountAccessor) localInterface
                    : new AccountAccessorProxy(binder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
          }
          Set scopes;
          if (accessor != null && (scopes = signInHandler.scopes) != null) {
            handler.accountAccessor = accessor;
            handler.scopes = scopes;
            if (handler.serviceReady) {
              handler.client.getRemoteService(accessor, scopes);
            }
          } else {
            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
            // A missing accessor or missing scopes counts as a sign-in failure with status code 4.
            handler.onSignInFailed(new ConnectionStatus(4));
          }
        } else {
          signInHandler.connectionHandler.onSignInFailed(status);
        }
        signInHandler.signInClient.disconnect();
        break;
      }

      case 8:
        try {
          // drainQueue handles RuntimeExceptions itself. An Error ends the worker, so state is
          // reset to 1 under the queue lock before rethrowing; without this a later worker would
          // see state 4 and return without running anything.
          drainQueue();
          break;
        } catch (Error e) {
          synchronized (((SerialExecutor) payload).queue) {
            ((SerialExecutor) payload).state = 1;
          }
          throw e;
        }

      case 9: {
        // Lets each fragment manager prepare its options menu, then shows and records the overflow
        // popup.
        MenuPresenter presenter = (MenuPresenter) payload;
        MenuModel menu = presenter.menu;
        if (menu != null) {
          MenuCallbackBridge callback = menu.callback;
          if (callback != null) {
            // Toolbar internals reached through their fields; listeners run only when no
            // overflow popup is currently showing.
            ObjectHolder holder = ((ActionMenuView) callback.target).menuBuilderCallback;
            if (holder != null) {
              Toolbar toolbar = (Toolbar) holder.value;
              MenuPresenter toolbarPresenter = toolbar.menuView.presenter;
              PopupHelper popup;
              if (toolbarPresenter == null || (popup = toolbarPresenter.overflowPopup) == null || !popup.isShowing()) {
                for (FragmentManagerMenuProvider provider : (CopyOnWriteArrayList<FragmentManagerMenuProvider>) toolbar.menuHostHelper.menuProviders) {
                  provider.fragmentManager.dispatchPrepareOptionsMenu();
                }
              }
            }
          }
        }
        View menuView = presenter.menuView;
        // Without a window token the menu view is not attached, so nothing is shown. A popup that
        // is already showing is only recorded, and one without an anchor view is neither shown nor
        // recorded.
        if (menuView != null && menuView.getWindowToken() != null) {
          OverflowPopup overflowPopup = (OverflowPopup) arg;
          if (!overflowPopup.isShowing()) {
            if (overflowPopup.anchorView != null) {
              overflowPopup.showPopup(0, 0, false, false);
              presenter.overflowPopup = overflowPopup;
            }
          } else {
            presenter.overflowPopup = overflowPopup;
          }
        }
        // Cleared on every path, so the presenter no longer refers to this runnable once it has
        // run.
        presenter.postedOpenRunnable = null;
        break;
      }

      case 10: {
        int runCount = 0;
        LimitedTaskQueue queue;
        WorkDispatcher dispatcher;
        while (true) {
          try {
            ((Runnable) arg).run();
          } catch (Throwable t) {
            // A task's exception goes to the exception handlers and does not stop the loop.
            ExceptionHandlers.handle(EmptyContext.INSTANCE, t);
          }
          queue = (LimitedTaskQueue) payload;
          Runnable next = queue.nextTask();
          if (next == null) {
            return;
          }
          // The next task is kept in arg so that, if this runnable is dispatched again, it starts
          // with that task.
          arg = next;
          // After 16 tasks in a row, hand the rest back to the dispatcher if it wants it.
          if (++runCount < 16) {
            continue;
          }
          // runCount is never reset, so after the 16th task needsDispatch is checked after every
          // further task; if it keeps answering false, all queued tasks run within this one call.
          dispatcher = queue.dispatcher;
          if (dispatcher.needsDispatch(queue)) {
            break;
          }
        }
        dispatcher.dispatch(queue, this);
        break;
      }

      case 11: {
        ContinuationListener listener = (ContinuationListener) payload;
        // A canceled source cancels the result task without calling the continuation.
        if (((PendingTask) arg).canceled) {
          listener.resultTask.setCanceled();
        } else {
          Object result;
          try {
            result = listener.continuation.then((PendingTask) arg);
          } catch (RuntimeExecutionException e) {
            if (e.getCause() instanceof Exception) {
              listener.resultTask.setException((Exception) e.getCause());
              break;
            }
            listener.resultTask.setException(e);
            break;
          } catch (Exception e) {
            listener.resultTask.setException(e);
            break;
          }
          listener.resultTask.setResult(result);
        }
        break;
      }

      case 12: {
        ContinuationListener listener = (ContinuationListener) payload;
        PendingTask next;
        try {
          next = (PendingTask) listener.continuation.then((PendingTask) arg);
        } catch (RuntimeExecutionException e) {
          if (e.getCause() instanceof Exception) {
            listener.resultTask.setException((Exception) e.getCause());
            break;
          }
          listener.resultTask.setException(e);
          break;
        } catch (Exception e) {
          listener.resultTask.setException(e);
          break;
        }
        // The continuation must return a task, and null fails the result with a
        // NullPointerException. Otherwise the listener is attached to the returned task for
        // success, failure and cancel on the direct executor, so that task's outcome reaches it.
        if (next == null) {
          listener.onFailure(new NullPointerException("Continuation returned null"));
        } else {
          InlineExecutor executor = ImmediateExecutors.DIRECT;
          next.addSuccessListener(executor, listener);
          next.addFailureListener(executor, listener);
          next.addCanceledListener(executor, listener);
        }
        break;
      }

      case 13:
        // The callback runs while holding the holder's target lock, the same lock that
        // notifyFailure and notifySuccess take.
        synchronized (((TaskHolder) payload).target) {
          ((CompleteCallback) ((TaskHolder) payload).listener).onComplete((PendingTask) arg);
        }
        break;

      case 14:
        notifyFailure();
        break;

      case 15:
        notifySuccess();
        break;

      case 16: {
        TaskHolder holder = (TaskHolder) payload;
        PendingTask next;
        try {
          // Exceptions from getResult and from the step itself are routed alike: a
          // CancellationException goes to onCanceled, and others go to onFailure after unwrapping.
          next = ((SuccessStep) holder.target).then(((PendingTask) arg).getResult());
        } catch (RuntimeExecutionException e) {
          if (e.getCause() instanceof Exception) {
            holder.onFailure((Exception) e.getCause());
            break;
          }
          holder.onFailure(e);
          break;
        } catch (CancellationException e) {
          holder.onCanceled();
          break;
        } catch (Exception e) {
          holder.onFailure(e);
          break;
        }
        // The holder then follows the task returned by the step, on the direct executor.
        InlineExecutor executor = ImmediateExecutors.DIRECT;
        next.addSuccessListener(executor, holder);
        next.addFailureListener(executor, holder);
        next.addCanceledListener(executor, holder);
        break;
      }

      case 17: {
        PendingTask task = (PendingTask) arg;
        try {
          // An Error or other throwable that is not an Exception is wrapped in a RuntimeException
          // and stored as the task's exception.
          task.setResult(((Callable) payload).call());
        } catch (Exception e) {
          task.setException(e);
        } catch (Throwable t) {
          task.setException(new RuntimeException(t));
        }
        break;
      }

      case 18: {
        ReferenceQueue queue = (ReferenceQueue) arg;
        // Blocks on the reference queue and keeps looping until the tracked set is empty; the set
        // is checked again only after each dequeued reference.
        while (!((Set) payload).isEmpty()) {
          try {
            TrackedReference reference = (TrackedReference) queue.remove();
            // Only a reference still present in its registry is cleared; one already removed is
            // skipped.
            if (!reference.registry.remove(reference)) {
              continue;
            }
            reference.clear();
          } catch (InterruptedException e) {}
        }
        break;
      }

      case 19: {
        Callable callable = (Callable) arg;
        ResultSink sink = (ResultSink) payload;
        Object result;
        try {
          result = callable.call();
        } catch (WrappedException e) {
          sink.onError(e);
          break;
        } catch (Exception e) {
          sink.onError(new WrappedException(e));
          break;
        }
        sink.onResult(result);
        break;
      }

      case 20: {
        DragHelper dragHelper = ((SwipeDismissBehavior) payload).viewDragHelper;
        // Reposts itself for the next animation frame while the drag helper is still settling. It
        // stops when continueSettling returns false or the helper is null.
        if (dragHelper != null && dragHelper.continueSettling()) {
          ((View) arg).postOnAnimation(this);
        }
        break;
      }

      default:
        // If the thread is interrupted, the request is not queued and the thread's interrupt flag
        // is restored.
        try {
          ((QueueWorker) payload).networkQueue.put((NetworkRequest) arg);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
    }
  }

  @Override
  public String toString() {
    switch (kind) {
      // Shows the running task when arg holds one; otherwise shows the executor's state name, and
      // an unknown state prints null.
      case 8: {
        Runnable running = (Runnable) arg;
        String description;
        if (running != null) {
          description = "SequentialExecutorWorker{running=" + running + "}";
        } else {
          StringBuilder builder = new StringBuilder("SequentialExecutorWorker{state=");
          int state = ((SerialExecutor) payload).state;
          String name;
          switch (state) {
            case 1:
              name = "IDLE";
              break;
            case 2:
              name = "QUEUING";
              break;
            case 3:
              name = "QUEUED";
              break;
            case 4:
              name = "RUNNING";
              break;
            default:
              name = "null";
          }

          description = builder.append(name).append("}").toString();
        }
        return description;
      }
      default:
        return super.toString();
    }
  }

  /**
   * Runs the SerialExecutor's queued tasks one after another until the queue is empty. On the
   * first pass under the queue lock it returns at once if state is already 4; otherwise it claims
   * the executor by counting a run and setting state 4. An empty poll sets state 1 and returns
   * under the same lock, so the state seen by other threads always matches the queue.
   */
  public void drainQueue() {
    boolean interrupted = false;
    try {
      boolean working = false;
      while (true) {
        synchronized (((SerialExecutor) payload).queue) {
          if (!working) {
            if (((SerialExecutor) payload).state == 4) {
              return;
            }
            ((SerialExecutor) payload).runCount++;
            ((SerialExecutor) payload).state = 4;
            working = true;
          }
          arg = ((SerialExecutor) payload).queue.poll();
          if (arg == null) {
            ((SerialExecutor) payload).state = 1;
            return;
          }
        }
        // Thread.interrupted clears the flag before each task, so every task starts with the flag
        // unset; the flags seen are ORed together and restored in the outer finally.
        interrupted |= Thread.interrupted();
        // Tasks run outside the lock, so other threads can enqueue meanwhile. A RuntimeException
        // is logged and the loop goes on, and arg is cleared after each task so toString reports
        // the state while idle.
        try {
          ((Runnable) arg).run();
        } catch (RuntimeException e) {
          SerialExecutor.logger.log(
              Level.SEVERE,
              "Exception while executing runnable " + arg,
              e);
        } finally {
          arg = null;
        }
      }
    } finally {
      if (interrupted) {
        Thread.currentThread().interrupt();
      }
    }
  }

  /**
   * Worker for a SerialExecutor; arg starts null and holds the runnable being executed while
   * drainQueue runs.
   */
  public TaskDispatcher(SerialExecutor executor) {
    this.kind = 8;
    this.payload = executor;
  }

  public TaskDispatcher(SwipeDismissBehavior behavior, View view, boolean unused) {
    this.kind = 20;
    this.payload = behavior;
    this.arg = view;
  }

  /**
   * Sets the same fields as the first constructor but takes arg first; the boolean is ignored.
   */
  public TaskDispatcher(Object arg, Object payload, int kind, boolean unused) {
    this.kind = kind;
    this.arg    = arg;
    this.payload = payload;
  }

  /**
   * Under the target lock, passes the source task's exception, which must be non-null, to the
   * failure listener; nothing happens when the listener field is null.
   */
  private final void notifyFailure() {
    synchronized (((TaskHolder) payload).target) {
      final OnFailureListener listener = (OnFailureListener) ((TaskHolder) payload).listener;
      if (listener != null) {
        final Exception exception = ((PendingTask) arg).getException();
        Preconditions.checkNotNull(exception);
        listener.onFailure(exception);
      }
    }
  }

  /**
   * Works like notifyFailure but passes the source task's result to the success listener.
   */
  private final void notifySuccess() {
    synchronized (((TaskHolder) payload).target) {
      final OnSuccessListener listener = (OnSuccessListener) ((TaskHolder) payload).listener;
      if (listener != null) {
        listener.onSuccess(((PendingTask) arg).getResult());
      }
    }
  }
}
