// Stand-in for androidx.fragment's FragmentStore (renamed FragmentLookup).
package app.store;

import androidx.fragment.app.r_2;

import java.util.HashMap;

public class FragmentLookup {

    public final HashMap<String, r_2> active = new HashMap<>();

    public r_2 findByWho(String who) {
        return active.get(who);
    }
}
