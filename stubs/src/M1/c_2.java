// Stand-in for Firebase components' ComponentContainer (minified M1.c_2); only a library branch of CompositeHandler uses it.
package M1;

import java.util.Set;

public interface c_2 {
    Object a(Class cls);

    Set b(t_2 qualified);

    Object c(t_2 qualified);

    Y1.a_2 d(Class cls);

    Y1.a_2 e(t_2 qualified);

    Y1.a_2 g(t_2 qualified);
}
