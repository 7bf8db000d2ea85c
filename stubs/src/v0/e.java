// Stand-in for the datatransport runtime Executor wrapper (minified v0.e); a type only.
package v0;

public class e {
}
