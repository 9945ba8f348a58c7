/*
 * Gives the pay tests a server and a clean screen: serve writes a one-app JSON data file keyed by
 * APP_KEY, starts the server on it through HostRun.startServer and keeps it in server. After each
 * test, closeAll dismisses every shown dialog, drains the main looper, and only then stops any
 * server that test started.
 */
package com.qihoo.obfuscate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.garvotor.game.HostRun;
import com.garvotor.server.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the stand-in server on data the test gives, and closes every dialog a test leaves, so
 * that the next test's dialogs start alone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PayTestBase {
    static final String APP_KEY = "k770b80cc7341c59";
    static final String SECRET = "s820285fd58b737ceaeefc21b2c15a11";
    static final String CP_DEFINE = "ORDER00000000001";
    StandInServer server;

    StandInServer serve(String secret, String sp) throws Exception {
        // Each call makes a new temp file, which is deleted when the JVM exits.
        File data = File.createTempFile("apps", ".json");
        data.deleteOnExit();
        // secret goes in as given, so a value other than the client's makes the server refuse with
        // 签名错误. interval is fixed at 2 seconds. sp is pasted in raw, so it must already be a JSON
        // array literal such as "[]".
        Files.write(data.toPath(), ("{\"" + APP_KEY + "\":{\"secret\":\"" + secret + "\",\"interval\":2,\"sp\":" + sp + "}}")
                .getBytes(StandardCharsets.UTF_8));
        server = HostRun.startServer(data);
        return server;
    }

    @After
    public void closeAll() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Listeners are cleared first so that dismissing does not run the tested code's own
            // dismiss or cancel handlers during cleanup.
            dialog.setOnDismissListener(null);
            dialog.setOnCancelListener(null);
            dialog.dismiss();
        }
        // Idling runs the dismissals and anything they post before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
        // server stays null when a test never called serve.
        if (server != null) {
            server.stop();
        }
    }
}
