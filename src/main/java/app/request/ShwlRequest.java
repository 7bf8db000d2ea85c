/*
 * Builds Volley GET requests for the shwl.aspx endpoint and turns each reply into a string for a
 * listener. Each builder fills database and command into a shared URL template, then appends a
 * params segment of §-joined values and a tail string from resources. It logs the full URL and
 * wraps it in this request. Builders differ in where database and command come from, which params
 * parts are URL-encoded, and whether the XML or JSON tail is used. Volley then calls
 * parseNetworkResponse with the raw reply and deliverResponse with the decoded text.
 */
package app.request;

import app.callbacks.LoginResponseListener;
import app.callbacks.StringTable;

import app.solmero.AppSettings;

import app.util.AppUtils;
import com.android.volley.toolbox.HttpHeaderParser;

import android.content.Context;

import com.android.volley.NetworkResponse;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;

public final class ShwlRequest extends Request<String> {
    /**
     * Guards the read of listener in deliverResponse.
     */
    public final Object lock = new Object();
    public final Response.Listener<String> listener;

    /**
     * Method GET is passed to the base request together with the URL and error listener.
     */
    public ShwlRequest(String url, Response.Listener<String> responseListener, ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = responseListener;
    }

    /**
     * URL form: baseUrl/shwl.aspx?database=D&command=C&params=deviceId§value followed by a
     * resource suffix. Only the value is URL-encoded; the device id and separator go in raw.
     */
    public static ShwlRequest buildTrasmissionInitRequest(LoginActivity loginActivity, String baseUrl, String value, LoginResponseListener loginResponseListener, ErrorListener errorListener) {
        // Holds database then command, matching the order of the two %s slots in the template.
        Object[] formatArgs = new Object[2];
        AppSettings appSettings = AppSettings.getInstance(loginActivity);
        String command = loginActivity.getResources().getString(R.string.cmd_init);
        String urlTemplate = StringTable.concat(baseUrl, "/shwl.aspx?database=%s&command=%s");
        formatArgs[0] = appSettings.database;
        formatArgs[1] = command;
        String formatted = String.format(urlTemplate, formatArgs);
        String deviceId = AppUtils.getDeviceId(loginActivity);
        // The one-argument encode uses the platform default charset and turns spaces into '+',
        // e.g. "a b&c" becomes "a+b%26c".
        String encodedValue = URLEncoder.encode(value);
        String params = deviceId + "§" + encodedValue;
        // The tail resource is appended straight after the params value with no separator.
        String url = formatted + "&params=" + params + loginActivity.getResources().getString(R.string.tail_xml);
        // The logged URL carries the device id and the encoded value in full.
        AppUtils.writeLog(loginActivity, " - Class TrasmissionInitRequest: metodo buildRequest - Show: " + command + " - URL: " + url);
        return new ShwlRequest(url, loginResponseListener, errorListener);
    }

    /**
     * Sends six §-joined params: the trimmed PIN, the device id and four fields, each encoded with
     * AppUtils.urlEncode while the § separators stay raw; the JSON tail ends the URL.
     */
    public static ShwlRequest buildPinRequest(Context context, String baseUrl, String pin, String firstField, String secondField, String thirdField, String fourthField, Response.Listener<String> responseListener, ErrorListener errorListener) {
        AppSettings.getInstance(context);
        Object[] formatArgs = new Object[2];
        String command = context.getResources().getString(R.string.cmd_pin);
        String urlTemplate = StringTable.concat(baseUrl, "/shwl.aspx?database=%s&command=%s");
        // The database name here comes from a string resource, not from AppSettings.
        formatArgs[0] = context.getResources().getString(R.string.shwl_db);
        formatArgs[1] = command;
        String formatted = String.format(urlTemplate, formatArgs);
        // Only the PIN is trimmed; e.g. pin " 1234 " contributes "1234", while a field with
        // surrounding spaces keeps them before encoding.
        String params = AppUtils.urlEncode(pin.trim()) + "§" + AppUtils.urlEncode(AppUtils.getDeviceId(context)) + "§" + AppUtils.urlEncode(firstField) + "§" + AppUtils.urlEncode(secondField) + "§" + AppUtils.urlEncode(thirdField) + "§" + AppUtils.urlEncode(fourthField);
        String url = formatted + "&params=" + params + context.getResources().getString(R.string.tail_json);
        AppUtils.writeLog(context, " - Class PinRequest: metodo buildRequest -  show: " + command + " - URL: " + url);
        return new ShwlRequest(url, responseListener, errorListener);
    }

    public static ShwlRequest buildCfgRequest(Context context, String baseUrl, Response.Listener<String> responseListener, ErrorListener errorListener) {
        AppSettings.getInstance(context);
        String urlTemplate = StringTable.concat(baseUrl, "/shwl.aspx?database=%s&command=%s");
        Object[] formatArgs = {context.getString(R.string.shwl_db), "@PLM.CFG.E05"};
        String url = String.format(urlTemplate, formatArgs) + "&params=" + AppUtils.getDeviceId(context) + context.getResources().getString(R.string.tail_xml);
        AppUtils.writeLog(context, " - Class CfgRequest: metodo buildRequest - show: @PLM.CFG.E05 - URL: " + url);
        return new ShwlRequest(url, responseListener, errorListener);
    }

    /**
     * Like the init request, but the database name comes from shwl_db_mat and the JSON tail is
     * used.
     */
    public static ShwlRequest buildInsMatRequest(Context context, String baseUrl, String value, Response.Listener<String> responseListener, ErrorListener errorListener) {
        AppSettings.getInstance(context);
        Object[] formatArgs = new Object[2];
        String command = context.getResources().getString(R.string.cmd_insmat);
        String urlTemplate = StringTable.concat(baseUrl, "/shwl.aspx?database=%s&command=%s");
        formatArgs[0] = context.getResources().getString(R.string.shwl_db_mat);
        formatArgs[1] = command;
        String formatted = String.format(urlTemplate, formatArgs);
        // The device id goes in raw and only the value is encoded.
        String params = AppUtils.getDeviceId(context) + "§" + URLEncoder.encode(value);
        String url = formatted + "&params=" + params + context.getResources().getString(R.string.tail_json);
        AppUtils.writeLog(context, " - Class InsMatRequest: metodo buildRequest - show: " + command + " - URL: " + url);
        return new ShwlRequest(url, responseListener, errorListener);
    }

    /**
     * The decoded reply is passed to the response listener; errors go to the error listener given
     * to the constructor.
     */
    @Override // com.android.volley.Request
    public final void deliverResponse(String response) {
        Response.Listener<String> responseListener;
        // The listener is copied under the lock and called after the lock is released, so the
        // callback never runs while holding lock.
        synchronized (this.lock) {
            responseListener = this.listener;
        }
        // A null listener means the response is dropped without any callback.
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
    }

    /**
     * Database and command both come from AppSettings; the device id and value are trimmed
     * before joining, so stray whitespace never reaches the query.
     */
    public static ShwlRequest buildSpeRequest(Context context, String baseUrl, String value, Response.Listener<String> responseListener, ErrorListener errorListener) {
        Object[] formatArgs = new Object[2];
        AppSettings appSettings = AppSettings.getInstance(context);
        formatArgs[0] = appSettings.database;
        String command = appSettings.command;
        formatArgs[1] = command;
        String formatted = String.format(StringTable.concat(baseUrl, "/shwl.aspx?database=%s&command=%s"), formatArgs);
        // Trimming happens before encoding: value " a b " becomes "a b" and then "a+b".
        String deviceId = AppUtils.getDeviceId(context).trim();
        String encodedValue = URLEncoder.encode(value.trim());
        String params = deviceId + "§" + encodedValue;
        String url = formatted + "&params=" + params + context.getResources().getString(R.string.tail_xml);
        AppUtils.writeLog(context, " - Class SpeRequest: metodo buildRequest - show: " + command + " - URL: " + url);
        return new ShwlRequest(url, responseListener, errorListener);
    }

    /**
     * Sends no params segment at all: the JSON tail follows the command directly, with database
     * and command both read from AppSettings.
     */
    public static ShwlRequest buildNtwPmtRequest(Context context, String baseUrl, Response.Listener<String> responseListener, ErrorListener errorListener) {
        Object[] formatArgs = new Object[2];
        String command = AppSettings.getInstance(context).command;
        String urlTemplate = StringTable.concat(baseUrl, "/shwl.aspx?database=%s&command=%s");
        formatArgs[0] = AppSettings.getInstance(context).database;
        formatArgs[1] = command;
        String url = String.format(urlTemplate, formatArgs) + context.getResources().getString(R.string.tail_json);
        AppUtils.writeLog(context, " - Class NtwPmtRequest: metodo buildRequest -  show: " + command + " - URL: " + url);
        return new ShwlRequest(url, responseListener, errorListener);
    }

    /**
     * Same layout as the config request, but the command comes from cmd_pinlogout and the JSON
     * tail is used.
     */
    public static ShwlRequest buildPinLogoutRequest(Context context, String baseUrl, Response.Listener<String> responseListener, ErrorListener errorListener) {
        AppSettings.getInstance(context);
        Object[] formatArgs = new Object[2];
        String command = context.getString(R.string.cmd_pinlogout);
        String urlTemplate = StringTable.concat(baseUrl, "/shwl.aspx?database=%s&command=%s");
        formatArgs[0] = context.getString(R.string.shwl_db);
        formatArgs[1] = command;
        String url = String.format(urlTemplate, formatArgs) + "&params=" + AppUtils.getDeviceId(context) + context.getString(R.string.tail_json);
        AppUtils.writeLog(context, " - Class PinLogoutRequest: metodo buildRequest - show: " + command + " - URL: " + url);
        return new ShwlRequest(url, responseListener, errorListener);
    }

    @Override // com.android.volley.Request
    public final Response<String> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        String text;
        try {
            text = new String(data, HttpHeaderParser.parseCharset(response.headers, "ISO-8859-1"));
        } catch (UnsupportedEncodingException unused) {
            // A charset name the platform does not support falls back to the platform default
            // charset.
            text = new String(data);
        }
        // Cache metadata is derived from the response headers so Volley can store the reply under
        // its cache rules.
        Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
        return Response.success(text, cacheEntry);
    }
}
