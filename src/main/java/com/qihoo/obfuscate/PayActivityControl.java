/*
 * Builds the payment screen after PayLauncher has chosen a pay type, reading the launcher's intent
 * and activity through the owner reference. On create it sets the window background to either
 * transparent or a bundled asset image, with a fallback. It then lays out a full-screen view with
 * a billing notice and a version label at the bottom, and logs the orientation. Finally it creates
 * an OfflinePayController once and shows its pay floater.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.djsdk.common.ActivityControlInterface;
import com.qihoo.stat.QHStatDo;
import com.garvotor.outsdk.BaseActivityControl;

import java.io.IOException;
import java.io.InputStream;

/**
 * 为支付增加控制信息
 */
final class PayActivityControl extends BaseActivityControl {

	// 反向引用 session
	final PayLauncher owner;

	// 支付方式
	private String payType;

	/**
	 * Created on the first onCreateControl and reused if onCreateControl runs again on the same
	 * instance.
	 */
	private OfflinePayController control;

	public PayActivityControl(PayLauncher launcher, ActivityControlInterface controlInterface, String payType) {
		super(controlInterface);
		this.owner = launcher;
		this.payType = payType;
	}

	@Override
	public final void onCreateControl(Bundle bundle) {
		super.onCreateControl(bundle);
		// The flag is written as false on the launcher's intent, while the check below reads
		// activity.getIntent() with a default of true.
		owner.intent.putExtra("login_bg_transparent", false);
		Activity activity = owner.activity;
		if (activity != null) {
			Intent intent = activity.getIntent();
			if (intent != null) {
				// When the extra is absent, the default of true selects the transparent
				// background.
				if (intent.getExtras().getBoolean("login_bg_transparent", true)) {
					if (activity != null) {
						ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
						Window window = activity.getWindow();

						if (window != null) {
							window.setBackgroundDrawable(drawable);
							View decorView = window.getDecorView();
							if (decorView != null) {
								decorView.setBackgroundDrawable(drawable);
							}
						}
					}

				} else {
					try {
						String bgStr = "";
						// Scans the root asset names in order, and the first name starting with
						// "360sdk_bg" wins; for example, ["a.png", "360sdk_bg_l.png"] stops at
						// index 1.
						String as[] = activity.getResources().getAssets().list("");
						int i = 0;
						do {
							if (i >= as.length) {
								bgStr = "";
								break;
							}
							bgStr = as[i];
							if (bgStr.startsWith("360sdk_bg")) {
								break;
							}
							i++;
						} while (true);
						// When no asset matches, bgStr is "" and the fallback runs.
						if (TextUtils.isEmpty(bgStr)) {
							BackgroundFallback.apply(activity);
						} else {
							// If opening or decoding throws IOException, the catch below applies
							// the same fallback as a missing asset.
							InputStream inputstream = activity.getAssets().open(bgStr);

							Drawable bitmapdrawable = BitmapDrawable.createFromStream(inputstream, null);
							inputstream.close();
							activity.getWindow().setBackgroundDrawable(bitmapdrawable);
						}
					} catch (IOException e) {
						BackgroundFallback.apply(activity);
					}

				}
			}

		}

		// 将Layout 布局外包出来
		Display display = activity.getWindowManager().getDefaultDisplay();
		//宽高
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		// 最高layout
		LinearLayout root = new LinearLayout(activity);
		// The root takes the display's full width and height in pixels, so the bottom gravity
		// places the text at the screen's bottom edge.
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(screenWidth, screenHeight);
		root.setLayoutParams(rootParams);
		// The notice text is pinned to the bottom of the screen.
		root.setGravity(Gravity.BOTTOM);
		// 文字layout
		LinearLayout inner = new LinearLayout(activity);
		LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		inner.setLayoutParams(innerParams);
		inner.setOrientation(LinearLayout.VERTICAL);
		root.addView(inner);

		TextView firstTextView = new TextView(activity);
		firstTextView.setText("使用话费支付，将用您的手机发一条扣费请求短信，短信通讯费由运营商收取");
		firstTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		firstTextView.setTextColor(0xffffffff);
		// The 13.3 dip base size goes through DimenUtil.scaleTextSize before it is applied.
		firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtil.scaleTextSize(activity, 13.3F));
		inner.addView(firstTextView);

		TextView secondTextView = new TextView(activity);
		secondTextView.setText("DJ0.1.3");
		secondTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		secondTextView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		secondTextView.setTextColor(0xffffffff);
		secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtil.scaleTextSize(activity, 13.3F));
		inner.addView(secondTextView);

		activity.setContentView(root);
		

		// Missing "screen_orientation" counts as false here and logs the portrait event.
		if (owner.intent.getBooleanExtra("screen_orientation", false)) {
			QHStatDo.event("360PaySdk_Offline_landscape", null);
			
		} else {
			QHStatDo.event("360PaySdk_Offline_portrait", null);
			
		}

		if (control == null ) {
			
			control = new OfflinePayController(owner.activity, owner.intent, payType);
			// Here a missing extra defaults to true: true stores 0xff02 and false stores 0xff01.
			boolean orientationLandscape = owner.intent.getBooleanExtra("screen_orientation", true);
			control.screenOrientation = orientationLandscape ? 0xff02 : 0xff01;
			control.setListener(new NoOpViewCallback(this));
		}

		// Runs on every onCreateControl, whether or not the controller was just created.
		control.showPayFloater();

	}

	@Override
	public final void onDestroyControl() {
		super.onDestroyControl();
	}

	@Override
	public final void onPauseControl() {
		super.onPauseControl();
	}

	@Override
	public final void onResumeControl() {
		super.onResumeControl();
		// Returns early when there is no controller or floater yet.
		if (control == null || control.payFloater == null) {
			return;
		} else {
			PayOfflineDialog payOfflineDialog = control.payFloater;
		}
	}

}
