// Stand-in for androidx fragment's FragmentStore (renamed); only a library branch of SolmeRoManager uses it.
package app.store;

import app.fragment.Fragment;

public interface FragmentLookup {
    Fragment findByWho(String who);
}
