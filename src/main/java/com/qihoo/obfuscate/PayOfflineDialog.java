/*
 * Builds the content view of a phone-bill payment float. It looks up the product from the intent's
 * productId and shows the amount, game name and item. Below that it shows either one fixed carrier
 * row or, when payType is "select_channel", three carrier tiles, followed by a pay button and a
 * hotline line. payType, hotline, hotlineView and payButton are package-visible so the three
 * carrier click listeners can rewrite them. Each listener sets payType, recomputes the hotline and
 * enables the button only if isChannelAvailable passes. createContentView must run before any
 * listener fires, since it creates every view they touch.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.qihoo.gamecenter.djsdk.common.QHSDKUtils;
import com.garvotor.outsdk.pay.component.PayFloatFixAmount;
import com.garvotor.outsdk.pay.component.PayImgTextView;

/**
 * PayOfflineDialog类
 * <p/>
 * 话费支付中的 Dialog
 */
public final class PayOfflineDialog extends AbstractFloat {

	/**
	 * Created in createContentView; the carrier click listeners rewrite its text and visibility.
	 */
	TextView hotlineView;
	/**
	 * PayFloatFixAmount对象值
	 */
	private PayFloatFixAmount amountView;
	/**
	 * 游戏名称视图
	 */
	private TextView gameNameView;
	/**
	 * 购买道具视图
	 */
	private TextView itemView;
	/**
	 * ProductInfo值
	 */
	private ProductInfo productInfo = null;
	/**
	 * 支付渠道类型
	 */
	String payType;
	/**
	 * 客服电话
	 */
	String hotline;
	/**
	 * 购买button按钮
	 */
	Button payButton;

	/**
	 * 构造
	 *
	 * @param activity       上下文
	 * @param transferedIntent intent参数
	 * @param type           类型
	 */
	public PayOfflineDialog(Activity activity, final Intent transferedIntent, String type) {
		super(activity, transferedIntent);
		// payType is either one of the three carrier channel strings or "select_channel". With
		// "select_channel" the user picks a carrier later.
		payType = type;
	}

	/**
	 * 获取购买 静态创建视图信息（电信 || 移动 || 联通）
	 *
	 * @param channel               渠道 "CTCC_SMS" or "CMCC_MM_SMS" or "UNICOM_SMS"
	 * @param isSelectPayChannelBtn 是否为运营商选择按钮
	 * @return 视图
	 */
	private View createChannelItem(final String channel, final boolean isSelectPayChannelBtn) {
		// 运营商图标的主题资源id
		int resId = 0;
		String name = "";
		// An unknown channel keeps an empty name and resId 0. For a non-picker row the label is
		// then just the suffix.
		if (channel.equals("UNICOM_SMS")) {
			name = "中国联通";
			resId = 0x0400008f;
		} else if (channel.equals("CMCC_MM_SMS")) {
			name = "中国移动";
			resId = 0x04000034;
		} else if (channel.equals("CTCC_SMS")) {
			name = "中国电信";
			resId = 0x04000038;
		}
		// The picker tiles show only the carrier name, while the fixed row adds a suffix; for
		// example CMCC_MM_SMS with false gives "中国移动手机话费支付".
		if (!isSelectPayChannelBtn) {
			name += "手机话费支付";
		}

		PayImgTextView item = new PayImgTextView(activity);
		item.setLayoutParams(createLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		item.initViews();
		item.setTextColor(Color.BLACK);
		item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtil.scaleTextSize(activity, 13.3f));
		item.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		item.setSingleLine();
		// The carrier icon is scaled to a 16dp by 16dp box beside the text.
		item.setImageDrawable(themeManager.getDrawable(resId),
			DimenUtil.dpToPx(activity, 16), DimenUtil.dpToPx(activity, 16));
		item.setText(name);

		return item;
	}

	/**
	 * 创建当前视图布局
	 *
	 * @param width  width
	 * @param height height
	 * @return 布局信息
	 */
	private static final LinearLayout.LayoutParams createLayoutParams(int width, int height) {
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width, height);
		return layout;
	}

	/**
	 * 创建信息文本
	 *
	 * @param context 上下文
	 * @param text    内容
	 */
	private TextView createInfoText(Context context, String text) {
		// The top padding is 2dp and the bottom padding is 0, so stacked info lines sit close
		// together.
		TextView info = new TextView(context);
		info.setPadding(0, DimenUtil.dpToPx(context, 2), 0, DimenUtil.dpToPx(context, 0));
		info.setLayoutParams(createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		info.setGravity(Gravity.CENTER_VERTICAL);
		info.setText(text);
		info.setTextColor(0xff666666);
		info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtil.scaleTextSize(context, 13.3f));
		return info;
	}

	/**
	 * 判断渠道在本地运营商配置中是否可用
	 *
	 * @param dialog  对话框
	 * @param channel 渠道
	 * @return 是否可用
	 */
	static boolean isChannelAvailable(PayOfflineDialog dialog, String channel) {
		// An unrecognised channel, including "select_channel", returns false. The flags are read
		// again from preferences on each call, so config changes take effect on the next tile
		// click.
		boolean isPass = false;
		// 联通，移动，电信分别对应各自的运营商标识
		int operator = PayLocalUtil.getOperatorFlags(dialog.activity);
		if (channel.equals("UNICOM_SMS")) {
			isPass = QHSDKUtils.OPERATOR.CUCC_YBK.available(operator);
		} else if (channel.equals("CMCC_MM_SMS")) {
			isPass = QHSDKUtils.OPERATOR.CMCC_YBK.available(operator);
		} else if (channel.equals("CTCC_SMS")) {
			isPass = QHSDKUtils.OPERATOR.CTCC_LT.available(operator);
		}
		return isPass;
	}

	/**
	 * 获取当前运营商对应的客服电话
	 * 
	 * @return 客服电话
	 */
	final String getHotline() {
		// Each carrier reads its own preference key and falls back to a fixed number when that key
		// is empty or missing. Any other payType, such as "select_channel", yields "".
		String hotline = "";
		if (payType.equals("CMCC_MM_SMS")) {
			// 移动
			String ydybk = PayLocalUtil.getPrefString(activity, "YDYBK");
			hotline = !TextUtils.isEmpty(ydybk) ? ydybk : "4000000001";
		} else if (payType.equals("UNICOM_SMS")) {
			// 联通
			String ltybk = PayLocalUtil.getPrefString(activity, "LTYBK");
			hotline = !TextUtils.isEmpty(ltybk) ? ltybk : "4000000001";
		} else if (payType.equals("CTCC_SMS")) {
			// 电信
			String dxlt = PayLocalUtil.getPrefString(activity, "DXLT");
			hotline = !TextUtils.isEmpty(dxlt) ? dxlt : "4000000002";
		}
		return hotline;
	}

	/**
	 * 返回界面对象
	 */
	@Override
	protected final View createContentView() {
		// 包括话费渠道以及帮助和服务相关信息
		boolean isSMS = !payType.equals("CTCC_SMS");

		// The product is loaded before any view is built; getAmount returns its amount from here
		// on.
		productInfo = ProductInfoProvider.getProduct(activity, intent.getStringExtra("productId"), isSMS);

		// 金额不为空时保存到本地
		if (!TextUtils.isEmpty(productInfo.amount)) {
			// 保存到本地
			PayStats.savePayStart(activity, Long.valueOf(productInfo.amount));
		}

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);

		int dp10 = DimenUtil.dpToPx(activity, 10);
		LayoutParams layoutParams = createLayoutParams(LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = DimenUtil.dpToPx(activity, 5);

		// 正中上部显示固定支付的图标
		amountView = new PayFloatFixAmount(activity);
		amountView.setLayoutParams(layoutParams);

		amountView.initViews();
		// setAmount gets the raw amount first and is overwritten with "0" when that amount is
		// empty. productInfo.amount itself stays empty, which getAmount then returns.
		amountView.setAmount(productInfo.amount);
		if (TextUtils.isEmpty(productInfo.amount)) {
			amountView.setAmount("0");
		}
		// Events from the amount view go through the forwarder, so a callback set after this point
		// is still reached.
		amountView.setListener(new ChannelEventForwarder(this));

		root.addView(amountView);

		String text = "游戏名称：" + productInfo.gameName;
		gameNameView = createInfoText(activity, text);
		root.addView(gameNameView);

		text = "购买道具：" + productInfo.productName + " X 1";
		itemView = createInfoText(activity, text);
		root.addView(itemView);

		layoutParams = createLayoutParams(LayoutParams.MATCH_PARENT,
			DimenUtil.dpToPx(activity, 40));
		layoutParams.topMargin = dp10;
		layoutParams.bottomMargin = dp10;

		// Picker mode builds three equal tiles instead of a single fixed carrier row.
		if (payType.equals("select_channel")) {
			// 标题
			TextView title = new TextView(activity);
			title.setText("请选择您的手机卡运营商");
			title.setTextColor(0xffe47833);
			title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtil.scaleTextSize(activity, 16));
			root.addView(title);

			// 中国移动 联通 电信 分别占1/3

			// 1.创建3个子item
			// 2.给每个item添加点击监听，点击后，让其他2个的选中状态为false。
			LinearLayout channelLayout = new LinearLayout(activity);

			LayoutParams params = createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			params.topMargin = DimenUtil.dpToPx(activity, 10);
			params.bottomMargin = DimenUtil.dpToPx(activity, 10);
			channelLayout.setLayoutParams(params);

			channelLayout.setGravity(Gravity.CENTER_VERTICAL);
			channelLayout.setOrientation(LinearLayout.HORIZONTAL);
			// All three tiles share these params with weight 1 and width MATCH_PARENT, so each
			// takes a third of the row.
			LayoutParams params3 = createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params3.weight = 1;
			// 三个按钮初始均为未选中背景
			final LinearLayout cmcc_ll = new LinearLayout(activity);
			cmcc_ll.setLayoutParams(params3);
			cmcc_ll.setGravity(Gravity.CENTER);
			cmcc_ll.setBackgroundDrawable(themeManager.getDrawable(0x84000083));
			cmcc_ll.addView(createChannelItem("CMCC_MM_SMS", true));
			final LinearLayout cucc_ll = new LinearLayout(activity);
			cucc_ll.setLayoutParams(params3);
			cucc_ll.setGravity(Gravity.CENTER);
			cucc_ll.setBackgroundDrawable(themeManager.getDrawable(0x84000083));
			cucc_ll.addView(createChannelItem("UNICOM_SMS", true));
			final LinearLayout ctcc_ll = new LinearLayout(activity);
			ctcc_ll.setLayoutParams(params3);
			ctcc_ll.setGravity(Gravity.CENTER);
			ctcc_ll.setBackgroundDrawable(themeManager.getDrawable(0x84000083));
			ctcc_ll.addView(createChannelItem("CTCC_SMS", true));
			// Each listener receives all three tiles so it can reset the other two to the
			// unselected background.
			cmcc_ll.setOnClickListener(new CmccChannelClickListener(this, cmcc_ll, cucc_ll, ctcc_ll));
			cucc_ll.setOnClickListener(new UnicomChannelClickListener(this, cmcc_ll, cucc_ll, ctcc_ll));
			ctcc_ll.setOnClickListener(new CtccChannelClickListener(this, cmcc_ll, cucc_ll, ctcc_ll));

			channelLayout.addView(cmcc_ll);
			channelLayout.addView(cucc_ll);
			channelLayout.addView(ctcc_ll);
			root.addView(channelLayout);

		} else {
			LinearLayout channelLayout = new LinearLayout(activity);
			channelLayout.setLayoutParams(layoutParams);
			channelLayout.setPadding(DimenUtil.dpToPx(activity, 5),
				DimenUtil.dpToPx(activity, 10), 0, DimenUtil.dpToPx(activity, 10));

			channelLayout.setGravity(Gravity.CENTER_VERTICAL);
			channelLayout.setOrientation(LinearLayout.HORIZONTAL);
			// 渠道框的状态背景
			themeManager.setStateBackground(channelLayout,
				0x84000059, 0x8400005a, 0x84000059);
			// Here payType is a concrete channel, so the row shows that carrier's icon and full
			// label.
			channelLayout.addView(createChannelItem(payType, false));
			root.addView(channelLayout);
		}

		layoutParams = createLayoutParams(LayoutParams.MATCH_PARENT,
			DimenUtil.dpToPx(activity, 50));
		layoutParams.bottomMargin = dp10 / 2;

		// 选择消费渠道
		payButton = new Button(activity);
		payButton.setText("立即支付");

		// The negative attribute matches the disabled state. Enabled text is white and disabled
		// text is the light grey 0xfff3f3f3.
		ColorStateList csl = new ColorStateList(new int[][] {
			new int[] { android.R.attr.state_enabled },
			new int[] { -android.R.attr.state_enabled } }, new int[] { Color.WHITE,
				0xfff3f3f3 });

		payButton.setTextColor(csl);

		// 支付按钮的状态背景
		themeManager.setStateBackground(payButton, 0x84000063,
			0x84000065, 0x84000064);
		payButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtil.scaleTextSize(activity, 16));
		payButton.setOnClickListener(new PayNowClickListener(this));

		// 当有选择的按钮时，初始支付按钮灰色不能点
		if (payType.equals("select_channel")) {
			payButton.setEnabled(false);
		}
		root.addView(payButton, layoutParams);

		layoutParams = createLayoutParams(LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT);
		hotlineView = new TextView(activity);
		// In picker mode this is "", because no carrier is chosen yet.
		hotline = getHotline();
		hotlineView.setText("客服电话:" + hotline);

		hotlineView.setLayoutParams(layoutParams);
		hotlineView.setPadding(0, DimenUtil.dpToPx(activity, 2), 0,
			DimenUtil.dpToPx(activity, 2));
		hotlineView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		hotlineView.setTextColor(0xff708090);
		hotlineView
			.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtil.scaleTextSize(activity, 13.3f));
		// It is hidden in picker mode because the number is empty; a tile click fills it in and
		// makes it visible.
		if (payType.equals("select_channel")) {
			hotlineView.setVisibility(View.INVISIBLE);
		} else {
			hotlineView.setVisibility(View.VISIBLE);
		}
		// 点击客服电话
		hotlineView.setOnClickListener(new HotlineClickListener(this));

		root.addView(hotlineView);

		return root;
	}

	@Override
	protected final String getAmount() {
		// Before createContentView runs, productInfo is null and the amount reads as "0".
		if (null == productInfo) {
			return "0";
		} else {
			return productInfo.amount;
		}
	}

	/**
	 * A public accessor for the protected getAmount, with the same "0" default before the view is
	 * built.
	 */
	public final String getPayAmount() {
		return getAmount();
	}
}
