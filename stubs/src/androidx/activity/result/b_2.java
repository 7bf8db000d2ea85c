// Stand-in for androidx.activity's ActivityResultCallback (minified b_2, method m).
package androidx.activity.result;

public interface b_2 {

    void m(Object result);
}
