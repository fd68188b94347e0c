/*
 * Checks the version shown in the title and the launch-time update check against a local
 * UpdateServer. The domain field of u57dfu540d is rewritten to point at that server's port and put
 * back after each test. A saved launch counter above 5 makes the launch fetch the version data;
 * the result sets the title, the stored version and a toast, and a title tap then either opens the
 * intro page or shows versions for a limited time.
 */
package com.quick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.letter.filter.util.PlaceUtil;
import com.tools.spData;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.UpdateServer;

/**
 * The version on the title and the update check against the update server's stand-in (stubs/),
 * which the domain setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends AppTestBase {
    /**
     * Kept so stopServer can put the field back; it is static and other tests read it.
     */
    private final String domain = u57dfu540d.域名;
    private UpdateServer server;

    @After
    public void stopServer() {
        u57dfu540d.域名 = domain;
        if (server != null) {
            server.close();
        }
    }

    private void serve(String folder) throws Exception {
        server = new UpdateServer(Paths.get(folder));
        // The server listens on a local port, so the port is appended to the domain the app builds
        // its URL from.
        u57dfu540d.域名 = domain + ":" + server.port();
    }

    /** The launch counter is past 5, so this launch checks for updates. */
    private static MainActivity launchChecking() {
        // Saving 6 under the counter key makes this launch one that checks, as the counter is past
        // 5.
        spData.savedata(RuntimeEnvironment.getApplication(), "updata", 6);
        return launch();
    }

    @Test
    public void aNewerVersionTitlesUpdateAndATapOpensTheIntroPage() throws Exception {
        File folder = tmp.newFolder("site");
        File json = new File(folder, "public/app/ks/updata.json");
        json.getParentFile().mkdirs();
        // versionCode 3 is above the installed code, so the launch must offer an update, store 3
        // and reset the counter to 0.
        Files.write(json.toPath(), "{\"versionName\": \"3.0\", \"versionCode\": 3}".getBytes());
        serve(folder.getPath());
        MainActivity a = launchChecking();
        assertEquals("获取数据成功", ShadowToast.getTextOfLatestToast());
        assertEquals("立即更新", barText(a, R.id.tvTitle));
        assertEquals(3, PlaceUtil.ver_1);
        assertEquals(0, (int) spData.getdata(a, "updata", 2));

        bar(a, R.id.tvTitle).performClick();
        Intent intro = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intro.getAction());
        // The intro page URL is built from the same domain, with "m." in front and the app's path
        // after it.
        assertEquals("http://m." + u57dfu540d.域名 + "/public/app/ks", intro.getDataString());
    }

    @Test
    public void anEqualVersionShowsTheVersionOnATapFor6point5Seconds() throws Exception {
        // The stub folder serves version 2.0 with the same code as the installed app, so no update
        // is offered.
        serve("stubs/update");
        MainActivity a = launchChecking();
        assertEquals("获取数据成功", ShadowToast.getTextOfLatestToast());
        assertEquals("快速搜索", barText(a, R.id.tvTitle));
        bar(a, R.id.tvTitle).performClick();
        assertEquals("当前版本：2.0 ,  最新版本: 2.0", barText(a, R.id.tvTitle));
        // The versions stay in the title for 6.5 s: still there at 6400 ms, back to the default
        // title after 100 ms more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6400));
        assertEquals("当前版本：2.0 ,  最新版本: 2.0", barText(a, R.id.tvTitle));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("快速搜索", barText(a, R.id.tvTitle));
    }

    @Test
    public void noServerIsOfflineAndTheTapShowsTheInstalledVersion() throws Exception {
        int closedPort;
        // Port 0 makes the system choose a free port, and closing the socket leaves nothing
        // listening there, so the fetch fails and the app reports offline.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        u57dfu540d.域名 = domain + ":" + closedPort;
        MainActivity a = launchChecking();
        assertEquals("离线状态", ShadowToast.getTextOfLatestToast());
        assertEquals("快速搜索", barText(a, R.id.tvTitle));
        bar(a, R.id.tvTitle).performClick();
        // Offline, a tap shows only the installed version, as no latest version is known.
        assertEquals("当前版本：2.0", barText(a, R.id.tvTitle));
    }

    /**
     * Without a saved counter the launch only counts up to 1 and shows no toast, because nothing
     * was fetched.
     */
    @Test
    public void earlyLaunchesOnlyCountAndCheckNothing() {
        MainActivity a = launch();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(1, (int) spData.getdata(a, "updata", 2));
    }
}
