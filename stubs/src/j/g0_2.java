// Stand-in for appcompat's ListPopupWindow (minified j.g0_2): only its drop-down list field.
package j;

public class g0_2 {

    public state.V_2 j_3;
}
