// Stand-in for firebase-encoders' ObjectEncoder (renamed), implemented by the ChainRegistrars that nothing uses.
package app.encoding;

public interface BiAction {
    void handle(Object target, Object context);
}
