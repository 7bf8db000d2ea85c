/*
 * Bundles many unrelated callback roles into one class: the variant fixed at construction picks
 * the role, and value holds that role's object, which each method casts to the type it expects, so
 * a method must only be called on an instance built for it. Roles include Volley response and
 * error handling for login and splash screens, a ContentInfo builder wrapper, a one-shot latch
 * released by task listeners, cascading-menu hover timing, activity-result routing, a one-way
 * binder call and flow collection. Variant 0, made by getInstance, wraps a DatabaseHelper and
 * writes rows of the solmero table, and the static reader relies on the context stored by that
 * first call.
 */
package app.solmero;

import app.binder.BaseProxy;
import app.binder.ParcelWriter;
import app.callbacks.BaseActivity;
import app.callbacks.SplashRequestListener;
import app.callbacks.CompositeHandler;
import app.collectors.CollectorWrapper;
import app.common.ParcelableData;
import app.compat.ApiHelper;
import app.content.ContentBuilder;
import app.content.ContentPayload;
import app.coroutines.Continuation;
import app.coroutinestate.CoroutineState;
import app.database.DatabaseHelper;
import app.executor.BackgroundExecutor;
import app.failure.FailureCallback;
import app.flow.DataCollector;
import app.flow.DataFlow;
import app.flowsource.SourceFlow;
import app.hover.MenuHoverRunnable;
import app.listener.SuccessCallback;
import app.menu.CascadingMenu;
import app.menu.MenuEntry;
import app.menu.MenuInfo;
import app.menu.MenuModel;
import app.menuhover.MenuCallback;
import app.menuhover.MenuItemHoverCallback;
import app.model.ClassInfo;
import app.remote.RemoteCall;
import app.service.ServiceClient;
import app.service.ServiceProxy;
import app.store.FragmentLookup;
import app.unit.UnitValue;
import app.util.AppUtils;
import app.worker.ResultProcessingTask;
import app.fragment.Fragment;
import app.fragment.FragmentManager;
import app.fragment.LaunchedFragmentInfo;
import app.service.BaseGmsClient;

import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity;

import org.json.JSONException;

import it.htg.autobollettazione.activity.LoginActivity;
import it.htg.autobollettazione.activity.SplashActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;

public final class SolmeRoManager implements Response.Listener<String>, Response.ErrorListener, ContentBuilder, RemoteCall, DataFlow,
        ActivityResultCallback, MenuItemHoverCallback, MenuCallback, OnSuccessListener, OnFailureListener,
        OnCanceledListener {
    // Selects which of the merged roles this instance plays.
    public final int variant;
    public Object value;
    public static SolmeRoManager instance;
    public static Context appContext;


    /**
     * Leaves value null; getInstance uses this with variant 0 and then stores a DatabaseHelper in
     * value.
     */
    public SolmeRoManager(int variant, boolean unused) {
        this.variant = variant;
    }

    public SolmeRoManager(LoginActivity loginActivity, String ignored) {
        this.variant = 2;
        this.value = loginActivity;
    }

    public SolmeRoManager(EditText editText) {
        this.variant = 13;
        this.value = editText;
    }

    /**
     * Variant 8: value becomes a ContentInfo.Builder made from the clip data and flags, and
     * setFlags, setLinkUri, setExtras and build all cast value back to it.
     */
    public SolmeRoManager(ClipData dragDropData, int flags) {
        this.variant = 8;
        this.value = ApiHelper.newContentInfoBuilder(dragDropData, flags);
    }

    /**
     * Variant 22 makes an access-ordered LinkedHashMap, where the true argument orders entries
     * from least to most recently accessed; any other value makes a latch with count 1 for
     * onSuccess, onFailure and onCanceled.
     */
    public SolmeRoManager(int variant) {
        this.variant = variant;
        switch (variant) {
            case 22:
                this.value = new LinkedHashMap(0, 0.75f, true);
                return;
            default:
                this.value = new CountDownLatch(1);
                return;
        }
    }

    public SolmeRoManager(int variant, Object value) {
        this.variant = variant;
        this.value = value;
    }

    @Override
    public final void setFlags(int flags) {
        ApiHelper.setFlags((ContentInfo.Builder) this.value, flags);
    }

    /**
     * With a count of 1, the first of onSuccess, onFailure or onCanceled releases any thread
     * waiting on the latch; later countDown calls on a zero count do nothing.
     */
    @Override
    public void onFailure(Exception exception) {
        ((CountDownLatch)this.value).countDown();
    }

    @Override
    public void onSuccess(Object ignored) {
        ((CountDownLatch)this.value).countDown();
    }

    @Override
    public final void setLinkUri(Uri uri) {
        ApiHelper.setLinkUri((ContentInfo.Builder) this.value, uri);
    }

    /**
     * The suspension marker is passed back unchanged so the caller suspends; any other result from
     * the source flow means collection finished, and it is reported as UnitValue.INSTANCE.
     */
    @Override
    public Object collect(DataCollector collector, Continuation continuation) {
        CollectorWrapper wrapper = new CollectorWrapper(0, collector);
        Object result = ((SourceFlow) this.value).collect(wrapper, continuation);
        return result == CoroutineState.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
    }

    @Override
    public final void setExtras(Bundle bundle) {
        ApiHelper.setExtras((ContentInfo.Builder) this.value, bundle);
    }

    @Override
    public final ContentPayload build() {
        // Builds the platform ContentInfo from the builder's current settings and wraps it twice,
        // so each call yields a new payload.
        return new ContentPayload(new ContentHolder(((ContentInfo.Builder) this.value).build()));
    }

    @Override
    public void onActivityResult(Object value) {
        // Variant 15 hands the result to the fragment that launched the intent sender; any other
        // variant treats value as the document-scanning activity.
        switch (this.variant) {
            case 15: {
                ActivityResult result = (ActivityResult) value;
                FragmentManager fragmentManager = (FragmentManager) this.value;
                // pollFirst removes the oldest launch record, so results are matched to launches
                // first in, first out; an empty deque yields null, and then only a warning is
                // logged.
                LaunchedFragmentInfo launchedInfo = fragmentManager.launchedFragments.pollFirst();
                if (launchedInfo == null) {
                    Log.w(
                            "FragmentManager",
                            "No IntentSenders were started for " + this
                    );
                } else {
                    FragmentLookup store = fragmentManager.fragmentStore;
                    String who = launchedInfo.who;
                    // The record names its fragment by its who string; if no fragment in the store
                    // has it, the result is logged and dropped.
                    Fragment fragment = store.findByWho(who);
                    if (fragment == null) {
                        Log.w(
                                "FragmentManager",
                                "Intent Sender result delivered for unknown Fragment " + who
                        );
                    } else {
                        int resultCode = result.getResultCode();
                        fragment.onActivityResult(launchedInfo.requestCode, resultCode, result.getData());
                    }
                }
                return;
            }
            default: {
                ActivityResult result = (ActivityResult) value;
                GmsDocumentScanningDelegateActivity activity = (GmsDocumentScanningDelegateActivity) this.value;
                Context applicationContext = activity.getApplicationContext();
                ContentHolder holder = new ContentHolder(21, applicationContext);
                int resultCode = result.getResultCode();
                TaskCompletionSource source = new TaskCompletionSource();
                // The result is processed on BackgroundExecutor, and the task source passed in is
                // what completes the task; the success listener runs on the main thread, and the
                // failure listener, added without an executor, does too under the Tasks API.
                BackgroundExecutor.INSTANCE.execute(new ResultProcessingTask(holder, resultCode, result.getData(), source));
                SuccessCallback successCallback = new SuccessCallback(22, activity);
                Task task = source.getTask();
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successCallback);
                task.addOnFailureListener(new FailureCallback(23, activity));
                return;
            }
        }
    }

    @Override
    public final String toString() {
        switch (this.variant) {
            case 0:
                // Fixed text: every field reads 'null' whatever the database holds, since this
                // object keeps no such field values.
                return "AltriDatimanager{gruppo='null', descrizioneClasse='null', accessoriConfermatiNome='null', accessoriConfermatiDesc='null', invioL64='null'}";
            default:
                return super.toString();
        }
    }

    @Override
    public final void onCanceled() {
        ((CountDownLatch)this.value).countDown();
    }

    @Override
    public final void onItemHoverEnter(MenuModel menu, MenuEntry item) {
        CascadingMenu cascadingMenu = (CascadingMenu) this.value;
        Handler hoverHandler = cascadingMenu.hoverHandler;
        hoverHandler.removeCallbacksAndMessages(null);
        ArrayList showingMenus = cascadingMenu.showingMenus;
        int size = showingMenus.size();
        int index = 0;
        // Linear search by identity for the menu among the shown menus; index ends as -1 when it
        // isn't shown, and then nothing is scheduled.
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (menu == ((MenuInfo) showingMenus.get(index)).menu) {
                break;
            }
            index++;
        }
        if (index == -1) {
            return;
        }
        index++;
        // Takes the entry after the hovered menu, or null when that menu is last: with two menus
        // shown, hovering the first gives index 1, while hovering the second gives 2, equal to the
        // size, so null.
        MenuInfo nextInfo = index < showingMenus.size() ? (MenuInfo) showingMenus.get(index) : null;
        MenuHoverRunnable runnable = new MenuHoverRunnable(this, nextInfo, item, menu);
        // Runs 200 ms later; the menu is the token that onItemHoverExit cancels.
        long uptime = SystemClock.uptimeMillis() + 200L;
        cascadingMenu.hoverHandler.postAtTime(runnable, menu, uptime);
    }

    /**
     * Cancels only the callbacks posted with this menu as token and leaves pending delays for
     * other menus queued.
     */
    @Override
    public final void onItemHoverExit(MenuModel menu, MenuEntry item) {
        ((CascadingMenu) this.value).hoverHandler.removeCallbacksAndMessages(menu);
    }

    @Override
    public final void onErrorResponse(VolleyError networkError) {
        // Variants 3 and 4 hold a SplashRequestListener, and 4 also logs the error first; any
        // other variant holds a CompositeHandler whose owner must be a SplashActivity.
        if (variant != 3) {
            if (variant != 4) {
                SplashActivity.handleRequestError((SplashActivity) ((CompositeHandler) this.value).owner, networkError);
            } else {
                SplashRequestListener listener;
                listener = (SplashRequestListener) this.value;
                AppUtils.logRequestError(listener.activity.getApplicationContext(), " - SplashActivity: medodo doCfgRequest medodo onErrorResponse il palmare e' OFFLINE - VolleyError: ", networkError);
                SplashActivity.handleRequestError(listener.activity, networkError);
            }
        } else {
            SplashActivity.handleRequestError(((SplashRequestListener) this.value).activity, networkError);
        }
    }

    @Override
    public final void onResponse(String response) {
        // Variant 1 holds a MeasureManager, 2 a LoginActivity, and any other a SplashActivity.
        switch (this.variant) {
            case 1:
                try {
                    BaseActivity.handleResponse(((MeasureManager) this.value).activity, response);
                    return;
                } catch (JSONException e) {
                    // onResponse cannot declare checked exceptions, so a JSON failure is rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
            case 2:
                LoginActivity loginActivity;

                loginActivity = (LoginActivity) this.value;
                AppUtils.logResponse(loginActivity.getApplicationContext(), " - LoginActivity: metodo doSpeRequest onResponse: ", response);
                LoginActivity.doScanDoc(loginActivity, response);

                return;
            default:
                SplashActivity.handleActivationResponse((SplashActivity) this.value, response);
                return;
        }
    }

    @Override
    public void accept(Object client, Object taskSource) {
        try {
            BaseGmsClient serviceClient = (ServiceClient) client;
            TaskCompletionSource source = (TaskCompletionSource) taskSource;
            BaseProxy proxy = (ServiceProxy) serviceClient.getService();
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(proxy.descriptor);
            ParcelWriter.writeParcelable(parcel, (ParcelableData) this.value);
            try {
                // Transaction code 1 with FLAG_ONEWAY returns without waiting for the remote side,
                // so no reply parcel is passed.
                proxy.remote.transact(1, parcel, null, IBinder.FLAG_ONEWAY);
            } finally {
                parcel.recycle();
            }
            // Reached only if transact did not throw; any throwable, including the checked
            // RemoteException, leaves through sneakyThrow instead, and the task source is then
            // never completed here.
            source.setResult(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns normally; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...) so the compiler treats that path as ended.
        throw (T) thrown;
    }

    /**
     * synchronized so concurrent first calls build one instance; only the first caller's context
     * is stored in appContext, later arguments are ignored, and the static reader needs this call
     * to have happened.
     */
    public synchronized static SolmeRoManager getInstance(Context ctx) {
        if (instance == null) {
            SolmeRoManager manager = new SolmeRoManager(0, false);
            appContext = ctx;
            manager.value = new DatabaseHelper(ctx);
            instance = manager;
        }
        return instance;
    }


    // New work day: the group data of the previous day is removed.
    public void clearAllSolmeRo() {
        ((DatabaseHelper) this.value).getWritableDatabase().delete("solmero", null, null);
    }

    public void saveSolmeRo(String gruppoaltridati, String descclasse, String accessoriconfermatinome, String accessoriconfermatidesc, String checkinvial64) {
        SQLiteDatabase database = ((DatabaseHelper) this.value).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("gruppoaltridati", gruppoaltridati);
        values.put("descclasse", descclasse);
        values.put("accessoriconfermatinome", accessoriconfermatinome);
        values.put("accessoriconfermatidesc", accessoriconfermatidesc);
        values.put("checkinvial64", checkinvial64);
        long newRowId;

        // insert returns -1 on failure instead of throwing, so the log line below is written only
        // for a stored row, and only when debug is on.
        newRowId = database.insert("solmero", null, values);

        if (newRowId > 0 && AppSettings.getInstance(appContext.getApplicationContext()).debugEnabled) {
            AppUtils.writeLog(appContext, " - AltriDatimanager saveSolmeRo: gruppo = " + gruppoaltridati + "_" +
                    "descrizioneClasse= " + descclasse + "_" +
                    "accessoriConfermatiNome= " + accessoriconfermatinome + "_" +
                    "accessoriConfermatiDesc= " + accessoriconfermatidesc + "_" +
                    "InvioL64= " + checkinvial64);
        }

        database.close();

    }

    /**
     * Static: it reads through DatabaseHelper.getInstance(appContext), not an instance's helper,
     * and it never returns null; a closed database, no matching rows or a caught exception give an
     * empty list, or a partial one if rows were read before the failure.
     */
    public static ArrayList getSolmeRoByGroup(String gruppo){
        ArrayList<ClassInfo> list = new ArrayList<>();
        ClassInfo currentSolmeRo;
        SQLiteDatabase database;
        Cursor cursor = null;

        try {
            database = DatabaseHelper.getInstance(appContext).getReadableDatabase();
            if (database != null && database.isOpen()) {
                // The group is bound as a selection argument, so its value is never spliced into
                // the SQL text.
                cursor = database.query("solmero", null, "gruppoaltridati = ?", new String[]{gruppo}, null, null, null);
                // The cursor starts before the first row, so moveToNext both advances and stops at
                // the end; each row becomes one ClassInfo.
                while(cursor.moveToNext())
                {
                    currentSolmeRo = new ClassInfo(cursor);
                    list.add(currentSolmeRo);
                }
                AppUtils.writeLog(appContext, " - SolmeRoManager: sono presenti " + list.size() + " di altri dati per gruppo numero " + gruppo);
            } else {
                AppUtils.writeLog(appContext, " - SolmeRoManager: database chiuso, impossibile leggere i dati della CLASSE, ACCESSORI e INVIOL64");
            }
        } catch (IllegalStateException e) {
            AppUtils.writeLog(appContext, " - SolmeRoManager: DB in stato illegale: " + e.getMessage());
        } catch (Exception e) {
            AppUtils.writeLog(appContext, " - SolmeRoManager: Errore in getListSolmeRo: " + e.getMessage());
        }
        finally {
            // cursor is still null when the database was closed or when the failure came before
            // query returned.
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }
}
