/*
 * Mutable holder for a label and two untyped lists, with no logic of its own.
 */
package app.model;

import java.util.ArrayList;

public final class ResultHolder {

    public String label;

    public ArrayList options;

    public ArrayList items;
}
