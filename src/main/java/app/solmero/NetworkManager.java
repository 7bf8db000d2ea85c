/*
 * Sends captured images to a server and manages one shared Volley request queue, a connectivity
 * receiver and a background log-sending task through a single process-wide instance.
 * sendGroupsToRivelio lists image files and groups them by the number before the first underscore.
 * For each group it recompresses every image on disk through decodeAndCompressBitmap, renders the
 * images into an A4 PDF, builds JSON metadata from measurements, group settings and accessory
 * flags, and queues a multipart upload of the PDF. getRequestQueue builds and starts the queue
 * once, on first use. startTask and cleanup share lock to guard the running flag and the task.
 */
package app.solmero;

import app.callbacks.MultipartUploadRequest;
import app.callbacks.FilterPredicate;
import app.callbacks.FieldExtractor;

import app.model.ClassInfo;
import app.model.Measurements;
import app.request.ShwlRequest;
import app.util.ServerUtils;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import it.htg.autobollettazione.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class NetworkManager
{
    /**
     * Singleton set by getInstance on its first call and never cleared in this class.
     */
    public static NetworkManager instance;
    /**
     * Monitor that guards running and task in startTask and cleanup.
     */
    public final Object lock = new Object();
    public final Context context;
    /**
     * Becomes null after cleanup, which makes a second cleanup skip the unregister call.
     */
    public MenuIconReceiver receiver = null;
    /**
     * Set to true by startTask under lock; startTask starts a new task only while this is false.
     */
    public boolean running = false;
    public SendLogsTask task;
    public final Resources resources;
    /**
     * Created lazily by getRequestQueue; read the field only through that method so the queue
     * exists and is started.
     */
    public RequestQueue requestQueue;
    public Vector activities;

    static {
        Collections.synchronizedSet(new HashSet<>());
    }

    /**
     * Stores the application context rather than the caller's, so the singleton keeps no reference
     * to an Activity.
     */
    public NetworkManager(Context context) {

        this.context = context.getApplicationContext();
        this.receiver = new MenuIconReceiver(this);

        try {
            // A failed registration is only logged; construction goes on without connectivity
            // updates.
            this.context.registerReceiver(this.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        } catch (Exception e) {
            Log.e("l", "Failed to register network listener", e);
        }

        this.resources = this.context.getResources();
        // The field is still null here, so this call builds and starts the queue.
        this.requestQueue = this.getRequestQueue();

    }

    /**
     * Synchronized so that concurrent first calls create one instance; the context passed on later
     * calls is ignored.
     */
    synchronized public static NetworkManager getInstance(Context context)
    {
        if (instance == null) {
            instance = new NetworkManager(context);
        }

        return instance;
    }

    /**
     * Disables the response cache for the request and applies this class's retry policy before
     * queuing it.
     */
    public final void addToRequestQueue(final ShwlRequest request) {

        request.setShouldCache(false);
        // 10 s initial timeout with up to 3 retries, the timeout growing by Volley's default
        // backoff multiplier on each retry.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.getRequestQueue().add(request);

    }

    /**
     * Sends nothing when no image files are found. Each group's upload is queued without waiting
     * for the previous one. Measurement, settings or group data that fail to parse throw and stop
     * the loop, and groups not yet reached are not sent.
     */
    public final void sendGroupsToRivelio(final String caller) throws JSONException {

        final ArrayList<File> images = new ArrayList<>();
        File[] imageFiles = ServerUtils.listImageFiles(this.context);

        for (File file : imageFiles) {
            images.add(file.getAbsoluteFile());
        }

        // Every listed file stays in images, including names with no numeric prefix; the filter
        // below decides which files belong to each group.
        if (imageFiles.length > 0) {
            // Image files are grouped by the numeric prefix before the first "_"
            final HashSet<Integer> set = new HashSet<Integer>();
            for (File image : images) {
                final String name = image.getName();
                if (name.contains("_")) {
                    try {
                        // "12_a.jpg" adds group 12; "abc_1.jpg" throws NumberFormatException and
                        // is skipped; a name without "_" never gets here.
                        set.add(Integer.parseInt(name.split("_")[0]));
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // The HashSet gives the groups no defined order, so groups are uploaded in no
            // particular order.
            final ArrayList<Integer> groups = new ArrayList<Integer>(set);
            int i = 0;
            while (i < groups.size()) {
                final JSONObject metaBuilder = new JSONObject();
                final JSONArray metaList = new JSONArray();
                // ImageGroupFilter gets the group list and the current index i to choose this
                // group's files.
                final ArrayList<File> groupImages = new ArrayList<File>(images.stream().filter(new ImageGroupFilter(groups, i)).collect(Collectors.toList()));
                ServerUtils.writeLog(context, " - NetworkManager: metodo callRivelio, chiamata a rivelio con prefisso numero " + groups.get(i) + " con invio di " + groupImages.size() + " immagini");
                // A PDF left from an earlier run for the same group is deleted so it is rebuilt
                // from the current images.
                if (new File(ServerUtils.getOrCreateDirectory(context, "image"), groups.get(i) + ".pdf").exists()) {
                    ServerUtils.writeLog(context, " - NetworkManager: metodo callRivelio file PDF esistente con prefisso " + groups.get(i) + ". Cancellato pdf e ricreato");
                    new File(ServerUtils.getOrCreateDirectory(context, "image"), groups.get(i) + ".pdf").delete();
                }
                final int gruppoId = groups.get(i);
                final File pdfFile = new File(ServerUtils.getOrCreateDirectory(context, "image"), gruppoId + ".pdf");
                final PdfDocument pdfDocument = new PdfDocument();
                try {
                    int j = 0;
                    while (j < groupImages.size()) {
                        final File imageFile = groupImages.get(j);
                        // Decoding also overwrites the image file on disk with its compressed
                        // JPEG; an image that fails to decode is left out of the PDF but keeps its
                        // page number.
                        final Bitmap bitmap = getInstance(context).decodeAndCompressBitmap(imageFile.getAbsolutePath());
                        if (bitmap != null) {
                            // One A4 page (595 x 842 pt) per image, scaled to fit and centered
                            final PdfDocument.Page page = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(595, 842, j + 1).create());
                            final Canvas canvas = page.getCanvas();
                            // Fit factor: a 2048 x 1536 bitmap gives min(0.2905, 0.548) = 0.2905,
                            // drawn 595 x 446 with left = 0 and top ≈ 198 to center it vertically.
                            final float min = Math.min(595.0f / bitmap.getWidth(), 842.0f / bitmap.getHeight());
                            final float left = (595.0f - bitmap.getWidth() * min) / 2.0f;
                            final float top = (842.0f - bitmap.getHeight() * min) / 2.0f;
                            final Matrix matrix = new Matrix();
                            matrix.postScale(min, min);
                            matrix.postTranslate(left, top);
                            canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
                            pdfDocument.finishPage(page);
                            // Recycled as soon as its page is finished, so only one decoded image
                            // is held in memory at a time.
                            bitmap.recycle();
                        }
                        ++j;
                    }
                    // Try-with-resources closes the stream even when the write fails; the
                    // IOException then goes to the catch below.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(pdfFile)) {
                        pdfDocument.writeTo(fileOutputStream);
                    }
                    ServerUtils.writeLog(context, " - Utils: metodo creaPdfDaImg, creato PDF per gruppo " + gruppoId + ": " + pdfFile.getAbsolutePath());
                    Log.d("PDF", "Creato PDF per gruppo " + gruppoId + ": " + pdfFile.getAbsolutePath());
                }
                catch (IOException ex2) {
                    ex2.printStackTrace();
                    // No upload with a missing or partial PDF: the group's files stay for the next send.
                    i++;
                    continue;
                }
                finally {
                    pdfDocument.close();
                }

                if (pdfFile.exists()) {
                    ServerUtils.writeLog(context, " - NetworkManager: metodo callRivelio, chiamata a rivelio con prefisso numero " + groups.get(i) + ". Creato PDF con successo " + pdfFile.getName());
                }

                metaBuilder.put(context.getString(R.string.CameraActivity_string3), AppSettings.getInstance(context).sessionData);

                // Measurements are looked up by the group number as a string.
                final ArrayList<Measurements> listMisure = MeasureManager.getInstance(context).getListMisue(String.valueOf(groups.get(i)));
                for (int k = 0; k < listMisure.size(); ++k) {
                    final JSONObject measureMeta = new JSONObject();
                    // Quantity is parsed with no empty check, so it must hold an integer.
                    measureMeta.put(context.getString(R.string.attribute_internal_amount), Integer.parseInt(listMisure.get(k).quantity));
                    // A comma decimal separator is accepted: "1,5" becomes 1.5; an empty height is
                    // sent as 0.
                    measureMeta.put(context.getString(R.string.attribute_external_height), listMisure.get(k).height.isEmpty() ? 0 : Double.parseDouble(listMisure.get(k).height.replace(",", ".")));
                    // Length and width are parsed as integers, so "120,5" would throw
                    // NumberFormatException.
                    measureMeta.put(context.getString(R.string.attribute_external_length), listMisure.get(k).length.isEmpty() ? 0 : Integer.parseInt(listMisure.get(k).length));
                    measureMeta.put(context.getString(R.string.attribute_external_width), listMisure.get(k).width.isEmpty() ? 0 : Integer.parseInt(listMisure.get(k).width));
                    String weightKey = context.getString(R.string.attribute_weight);
                    // An empty weight (a ScanDoc measure with sides only) is sent as 0; pallet must
                    // hold a number.
                    Double weight = listMisure.get(k).weight.isEmpty() ? 0 : Double.parseDouble(listMisure.get(k).weight);
                    measureMeta.put(weightKey, weight);

                    String palletKey = context.getString(R.string.attribute_pallet_type);
                    Double pallet = Double.parseDouble(listMisure.get(k).pallet);
                    measureMeta.put(palletKey, pallet);

                    metaList.put(measureMeta);
                }

                String measuresKey = context.getString(R.string.option_list_DataUnloading_string0);
                metaBuilder.put(measuresKey, metaList);

                // The group number is unboxed to int and turned into a string to look up the
                // group's settings.
                final ArrayList<ClassInfo> solmeRoByGroup = SolmeRoManager.getInstance(context).getSolmeRoByGroup(String.valueOf((int)groups.get(i)));
                String materialTypeKey = context.getString(R.string.attribute_material_type);
                String materialType = context.getString(R.string.option_list_MaterialTypeActivity_string6).toLowerCase();
                metaBuilder.put(materialTypeKey, materialType);

                // Only the first entry for the group is read here and below, so the group must
                // have at least one entry.
                metaBuilder.put(context.getString(R.string.option_list_MaterialTypeActivity_string3), Boolean.parseBoolean(solmeRoByGroup.get(0).sendL64));

                if (!solmeRoByGroup.get(0).accessoryName.isEmpty()) {
                    // Pattern.quote makes the separator match literally even if it holds regex
                    // characters.
                    final String[] split = solmeRoByGroup.get(0).accessoryName.split(Pattern.quote(context.getString(R.string.accessori_separatore)));
                    for (int l = 0; l < split.length; ++l) {
                        // Each accessory becomes a boolean flag: spaces in its name are replaced
                        // by another separator string, and the result is lowercased to form the
                        // key.
                        metaBuilder.put(split[l].replace(" ", context.getString(R.string.separatore_altri_dati_terzo)).toLowerCase(), true);
                    }
                }

                // The structure field is added only when bottomLeftSize is non-null, non-empty and
                // not the default model name.
                if (ShapeModelFactory.getInstance().bottomLeftSize != null && !ShapeModelFactory.getInstance().bottomLeftSize.equals(context.getString(R.string.name_Structure_Model)) && !((String) ShapeModelFactory.getInstance().bottomLeftSize).isEmpty()) {
                    // Finds the first topRightSize entry that matches this group and takes one
                    // field from it; with no match the value is null, and org.json then adds no
                    // key.
                    String stringStructureId = (String)((ArrayList)ShapeModelFactory.getInstance().topRightSize).stream().filter(new FilterPredicate(2, solmeRoByGroup)).map(new FieldExtractor(3)).findFirst().orElse(null);
                    metaBuilder.put(context.getString(R.string.option_list_MaterialTypeActivity_string2), stringStructureId);
                }

                final HashMap<String, String> map = new HashMap<String, String>();
                map.put(context.getString(R.string.option_list_CatActivity_string3), metaBuilder.toString());
                // companyId must hold an integer, or NumberFormatException is thrown.
                final int companyId = Integer.parseInt(AppSettings.getInstance(context).companyId);
                String structureId = context.getString(R.string.option_list_MaterialTypeActivity_string10);
                // A non-empty structureId from the settings replaces the default taken from
                // resources.
                if (AppSettings.getInstance(context).structureId != null && !AppSettings.getInstance(context).structureId.isEmpty()) {
                    structureId = AppSettings.getInstance(context).structureId;
                }

                // The company id is formatted into the resource path and appended to the server
                // URL.
                final String uploadUrl = AppSettings.getInstance(context).serverUrl + context.getString(R.string.option_list_CatActivity_string2, new Object[] { companyId });
                ServerUtils.writeLog(context, " - NetworkManager: metodo callRivelio, chiamata a rivelio con prefisso numero " + groups.get(i) + ". Parametri meta = " + metaBuilder + " , companyId = " + companyId + " , structureId = " + structureId);

                // The callbacks get the PDF, the group list, the index and the caller so they can
                // act on this group when the upload finishes or fails.
                final MultipartUploadRequest uploadRequest = new MultipartUploadRequest(
                        this.context, uploadUrl, pdfFile, structureId, map,
                        new GroupUploadCallback(this, pdfFile, groups, i, images, caller),
                        new GroupUploadErrorCallback(this, pdfFile, groups, i, caller)
                );
                uploadRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                final NetworkManager networkManager = getInstance(context.getApplicationContext());
                uploadRequest.setShouldCache(false);
                uploadRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Queued straight onto the shared queue, without the ten-second policy that
                // addToRequestQueue sets.
                networkManager.getRequestQueue().add(uploadRequest);
                i++;
            }
        }
    }

    /**
     * Returns the decoded bitmap, scaled to fit 2048 x 1536, and replaces the file at path with a
     * JPEG of at most 200 KB where quality allows. Returns null on decode, compression, write or
     * rename failure and on OutOfMemoryError.
     */
    public final Bitmap decodeAndCompressBitmap(final String path) {
        final int maxWidth = 2048;
        final int maxHeight = 1536;
        final int minQuality = 50;
        final int startQuality = 90;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the image size, so no pixels are allocated for it.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            final int outHeight = options.outHeight;
            final int outWidth = options.outWidth;
            int sampleSize = 1;
            if (outHeight > maxHeight || outWidth > maxWidth) {
                // Halves the sample size while both halved sides stay above the bounds: 8000 x
                // 6000 gives sampleSize = 2, decoding at 4000 x 3000.
                for (int halfHeight = outHeight / 2, halfWidth = outWidth / 2; halfHeight / sampleSize > maxHeight && halfWidth / sampleSize > maxWidth; sampleSize *= 2) {}
            }
            // A power-of-two sample size makes the decoder skip pixels, cutting memory use before
            // any exact scaling.
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                ServerUtils.writeLog(context, " - NetworkManager: decodeAndCompressBitmap bmpPic == null uri: " + path);
                return null;
            }
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            // The smaller ratio keeps the aspect ratio: 4000 x 3000 gives 0.512 and becomes 2048 x
            // 1536, while 1000 x 800 gives 1.92, scales up, and so keeps its size.
            final float min = Math.min(2048.0f / width, 1536.0f / height);
            final int scaledWidth = Math.round(width * min);
            final int scaledHeight = Math.round(height * min);
            if (scaledWidth < width || scaledHeight < height) {
                bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                ServerUtils.writeLog(context, " - NetworkManager: Image resized to " + scaledWidth + " x " + scaledHeight);
            }
            else {
                ServerUtils.writeLog(context, " - NetworkManager: Image kept at current size " + width + " x " + height);
            }
            // Lower the JPEG quality until the image fits in 200 KB or quality drops below 50
            int quality = startQuality;
            ByteArrayOutputStream jpegStream;
            // Tries qualities 90, 85 and so on down to 50, nine encodes at most; the last encode
            // is kept even when it is still over 204800 bytes.
            do {
                jpegStream = new ByteArrayOutputStream();
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpegStream)) {
                    ServerUtils.writeLog(context, " - NetworkManager: Compression failed at quality " + quality);
                    jpegStream.close();
                    return null;
                }
                final int size = jpegStream.size();
                ServerUtils.writeLog(context, " - NetworkManager: Compression quality " + quality + " => " + size + " bytes");
                quality -= 5;
            } while (jpegStream.size() > 204800 && quality >= minQuality);
            // The JPEG goes to a temporary file first, so a failed write leaves the source image
            // unchanged.
            final String tmpPath = path + ".tmp";
            try (FileOutputStream fileOutputStream = new FileOutputStream(tmpPath)) {
                fileOutputStream.write(jpegStream.toByteArray());
                fileOutputStream.flush();
            }
            jpegStream.close();
            final File tmpFile = new File(tmpPath);
            // An empty or missing temp file is deleted and treated as failure before it can
            // replace the source.
            if (!tmpFile.exists() || tmpFile.length() == 0L) {
                ServerUtils.writeLog(context, " - NetworkManager: Temporary file missing or empty: " + tmpPath);
                tmpFile.delete();
                return null;
            }
            final File sourceFile = new File(path);
            // Renaming over the source path replaces the original image with the compressed JPEG.
            if (!tmpFile.renameTo(sourceFile)) {
                ServerUtils.writeLog(context, " - NetworkManager: Failed to rename " + tmpPath + " to " + path);
                tmpFile.delete();
                return null;
            }
            ServerUtils.writeLog(context, " - NetworkManager: Image compressed and saved: " + path + " size: " + sourceFile.length() / 1024.0 + " KB");
            // The returned bitmap is the scaled image in memory, not the JPEG re-decoded.
            return bitmap;
        }
        catch (OutOfMemoryError outOfMemoryError) {
            ServerUtils.writeLog(context, " - NetworkManager: decodeAndCompressBitmap OutOfMemoryError: " + outOfMemoryError.getMessage());
            return null;
        }
        catch (Exception ex) {
            ServerUtils.writeLog(context, " - NetworkManager: decodeAndCompressBitmap Exception: " + ex.getMessage());
            return null;
        }
    }

    /**
     * Unregisters the connectivity receiver and cancels the running log task; a second call does
     * nothing to the receiver.
     */
    public final void cleanup() {

        try {
            if (this.receiver != null && this.context != null) {
                this.context.unregisterReceiver(this.receiver);
            }
        }
        catch (IllegalArgumentException ex) {
            Log.w("l", "Receiver already unregistered", ex);
        }
        // Cleared even when unregistering threw, so the next call skips the unregister step.
        this.receiver = null;

        // The check and the cancel happen under lock, so startTask cannot replace the task between
        // them.
        synchronized (this.lock) {
            if (this.task != null && this.running) {
                this.task.cancel(true);
            }
        }

    }

    /**
     * Lazily builds the queue: a disk cache in the app cache directory under "volley", four
     * network dispatcher threads, and responses delivered on the main thread.
     */
    public final RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            // Installed as the JVM-wide default, which HttpURLConnection under HurlStack uses, so
            // cookies from any response are stored and sent for the rest of the process.
            final CookieManager cookieHandler = new CookieManager();
            cookieHandler.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            CookieHandler.setDefault(cookieHandler);
            HurlStack httpStack = new HurlStack();

            final RequestQueue requestQueue = new RequestQueue(
                    new DiskBasedCache(new File(this.context.getApplicationContext().getCacheDir(), "volley")),
                    new BasicNetwork(httpStack),
                    4,  // Numero di dispatcher di rete
                    new ExecutorDelivery(
                            new Handler(
                                    Looper.getMainLooper()
                            )
                    )
            );

            // Started before it is stored, so callers that read the field through this method
            // always get a running queue.
            requestQueue.start();
            this.requestQueue = requestQueue;
        }


        return this.requestQueue;
    }

    /**
     * Returns false when there is no active network, or when one exists but is not connected.
     */
    public final boolean isNetworkAvailable() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager)this.context.getSystemService("connectivity")).getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Starts the log-sending task at most once while running is true; later calls do nothing.
     */
    public final void startTask() {
        synchronized (this.lock) {
            // The flag is set before execute, under lock, so a concurrent call sees it and does
            // not start a second task.
            if (!this.running) {
                this.running = true;
                (this.task = new SendLogsTask(this)).execute(new Void[0]);
            }
        }
    }

}
