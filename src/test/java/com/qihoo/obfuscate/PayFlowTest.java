/*
 * Runs pay flows through the host activity: choosing a carrier, sending and answering the pay SMS,
 * the timeout failure page, back presses and quitting, hotline taps, text sizes on a dense screen,
 * and handing other payment on. HostActivity.results collects each result the host receives as
 * JSON. The fake server's request count and orders list show what the syncs uploaded.
 */
package com.qihoo.obfuscate;

import static com.garvotor.game.HostRun.answerSms;
import static com.garvotor.game.HostRun.click;
import static com.garvotor.game.HostRun.find;
import static com.garvotor.game.HostRun.launch;
import static com.garvotor.game.HostRun.pressBack;
import static com.garvotor.game.HostRun.screen;
import static com.garvotor.game.HostRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;

import com.garvotor.game.HostActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

public class PayFlowTest extends PayTestBase {

    @Before
    public void serveEmptyConfig() throws Exception {
        serve(SECRET, "[]");
    }

    @Test
    public void aChosenCarrierPaysAndItsOrderGoesWithTheNextSync() throws Exception {
        Activity activity = launch("46099", "gold_60", CP_DEFINE, false);
        // The test waits for the launch's own sync to finish first, so the order saved by this pay
        // can only go out with a later sync.
        waitFor(() -> server.requests > 0 && ConfigSyncTest.prefs().contains("config_last_sync_success_time"));
        click("中国移动");
        click("立即支付");
        assertEquals(Arrays.asList("正在支付，请稍候..."), screen());
        // The shadow holds the last SMS sent: its destination is the channel's number and its text
        // is the pay code followed by cpDefine.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10658424", sms.getDestinationAddress());
        assertEquals("30000881234501" + CP_DEFINE, sms.getText());

        // Answers the pending sent-SMS report with RESULT_OK.
        answerSms(Activity.RESULT_OK);
        assertEquals(Arrays.asList(" 支付成功", "成功支付 6 元。"), screen());
        // After two idle seconds, error_code 0 has reached the host and the activity is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[{\"error_code\":0,\"error_msg\":\"支付成功\"}]", HostActivity.results.toString());
        assertTrue(activity.isFinishing());

        File orders = PayLocalUtil.getOrdersFile(activity);
        assertTrue(orders.exists());
        // The next launch's sync uploads the saved order; airplane mode refuses that pay, but the
        // sync still runs.
        launch("46000", "gold_60", CP_DEFINE, true);
        waitFor(() -> !orders.exists());
        assertEquals(1, server.orders.size());
        // The upload is a JSON array holding one object with product_id gold_60; the raw string is
        // the failure message.
        assertTrue(server.orders.get(0), server.orders.get(0).matches("\\[\\{.*\"product_id\":\"gold_60\".*\\}\\]"));
        assertFalse(orders.exists());
    }

    @Test
    public void aChosenCarrierShowsItsHotlineAndEnablesPayOnlyWhenOn() {
        // The stored flags turn on only YDYBK, with its own hotline.
        ConfigSyncTest.prefs().edit().putString("server_operator_config", "YDYBK:").putString("YDYBK", "4001112222").commit();
        launch("46099", "gold_60", CP_DEFINE, false);
        // Pay stays disabled until a carrier is chosen.
        assertFalse(find("立即支付").isEnabled());
        click("中国联通");
        // The other carrier shows a hotline other than the stored one, and its pay stays off.
        assertTrue(screen().contains("客服电话:4000000001"));
        assertFalse(find("立即支付").isEnabled());
        click("中国移动");
        assertTrue(screen().contains("客服电话:4001112222"));
        // Only the enabled carrier turns pay on and shows its stored hotline.
        assertTrue(find("立即支付").isEnabled());
    }

    @Test
    public void anUnansweredSmsTimesOutToTheFailurePage() {
        Activity activity = launch("46000", "gold_60", CP_DEFINE, false);
        click("立即支付");
        // Twenty seconds with no SMS result leads to the failure page and its timeout message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(Arrays.asList(" 支付失败", "短信发送超时", "返回游戏", "客服电话:4000000000"), screen());

        click("客服电话:4000000000");
        // The result page's hotline row dials through PhoneClickListener, using tel: plus the
        // number.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        click("返回游戏");
        // Going back to the game hands error_code 1 to the host.
        assertEquals("[{\"error_code\":1,\"error_msg\":\"支付失败\"}]", HostActivity.results.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void textsAreScaledOnceForADenseScreen() {
        launch("46000", "gold_60", CP_DEFINE, false);
        assertEquals(2 * 13.3f, find("支付金额：\u00a0\u00a06\u00a0元").getTextSize(), 0.1f);
        click("立即支付");
        assertEquals(2 * 13.3f, find("正在支付，请稍候...").getTextSize(), 0.1f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // The failure title is 22 and the back button 14, each multiplied by 2.
        assertEquals(2 * 22f, find(" 支付失败").getTextSize(), 0.1f);
        assertEquals(2 * 13.3f, find("短信发送超时").getTextSize(), 0.1f);
        assertEquals(2 * 14f, find("返回游戏").getTextSize(), 0.1f);
    }

    @Test
    public void quitThenExitHandsTheHostTheCancel() {
        Activity activity = launch("46000", "gold_60", CP_DEFINE, false);
        // Back on the pay dialog opens the quit dialog instead of leaving.
        pressBack();
        assertEquals(Arrays.asList("支付尚未完成，您确认退出此次支付吗？", "退出", "继续支付"), screen());
        // Continuing shows the pay dialog again and sends nothing to the host.
        click("继续支付");
        assertTrue(screen().contains("立即支付"));
        pressBack();
        pressBack(); // back on the quit dialog shows the pay dialog again too
        assertTrue(screen().contains("立即支付"));
        assertTrue(HostActivity.results.isEmpty());

        pressBack();
        click("退出");
        // Quitting hands error_code -1 with the cancel text to the host and finishes the activity.
        assertEquals("[{\"error_code\":-1,\"error_msg\":\"支付已取消\"}]", HostActivity.results.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hotlineTapStartsTheHostForCustomerService() {
        Activity activity = launch("46000", "gold_60", CP_DEFINE, false);
        // The hotline tap, event 65294, starts an activity for result; the test pins its request
        // code, its function code, its tab and the product id.
        click("客服电话:4000000001");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(108, started.requestCode);
        assertEquals(24, started.intent.getIntExtra("function_code", 0));
        assertEquals(2, started.intent.getIntExtra("custom_service_default_tab", 0));
        assertEquals("gold_60", started.intent.getStringExtra("productId"));
    }

    @Test
    public void otherPaymentHandsOnTheAmountOnlyOnline() {
        // The controller is built directly on a plain Activity that has only a product id, for the
        // CMCC_MM_SMS channel.
        Intent intent = new Intent().putExtra("productId", "gold_60");
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        OfflinePayController controller = new OfflinePayController(activity, intent, "CMCC_MM_SMS");
        List<Object> handedOn = new ArrayList<>();
        // The listener records each event as its action, a colon and its first value.
        controller.setListener((int action, View v, Object... values) -> handedOn.add(action + ":" + values[0]));
        controller.showPayFloater();
        // Online, event 65286 hands on the product's amount, 6, and leaves nothing on screen.
        controller.onPayEvent(65286, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("65286:6"), handedOn);
        assertTrue(screen().isEmpty());

        controller.showPayFloater();
        // With the network marked inactive, the same event shows a toast, keeps the pay dialog
        // open and does not call the listener again.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        controller.onPayEvent(65286, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请连接网络后使用其他支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(screen().contains("立即支付"));
        assertEquals(1, handedOn.size());
    }
}
