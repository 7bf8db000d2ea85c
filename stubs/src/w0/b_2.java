// Stand-in for a datatransport runtime Factory (minified w0.b_2).
package w0;

public interface b_2 {
    Object get();
}
