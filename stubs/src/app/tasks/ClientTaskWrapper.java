// Stand-in for GMS's GoogleApiManager sign-out runnable holder (renamed); only SwitchRunnable kind 4 uses it, which nothing constructs.
package app.tasks;

public class ClientTaskWrapper {
    /** The ApiClientRecord. */
    public Object record;
}
