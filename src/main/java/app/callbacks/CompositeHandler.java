/*
 * One class playing several unrelated roles, with five untyped fields cast to whatever each role
 * needs. fromPreferences fills them as a topic operation queue restored from SharedPreferences.
 * The ComponentContainer methods treat name, store, separator and items as sets of declared
 * dependencies, and owner as the container that resolves them. onErrorResponse treats owner as a
 * SplashActivity and the other fields as PIN request strings, while get() treats every field as a
 * provider. An instance must be built for the role it is used in, since a field set for one role
 * fails its cast in another.
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.solmero.SolmeRoManager;
import app.solmero.AppSettings;
import app.solmero.NetworkManager;
import app.listeners.ResponseDispatcher;
import app.request.ShwlRequest;
import app.scheduling.DefaultScheduler;
import app.firebase.components.ComponentContainer;
import app.firebase.components.DependencyException;
import app.firebase.components.Qualified;
import app.firebase.components.RestrictedPublisher;
import app.firebase.events.Publisher;
import app.firebase.inject.Provider;
import app.persistence.SynchronizationGuard;
import app.backends.BackendRegistry;
import app.persistence.EventStore;
import app.scheduling.WorkScheduler;
import app.transport.Factory;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.SplashActivity;

import java.util.ArrayDeque;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class CompositeHandler implements Response.ErrorListener, ComponentContainer, Factory {
    public Object name;
    public Object separator;
    public Object store;
    public Object items;
    public Object owner;

    /**
     * Rebuilds the queue from the string saved under "topic_operation_queue", split on ",", and
     * keeps the executor in owner. Example: "a,,b," gives ["a","","b",""], and only "a" and "b"
     * are queued.
     */
    public static CompositeHandler fromPreferences(SharedPreferences sharedPreferences, ScheduledThreadPoolExecutor executor) {
        CompositeHandler topicQ = new CompositeHandler();
        topicQ.items = new ArrayDeque<>();
        topicQ.store = sharedPreferences;
        topicQ.name = "topic_operation_queue";
        topicQ.separator = ",";
        topicQ.owner = executor;
        ArrayDeque queue = (ArrayDeque) topicQ.items;
        // The deque is cleared and refilled while its own monitor is held, so a reload never keeps
        // stale entries alongside new ones.
        synchronized (queue) {
            ((ArrayDeque) topicQ.items).clear();
            String serializeQueue = ((SharedPreferences) topicQ.store).getString((String) topicQ.name, "");
            // A saved string with no separator is skipped entirely. A lone "a" with no comma
            // therefore restores nothing, so entries must be stored with at least one comma.
            if (!TextUtils.isEmpty(serializeQueue) && serializeQueue.contains((String) topicQ.separator)) {
                // Limit -1 keeps trailing empty strings instead of dropping them. The isEmpty
                // check in the loop then skips them.
                String[] queueElements = serializeQueue.split((String) topicQ.separator, -1);
                if (queueElements.length == 0) {
                    Log.e("FirebaseMessaging", "Corrupted queue. Please check the queue contents and item separator provided");
                }

                for (String entry : queueElements) {
                    if (!TextUtils.isEmpty(entry)) {
                        ((ArrayDeque) topicQ.items).add(entry);
                    }
                }
            }
        }
        return topicQ;
    }

    @Override
    public Object get(Class cls) {
        // Wraps the class as an unqualified key so it is checked against the set in name, the same
        // set get(Qualified) uses.
        Qualified componentRequest = Qualified.unqualified(cls);
        if (!((Set) this.name).contains(componentRequest)) {
            throw new DependencyException("Attempting to request an undeclared dependency " + cls + ".");
        } else {
            Object instance = ((ComponentContainer) this.owner).get(cls);
            // A request for Publisher gets a new RestrictedPublisher instead of the instance the owner returned.
            if (!cls.equals(Publisher.class)) {
                return instance;
            } else {
                Publisher publisher = (Publisher) instance;
                return new RestrictedPublisher();
            }
        }
    }

    @Override
    public Set setOf(Qualified qualified) {
        // Set requests are checked against store, a separate set from the one used for single
        // instances.
        if (!((Set) this.store).contains(qualified)) {
            throw new DependencyException("Attempting to request an undeclared dependency Set<" + qualified + ">.");
        } else {
            return ((ComponentContainer) this.owner).setOf(qualified);
        }
    }

    @Override
    public Object get(Qualified qualified) {
        if (!((Set) this.name).contains(qualified)) {
            throw new DependencyException("Attempting to request an undeclared dependency " + qualified + ".");
        } else {
            return ((ComponentContainer) this.owner).get(qualified);
        }
    }

    @Override
    public Provider getProvider(Class cls) {
        // Delegates to the Qualified overload, so a Class-based provider request is checked
        // against the same separator set.
        return this.getProvider(Qualified.unqualified(cls));
    }

    @Override
    public Provider getProvider(Qualified qualified) {
        // Provider requests must be declared in separator, and set-provider requests in items.
        // Each kind of request is therefore allowed only if it appears in its own set.
        if (!((Set) this.separator).contains(qualified)) {
            throw new DependencyException("Attempting to request an undeclared dependency Provider<" + qualified + ">.");
        } else {
            return ((ComponentContainer) this.owner).getProvider(qualified);
        }
    }

    @Override
    public Provider setOfProvider(Qualified qualified) {
        if (!((Set) this.items).contains(qualified)) {
            throw new DependencyException("Attempting to request an undeclared dependency Provider<Set<" + qualified + ">>.");
        } else {
            return ((ComponentContainer) this.owner).setOfProvider(qualified);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // In this role owner must be the SplashActivity, and name, separator, store and items must
        // hold the strings passed to the PIN request.
        SplashActivity splashActivity = (SplashActivity) this.owner;
        Context context = splashActivity.getApplicationContext();
        String serverUrl = AppSettings.getInstance(splashActivity.getApplicationContext()).serverUrl;
        // Dashes are stripped from the device serial string resource before it is sent.
        String deviceId = splashActivity.getString(R.string.matricola_palmare).replace("-", "");

        // The rebuilt request gets a new ResponseDispatcher and a new SolmeRoManager, each with a
        // mode number and this handler. Its reply and any further error go through those objects.
        ResponseDispatcher responseListener = new ResponseDispatcher(3, this);
        SolmeRoManager errorListener = new SolmeRoManager(5, this);

        ShwlRequest request = ShwlRequest.buildPinRequest(
                context,
                serverUrl,
                (String) this.name,
                deviceId,
                (String) this.separator,
                (String) this.store,
                (String) this.items,
                responseListener,
                errorListener
        );

        String msg = String.valueOf(error);
        // parseInt throws NumberFormatException on a non-numeric timeout setting, and in that case
        // the request is never queued.
        long timeoutMs = Integer.parseInt(AppSettings.getInstance(splashActivity.getApplicationContext()).timeout);

        // Allows one retry. Volley grows the timeout by timeout × multiplier, so a setting of
        // "30000" gives a 30 s first attempt and a 60 s retry.
        request.setRetryPolicy(new DefaultRetryPolicy((int) timeoutMs, 1, 1f));

        // Queuing sends the request asynchronously, and this method returns at once.
        NetworkManager.getInstance(splashActivity.getApplicationContext()).addToRequestQueue(request);
    }

    @Override
    public Object get() {
        // Here the fields hold providers; each is resolved when get is called to build a new
        // DefaultScheduler.
        Executor executor = (Executor) ((ComponentProvider) name).get();
        BackendRegistry backendRegistry = (BackendRegistry) ((ComponentProvider) separator).get();
        WorkScheduler workScheduler = (WorkScheduler) ((ComponentProvider) store).get();
        EventStore eventStore = (EventStore) ((ComponentProvider) items).get();
        SynchronizationGuard synchronizationGuard = (SynchronizationGuard) ((ComponentProvider) owner).get();
        return new DefaultScheduler(executor, backendRegistry, workScheduler, eventStore, synchronizationGuard);
    }
}
