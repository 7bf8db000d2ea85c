/*
 * Single-method callback that CallbackDispatcher.setListener invokes when a new listener is set
 * while the dispatcher is ready.
 */
package app.sync;

public interface ChangeListener {

    void onChanged();

}
