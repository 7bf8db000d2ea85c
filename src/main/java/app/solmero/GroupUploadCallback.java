package app.solmero;

import com.android.volley.Response;

import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * A group's upload was accepted: its PDF and its images are removed, so the next send does not
 * upload the group again (the gallery keeps its own copies).
 */
public final class GroupUploadCallback implements Response.Listener<String> {
    public final NetworkManager manager;
    public final File pdfFile;
    public final ArrayList<Integer> groups;
    public final int index;
    public final ArrayList<File> images;
    public final String caller;

    public GroupUploadCallback(NetworkManager manager, File pdfFile, ArrayList<Integer> groups, int index, ArrayList<File> images, String caller) {
        this.manager = manager;
        this.pdfFile = pdfFile;
        this.groups = groups;
        this.index = index;
        this.images = images;
        this.caller = caller;
    }

    @Override
    public void onResponse(String response) {
        // index must be valid in groups. It is also used to select the images.
        AppUtils.logResponse(manager.context, " - NetworkManager: metodo callRivelio " + caller + " onResponse gruppo " + groups.get(index) + ": ", response);
        // A failed delete is ignored, and a file left behind is sent again on the next run.
        pdfFile.delete();
        // Only this group's images are removed, matched by the name prefix in ImageGroupFilter.
        images.stream().filter(new ImageGroupFilter(groups, index)).forEach(File::delete);
        AppUtils.writeLog(manager.context, " - NetworkManager: metodo callRivelio, gruppo " + groups.get(index) + " inviato, cancellati pdf e immagini");
    }
}
