/*
 * Covers the boot receiver, the Wi-Fi helpers and the list-file web page. The boot test turns on
 * start-at-power-on and polls for the started activity. The web test starts the server through
 * PlayerActivity, sends HTTP requests with request, and checks the files under
 * CategoryList.cacheDir.
 */
package com.player.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.player.activity.PlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.player.model.CategoryList;
import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void bootStartsThePlayerOnlyWhenStartAtPowerOnIsSet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the setting off, nothing is started.
        new BootReceiver().handleBoot(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Toggling turns the setting on, since it starts off here.
        new MySettings(app).toggleStartAtPowerOn();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = null;
        // The activity may start after onReceive returns, so the test polls up to 100 times, 20 ms
        // apart.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void wifiInfoWithoutItsHiddenServiceNames() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", Wifiinfo.getSsid(app));
        assertNull(Wifiinfo.getLocalIp(app));
        assertFalse(Wifiinfo.checkWifiConsistency(app));
        assertEquals("127.0.0.1", Wifiinfo.getIpv4Address("lo"));
        assertEquals("", Wifiinfo.getIpv4Address("no-such-interface"));
        assertFalse(Wifiinfo.isValidAddress(null));
        assertFalse(Wifiinfo.isValidAddress(""));
        assertTrue(Wifiinfo.isValidAddress("127.0.0.2"));
    }

    private static String request(String method, String query, String form) throws Exception {
        // Sends a real HTTP request to the server on WebDiyServer.PORT at the loopback address.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + WebDiyServer.PORT + "/" + query).openConnection();
        connection.setRequestMethod(method);
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        // For statuses of 400 and up, getInputStream throws, so the body is read from the error
        // stream.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        // Joins status and body, such as "200 ...", so callers can check both with startsWith and
        // contains.
        return status + " " + body.toString("UTF-8");
    }

    @Test
    public void webPageListsUploadsAndDeletesListFiles() throws Exception {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        File dir = new File(CategoryList.cacheDir);
        // The cache folder may not exist in a fresh run.
        dir.mkdirs();
        // The leading 1 is what the DELETE with id=1 below removes.
        File list = new File(dir, "1news");
        try (FileWriter writer = new FileWriter(list)) {
            writer.write("News,http://127.0.0.1/news\n");
        }
        PlayerActivity.startWebDiy(activity);
        try {
            assertTrue(request("GET", "", null).startsWith("200 "));
            // The page returns the content JSON-escaped, with each slash written as \/.
            assertTrue(request("GET", "", null).contains("News,http:\\/\\/127.0.0.1\\/news"));

            assertTrue(request("POST", "", "name=sport&content=Sport%2Chttp%3A%2F%2F127.0.0.1%2Fsport").startsWith("200 "));
            // the folder separator and the charset are hidden too: the file lands beside the folder, unwritten
            assertTrue(new File(CategoryList.cacheDir + "sport").exists());

            assertTrue(request("DELETE", "?id=1", null).startsWith("200 "));
            assertFalse(list.exists());
            // A DELETE without an id is refused with 400.
            assertTrue(request("DELETE", "", null).startsWith("400 "));
        } finally {
            // The server is static, so it is stopped and cleared even when an assertion fails,
            // which frees the port.
            PlayerActivity.webServer.stop();
            PlayerActivity.webServer = null;
        }
    }
}
