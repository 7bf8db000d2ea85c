package app.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.apache.commons.net.ftp.FTPCommand;

/**
 * Static helpers shared by several classes: text of input fields, string joins, the FTP command
 * table and the view/encoder steps of the merged library code.
 */
public final class StringTable {

    // Text of an input field without surrounding blanks; never null.
    public static String readText(EditText editText) {
        return String.valueOf(editText.getText()).trim();
    }

    // Operator code as typed, trimmed and in upper case, e.g. " ab12 " gives "AB12".
    public static String getOperatorCode(EditText editText) {
        return readText(editText).toUpperCase();
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, int second) {
        return first + second;
    }

    // The FTP command at this index of the FTP library's own table.
    @SuppressWarnings("deprecation")
    public static String lookup(int index) {
        return FTPCommand.getCommand(index);
    }

    // Fragment operation states: 0 removed, 1 visible, 2 gone, 3 invisible.
    public static void applyToView(View view, int state) {
        if (state == 0) {
            // A view with no parent is left as it is.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            // Any state other than 0, 1 or 2 gives INVISIBLE; for example, 7 hides the view but
            // keeps its space.
            view.setVisibility(state == 1 ? View.VISIBLE : state == 2 ? View.GONE : View.INVISIBLE);
        }
    }

    // Encoder descriptor steps: each returns the step it is given; nothing is registered.
    public static Object bind(Class<?> key, Object step) {
        return step;
    }

    public static Object withIndex(Object step, int index) {
        return step;
    }

    public static void complete(Object step) {
    }
}
