// Stand-in for the outside services the app reads, answered from a small catalogue
// (stubs/server/catalogue.tsv) on 127.0.0.1:
//  - the video site's pages (mode 2): search results for videos, playlists and channels, a channel's
//    videos and playlists pages, a playlist's page, and the continuation pages that follow each;
//  - the remote parser service (mode 1): any POST carrying a "content" form field, answered with
//    {"results": [...], "nextPageUrl": ...} from what that field holds (a page of this server, a
//    playlist address, or else the query in "urlSearch");
//  - the search suggestion endpoint (/complete/search?q=...);
//  - thumbnails (/thumb/<id>.png, a solid colour computed from the id; 404 for unknown ids).
// Plain paths and absolute-URI request lines (the JVM's http.proxyHost sends the app's plain-http
// addresses here) are routed alike, by path and by what the request carries, never by host name.
// Run from the project root:  java stubs/server/stubs/StubServer.java [port] [catalogue]
// Tests start it in-process through com.ixvibex.tubi2.StubBackend.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {
    /** Items per page, for every kind of list. */
    public static final int PAGE = 8;

    record Channel(String id, String name, long subscribers) {}
    record Video(String id, String title, String channelId, int seconds, long views, String published) {}
    record Playlist(String id, String title, String channelId, List<String> videoIds) {}

    /**
     * A continuation token: what is listed (sv/sp/sc: videos/playlists/channels matching a query,
     * cv/cp: a channel's videos/playlists, pl: a playlist's videos), for which query or id, from
     * which offset. Written as kind-offset-hex(context), so it goes into a URL as it is.
     */
    record Token(String kind, int offset, String context) {
        String text() {
            StringBuilder hex = new StringBuilder();
            for (byte b : context.getBytes(StandardCharsets.UTF_8)) hex.append(String.format("%02x", b));
            return kind + "-" + offset + "-" + hex;
        }

        static Token parse(String text) {
            String[] parts = text == null ? new String[0] : text.split("-", 3);
            // Only tokens in this server's own kind-offset-hex form parse. Any other text, such as
            // a continuation token issued by the real site, gives null, and continuationPage
            // answers null with 404.
            if (parts.length != 3 || !parts[1].matches("\\d+") || parts[2].length() % 2 != 0) return null;
            byte[] bytes = new byte[parts[2].length() / 2];
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(parts[2].substring(2 * i, 2 * i + 2), 16);
            return new Token(parts[0], Integer.parseInt(parts[1]), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    final Map<String, Channel> channels = new LinkedHashMap<>();
    final Map<String, Video> videos = new LinkedHashMap<>();
    final Map<String, Playlist> playlists = new LinkedHashMap<>();
    final HttpServer server;
    final ExecutorService executor;
    boolean verbose;

    StubServer(int port, Path catalogue) throws IOException {
        for (String line : Files.readAllLines(catalogue, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t");
            switch (f[0]) {
                case "channel" -> channels.put(f[1], new Channel(f[1], f[2], Long.parseLong(f[3])));
                case "video" -> videos.put(f[1], new Video(f[1], f[2], f[3], Integer.parseInt(f[4]), Long.parseLong(f[5]), f[6]));
                case "playlist" -> playlists.put(f[1], new Playlist(f[1], f[2], f[3], Arrays.asList(f[4].split(","))));
                default -> throw new IOException("unknown catalogue line: " + line);
            }
        }
        // Listens on the loopback address only, so unlike the real services it can be reached only
        // from the same machine. Port 0 lets the system choose a free port, which port() then
        // reports.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on port (0: a free one) answering from the catalogue file. */
    public static StubServer start(int port, Path catalogue) throws IOException {
        StubServer stub = new StubServer(port, catalogue);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path catalogue = Paths.get(args.length > 1 ? args[1] : "stubs/server/catalogue.tsv");
        StubServer stub = start(port, catalogue);
        stub.verbose = true;
        System.out.println("StubServer on http://127.0.0.1:" + stub.port() + "/ (" + stub.videos.size() + " videos, "
                + stub.playlists.size() + " playlists, " + stub.channels.size() + " channels)");
    }

    // ---- routing -------------------------------------------------------------------------------

    record Reply(int code, String type, byte[] body) {
        static Reply text(String type, String body) {
            return new Reply(200, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    static final Reply NOT_FOUND = new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    static final Pattern CHANNEL_PATH = Pattern.compile("/channel/([^/]+)(/videos|/playlists)?/?");
    static final Pattern THUMB_PATH = Pattern.compile("/thumb/([^/]+)\\.png");

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            String base = "http://" + ex.getLocalAddress().getAddress().getHostAddress() + ":" + port();
            Reply reply;
            Matcher m;
            if (ex.getRequestMethod().equals("POST")) {
                Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                reply = form.containsKey("content") ? parserService(form, base) : NOT_FOUND;
            } else if (query.containsKey("ctoken")) {
                // A next page, whatever page address the token was appended to.
                reply = continuationPage(Token.parse(query.get("ctoken")), base);
            } else if (firstPage(path, query) != null) {
                reply = firstPageHtml(firstPage(path, query), base);
            } else if ((m = THUMB_PATH.matcher(path)).matches()) {
                String id = m.group(1);
                boolean known = videos.containsKey(id) || playlists.containsKey(id) || channels.containsKey(id);
                reply = known ? new Reply(200, "image/png", png(120, 90, id.hashCode() & 0xFFFFFF)) : NOT_FOUND;
            } else if (path.equals("/complete/search")) {
                reply = suggestions(query.getOrDefault("q", ""));
            } else {
                reply = NOT_FOUND;
            }
            if (verbose) System.out.println(reply.code + " " + ex.getRequestMethod() + " " + ex.getRequestURI());
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    // ---- what each token lists -----------------------------------------------------------------

    /** The whole list a token pages through, in catalogue order. */
    List<?> items(String kind, String context) {
        List<String> words = words(context);
        return switch (kind) {
            case "sv" -> videos.values().stream().filter(v -> matches(v.title, words)).toList();
            case "sp" -> playlists.values().stream().filter(p -> matches(p.title, words)).toList();
            case "sc" -> channels.values().stream().filter(c -> matches(c.name, words)).toList();
            case "cv" -> videos.values().stream().filter(v -> v.channelId.equals(context)).toList();
            case "cp" -> playlists.values().stream().filter(p -> p.channelId.equals(context)).toList();
            case "pl" -> playlists.containsKey(context)
                    ? playlists.get(context).videoIds.stream().filter(videos::containsKey).map(videos::get).toList() : List.of();
            default -> List.of();
        };
    }

    static List<String> words(String query) {
        List<String> words = new ArrayList<>();
        for (String w : query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) if (!w.isEmpty()) words.add(w);
        return words;
    }

    /** Every query word appears in the text; an empty query matches nothing. */
    static boolean matches(String text, List<String> words) {
        String lower = text.toLowerCase(Locale.ROOT);
        return !words.isEmpty() && words.stream().allMatch(lower::contains);
    }

    /** One page of a token's list, and the token of the page after it (null after the last). */
    record Page(List<?> items, Token next) {}

    Page page(Token token) {
        List<?> all = items(token.kind, token.context);
        int from = Math.min(Math.max(token.offset, 0), all.size());
        int to = Math.min(from + PAGE, all.size());
        Token next = to < all.size() ? new Token(token.kind, to, token.context) : null;
        return new Page(all.subList(from, to), next);
    }

    /** The address a next page is fetched from, like the app's own parsers build it. */
    static String nextPageUrl(String base, Token next) {
        if (next == null) return "";
        String t = next.text();
        String params = "ctoken=" + t + "&continuation=" + t + "&itct=" + tracking(next);
        return next.kind.startsWith("s") ? base + "/results?search_query=" + encode(next.context) + "&pbj=1&" + params
                : base + "/browse_ajax?" + params;
    }

    static String tracking(Token token) {
        return "CT" + token.kind.toUpperCase(Locale.ROOT) + token.offset;
    }

    // ---- mode 2: pages -------------------------------------------------------------------------

    /**
     * What the page at an address lists from its start: /results?search_query=..&sp=.. (search),
     * /channel/<id>[/videos|/playlists], /playlist?list=<id>; null for any other address.
     */
    static Token firstPage(String path, Map<String, String> query) {
        Matcher m = CHANNEL_PATH.matcher(path);
        if (path.equals("/results")) return new Token(searchKind(query.getOrDefault("sp", "")), 0, query.getOrDefault("search_query", ""));
        if (path.equals("/playlist")) return new Token("pl", 0, query.getOrDefault("list", ""));
        if (m.matches()) return new Token("/playlists".equals(m.group(2)) ? "cp" : "cv", 0, m.group(1));
        return null;
    }

    /** firstPage of an absolute address, or null. */
    static Token firstPage(String address) {
        if (!address.matches("https?://\\S+")) return null;
        try {
            URI uri = new URI(address);
            return firstPage(uri.getPath() == null ? "" : uri.getPath(), parseForm(uri.getRawQuery()));
        } catch (URISyntaxException e) {
            return null;
        }
    }

    Reply firstPageHtml(Token token, String base) {
        return switch (token.kind) {
            case "cv", "cp" -> channelPage(token.context, token.kind.equals("cp"), base);
            case "pl" -> playlistPage(token.context, base);
            default -> searchPage(token, base);
        };
    }

    /** Result kind from the search filter sp of the app's config (protobuf "type" 1, 3 or 2). */
    static String searchKind(String sp) {
        // Only these two prefixes are told apart. Any other sp value lists videos here, whatever
        // filter it encodes on the site.
        if (sp.startsWith("EgIQAw")) return "sp";
        if (sp.startsWith("EgIQAg")) return "sc";
        return "sv";
    }

    Reply searchPage(Token token, String base) {
        String kind = token.kind;
        String query = token.context;
        Page page = page(token);
        String renderer = switch (kind) {
            case "sp" -> "compactPlaylistRenderer";
            case "sc" -> "compactChannelRenderer";
            default -> "compactVideoRenderer";
        };
        Map<String, Object> data = obj("responseContext", obj(),
                "contents", obj("sectionListRenderer", obj("contents", List.of(itemSection(page, renderer, base)))));
        // The video search parser reads a quoted script string ending in }'; , the channel search
        // parser a plain object ending in }; (two forms the site has used).
        String script = kind.equals("sv") ? "var ytInitialData = '" + json(data) + "';" : "window[\"ytInitialData\"] = " + json(data) + ";";
        return Reply.text("text/html", html(query + " - search", script));
    }

    Reply channelPage(String channelId, boolean playlistsTab, String base) {
        Channel channel = channels.get(channelId);
        if (channel == null) return NOT_FOUND;
        Page page = page(new Token(playlistsTab ? "cp" : "cv", 0, channelId));
        Map<String, Object> content = obj("sectionListRenderer",
                obj("contents", List.of(itemSection(page, playlistsTab ? "compactPlaylistRenderer" : "compactVideoRenderer", base))));
        // Tabs as on the site: Home, Videos (index 1), Playlists (index 2); the open one holds the list.
        List<Object> tabs = List.of(
                obj("tabRenderer", obj("title", "Home", "selected", false)),
                obj("tabRenderer", playlistsTab ? obj("title", "Videos", "selected", false)
                        : obj("title", "Videos", "selected", true, "content", content)),
                obj("tabRenderer", playlistsTab ? obj("title", "Playlists", "selected", true, "content", content)
                        : obj("title", "Playlists", "selected", false)));
        Map<String, Object> data = obj("responseContext", obj(),
                "metadata", obj("channelMetadataRenderer", obj("title", channel.name, "externalId", channel.id)),
                "contents", obj("singleColumnBrowseResultsRenderer", obj("tabs", tabs)));
        return Reply.text("text/html", html(channel.name, "window[\"ytInitialData\"] = " + json(data) + ";"));
    }

    Reply playlistPage(String playlistId, String base) {
        Playlist playlist = playlists.get(playlistId);
        if (playlist == null) return NOT_FOUND;
        Page page = page(new Token("pl", 0, playlistId));
        Map<String, Object> list = obj("contents", rendered(page.items, "playlistVideoRenderer", base), "playlistId", playlistId);
        if (page.next != null) list.put("continuations", continuations(page.next));
        Map<String, Object> content = obj("sectionListRenderer", obj("contents", List.of(
                obj("itemSectionRenderer", obj("contents", List.of(obj("playlistVideoListRenderer", list)))))));
        Map<String, Object> data = obj("responseContext", obj(),
                "metadata", obj("playlistMetadataRenderer", obj("title", playlist.title)),
                "contents", obj("singleColumnBrowseResultsRenderer", obj("tabs", List.of(
                        obj("tabRenderer", obj("selected", true, "content", content))))));
        return Reply.text("text/html", html(playlist.title, "window[\"ytInitialData\"] = " + json(data) + ";"));
    }

    /** The JSON fetched for a next page: an array whose element 1 holds the response. */
    Reply continuationPage(Token token, String base) {
        if (token == null) return NOT_FOUND;
        Page page = page(token);
        Map<String, Object> contents;
        switch (token.kind) {
            case "sv", "sp", "sc", "cp" -> {
                // A channel's playlists continue in the playlist search's shape (PlaylistPageLoader reads both).
                String renderer = token.kind.equals("sv") ? "videoRenderer" : token.kind.equals("sc") ? "channelRenderer" : "playlistRenderer";
                Map<String, Object> section = obj("contents", rendered(page.items, renderer, base));
                if (page.next != null) section.put("continuations", continuations(page.next));
                contents = obj("itemSectionContinuation", section);
            }
            case "cv" -> {
                Map<String, Object> grid = obj("items", rendered(page.items, "gridVideoRenderer", base));
                if (page.next != null) grid.put("continuations", continuations(page.next));
                contents = obj("gridContinuation", grid);
            }
            case "pl" -> {
                Map<String, Object> list = obj("contents", rendered(page.items, "playlistVideoRenderer", base), "playlistId", token.context);
                if (page.next != null) list.put("continuations", continuations(page.next));
                contents = obj("playlistVideoListContinuation", list);
            }
            default -> {
                return NOT_FOUND;
            }
        }
        List<Object> body = List.of(obj("page", token.kind.startsWith("s") ? "search" : "browse"),
                obj("response", obj("responseContext", obj(), "continuationContents", contents)));
        return Reply.text("application/json", json(body));
    }

    Map<String, Object> itemSection(Page page, String renderer, String base) {
        Map<String, Object> section = obj("contents", rendered(page.items, renderer, base));
        if (page.next != null) section.put("continuations", continuations(page.next));
        return obj("itemSectionRenderer", section);
    }

    static List<Object> continuations(Token next) {
        return List.of(obj("nextContinuationData", obj("continuation", next.text(), "clickTrackingParams", tracking(next))));
    }

    static String html(String title, String script) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title.replace("<", "&lt;")
                + "</title></head>\n<body><div id=\"initial-data\"></div>\n<script>\n" + script + "\n</script>\n</body></html>\n";
    }

    /**
     * Each item under the renderer name the page kind uses. The id comes first in every item (the
     * parser service finds items by that). One object per item kind carries every field any of the
     * app's parsers reads for it.
     */
    List<Object> rendered(List<?> items, String renderer, String base) {
        List<Object> out = new ArrayList<>();
        for (Object item : items) {
            Map<String, Object> fields;
            if (item instanceof Video v) {
                String length = duration(v.seconds);
                fields = obj("videoId", v.id, "title", runs(v.title), "thumbnail", thumbnails(base, v.id),
                        "longBylineText", runs(channelName(v.channelId)), "shortBylineText", runs(channelName(v.channelId)),
                        "publishedTimeText", simple(v.published), "viewCountText", simple(String.format(Locale.US, "%,d views", v.views)),
                        "lengthText", simple(length),
                        "thumbnailOverlays", List.of(obj("thumbnailOverlayTimeStatusRenderer", obj("text", simple(length)))));
            } else if (item instanceof Playlist p) {
                int count = items("pl", p.id).size();
                fields = obj("playlistId", p.id, "title", simple(p.title), "thumbnail", thumbnails(base, p.id),
                        "thumbnails", List.of(thumbnails(base, p.id)), "videoCount", count,
                        "videoCountText", obj("runs", List.of(obj("text", String.valueOf(count)), obj("text", count == 1 ? " video" : " videos"))),
                        "shortBylineText", runs(channelName(p.channelId)), "longBylineText", runs(channelName(p.channelId)));
            } else {
                Channel c = (Channel) item;
                int count = items("cv", c.id).size();
                fields = obj("channelId", c.id, "title", simple(c.name), "displayName", runs(c.name), "thumbnail", thumbnails(base, c.id),
                        "videoCountText", obj("runs", List.of(obj("text", String.valueOf(count)), obj("text", count == 1 ? " video" : " videos"))),
                        "subscriberCountText", simple(String.format(Locale.US, "%,d subscribers", c.subscribers)));
            }
            out.add(obj(renderer, fields));
        }
        return out;
    }

    String channelName(String channelId) {
        Channel c = channels.get(channelId);
        return c == null ? "" : c.name;
    }

    static Map<String, Object> thumbnails(String base, String id) {
        String url = base + "/thumb/" + id + ".png";
        return obj("thumbnails", List.of(obj("url", url, "width", 120, "height", 90), obj("url", url, "width", 120, "height", 90)));
    }

    static Map<String, Object> simple(String text) {
        return obj("simpleText", text);
    }

    static Map<String, Object> runs(String text) {
        return obj("runs", List.of(obj("text", text)));
    }

    static String duration(int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }

    // ---- mode 1: the parser service ------------------------------------------------------------

    static final Pattern ITEM = Pattern.compile("\"(\\w+Renderer)\":\\{\"(?:videoId|playlistId|channelId)\":\"([^\"]+)\"");
    static final Pattern NEXT = Pattern.compile("\"nextContinuationData\":\\{\"continuation\":\"([^\"]+)\"");
    static final Set<String> VIDEO_RENDERERS = Set.of("compactVideoRenderer", "videoRenderer", "gridVideoRenderer", "playlistVideoRenderer");
    static final Set<String> PLAYLIST_RENDERERS = Set.of("compactPlaylistRenderer", "playlistRenderer");
    static final Set<String> CHANNEL_RENDERERS = Set.of("compactChannelRenderer", "channelRenderer");

    /**
     * The form field "content" holds a page of this server (its items and continuation are read
     * from it), or a page address, URL-encoded once more (the first page of what that page lists).
     * Anything else, such as the empty content of a failed page fetch, lists nothing.
     */
    Reply parserService(Map<String, String> form, String base) {
        String content = form.get("content");
        List<Object> found = new ArrayList<>();
        Set<String> ids = new LinkedHashSet<>();
        String family = null;
        Matcher m = ITEM.matcher(content);
        while (m.find()) {
            String f = VIDEO_RENDERERS.contains(m.group(1)) ? "video" : PLAYLIST_RENDERERS.contains(m.group(1)) ? "playlist"
                    : CHANNEL_RENDERERS.contains(m.group(1)) ? "channel" : null;
            if (f == null || (family != null && !family.equals(f)) || !ids.add(m.group(2))) continue;
            family = f;
            Object item = f.equals("video") ? videos.get(m.group(2)) : f.equals("playlist") ? playlists.get(m.group(2)) : channels.get(m.group(2));
            if (item != null) found.add(item);
        }
        String next;
        if (family != null || content.contains("ytInitialData") || content.trim().startsWith("[")) {
            Matcher n = NEXT.matcher(content);
            next = nextPageUrl(base, n.find() ? Token.parse(n.group(1)) : null);
        } else {
            Token token = firstPage(decode(content));
            Page page = token == null ? null : page(token);
            if (page != null) found.addAll(page.items);
            next = nextPageUrl(base, page == null ? null : page.next);
        }
        List<Object> results = new ArrayList<>();
        for (Object item : found) {
            if (item instanceof Video v) {
                results.add(obj("id", v.id, "title", v.title, "user", channelName(v.channelId), "image", base + "/thumb/" + v.id + ".png",
                        "duration", v.seconds, "date", v.published, "view", v.views));
            } else if (item instanceof Playlist p) {
                results.add(obj("id", p.id, "title", p.title, "user", channelName(p.channelId), "image", base + "/thumb/" + p.id + ".png",
                        "videoCount", items("pl", p.id).size()));
            } else if (item instanceof Channel c) {
                results.add(obj("id", c.id, "title", c.name, "subCount", String.format(Locale.US, "%,d subscribers", c.subscribers),
                        "image", base + "/thumb/" + c.id + ".png", "videoCount", items("cv", c.id).size()));
            }
        }
        return Reply.text("application/json", json(obj("results", results, "nextPageUrl", next)));
    }

    // ---- suggestions ---------------------------------------------------------------------------

    /** ["typed", [["suggestion", 0], ...]]: catalogue titles and names starting with the text. */
    Reply suggestions(String typed) {
        String prefix = typed.toLowerCase(Locale.ROOT).trim();
        Set<String> found = new LinkedHashSet<>();
        List<String> names = new ArrayList<>();
        videos.values().forEach(v -> names.add(v.title));
        playlists.values().forEach(p -> names.add(p.title));
        channels.values().forEach(c -> names.add(c.name));
        for (String name : names) {
            String lower = name.toLowerCase(Locale.ROOT);
            if (!prefix.isEmpty() && lower.startsWith(prefix) && found.size() < 10) found.add(lower);
        }
        List<Object> entries = new ArrayList<>();
        for (String s : found) entries.add(List.of(s, 0));
        return Reply.text("application/json", json(List.of(typed, entries, obj("k", 1))));
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** A solid-colour RGB PNG. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + 3 * width];
            for (int x = 0; x < width; x++) {
                row[1 + 3 * x] = (byte) (rgb >> 16);
                row[2 + 3 * x] = (byte) (rgb >> 8);
                row[3 + 3 * x] = (byte) rgb;
            }
            for (int y = 0; y < height; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        for (int i = 0; i < 4; i++) {
            header[i] = (byte) (width >>> (24 - 8 * i));
            header[4 + i] = (byte) (height >>> (24 - 8 * i));
        }
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        for (int i = 24; i >= 0; i -= 8) out.write(data.length >>> i);
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(data);
        long c = crc.getValue();
        for (int i = 24; i >= 0; i -= 8) out.write((int) (c >>> i));
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            map.putIfAbsent(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** An ordered JSON object from name/value pairs. */
    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, value);
        return sb.toString();
    }

    static void writeJson(StringBuilder sb, Object value) {
        if (value instanceof Map<?, ?> map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : map.entrySet()) {
                sb.append(sep);
                writeJson(sb, e.getKey().toString());
                sb.append(':');
                writeJson(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (value instanceof List<?> list) {
            sb.append('[');
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) sb.append(',');
                writeJson(sb, list.get(i));
            }
            sb.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else if (value == null) {
            sb.append("null");
        } else {
            // Quotes, < > & and ' become unicode escapes, so the text sits safely in a script or a quoted string.
            sb.append('"');
            for (char ch : value.toString().toCharArray()) {
                if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
                else if (ch < 0x20 || ch == '\'' || ch == '<' || ch == '>' || ch == '&') sb.append(String.format("\\u%04x", (int) ch));
                else sb.append(ch);
            }
            sb.append('"');
        }
    }
}
