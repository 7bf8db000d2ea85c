// Stand-in for Firebase components' DependencyException (minified M1.m_2).
package M1;

public final class m_2 extends RuntimeException {
    public m_2(String message) {
        super(message);
    }
}
