/*
 * Stands in for the subtitle service that the subtitle download screen talks to: XML-RPC over
 * HTTP at POST /xml-rpc, with the methods GetSubLanguages, LogIn, SearchSubtitles and
 * DownloadSubtitles, answered from a folder of .srt files on this machine.
 *
 * The folder holds the .srt files and an index file named "subtitles.idx", one subtitle a line:
 *     <file.srt> <ISO 639-1 language code> <movie hash, 16 hex digits> <movie size in bytes>
 * or  <file.srt> <ISO 639-1 language code> <video file>
 * In the second form the server computes the video's hash and size itself (file size plus the sums
 * of its first and last 64 KiB read as little-endian 64-bit numbers, as 16 hex digits); a relative
 * video path is taken from the folder. Blank lines and lines starting with '#' are skipped. A
 * subtitle's IDSubtitleFile is its line number in the index. The index is read on every request,
 * so files added later are served too.
 *
 * Start: SubtitleServer.start(folder, port), or
 *     java subtitleserver.SubtitleServer <folder or its subtitles.idx> [port]
 * Port 0 (or none) takes a free port. It listens on 127.0.0.1 only; url() (printed by main) is the
 * base URL to put in the system property "subtitles.api.url", which the app reads.
 */
package subtitleserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A small XML-RPC subtitle server over a folder of .srt files (see the top of this file).
 */
public class SubtitleServer {

    /**
     * The name of the index file in the subtitle folder.
     */
    public static final String INDEX_FILE = "subtitles.idx";

    private final File folder;
    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();

    private SubtitleServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/xml-rpc", this::handle);
        server.start();
    }

    /**
     * Starts a server on 127.0.0.1 over the given folder (or the folder of the given index file).
     *
     * @param folderOrIndex the subtitle folder, or its index file
     * @param port          the port, 0 for a free one
     * @return the running server
     */
    public static SubtitleServer start(File folderOrIndex, int port) throws IOException {
        File folder = folderOrIndex.isFile() ? folderOrIndex.getAbsoluteFile().getParentFile() : folderOrIndex;
        return new SubtitleServer(folder, port);
    }

    /**
     * Runs the server until the process ends: args are the folder (or its index file) and an
     * optional port. Prints the base URL.
     */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: SubtitleServer <folder or " + INDEX_FILE + "> [port]");
            System.exit(2);
        }
        SubtitleServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("subtitles.api.url=" + server.url());
    }

    /**
     * @return the base URL, e.g. http://127.0.0.1:8080
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Stops the server at once.
     */
    public void stop() {
        server.stop(0);
    }

    /**
     * One subtitle of the index.
     */
    private static class Entry {
        int id;
        File file;
        String language;
        String movieHash;
        long movieSize;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new IllegalArgumentException("POST only");
            }
            Element call = parse(exchange.getRequestBody());
            String method = text(child(call, "methodName"));
            List<Object> params = new ArrayList<>();
            Element paramsElement = child(call, "params");
            if (paramsElement != null) {
                for (Element param : children(paramsElement, "param")) {
                    params.add(value(child(param, "value")));
                }
            }
            answer = response(answer(method, params));
        } catch (Exception e) {
            answer = fault(e.toString());
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Runs one method and returns the struct it answers.
     */
    private Map<String, Object> answer(String method, List<Object> params) throws IOException {
        Map<String, Object> result = new LinkedHashMap<>();
        switch (method) {
            case "GetSubLanguages": {
                Set<String> codes = new TreeSet<>();
                for (Entry entry : readIndex()) {
                    codes.add(entry.language);
                }
                List<Object> languages = new ArrayList<>();
                for (String code : codes) {
                    Map<String, Object> language = new LinkedHashMap<>();
                    language.put("ISO639", code);
                    language.put("LanguageName", languageName(code));
                    languages.add(language);
                }
                result.put("data", languages);
                break;
            }
            case "LogIn": {
                byte[] token = new byte[16];
                random.nextBytes(token);
                String value = hex(token);
                tokens.add(value);
                result.put("token", value);
                break;
            }
            case "SearchSubtitles": {
                if (!loggedIn(params, result)) {
                    return result;
                }
                List<Object> found = new ArrayList<>();
                for (Object query : (List<?>) params.get(1)) {
                    Map<?, ?> criteria = (Map<?, ?>) query;
                    String hash = String.valueOf(criteria.get("moviehash"));
                    long size = (long) Double.parseDouble(String.valueOf(criteria.get("moviebytesize")));
                    Object languageIds = criteria.get("sublanguageid");
                    List<String> wanted = new ArrayList<>();
                    if (languageIds != null) {
                        for (String id : String.valueOf(languageIds).split(",")) {
                            if (!id.trim().isEmpty() && !id.trim().equalsIgnoreCase("all")) {
                                wanted.add(id.trim().toLowerCase(Locale.ROOT));
                            }
                        }
                    }
                    for (Entry entry : readIndex()) {
                        if (entry.movieHash.equalsIgnoreCase(hash) && entry.movieSize == size
                                && (wanted.isEmpty() || wanted.contains(entry.language))) {
                            Map<String, Object> subtitle = new LinkedHashMap<>();
                            subtitle.put("ISO639", entry.language);
                            subtitle.put("LanguageName", languageName(entry.language));
                            subtitle.put("SubFileName", entry.file.getName());
                            subtitle.put("SubEncoding", "UTF-8");
                            subtitle.put("IDSubtitleFile", String.valueOf(entry.id));
                            subtitle.put("MovieHash", entry.movieHash);
                            subtitle.put("MovieByteSize", String.valueOf(entry.movieSize));
                            found.add(subtitle);
                        }
                    }
                }
                result.put("data", found);
                break;
            }
            case "DownloadSubtitles": {
                if (!loggedIn(params, result)) {
                    return result;
                }
                List<Entry> index = readIndex();
                List<Object> files = new ArrayList<>();
                for (Object id : (List<?>) params.get(1)) {
                    int wanted = Integer.parseInt(String.valueOf(id).trim());
                    for (Entry entry : index) {
                        if (entry.id == wanted) {
                            Map<String, Object> file = new LinkedHashMap<>();
                            file.put("idsubtitlefile", String.valueOf(entry.id));
                            file.put("data", Base64.getEncoder().encodeToString(gzip(Files.readAllBytes(entry.file.toPath()))));
                            files.add(file);
                        }
                    }
                }
                result.put("data", files);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown method " + method);
        }
        result.put("status", "200 OK");
        result.put("seconds", 0.0);
        return result;
    }

    /**
     * Checks the token in the first parameter; on a bad one puts the refusal in the result.
     */
    private boolean loggedIn(List<Object> params, Map<String, Object> result) {
        if (!params.isEmpty() && tokens.contains(String.valueOf(params.get(0)))) {
            return true;
        }
        result.put("status", "401 Unauthorized");
        result.put("seconds", 0.0);
        return false;
    }

    /**
     * Reads the index file of the folder; a missing index gives no subtitles.
     */
    private List<Entry> readIndex() throws IOException {
        List<Entry> entries = new ArrayList<>();
        File index = new File(folder, INDEX_FILE);
        if (!index.isFile()) {
            return entries;
        }
        List<String> lines = Files.readAllLines(index.toPath(), StandardCharsets.UTF_8);
        for (int number = 1; number <= lines.size(); number++) {
            String line = lines.get(number - 1).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\s+");
            Entry entry = new Entry();
            entry.id = number;
            entry.file = new File(folder, fields[0]);
            entry.language = fields[1].toLowerCase(Locale.ROOT);
            if (fields.length >= 4) {
                entry.movieHash = fields[2].toLowerCase(Locale.ROOT);
                entry.movieSize = Long.parseLong(fields[3]);
            } else {
                File video = new File(fields[2]);
                if (!video.isAbsolute()) {
                    video = new File(folder, fields[2]);
                }
                entry.movieHash = movieHash(video);
                entry.movieSize = video.length();
            }
            entries.add(entry);
        }
        return entries;
    }

    /**
     * The movie hash of a video: its size plus the sums of its first and last 64 KiB read as
     * little-endian 64-bit numbers (wrapping), as 16 hex digits.
     */
    static String movieHash(File video) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(video, "r")) {
            long size = file.length();
            int chunk = (int) Math.min(65536L, size);
            long sum = size + sum(file, 0, chunk) + sum(file, Math.max(size - 65536L, 0L), chunk);
            return String.format("%016x", sum);
        }
    }

    private static long sum(RandomAccessFile file, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        long sum = 0;
        while (buffer.remaining() >= 8) {
            sum += buffer.getLong();
        }
        return sum;
    }

    private static byte[] gzip(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(bytes);
        }
        return out.toByteArray();
    }

    private static String languageName(String code) {
        String name = new Locale(code).getDisplayLanguage(Locale.ENGLISH);
        return name.isEmpty() ? code : name;
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    // ---- XML-RPC reading ----

    private static Element parse(InputStream body) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(body);
        Element root = document.getDocumentElement();
        if (!"methodCall".equals(root.getTagName())) {
            throw new IllegalArgumentException("Not a methodCall");
        }
        return root;
    }

    /**
     * Turns a &lt;value&gt; into a String, Integer, Double, Boolean, List or Map.
     */
    private static Object value(Element value) {
        if (value == null) {
            throw new IllegalArgumentException("Missing value");
        }
        List<Element> typed = children(value, null);
        if (typed.isEmpty()) {
            return text(value);
        }
        Element element = typed.get(0);
        switch (element.getTagName()) {
            case "int":
            case "i4":
                return Integer.valueOf(text(element).trim());
            case "double":
                return Double.valueOf(text(element).trim());
            case "boolean":
                return "1".equals(text(element).trim());
            case "array": {
                List<Object> list = new ArrayList<>();
                Element data = child(element, "data");
                if (data != null) {
                    for (Element item : children(data, "value")) {
                        list.add(value(item));
                    }
                }
                return list;
            }
            case "struct": {
                Map<String, Object> map = new LinkedHashMap<>();
                for (Element member : children(element, "member")) {
                    map.put(text(child(member, "name")), value(child(member, "value")));
                }
                return map;
            }
            default:
                return text(element);
        }
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (name == null || name.equals(((Element) node).getTagName()))) {
                list.add((Element) node);
            }
        }
        return list;
    }

    private static Element child(Element parent, String name) {
        List<Element> list = children(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    private static String text(Element element) {
        if (element == null) {
            throw new IllegalArgumentException("Missing element");
        }
        return element.getTextContent();
    }

    // ---- XML-RPC writing (only string, int, double, array and struct values) ----

    private static String response(Map<String, Object> struct) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<methodResponse><params><param>");
        write(xml, struct);
        xml.append("</param></params></methodResponse>\n");
        return xml.toString();
    }

    private static String fault(String message) {
        Map<String, Object> struct = new LinkedHashMap<>();
        struct.put("faultCode", 1);
        struct.put("faultString", message);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<methodResponse><fault>");
        write(xml, struct);
        xml.append("</fault></methodResponse>\n");
        return xml.toString();
    }

    private static void write(StringBuilder xml, Object value) {
        xml.append("<value>");
        if (value instanceof Integer) {
            xml.append("<int>").append(value).append("</int>");
        } else if (value instanceof Double) {
            xml.append("<double>").append(value).append("</double>");
        } else if (value instanceof List) {
            xml.append("<array><data>");
            for (Object item : (List<?>) value) {
                write(xml, item);
            }
            xml.append("</data></array>");
        } else if (value instanceof Map) {
            xml.append("<struct>");
            for (Map.Entry<?, ?> member : ((Map<?, ?>) value).entrySet()) {
                xml.append("<member><name>").append(escape(String.valueOf(member.getKey()))).append("</name>");
                write(xml, member.getValue());
                xml.append("</member>");
            }
            xml.append("</struct>");
        } else {
            xml.append("<string>").append(escape(String.valueOf(value))).append("</string>");
        }
        xml.append("</value>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
