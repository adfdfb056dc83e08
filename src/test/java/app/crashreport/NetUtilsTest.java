/*
 * Exercises the NetUtils helpers and AppUtil.readUrl. Deflate and inflate are checked as a round
 * trip, and the formatters are checked for the empty results they give. readUrl is driven against
 * a local HTTP server, a temporary file and bad input, and sends the user agent stored through
 * MySettings.
 */
package app.crashreport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.player.activity.MyApplication;
import com.player.utils.AppUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    @Test
    public void deflatedBytesInflateBack() throws Exception {
        byte[] text = "channel list, channel list, channel list".getBytes(StandardCharsets.UTF_8);
        byte[] packed = NetUtils.deflate(text);
        // Repetitive input must shrink, which shows the bytes really went through deflate.
        assertTrue(packed.length < text.length);
        assertArrayEquals(text, NetUtils.inflate(packed));
        // cut short, it fails instead of waiting for more input
        assertNull(CompletableFuture.supplyAsync(() -> NetUtils.inflate(Arrays.copyOf(packed, packed.length / 2))).get(10, TimeUnit.SECONDS));
        // the settings' default encoded text is deflated empty text
        assertArrayEquals(new byte[0], NetUtils.inflate(android.util.Base64.decode(MySettings.get().getEncodedText(), 0)));
    }

    @Test
    public void formatsUseTheHiddenPatterns() {
        // Durations under a minute, of a few hours and of more than a day all format to "".
        assertEquals("", NetUtils.formatDuration(59));
        assertEquals("", NetUtils.formatDuration(3 * 3600));
        assertEquals("", NetUtils.formatDuration(30 * 3600));
        assertEquals("", NetUtils.formatDateDaysAgo(2));
        long now = System.currentTimeMillis() / 1000;
        // The result is the current epoch second, within 2 seconds, not the time written in the
        // text.
        assertEquals(now, NetUtils.parseTimestamp("2020-01-01 10:00"), 2);
        // every text holds the empty keyword
        assertTrue(NetUtils.containsKeyword("http://127.0.0.1/live"));
    }

    @Test
    public void saveUrlAsyncNamesTheLocalCopy() {
        // The returned path joins the target directory with the URL's last path segment minus its
        // query: "/cache/" plus "index.m3u8".
        assertEquals("/cache/index.m3u8", NetUtils.saveUrlAsync("http://127.0.0.1:1/live/index.m3u8?token=1", "/cache/"));
    }

    @Test
    public void urlsAreReadWithTheSavedUserAgent() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The handler echoes the User-Agent header it received, so the response body shows
            // which agent readUrl sent.
            byte[] body = ("agent=" + exchange.getRequestHeaders().getFirst("User-Agent")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The agent is stored before the call, and readUrl picks it up from the saved
            // settings.
            new MySettings(MyApplication.context).saveUserAgent("Box/2.0");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/list";
            assertEquals("agent=Box/2.0", AppUtil.INSTANCE.readUrl(url));
        } finally {
            server.stop(0);
        }
        // file: URLs go through the same readUrl; the non-ASCII name checks that writing and
        // reading agree on the charset.
        File file = File.createTempFile("list", ".txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("频道,http://127.0.0.1/a");
        }
        assertEquals("频道,http://127.0.0.1/a", AppUtil.INSTANCE.readUrl(file.toURI().toString()));
        // A missing file and text that is not a URL both come back as "" rather than throwing.
        assertEquals("", AppUtil.INSTANCE.readUrl(new File(file.getPath() + ".missing").toURI().toString()));
        assertEquals("", AppUtil.INSTANCE.readUrl("not a url"));
    }
}
