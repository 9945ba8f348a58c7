/*
 * Drives the pay widgets on a Robolectric activity. The SMS verify box is run against the server's
 * getverify reply to cover the countdown, a missing user id and a refusal. The file also covers
 * the box's code input, the shared LoadingDialog, and how the headers forward clicks and show
 * their menu. showBox builds a box for each test and keeps it, and its sender button, in the
 * fields.
 */
package com.qihoo.obfuscate;

import static com.garvotor.game.HostRun.find;
import static com.garvotor.game.HostRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvotor.outsdk.pay.component.PayFixHeader;
import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;
import com.garvotor.outsdk.pay.view.PayHeaderView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WidgetTest extends PayTestBase {
    PaySMSVerifyBox box;
    TextView sender;

    void showBox(Intent intent) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        box = new PaySMSVerifyBox(activity);
        box.initViews();
        activity.setContentView(box);
        // The intent carries the user extras that the box reads. The order id and phone number are
        // fixed test inputs.
        box.setParams(intent, "order-7", "13800000000");
        // View ids are ViewId ordinals, so these lookups depend on the enum's order.
        sender = box.findViewById(ViewId.PAY_SMS_VERIFY_SENDER.ordinal());
    }

    static Intent user() {
        // Supplies both user extras. aMissingUserIdNeverReachesTheGateway leaves out
        // qihoo_user_id.
        return new Intent().putExtra("qihoo_user_id", "u1").putExtra("access_token", "t1");
    }

    @Test
    public void verifyBoxCountsDownTheGatewaysIntervalThenOffersTheSenderAgain() throws Exception {
        // The data that serve writes has interval 2, which gives the 2秒 countdown label.
        serve(SECRET, "[]");
        showBox(user());
        sender.performClick();
        // The sender turns off as soon as it is clicked, before any reply arrives.
        assertFalse(sender.isEnabled());
        // Waits until the reply replaces the idle label with the countdown.
        waitFor(() -> !sender.getText().toString().equals("获取短信"));
        assertEquals("2秒后重新获取", sender.getText().toString());
        assertFalse(sender.isEnabled());
        // the interval runs on the wall clock, as the registry stamps it
        for (int i = 0; i < 50 && !sender.isEnabled(); i++) {
            // Both real time and looper time are advanced, because the countdown is measured on
            // the wall clock. 50 rounds of 100 ms allow 5 s for the 2 s interval.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("获取短信", sender.getText().toString());
        assertTrue(sender.isEnabled());
    }

    @Test
    public void aMissingUserIdNeverReachesTheGateway() throws Exception {
        serve(SECRET, "[]");
        // Without a user id the box must reset without sending anything, so server.requests stays
        // 0.
        showBox(new Intent().putExtra("access_token", "t1"));
        sender.performClick();
        // waitFor also returns when its limit runs out, so the assertions below do the checking.
        waitFor(() -> sender.isEnabled());
        assertTrue(sender.isEnabled());
        assertEquals("获取短信", sender.getText().toString());
        assertEquals(0, server.requests);
    }

    @Test
    public void aRefusalShowsItsMessageInTheTips() throws Exception {
        // The wrong secret makes the server refuse with 签名错误, which the tips line shows after its
        // · prefix.
        serve("another secret", "[]");
        showBox(user());
        TextView tips = box.findViewById(ViewId.PAY_SMS_VERIFY_TIPS.ordinal());
        // Before any request, the tips line shows the default prompt.
        assertEquals("·为了您的支付安全，请输入短信验证码", tips.getText().toString());
        sender.performClick();
        waitFor(() -> sender.isEnabled());
        assertEquals("·签名错误", tips.getText().toString());
        assertEquals("获取短信", sender.getText().toString());
    }

    @Test
    public void theCodeInputKeepsItsLengthLimitAndClears() {
        showBox(user());
        EditText input = box.findViewById(ViewId.PAY_SMS_VERIFY_INPUTOR.ordinal());
        // With a limit of 4 and a six-digit code, the input keeps only the first four digits.
        box.setSMSVerifyLength(4);
        box.setVerify("123456");
        assertEquals("1234", input.getText().toString());
        // The clear button empties the input.
        box.findViewById(ViewId.PAY_SMS_VERIFY_CLEAR.ordinal()).performClick();
        assertEquals("", input.getText().toString());
        // Disabling the box disables both the input and the sender.
        box.setEnabled(false);
        assertFalse(input.isEnabled());
        assertFalse(sender.isEnabled());
    }

    @Test
    public void theLoadingDialogIsBuiltWithTheActivityThatShowsIt() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        // LoadingDialog is one shared INSTANCE. Its second show must be built on the new activity,
        // not on the finished first one.
        LoadingDialog.INSTANCE.showLoading(first, "正在支付，请稍候...");
        LoadingDialog.INSTANCE.dismiss();
        first.finish();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog.INSTANCE.showLoading(second, "正在支付，请稍候...");
        // find searches the latest dialog, which is the second show.
        assertSame(second, find("正在支付，请稍候...").getContext());
    }

    @Test
    public void headersForwardTheirChildrensClicksAndShowTheirMenu() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayFixHeader fixHeader = new PayFixHeader(activity);
        List<String> events = new ArrayList<>();
        // The listener records each action number that the header reports.
        fixHeader.setListener((int action, View v, Object... values) -> events.add(action + ""));
        TextView child = new TextView(activity);
        // The header itself is the child's click listener, and that is how it hears the click it
        // forwards.
        child.setOnClickListener(fixHeader);
        fixHeader.addView(child);
        child.performClick();
        assertEquals("[65281]", events.toString());

        // Child 0 is the back label and child 2 is the menu. The menu stays GONE until setMenuBtn
        // is called, and a call with null still shows it.
        PayHeaderView header = new PayHeaderView(activity, new Intent());
        assertEquals("返回", ((TextView) header.getChildAt(0)).getText().toString());
        View menu = header.getChildAt(2);
        assertEquals(View.GONE, menu.getVisibility());
        header.setMenuBtn(null);
        assertEquals(View.VISIBLE, menu.getVisibility());
    }
}
