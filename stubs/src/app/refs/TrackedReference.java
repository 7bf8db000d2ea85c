// Stand-in for a library's phantom reference kept in a registry set (renamed); only TaskDispatcher kind 18 uses it, which nothing constructs.
package app.refs;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

public class TrackedReference extends PhantomReference<Object> {

    public final Set<TrackedReference> registry;

    public TrackedReference(Object referent, ReferenceQueue<Object> queue, Set<TrackedReference> registry) {
        super(referent, queue);
        this.registry = registry;
    }
}
