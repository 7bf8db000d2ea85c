// Stand-in for GMS BaseGmsClient (minified a_2): q() gives the connected service interface.
package com.google.android.gms.common.internal;

public abstract class a_2 {

    public abstract Object q();
}
