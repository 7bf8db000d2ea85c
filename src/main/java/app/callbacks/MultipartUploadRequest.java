/*
 * Builds a Volley POST whose multipart/form-data body holds the given form fields, an optional
 * structure_id field and an optional file, and sends an API key header taken from AppSettings. The
 * constructor only stores its inputs. Volley later calls getBodyContentType, getHeaders and
 * getBody, and the boundary field ties the body parts to the Content-Type value.
 * parseNetworkResponse decodes the response bytes to a String, which deliverResponse passes to the
 * GroupUploadCallback; errors go to the GroupUploadErrorCallback given to the superclass.
 */
package app.callbacks;

import com.android.volley.toolbox.HttpHeaderParser;

import android.content.Context;

import app.solmero.GroupUploadCallback;
import app.solmero.AppSettings;
import app.solmero.GroupUploadErrorCallback;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MultipartUploadRequest extends Request<String> {

    /**
     * Set once per instance, so getBody and getBodyContentType always use the same boundary.
     * Requests created in different milliseconds get different boundaries.
     */
    public final String boundary = "----FormBoundary" + System.currentTimeMillis();
    public final Context context;
    public final File file;
    public final String structureId;
    public final HashMap formFields;
    public final GroupUploadCallback listener;

    public MultipartUploadRequest(Context context, String url, File file, String structureId, HashMap fields, GroupUploadCallback listener, GroupUploadErrorCallback errorListener) {
        super(Request.Method.POST, url, errorListener);
        this.context = context;
        this.file = file;
        this.structureId = structureId;
        this.formFields = fields;
        this.listener = listener;
    }

    @Override
    public final void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    public final byte[] getBody() {
        // Parts are written in a fixed order: every form field, then structure_id, then the file,
        // then the closing delimiter. Each part is the delimiter line, its headers, a blank line,
        // the value and CRLF.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Aggiungi i campi del form
            if (formFields != null) {
                // Keys are cast to String and values rendered with toString. A non-String key or a
                // null value throws an exception that the IOException catch does not handle, so it
                // propagates out of getBody.
                Set entrySet = formFields.entrySet();
                for (Map.Entry entry : (Set<Map.Entry>) entrySet) {
                    bos.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
                    bos.write(("Content-Disposition: form-data; name=\"" + ((String) entry.getKey()) + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    bos.write((entry.getValue().toString() + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
            }

            // Aggiungi il campo structure_id se presente
            if (this.structureId != null) {
                bos.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
                bos.write(("Content-Disposition: form-data; name=\"structure_id\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                bos.write((this.structureId + "\r\n").getBytes(StandardCharsets.UTF_8));
            }

            // Aggiungi il file
            if (file != null && file.exists()) {
                bos.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
                bos.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n").getBytes(StandardCharsets.UTF_8));
                bos.write("Content-Type: application/pdf\r\n\r\n".getBytes(StandardCharsets.UTF_8));

                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = fis.read(buffer)) != -1) byteBuffer.write(buffer, 0, len);
                fis.close();
                bos.write(byteBuffer.toByteArray());
                bos.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }

            // Fine del body
            bos.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));

        } catch (IOException e) {
            // On an I/O failure the bytes written so far are still returned, without the closing
            // delimiter if the failure came before it.
            e.printStackTrace();
        }

        return bos.toByteArray();
    }

    @Override
    public final String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public final Map getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Only this header is supplied here; Volley takes the Content-Type from
        // getBodyContentType.
        headers.put("x-api-key", AppSettings.getInstance(context).apiKey);
        return headers;
    }

    @Override
    public final Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset named in the response Content-Type header and falls back to UTF-8
            // when none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Gestisci errore di decodifica
            return Response.error(new ParseError(e));
        }
    }
}
