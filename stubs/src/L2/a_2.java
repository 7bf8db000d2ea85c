// Stand-in for a datatransport runtime Provider (minified L2.a_2).
package L2;

public interface a_2 {
    Object get();
}
