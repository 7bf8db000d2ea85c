// Stand-in for Firebase components' RestrictedPublisher (minified M1.u_2).
package M1;

public final class u_2 {
}
