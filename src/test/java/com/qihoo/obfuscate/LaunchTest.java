/*
 * Checks what a launch shows or refuses depending on the SIM's operator code, airplane mode, the
 * product, cpDefine, the app key and the stored carrier flags. HostRun.launch is called with an
 * operator code, a product id, a cpDefine and an airplane-mode flag. screen() lists the texts
 * shown, so an empty list means no dialog appeared.
 */
package com.qihoo.obfuscate;

import static com.garvotor.game.HostRun.launch;
import static com.garvotor.game.HostRun.screen;
import static com.garvotor.game.HostRun.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends PayTestBase {

    /**
     * Every test in this class runs against a server whose carrier list is empty.
     */
    @Before
    public void serveEmptyConfig() throws Exception {
        serve(SECRET, "[]");
    }

    @Test
    public void mobileSimShowsPayDialogWithProduct() {
        Activity activity = launch("46000", "gold_300", CP_DEFINE, false);
        assertFalse(activity.isFinishing());
        assertEquals(Arrays.asList("支付金额：  30 元", "游戏名称：星际小镇", "购买道具：300金币 X 1", "中国移动手机话费支付", "立即支付",
                "客服电话:4000000001"), Arrays.asList(String.join("|", screen()).replace('\u00a0', ' ').split("\\|")));
    }

    @Test
    public void airplaneModeRefuses() {
        // In airplane mode the launch shows a refusal toast and finishes without showing any view.
        Activity activity = launch("46000", "gold_60", CP_DEFINE, true);
        assertEquals("飞行模式下，无法进行支付", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(screen().isEmpty());
    }

    @Test
    public void simsOfNoKnownCarrierGetTheSelectorOrARefusal() {
        launch("46099", "gold_60", CP_DEFINE, false);
        assertTrue(screen().contains("中国移动")); // the selector: 46099 and its subscriber id are no carrier's
        // An empty operator code is read as no SIM card and refused with a toast.
        launch("", "gold_60", CP_DEFINE, false);
        assertEquals("未检测到手机卡，无法进行话费支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUnicomSubscriberIdCountsWhenTheOperatorCodeIsEmpty() {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // The SIM is made ready while its operator code stays empty, so only the 46001 prefix of
        // the subscriber id can name the carrier.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator("");
        shadowOf(telephony).setSubscriberId("460011234567890");
        start("gold_60", CP_DEFINE);
        assertTrue(screen().contains("中国联通手机话费支付"));
    }

    @Test
    public void badParametersNeverShowThePayDialog() {
        // A cpDefine of 15 characters, called short by the test, is refused before any dialog
        // shows.
        Activity shortCpDefine = launch("46000", "gold_60", "ORDER0000000001", false);
        assertTrue(shortCpDefine.isFinishing());
        assertTrue(screen().isEmpty());

        // gold_1 is not among the products, so the launch shows a toast and finishes.
        Activity unknownProduct = launch("46000", "gold_1", CP_DEFINE, false);
        assertEquals("暂不支持该额度计费", ShadowToast.getTextOfLatestToast());
        assertTrue(unknownProduct.isFinishing());
    }

    @Test
    public void anAppKeyThatTheCarrierFileDoesNotListIsRefused() throws Exception {
        // Replaces app_key in the game's manifest meta-data with a value the carrier file does not
        // list.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.garvotor.game").applicationInfo.metaData.putString("app_key", "other");
        Activity activity = launch("46000", "gold_60", CP_DEFINE, false);
        assertTrue(activity.isFinishing());
        assertTrue(screen().isEmpty());
    }

    @Test
    public void operatorFlagsOffCloseTheChannel() {
        // The stored flags turn on only LTYBK, so the 46000 SIM is refused.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.garvotor.sdk", 0).edit()
                .putString("server_operator_config", "LTYBK:").commit();
        Activity activity = launch("46000", "gold_60", CP_DEFINE, false);
        assertTrue(ShadowToast.showedToast("移动话费支付暂不可用"));
        assertTrue(activity.isFinishing());
        assertTrue(screen().isEmpty());

        RuntimeEnvironment.getApplication().getSharedPreferences("com.garvotor.sdk", 0).edit()
                .putString("server_operator_config", "NONE").commit();
        // NONE closes every channel, so the carrier selector is not shown for 46099 and a
        // closed-channel toast appears.
        launch("46099", "gold_60", CP_DEFINE, false);
        assertEquals("当前通道已关闭，暂不能支付", ShadowToast.getTextOfLatestToast());
    }
}
