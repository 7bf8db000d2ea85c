// Stand-in for the datatransport runtime BackendRegistry (minified A0.d_2); a type only.
package A0;

public class d_2 {
}
