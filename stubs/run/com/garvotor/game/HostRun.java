/* The start command's stand-in device: under Robolectric it gives the phone the SIM, network and
   airplane mode of the command line, starts the stand-in server, launches the pay module in the
   stand-in host, and prints what the screen shows, the stats events and what the host receives.
   Run: mvn -q test -Dtest=HostRun -Dsim=46000 -DproductId=gold_60 -DcpDefine=ORDER00000000001 */
package com.garvotor.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvotor.server.StandInServer;
import com.qihoo.stat.QHStatDo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HostRun {

    @Test
    public void run() throws Exception {
        String data = System.getProperty("data", "stubs/server/apps.json");
        StandInServer server = startServer(new File(data));
        try {
            for (int launch = 1; launch <= 2; launch++) {
                System.out.println("== launch " + launch + (launch == 1 ? "" : " (with the synced config)"));
                Activity activity = launch(System.getProperty("sim", "46000"), System.getProperty("productId", "gold_60"),
                        System.getProperty("cpDefine", "ORDER00000000001"), Boolean.getBoolean("airplane"));
                printScreen();
                if (launch == 1) {
                    waitFor(() -> activity.getSharedPreferences("com.garvotor.sdk", 0).contains("config_last_sync_success_time")
                            || "签名错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
                    System.out.println("config sync: " + activity.getSharedPreferences("com.garvotor.sdk", 0).getAll());
                    if (!screen().isEmpty()) {
                        pressBack();
                        click("退出");
                    }
                }
            }
            String pay = System.getProperty("pay", "");
            if (!pay.isEmpty() && !screen().isEmpty()) {
                if (!System.getProperty("carrier", "").isEmpty()) {
                    click(System.getProperty("carrier"));
                }
                click("立即支付");
                if (pay.equals("sent")) {
                    answerSms(Activity.RESULT_OK);
                } else {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
                }
                printScreen();
                if (!pay.equals("sent")) {
                    click("返回游戏");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            }
        } finally {
            server.stop();
        }
    }

    /** Starts the stand-in server on its data file and points the module's requests at it. */
    public static StandInServer startServer(File data) throws Exception {
        StandInServer server = new StandInServer(data);
        System.setProperty("outsdk.server", server.url());
        return server;
    }

    /** A phone with a ready SIM of this operator code (or none, for ""), then the host started. */
    public static Activity launch(String sim, String productId, String cpDefine, boolean airplane) {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(sim.isEmpty() ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator(sim);
        shadowOf(telephony).setSubscriberId(sim.isEmpty() ? null : sim + "0123456789");
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, airplane ? 1 : 0);
        return start(productId, cpDefine);
    }

    /** The host started on the phone as it is, as the game starts it to pay for a product. */
    public static Activity start(String productId, String cpDefine) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);
        QHStatDo.events.clear();
        HostActivity.results.clear();
        Intent intent = new Intent(app, HostActivity.class).putExtra("productId", productId)
                .putExtra("cpDefine", cpDefine).putExtra("screen_orientation", false);
        Activity activity = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts of the dialog that shows, or an empty list. */
    public static List<String> screen() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts, null, null);
        }
        return texts;
    }

    public static void printScreen() {
        System.out.println("screen: " + screen());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** The shown view of the latest dialog with this text. */
    public static TextView find(String text) {
        List<View> found = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        collect(dialog.getWindow().getDecorView(), new ArrayList<>(), text, found);
        if (found.isEmpty()) {
            throw new AssertionError("not shown: " + text + " in " + screen());
        }
        return (TextView) found.get(0);
    }

    /** Taps the shown view with this text, through the nearest ancestor that takes clicks. */
    public static void click(String text) {
        TextView target = find(text);
        if (!target.isEnabled()) {
            throw new AssertionError(text + " is disabled");
        }
        for (View view = target; view != null; view = (View) view.getParent()) {
            if (view.hasOnClickListeners()) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("nothing takes the tap on " + text);
    }

    private static void collect(View view, List<String> texts, String wanted, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            texts.add(text);
            if (text.equals(wanted)) {
                found.add(view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, wanted, found);
            }
        }
    }

    /** The back key on the dialog that shows. */
    public static void pressBack() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the last pay SMS as the radio would, with this result code. */
    public static void answerSms(int resultCode) {
        Intent sent = shadowOf(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent()).getSavedIntent();
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(sent, null, null, null, resultCode, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for at most ten seconds of real time. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
