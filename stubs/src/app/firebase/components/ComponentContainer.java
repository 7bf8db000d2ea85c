// Stand-in for Firebase components' ComponentContainer; only a library branch of CompositeHandler uses it.
package app.firebase.components;

import app.firebase.inject.Provider;
import java.util.Set;

public interface ComponentContainer {
    Object get(Class cls);

    Set setOf(Qualified qualified);

    Object get(Qualified qualified);

    Provider getProvider(Class cls);

    Provider getProvider(Qualified qualified);

    Provider setOfProvider(Qualified qualified);
}
