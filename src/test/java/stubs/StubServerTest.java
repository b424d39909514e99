package stubs;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The server's own rules: query words filter, pages end exactly at the last item (no empty page
 * after a full one), and the parser service reads the items and the continuation of a posted page.
 */
public class StubServerTest {
    StubServer server;
    String base;

    @Before
    public void setUp() throws IOException {
        // Exactly two pages of "alpha" videos and one "alpha beta".
        StringBuilder catalogue = new StringBuilder("channel\tUCa\tAlpha channel\t10\n");
        for (int i = 1; i < 2 * StubServer.PAGE; i++) {
            catalogue.append("video\tva").append(i).append("\tAlpha take ").append(i).append("\tUCa\t61\t5\t1 day ago\n");
        }
        catalogue.append("video\tvb\tBeta and alpha\tUCa\t61\t5\t1 day ago\n");
        Path file = Files.createTempFile("catalogue", ".tsv");
        Files.writeString(file, catalogue);
        server = StubServer.start(0, file);
        base = "http://127.0.0.1:" + server.port();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchPagesEndAtTheLastItemAndFilterByEveryWord() throws IOException {
        String page = fetch(base + "/results?search_query=alpha&sp=EgIQAQ%253D%253D", null);
        List<Integer> sizes = new ArrayList<>();
        sizes.add(count(page, "compactVideoRenderer"));
        Matcher next = Pattern.compile("\"continuation\":\"([^\"]+)\"").matcher(page);
        String last = page;
        while (next.find() && sizes.size() < 5) {
            last = fetch(base + "/results?search_query=alpha&pbj=1&ctoken=" + next.group(1), null);
            sizes.add(count(last, "videoRenderer"));
            next = Pattern.compile("\"continuation\":\"([^\"]+)\"").matcher(last);
        }
        assertEquals(List.of(StubServer.PAGE, StubServer.PAGE), sizes);

        assertEquals(1, count(fetch(base + "/results?search_query=beta+ALPHA", null), "compactVideoRenderer"));
        assertEquals(0, count(fetch(base + "/results?search_query=beta+gamma", null), "compactVideoRenderer"));

        // The parser service reads the posted last page: its items, and no next page.
        String reply = fetch(base + "/service", "content=" + URLEncoder.encode(last, StandardCharsets.UTF_8));
        assertEquals(StubServer.PAGE, count(reply, "\"id\""));
        assertEquals(1, count(reply, "\"nextPageUrl\":\"\""));
    }

    static int count(String text, String what) {
        return text.split(Pattern.quote(what), -1).length - 1;
    }

    static String fetch(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
