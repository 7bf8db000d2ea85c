// Stand-in for Firebase components' Qualified: the key of a dependency.
package app.firebase.components;

public final class Qualified {

    public final Class type;

    public Qualified(Class type) {
        this.type = type;
    }

    public static Qualified unqualified(Class type) {
        return new Qualified(type);
    }

    /**
     * Compares the type alone; Firebase's Qualified also compares a qualifier annotation.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Qualified && ((Qualified) o).type.equals(type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    public String toString() {
        return type.getName();
    }
}
