// Stand-in for the datatransport runtime EventStore (minified C0.c_2); a type only.
package C0;

public class c_2 {
}
