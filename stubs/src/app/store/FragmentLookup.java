// Stand-in for androidx fragment's FragmentStore (renamed); only a library branch of SolmeRoManager uses it.
package app.store;

import androidx.fragment.app.r_2;

public interface FragmentLookup {
    r_2 findByWho(String who);
}
