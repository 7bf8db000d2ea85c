// Stand-in for Firebase events' Publisher (minified V1.a_2).
package V1;

public interface a_2 {
}
