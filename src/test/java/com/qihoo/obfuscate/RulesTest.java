/*
 * Checks pay-module rules one at a time. It covers how the stored operator config becomes flag
 * bits and how a config reply is parsed. It checks how a config request reports refusals and
 * failures through its callback, what PayDialog refuses before initialize and how its button bar
 * lays out. It also checks that the SMS sent receiver reacts only to its own send. Request tests
 * talk to the server that serve started, and they wait on the main looper through HostRun.waitFor.
 */
package com.qihoo.obfuscate;

import static com.garvotor.game.HostRun.answerSms;
import static com.garvotor.game.HostRun.find;
import static com.garvotor.game.HostRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RulesTest extends PayTestBase {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Callbacks append "code:errorCode" or "status:reason" strings here. The list is synchronized
     * so that appends made on any thread are seen by the test thread.
     */
    final List<String> results = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void operatorFlagsFollowTheStoredConfigOrAllWhenNoneIsStored() {
        // With nothing stored the test expects all three OPERATOR bits, 1 + 2 + 4 = 7.
        assertEquals(7, PayLocalUtil.getOperatorFlags(context));
        context.getSharedPreferences("com.garvotor.sdk", 0).edit().putString("server_operator_config", "YDYBK:DXLT:").commit();
        // YDYBK is bit 1 and DXLT is bit 4, so the colon-terminated list gives 1 + 4 = 5.
        assertEquals(5, PayLocalUtil.getOperatorFlags(context));
        context.getSharedPreferences("com.garvotor.sdk", 0).edit().putString("server_operator_config", "NONE").commit();
        // A stored value that names no operator gives 0 rather than falling back to all of them.
        assertEquals(0, PayLocalUtil.getOperatorFlags(context));
    }

    @Test
    public void configParsingReadsSpOnlyFromASuccessfulReply() throws Exception {
        // Only parseContent is called here, so the request is never executed.
        PayConfigRequest request = new PayConfigRequest(context, null);
        PayConfigResult withSp = (PayConfigResult) request.parseContent(new JSONObject(
                "{\"error_code\":0,\"sp\":[{\"code\":\"YDYBK\",\"hotline\":\"1\"},{\"code\":\"DXLT\",\"hotline\":\"2\"}]}"));
        // The codes are joined in reply order, each followed by a colon, which is the same form
        // getOperatorFlags reads from preferences.
        assertEquals("YDYBK:DXLT:", withSp.serverConfig);
        // A TreeMap sorts the keys, so the comparison does not depend on hotlineMap's iteration
        // order.
        assertEquals("{DXLT=2, YDYBK=1}", new java.util.TreeMap<>(withSp.hotlineMap).toString());

        PayConfigResult withoutSp = (PayConfigResult) request.parseContent(new JSONObject("{\"error_code\":0}"));
        assertEquals(0, withoutSp.errorCode);
        // A success without sp yields an empty config and an empty map rather than null.
        assertEquals("", withoutSp.serverConfig);
        assertTrue(withoutSp.hotlineMap.isEmpty());

        // A nonzero error_code keeps the code and the error text, and the reply's sp list is not
        // read into serverConfig.
        PayConfigResult refused = (PayConfigResult) request.parseContent(new JSONObject(
                "{\"error_code\":5,\"error\":\"no\",\"sp\":[{\"code\":\"YDYBK\",\"hotline\":\"1\"}]}"));
        assertEquals(5, refused.errorCode);
        assertEquals("no", refused.errorMessage);
        assertEquals("", refused.serverConfig);
    }

    /**
     * Runs one config request and returns once its callback has appended "code:errorCode", where
     * errorCode is null when no result came. It also returns when waitFor's ten-second limit runs
     * out, so the callers' assertions do the checking.
     */
    void request(Context requestContext) throws InterruptedException {
        // Counting from the current size lets several requests share results within one test.
        int before = results.size();
        new PayConfigRequest(requestContext, (code, result) -> results.add(code + ":"
                + (result == null ? null : ((PayConfigResult) result).errorCode))).execute(new String[0]);
        waitFor(() -> results.size() > before);
    }

    @Test
    public void requestTaskErrorPaths() throws Exception {
        // A secret that differs from the client's makes the server answer 403 with 签名错误.
        serve("another secret", "[]");
        request(context);
        assertEquals("403:403", results.get(0)); // the server's refusal, with its message shown
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());

        request(null);
        assertEquals("0:null", results.get(1)); // no context: nothing is sent
        // server.requests counts every request that reached the server, so it is still 1 from the
        // first call.
        assertEquals(1, server.requests);

        // Nothing normally listens on port 1 of loopback, so the next request gets no JSON reply.
        // The property stays set for the rest of the JVM.
        System.setProperty("outsdk.server", "http://127.0.0.1:1");
        request(context);
        assertEquals("0:null", results.get(2)); // no reply that is JSON
    }

    @Test
    public void payDialogRefusesButtonsTitlesAndContentBeforeInitialize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayDialog dialog = new PayDialog(activity);
        dialog.setFirstButton("", null); // an empty label is ignored
        // Before initialize, each of these setters throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> dialog.setFirstButton("退出", null));
        assertThrows(IllegalArgumentException.class, () -> dialog.setSecondButton("取消", null));
        assertThrows(IllegalArgumentException.class, () -> dialog.setTitle("标题"));
        assertThrows(IllegalArgumentException.class, () -> dialog.setContentView(new TextView(activity)));
    }

    @Test
    public void buttonBarMarginsFollowTheButtonCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayDialog dialog = new PayDialog(activity);
        // initialize must come before the setters, as the previous test shows.
        dialog.initialize();
        dialog.setFirstButton("退出", null);
        dialog.setContentView(new TextView(activity));
        dialog.show();
        // With a single button there is no right margin and weight 0, so the button keeps its own
        // width.
        LinearLayout.LayoutParams first = (LinearLayout.LayoutParams) find("退出").getLayoutParams();
        assertEquals(0, first.rightMargin);
        assertEquals(0f, first.weight, 0f);

        // Adding the second button also changes the first button's params. Both get weight 1, and
        // a 5dp gap sits as the first button's right margin and the second button's left margin.
        dialog.setSecondButton("取消", null);
        LinearLayout.LayoutParams second = (LinearLayout.LayoutParams) find("取消").getLayoutParams();
        // The expected gap is 5dp converted to pixels for this activity.
        int gap = DimenUtil.dpToPx(activity, 5f);
        assertEquals(gap, first.rightMargin);
        assertEquals(gap, second.leftMargin);
        assertEquals(1f, first.weight, 0f);
        assertEquals(1f, second.weight, 0f);

        dialog.setFirstButton("退出", null, (int[]) null); // no backgrounds given: the default ones
        dialog.setSecondButton("取消", null, (int[]) null);
        assertNotNull(find("退出").getBackground());
        assertNotNull(find("取消").getBackground());
    }

    @Test
    public void sentReceiverAnswersOnlyItsOwnSend() {
        // Sends one pay SMS, and its callback records "status:reason".
        new SmsPayTask().send(context, new Intent(), "10658424", "text", new PayCallback() {
            @Override
            public void onPayStarted() {
            }

            @Override
            public void onPayFinished(PayStatus payStatus, String serial, String reason) {
                results.add(payStatus + ":" + reason);
            }
        });
        // This broadcast has the same action and package but another send token, so it must not
        // reach the callback.
        Intent other = new Intent(SmsPayTask.SEND_ACTION).setPackage(context.getPackageName())
                .putExtra(SmsPayTask.EXTRA_SEND_TOKEN, "another send");
        // The broadcast is ordered, with RESULT_OK as its initial result code, the way a sent
        // intent is delivered.
        context.sendOrderedBroadcast(other, null, null, null, Activity.RESULT_OK, null, null);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());

        // answerSms redelivers the sent intent that SmsPayTask saved, with a generic failure code.
        // That code must become FAILURE with 短信发送失败.
        answerSms(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertEquals("[FAILURE:短信发送失败]", results.toString());
    }
}
