/*
 * On each broadcast, asks the shared NetworkManager whether a network is available. It then sets
 * the menu item of every registered activity to the online or offline icon. Activities without a
 * menu item are skipped. If the manager's activity collection is null, nothing happens.
 */
package app.solmero;

import app.callbacks.BaseActivity;
import it.htg.autobollettazione.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import java.util.Iterator;

/**
 * Aggiorna le icone di connettività nei menù quando cambia lo stato della rete.
 */
public final class MenuIconReceiver extends BroadcastReceiver {

    public final NetworkManager manager;

    public MenuIconReceiver(NetworkManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.manager.isNetworkAvailable()) {
            if (this.manager.activities != null) {
                // The online and offline walks differ only in the icon they set.
                Iterator<BaseActivity> iterator = this.manager.activities.iterator();

                while (iterator.hasNext()) {
                    BaseActivity next = iterator.next();
                    // Null entries are dropped through iterator.remove rather than the collection
                    // itself, which is the supported way to remove elements during the walk.
                    if (next != null) {
                        MenuItem menuItem = next.menuItem;
                        if (menuItem != null)
                            menuItem.setIcon(R.drawable.online);
                    } else
                        iterator.remove();
                }
            }
        } else if (this.manager.activities != null) {
            Iterator<BaseActivity> iterator = this.manager.activities.iterator();

            while (iterator.hasNext()) {
                BaseActivity next = iterator.next();
                if (next != null) {
                    MenuItem menuItem = next.menuItem;
                    if (menuItem != null)
                        menuItem.setIcon(R.drawable.offline);
                } else
                    iterator.remove();
            }
        }
    }
}
