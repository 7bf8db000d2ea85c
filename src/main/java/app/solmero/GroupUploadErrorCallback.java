/*
 * Keeps what identifies one group's failed upload: the manager whose context receives the log, the
 * group's PDF, the group list with its index, and the caller tag. On a Volley error it writes one
 * log line and deletes nothing.
 */
package app.solmero;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * A group's upload failed: the error is logged and the group's files stay, so the next send
 * uploads it again.
 */
public final class GroupUploadErrorCallback implements Response.ErrorListener {
    public final NetworkManager manager;
    public final File pdfFile;
    public final ArrayList<Integer> groups;
    public final int index;
    public final String caller;

    public GroupUploadErrorCallback(NetworkManager manager, File pdfFile, ArrayList<Integer> groups, int index, String caller) {
        this.manager = manager;
        this.pdfFile = pdfFile;
        this.groups = groups;
        this.index = index;
        this.caller = caller;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // groups.get(index) is read when the error arrives, so the list must still hold the group
        // at that index. The PDF name in the line tells which file is left for the next send.
        AppUtils.logRequestError(manager.context, " - NetworkManager: metodo callRivelio " + caller + " onErrorResponse gruppo " + groups.get(index) + " (" + pdfFile.getName() + " resta da inviare) - VolleyError: ", error);
    }
}
