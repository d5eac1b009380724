// Replacement server standing in for the app's backend: request parameters
// from the query string, a form-urlencoded, multipart or JSON body.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Params {
    /** An uploaded file part of a multipart body. */
    static final class Upload {
        final String field, filename;
        final byte[] data;
        Upload(String field, String filename, byte[] data) { this.field = field; this.filename = filename; this.data = data; }
    }

    final Map<String, String> values = new HashMap<>();
    final List<Upload> files = new ArrayList<>();

    static Params parse(String rawQuery, String contentType, byte[] body) {
        Params p = new Params();
        p.addEncoded(rawQuery);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (body.length == 0) return p;
        if (ct.startsWith("multipart/")) {
            p.addMultipart(contentType, body);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (ct.contains("json") || text.startsWith("{")) p.addJson(text);
            else p.addEncoded(text);
        }
        return p;
    }

    /** The value, or "" when the parameter is absent. */
    String get(String name) {
        String v = values.get(name);
        return v == null ? "" : v;
    }

    /** The first parameter present among the names. */
    String any(String... names) {
        for (String n : names) if (values.containsKey(n)) return get(n);
        return "";
    }

    private void addEncoded(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // not valid percent-encoding: keep it as sent
        }
    }

    private void addJson(String text) {
        try {
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                values.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException e) {
            addEncoded(text);
        }
    }

    private void addMultipart(String contentType, byte[] body) {
        int b = contentType.toLowerCase().indexOf("boundary=");
        if (b < 0) return;
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        // ISO-8859-1 maps bytes 1:1 to chars, so the parts can be cut as text and turned back into bytes.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = headerAttr(head, "name");
            if (name == null) continue;
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            String filename = headerAttr(head, "filename");
            if (filename != null) files.add(new Upload(name, filename, data));
            else values.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String headerAttr(String head, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(?i)[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }
}
