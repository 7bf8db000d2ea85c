// Stand-in for an appcompat menu callback (renamed MenuCallback).
package app.menuhover;

public interface MenuCallback {
}
