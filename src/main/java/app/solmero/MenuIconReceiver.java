package app.solmero;

import app.callbacks.BaseActivity;
import app.dialog.ListEntry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import java.util.Iterator;
import java.util.Vector;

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
            if (this.manager.list != null) {
                Iterator<ListEntry> iterator = ((Vector<ListEntry>) this.manager.list).iterator();

                while (iterator.hasNext()) {
                    ListEntry next = iterator.next();
                    if (next != null) {
                        MenuItem menuItem = ((BaseActivity) next).statusMenuItem;
                        if (menuItem != null)
                            menuItem.setIcon(R.drawable.online);
                    } else
                        iterator.remove();
                }
            }
        } else if (this.manager.list != null) {
            Iterator<ListEntry> iterator = ((Vector<ListEntry>) this.manager.list).iterator();

            while (iterator.hasNext()) {
                ListEntry next = iterator.next();
                if (next != null) {
                    MenuItem menuItem = ((BaseActivity) next).statusMenuItem;
                    if (menuItem != null)
                        menuItem.setIcon(R.drawable.offline);
                } else
                    iterator.remove();
            }
        }
    }
}
