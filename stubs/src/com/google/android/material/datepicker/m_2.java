// Stand-in for a material date picker class: the one call made on it.
package com.google.android.material.datepicker;

public class m_2 {
    public void J() {
    }
}
