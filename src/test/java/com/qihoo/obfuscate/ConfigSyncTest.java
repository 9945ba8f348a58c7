/*
 * Checks that a launch syncs the carrier config from the fake server into the "com.garvotor.sdk"
 * preferences, and that it uploads and deletes a stored orders file. It also checks that a reply
 * signed with another secret is rejected and leaves stored values untouched. The sync runs in the
 * background, so each test waits for its success timestamp or its toast.
 */
package com.qihoo.obfuscate;

import static com.garvotor.game.HostRun.launch;
import static com.garvotor.game.HostRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ConfigSyncTest extends PayTestBase {
    /**
     * A server reply listing one carrier code with its hotline. A sync stores it as "YDYBK:" in
     * server_operator_config and stores the hotline under the code's own key.
     */
    static final String MOBILE_ONLY = "[{\"code\":\"YDYBK\",\"hotline\":\"4001112222\"}]";

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.garvotor.sdk", 0);
    }

    @Test
    public void syncedConfigSwitchesCarriersAndHotlines() throws Exception {
        serve(SECRET, MOBILE_ONLY);
        launch("46000", "gold_60", CP_DEFINE, true); // refused in airplane mode, but online it still syncs
        waitFor(() -> prefs().contains("config_last_sync_success_time"));
        assertEquals("YDYBK:", prefs().getString("server_operator_config", ""));
        assertEquals("4001112222", prefs().getString("YDYBK", ""));

        // With only YDYBK synced, a 46001 SIM finds its channel off and sees the unavailable
        // toast.
        launch("46001", "gold_60", CP_DEFINE, false);
        assertTrue(ShadowToast.showedToast("联通话费支付暂不可用"));
    }

    @Test
    public void anEmptyOrdersFileIsSyncedAsNoOrders() throws Exception {
        serve(SECRET, MOBILE_ONLY);
        File orders = PayLocalUtil.getOrdersFile(RuntimeEnvironment.getApplication());
        // createNewFile returning true shows the file did not exist before, so the sync meets a
        // zero-length orders file.
        assertTrue(orders.createNewFile());
        launch("46000", "gold_60", CP_DEFINE, true);
        waitFor(() -> prefs().contains("config_last_sync_success_time"));
        assertEquals("YDYBK:", prefs().getString("server_operator_config", ""));
        // The file is deleted even though it held no orders.
        assertFalse(orders.exists());
    }

    @Test
    public void aWrongSecretLeavesTheStoredConfig() throws Exception {
        // An earlier value that the rejected sync must leave in place.
        prefs().edit().putString("server_operator_config", "LTYBK:").commit();
        serve("another secret", MOBILE_ONLY);
        launch("46000", "gold_60", CP_DEFINE, true);
        // The test waits on the toast because a rejected sync never writes the timestamp; the
        // assertions below then show that nothing was stored.
        waitFor(() -> ShadowToast.showedToast("签名错误"));
        assertTrue(ShadowToast.showedToast("签名错误"));
        assertEquals("LTYBK:", prefs().getString("server_operator_config", ""));
        assertFalse(prefs().contains("YDYBK"));
        assertFalse(prefs().contains("config_last_sync_success_time"));
    }
}
