// Stand-in for Firebase inject's Provider (minified Y1.a_2).
package Y1;

public interface a_2 {
    Object get();
}
