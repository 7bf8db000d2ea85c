/*
 * Abstract type declaring setters for a selected flag and an active flag.
 */
package app.util;

public abstract class StateToggle {
	public abstract void setSelected(final boolean selected);

	public abstract void setActive(final boolean active);
}
