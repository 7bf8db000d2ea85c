// Stand-in for the company server: shwl.aspx requests, the group upload (HTTP) and the log upload (FTP), on loopback.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Answers from data.properties, with the JSON keys and status words read from the app's strings
 * (values/*.xml by name; the numeric ids of the request builders through public.xml).
 */
public final class StandInServer {
    /** One group upload as received: company id, api key, the text parts by name, the PDF. */
    public static final class Upload {
        public final int companyId;
        public final String apiKey, fileName;
        public final Map<String, String> fields;
        public final byte[] pdf;
        Upload(int companyId, String apiKey, Map<String, String> fields, String fileName, byte[] pdf) {
            this.companyId = companyId; this.apiKey = apiKey; this.fields = fields; this.fileName = fileName; this.pdf = pdf;
        }
        public String structureId() { return fields.get("structure_id"); }
    }

    private final Map<String, String> strings = new HashMap<>();
    private final Properties data = new Properties();
    private final List<Upload> uploads = new CopyOnWriteArrayList<>();
    private final Path ftpHome;
    private HttpServer http;
    private java.util.concurrent.ExecutorService pool;
    private FtpServer ftp;
    private int ftpPort;
    private volatile boolean cfgServed, backup;
    private Path uploadDir;

    public StandInServer() throws IOException {
        this(Paths.get("src/main/res/values/strings.xml"), Paths.get("stubs/server/stubs/server/data.properties"));
    }

    public StandInServer(Path stringsXml, Path dataFile) throws IOException {
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) { data.load(r); }
        File[] files = stringsXml.toAbsolutePath().getParent().toFile().listFiles((d, n) -> n.endsWith(".xml"));
        for (File f : files == null ? new File[0] : files) readValues(f);
        if (files == null || !strings.containsKey("fld_rest_rows")) System.err.println("StandInServer: " + stringsXml + " has no fld_rest_rows; using the names");
        for (String k : data.stringPropertyNames()) // pin.@<id>: the PIN is the value of that app string
            if (k.startsWith("pin.@") && id(Long.decode(k.substring(5))) != null) data.put("pin." + id(Long.decode(k.substring(5))), data.get(k));
        ftpHome = Files.createTempDirectory("standin-ftp");
    }

    // ---------------------------------------------------------------- start / stop

    public void start() throws Exception { start(0, 0); }

    /** Starts HTTP and FTP on 127.0.0.1; port 0 takes a free port (see httpPort()/ftpPort()). */
    public void start(int httpPort, int ftpPortWanted) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/shwl.aspx", ex -> handle(ex, false));
        http.createContext("/rivelio/companies/", ex -> handle(ex, true));
        http.setExecutor(pool = Executors.newCachedThreadPool());
        http.start();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(ftpPortWanted);
        factory.addListener("default", listener.createListener());
        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        factory.setUserManager(users.createUserManager());
        BaseUser user = new BaseUser();
        user.setName(data.getProperty("ftp.user"));
        user.setPassword(data.getProperty("ftp.password"));
        user.setHomeDirectory(ftpHome.toString());
        user.setAuthorities(List.of(new WritePermission()));
        factory.getUserManager().save(user);
        ftp = factory.createServer();
        ftp.start();
        ftpPort = ((DefaultFtpServer) ftp).getListener("default").getPort();
    }

    public void stop() {
        if (http != null) { http.stop(0); pool.shutdownNow(); }
        if (ftp != null) ftp.stop();
    }

    public int httpPort() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + httpPort(); }
    public int ftpPort() { return ftpPort; }
    public String ftpUser() { return data.getProperty("ftp.user"); }
    public String ftpPassword() { return data.getProperty("ftp.password"); }
    public Path ftpHome() { return ftpHome; }
    /** The files stored over FTP (any folder under the home), e.g. the .LOG files. */
    public List<Path> ftpFiles() throws IOException {
        try (Stream<Path> s = Files.walk(ftpHome)) { return s.filter(Files::isRegularFile).collect(Collectors.toList()); }
    }
    public List<Upload> uploads() { return new ArrayList<>(uploads); }
    /** Also save each upload there (PDF and its text parts as name.txt). */
    public void setUploadDir(Path dir) { uploadDir = dir; }
    /** While on, INIT answers the "server backup" message instead of OK. */
    public void setBackup(boolean on) { backup = on; }

    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer();
        s.setUploadDir(Files.createTempDirectory("standin-uploads"));
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("HTTP " + s.baseUrl() + " (uploads in " + s.uploadDir + ")");
        System.out.println("FTP 127.0.0.1:" + s.ftpPort() + " user " + s.ftpUser() + " password " + s.ftpPassword() + " home " + s.ftpHome);
    }

    // ---------------------------------------------------------------- HTTP

    private record Reply(int code, String type, String body) {}

    private void handle(HttpExchange ex, boolean upload) throws IOException {
        Reply r;
        try {
            r = upload ? upload(ex) : shwl(ex);
        } catch (Exception e) {
            r = new Reply(500, "text/plain", String.valueOf(e));
        }
        byte[] out = r.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.type + "; charset=utf-8");
        ex.sendResponseHeaders(r.code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** GET /shwl.aspx?database=..&command=..[&params=f1§f2...]: raw params split on "§", then each field decoded. */
    private Reply shwl(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String p : raw == null ? new String[0] : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(p.substring(0, i), p.substring(i + 1));
        }
        String db = dec(q.getOrDefault("database", "")), cmd = dec(q.getOrDefault("command", ""));
        List<String> params = null;
        if (q.containsKey("params")) {
            params = new ArrayList<>();
            for (String f : q.get("params").split("(?i)\u00C2\u00A7|%C2%A7|%A7|\u00A7", -1)) params.add(dec(f));
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String body = shwl(db, cmd, params, host == null ? "127.0.0.1:" + httpPort() : host);
        if (body == null) return new Reply(404, "text/plain", "comando sconosciuto: " + db + "/" + cmd);
        return new Reply(200, body.startsWith("<") ? "text/xml" : "application/json", body);
    }

    /** The reply to one shwl.aspx request; null for an unknown or malformed one. */
    private String shwl(String db, String cmd, List<String> p, String host) {
        String dev = p == null || p.isEmpty() ? "" : p.get(0);
        boolean pinDb = db.equals(id(0x7f130210));
        if (cmd.equals("@PLM.CFG.E05")) return pinDb ? cfg(dev, host) : null;
        if (cmd.equals(id(0x7f130244))) return pinDb && p != null && p.size() >= 4 ? pin(p.get(0), p.get(3)) : null;
        if (cmd.equals(id(0x7f130247))) return db.equals(id(0x7f130211)) && p != null && p.size() >= 2 ? insmat(p.get(1)) : null;
        if (cmd.equals(id(0x7f130245))) return pinDb ? rows(obj(s("fld_status"), s("fld_success"))) : null;
        if (cmd.equals(id(0x7f130246)))
            return backup ? "<init><status>NO</status><message>" + xml(s("txt_server_backup")) + "</message></init>"
                    : "<init><status>OK</status><message>" + xml(data.getProperty("msg.init") + " " + dev) + "</message></init>";
        if (p == null) // NTWPMT: before the device read its configuration "go on" (ok), after it "redirect" (success)
            return rows(obj(s("fld_resp"), s("fld_success"), s("fld_stat"), cfgServed ? s("fld_success") : s("fld_ok")));
        if (p.size() < 2) return null;
        // SPE: device § operator
        String op = p.get(1).trim();
        boolean known = Arrays.asList(data.getProperty("operators", "").split(",")).contains(op);
        return "<spe><status>" + (known ? "OK" : "KO") + "</status><message>"
                + xml(known ? op : data.getProperty("msg.unknownOperator")) + "</message></spe>";
    }

    private String cfg(String device, String host) {
        cfgServed = true;
        String[] fields = {"agencyCode", "customerCode", "cfgUrl", "cfgPort", "prefix", "partSeparator", "maxDelay", "url",
                "secondUrl", "key", "tabletCode", "listPath", "type", "encryption", "md5", "onlyFileR", "singleScale",
                "doubleScale", "recordSet", "timeout", "program", "tcpHost", "tcpPort", "afr"};
        StringBuilder b = new StringBuilder("<config><record>");
        for (String f : fields) {
            String v = data.getProperty("device." + device + "." + f, data.getProperty("device.*." + f, ""));
            v = v.replace("{base}", "http://" + host).replace("{host}", host.replaceAll(":\\d+$", ""))
                    .replace("{port}", host.replaceAll("^.*:", "")).replace("{ftpport}", String.valueOf(ftpPort)).replace("{device}", device);
            b.append('<').append(f).append('>').append(xml(v)).append("</").append(f).append('>');
        }
        return b.append("</record></config>").toString();
    }

    /** PIN: unknown -> error row; first request (no config id) -> ok + auth + configs; with a config id -> success + it. */
    private String pin(String pin, String configId) {
        String codes = data.getProperty("pin." + pin.trim());
        if (codes == null) return pinError(pin, configId, data.getProperty("msg.unknownPin"));
        List<String> configs = new ArrayList<>();
        String chosen = null;
        for (String code : codes.split(",")) {
            String typ = data.getProperty("config." + code + ".typCode");
            String c = obj(s("field_code"), code, s("fld_typ_code"), typ, s("field_typ_name"), code,
                    s("field_id_file"), data.getProperty("config." + code + ".idFile"));
            configs.add(c);
            if (configId.equals(typ) || configId.equals(code)) chosen = c;
        }
        if (configId.isEmpty())
            return rows(put(obj(s("fld_status"), s("fld_ok"), s("field_qrcode"), s("field_auth")), s("fld_pin_auth"), "[" + String.join(",", configs) + "]"));
        if (chosen == null) return pinError(pin, configId, data.getProperty("msg.unknownConfig"));
        return rows(put(obj(s("fld_status"), s("fld_success")), s("fld_pin_auth"), "[" + chosen + "]"));
    }

    private String pinError(String pin, String configId, String msg) {
        return rows(put(obj(s("fld_status"), s("fld_ok"), s("field_qrcode"), msg, s("field_field"), pin, s("field_pd"), configId,
                s("fld_resp_message"), msg, s("fld_resp_command"), ""), s("fld_pin_auth"), "[]"));
    }

    /** INSMAT: the configuration list of an idFile (accessory sizes, classes, photo names); unknown -> no rows. */
    private String insmat(String idFile) {
        String sizes = data.getProperty("list." + idFile + ".sizes");
        if (sizes == null) return "{\"" + json(s("fld_rest_rows")) + "\":[]}";
        String row = obj(s("fld_add_photo_top_left_name"), data.getProperty("list." + idFile + ".photoTopLeft", ""),
                s("fld_add_photo_top_right_name"), data.getProperty("list." + idFile + ".photoTopRight", ""));
        row = put(row, s("fld_config_size"), list(sizes, "field_dim_id", "field_dim_desc", "field_dim_value"));
        return rows(put(row, s("fld_config_typ"), list(data.getProperty("list." + idFile + ".classes", ""), "field_typ_id", "field_typ_desc", "field_typ_path")));
    }

    /** "a|b|c;d|e|f" -> [{k1:a,k2:b,k3:c},{...}] with the keys' string values. */
    private String list(String entries, String... keys) {
        List<String> out = new ArrayList<>();
        for (String e : entries.split(";")) {
            if (e.isBlank()) continue;
            String[] v = e.split("\\|", -1), kv = new String[keys.length * 2];
            for (int i = 0; i < keys.length; i++) { kv[2 * i] = s(keys[i]); kv[2 * i + 1] = i < v.length ? v[i] : ""; }
            out.add(obj(kv));
        }
        return "[" + String.join(",", out) + "]";
    }

    /** Multipart group upload: POST /rivelio/companies/<id>/groups with x-api-key. */
    private Reply upload(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        if (!ex.getRequestMethod().equals("POST") || path.length != 5 || !path[4].equals("groups") || !path[3].matches("\\d+"))
            return error(404, "percorso sconosciuto");
        String key = ex.getRequestHeaders().getFirst("x-api-key"), want = data.getProperty("upload.apiKey", "");
        if (key == null || key.isEmpty() || (!want.isEmpty() && !want.equals(key))) return error(401, "x-api-key non valida");
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = ct.indexOf("boundary=");
        if (b < 0) return error(400, "multipart atteso");
        byte[] body = ex.getRequestBody().readAllBytes(), sep = ("--" + ct.substring(b + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<>();
        String fileName = null;
        byte[] pdf = null;
        for (int at = indexOf(body, sep, 0); at >= 0; ) {
            int start = at + sep.length + 2, next = indexOf(body, sep, start);   // skip CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            byte[] content = Arrays.copyOfRange(body, dataStart, Math.max(dataStart, next - 2)); // drop the CRLF before the boundary
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head),
                    file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) { fileName = file.group(1); pdf = content; }
            else if (name.find()) fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            at = next;
        }
        Upload u = new Upload(Integer.parseInt(path[3]), key, fields, fileName, pdf);
        uploads.add(u);
        if (uploadDir != null) {
            String stem = uploads.size() + "_" + (fileName == null ? "senza_file" : fileName);
            if (pdf != null) Files.write(uploadDir.resolve(stem), pdf);
            for (Map.Entry<String, String> f : fields.entrySet())
                Files.writeString(uploadDir.resolve(stem + "." + f.getKey() + ".txt"), f.getValue());
        }
        return new Reply(200, "application/json", "{\"id\":" + uploads.size() + ",\"file\":\"" + json(String.valueOf(fileName)) + "\"}");
    }

    private static Reply error(int code, String message) {
        return new Reply(code, "application/json", "{\"error\":\"" + json(message) + "\"}");
    }

    private static int indexOf(byte[] a, byte[] what, int from) {
        outer:
        for (int i = from; i <= a.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (a[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- app strings and JSON/XML text

    private void readValues(File f) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
            NodeList list = root.getElementsByTagName("string");
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                String v = e.getTextContent();
                if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                strings.put(e.getAttribute("name"), v.replaceAll("\\\\(.)", "$1"));
            }
            NodeList pub = root.getElementsByTagName("public");
            for (int i = 0; i < pub.getLength(); i++) {
                Element e = (Element) pub.item(i);
                strings.put("@" + Long.decode(e.getAttribute("id")), e.getAttribute("name"));
            }
        } catch (Exception e) {
            System.err.println("StandInServer: " + f + " not read: " + e);
        }
    }

    /** The value of the app string with this name (the name itself until strings.xml has it). */
    private String s(String name) { return strings.getOrDefault(name, name); }

    /** The value of the app string pinned to this numeric id in public.xml, or null. */
    private String id(long resId) {
        String name = strings.get("@" + resId);
        return name == null ? null : strings.get(name);
    }

    private static String dec(String raw) {
        try { return URLDecoder.decode(raw, "UTF-8"); } catch (Exception e) { return raw; }
    }

    /** A JSON object of string values: obj(k1, v1, k2, v2, ...). */
    private static String obj(String... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2)
            b.append(i == 0 ? "" : ",").append('"').append(json(kv[i])).append("\":\"").append(json(kv[i + 1])).append('"');
        return b.append('}').toString();
    }

    /** The object with one more member whose value is raw JSON (an array). */
    private static String put(String obj, String key, String rawJson) {
        return obj.substring(0, obj.length() - 1) + ",\"" + json(key) + "\":" + rawJson + "}";
    }

    private String rows(String row) { return "{\"" + json(s("fld_rest_rows")) + "\":[" + row + "]}"; }

    private static String json(String v) {
        StringBuilder b = new StringBuilder();
        for (char c : String.valueOf(v).toCharArray())
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        return b.toString();
    }

    private static String xml(String v) {
        return String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
