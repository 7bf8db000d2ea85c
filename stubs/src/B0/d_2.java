// Stand-in for the datatransport runtime WorkScheduler (minified B0.d_2); a type only.
package B0;

public class d_2 {
}
