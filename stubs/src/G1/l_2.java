// Stand-in for material's dropdown end-icon delegate (textfield): its toggle call.
package G1;

public class l_2 {
    public void u() {
    }
}
