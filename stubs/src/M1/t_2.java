// Stand-in for Firebase components' Qualified (minified M1.t_2): the key of a dependency.
package M1;

public final class t_2 {

    public final Class type;

    public t_2(Class type) {
        this.type = type;
    }

    public static t_2 a(Class type) {
        return new t_2(type);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof t_2 && ((t_2) o).type.equals(type);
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
