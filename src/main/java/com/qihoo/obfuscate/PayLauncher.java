/*
 * Entry point run from the host activity: it sets up stats, starts a config sync when online,
 * picks an SMS billing channel, and installs a PayActivityControl through reflection. Channels are
 * tried in the order unicom, mobile, telecom, then a generic "select_channel" screen. A carrier is
 * chosen only when the SIM matches, its asset file exists, its operator flag is on, productId and
 * a 16-character cpDefine are present, and the package name and app key checks pass. When a
 * carrier's checks fail without a toast, the next carrier is tried; a toast is always followed by
 * finish and return.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.gamecenter.djsdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.djsdk.common.AppInfo;
import com.qihoo.gamecenter.djsdk.common.ModuleLayer.ExecutorByUI;
import com.qihoo.gamecenter.djsdk.common.QHSDKUtils;
import com.qihoo.stat.QHStatDo;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 来自Activity控制层面的启动
 */
public final class PayLauncher implements ExecutorByUI {

	/**
	 * Both are set at the start of run and read later by PayActivityControl through its owner
	 * reference.
	 */
	Intent intent = null;
	Activity activity = null;

	/**
	 * Every path that reaches the reflective install has set this to one of four values.
	 */
	private String payType = "";

	// 来自Activity的启动
	@Override
	public final void run(ActivityControlInterface controlInterface, int i, Intent intent) {
		this.intent = intent;
		// The control interface is assumed to be the Activity itself.
		activity = (Activity) controlInterface;

		QHStatDo.init(activity.getApplicationContext());
		QHStatDo.set360SdkVersion(PayStats.getSdkVersion(), "360dj", "STAT_KEY_PLACEHOLDER");
		QHStatDo.setDebug(false);

		if (NetworkUtil.isNetworkConnected(activity)) {
			// The request and the callback share one weak reference; the request receives the
			// context strongly at this point.
			WeakReference contextRef = new WeakReference(activity);
			new PayConfigRequest((Context) contextRef.get(), new ConfigSyncCallback(this, contextRef)).execute(
					new String[0]);
		}

		// The airplane-mode check comes after the sync has started, so the sync still runs while
		// the activity finishes.
		boolean isFlymodeOn = DimenUtil.isAirplaneModeOn(activity);

		if (isFlymodeOn) {
			ToastUtil.show(activity, "飞行模式下，无法进行支付");
			activity.finish();
		} else {
			Map qhstatParams = new HashMap();
			Context context = activity;

			boolean openOfflinePay = false;

			if (context != null && intent != null) {
				TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				int simState = telephonymanager.getSimState();
				DebugLog.log();

				// 判断是否为联通卡
				boolean isUnicom = false;
				// Operator codes are read only when the SIM is ready.
				if (TelephonyManager.SIM_STATE_READY == simState) {
					String operatorStr = telephonymanager.getSimOperator();
					DebugLog.log();
					// An exact operator match on "46001" or "46006" is enough; otherwise the
					// subscriber ID prefix decides. For example, operator "46000" with subscriber
					// "460011234" still counts as unicom.
					if (TextUtils.isEmpty(operatorStr) || !operatorStr.equals("46001") && !operatorStr.equals("46006")) {
						String subscriberId = telephonymanager.getSubscriberId();
						DebugLog.log();
						if (TextUtils.isEmpty(subscriberId)
								|| !subscriberId.startsWith("46001") && !subscriberId.startsWith("46006")) {
							isUnicom = false;
						} else {
							isUnicom = true;
						}
					} else {
						isUnicom = true;
					}
				}

				if (isUnicom && AssetChannelReader.assetExists(context, "china_unicom.xml")) {
					int code = PayLocalUtil.getOperatorFlags(context);
					QHSDKUtils.OPERATOR operator = QHSDKUtils.OPERATOR.CUCC_YBK;

					if (operator.available(code)) {
						String productId = intent.getStringExtra("productId");
						String cpDefine = intent.getStringExtra("cpDefine");
						// Missing productId or a cpDefine whose length is not 16 leaves
						// openOfflinePay false, so the mobile check runs next.
						if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(cpDefine) && cpDefine.length() == 16) {

							// An empty payCode for the product ends the flow with a toast.
							if (TextUtils.isEmpty(ProductInfoProvider.getProduct(context, productId, true).payCode)) {
								ToastUtil.show(context, "暂不支持该额度计费");
								((Activity) context).finish();
								return;
							} else {
								boolean paramsValid = false;

								// For a 16-character cpDefine the inner test is true, so
								// paramsValid starts false and only the package name and app key
								// checks decide.
								paramsValid = !(!TextUtils.isEmpty(cpDefine) && cpDefine.length() <= 32);
								if (paramsValid) {
									DebugLog.log();
									paramsValid = false;
								} else {
									paramsValid = AssetChannelReader.matchesChannel(context, "packagename",
											AppInfo.getPackageName(context));
									if (paramsValid) {
										paramsValid = AssetChannelReader.matchesChannel(context, "appkey",
												AppInfo.getAppKey(context));
									}
								}
								openOfflinePay = paramsValid;
							}
						}
					} else {
						// When the operator flag is off, the activity finishes and no control is
						// installed.
						ToastUtil.show(context, "联通话费支付暂不可用");
						((Activity) context).finish();
						return;

					}

				}

			}
			if (openOfflinePay) {
				payType = "UNICOM_SMS";
				qhstatParams.put("paytype", payType);
				QHStatDo.event("360PaySdk_Offline_pay_dialog_show", qhstatParams);
			} else {

				Context context2 = activity;
				boolean openCmccPay = false;
				// 判断是否是移动卡
				TelephonyManager telephonymanager = (TelephonyManager) context2.getSystemService(Context.TELEPHONY_SERVICE);
				int simState = telephonymanager.getSimState();
				DebugLog.log();
				boolean isCmmc = false;
				if (TelephonyManager.SIM_STATE_READY == simState) {
					String operator = telephonymanager.getSimOperator();
					DebugLog.log();

					if (!TextUtils.isEmpty(operator)) {
						// Exact operator codes "46000", "46002", "46007" and "46020" mark a mobile
						// SIM; the single | on the next test evaluates both calls but gives the
						// same result as ||.
						if (operator.equals("46000") || operator.equals("46002")) {
							isCmmc = true;
						} else if (operator.equals("46007") | operator.equals("46020")) {
							isCmmc = true;
						}
					}

					if (!isCmmc) {
						// The subscriber ID is consulted only when the operator code did not
						// match, using the same four prefixes.
						String subscribeId = telephonymanager.getSubscriberId();
						DebugLog.log();
						if (TextUtils.isEmpty(subscribeId)) {
							isCmmc = false;
						} else if (subscribeId.startsWith("46000") || subscribeId.startsWith("46002")
								|| subscribeId.startsWith("46007") || subscribeId.startsWith("46020")) {
							isCmmc = true;
						} else {
							isCmmc = false;
						}
					}
				}

				// 如果是移动卡,判定是否存在mmpay.xml
				if (isCmmc && AssetChannelReader.assetExists(context2, "mmpay.xml")) {
					int code = PayLocalUtil.getOperatorFlags(context2);
					DebugLog.log();
					QHSDKUtils.OPERATOR operator = QHSDKUtils.OPERATOR.CMCC_YBK;
					if (operator.available(code)) {
						String productId = intent.getStringExtra("productId");
						String cpDefine = intent.getStringExtra("cpDefine");
						// When the parameters are missing, openCmccPay stays false and the flow moves on
						// to the telecom check.
						if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(cpDefine) || cpDefine.length() != 16) {

						} else {
							if (TextUtils.isEmpty(ProductInfoProvider.getProduct(context2, productId, true).payCode)) {
								ToastUtil.show(context2, "暂不支持该额度计费");
								((Activity) context2).finish();
								return;
							} else {
								boolean paramsValid = false;
								// With cpDefine at 16 characters this branch sets false, so the
								// PrefValueChecker checks below decide.
								if (!TextUtils.isEmpty(cpDefine) && cpDefine.length() <= 32) {
									paramsValid = false;
								} else {
									paramsValid = true;
								}
								if (paramsValid) {
									DebugLog.log();
									paramsValid = false;
								} else {
									paramsValid = PrefValueChecker.checkPrefValue(context2, "packagename",
											AppInfo.getPackageName(context2));
									if (paramsValid) {
										paramsValid = PrefValueChecker.checkPrefValue(context2, "appkey",
												AppInfo.getAppKey(context2));
									} else {
										paramsValid = false;
									}
								}
								openCmccPay = paramsValid;
							}
						}
					} else {
						ToastUtil.show(context2, "移动话费支付暂不可用");
						((Activity) context2).finish();
						return;

					}

				} else {
					// Without a mobile SIM or "mmpay.xml", the telecom check runs next.
					openCmccPay = false;
				}
				if (openCmccPay) {
					payType = "CMCC_MM_SMS";
					qhstatParams.put("paytype", payType);
					QHStatDo.event("360PaySdk_Offline_pay_dialog_show", qhstatParams);
				} else {

					Context context3 = activity;
					boolean openCtccPay = false;
					// 判断是否是电信卡
					TelephonyManager telecomManager = (TelephonyManager) context3.getSystemService(Context.TELEPHONY_SERVICE);
					int telecomSimState = telecomManager.getSimState();
					DebugLog.log();
					boolean isTelc = false;
					if (TelephonyManager.SIM_STATE_READY == telecomSimState) {
						String operator2 = telecomManager.getSimOperator();
						DebugLog.log();

						if (!TextUtils.isEmpty(operator2)) {
							// Only "46003" and "46005" mark a telecom SIM, by exact operator code
							// or by subscriber ID prefix.
							if (operator2.equals("46003") || operator2.equals("46005")) {
								isTelc = true;
							}
						}

						if (!isTelc) {
							String subscribeId2 = telecomManager.getSubscriberId();
							DebugLog.log();
							if (TextUtils.isEmpty(subscribeId2)) {
								isTelc = false;
							} else if (subscribeId2.startsWith("46003") || subscribeId2.startsWith("46005")) {
								isTelc = true;
							} else {
								isTelc = false;
							}
						}
					}

					if (isTelc && AssetChannelReader.assetExists(context3, "china_telecom.xml")) {
						int code2 = PayLocalUtil.getOperatorFlags(context3);
						DebugLog.log();

						QHSDKUtils.OPERATOR operator = QHSDKUtils.OPERATOR.CTCC_LT;

						if (operator.available(code2)) {
							String productId = intent.getStringExtra("productId");
							String cpDefine = intent.getStringExtra("cpDefine");
							if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(cpDefine)
									|| cpDefine.length() != 16) {

							} else {

								// Unlike the unicom and mobile branches, the product lookup here
								// passes false.
								if (TextUtils.isEmpty(ProductInfoProvider.getProduct(context3, productId, false).payCode)) {
									ToastUtil.show(context3, "暂不支持该额度计费");
									((Activity) context3).finish();
									return;
								} else {
									boolean paramsValid = false;
									// A 16-character cpDefine gives false here, so the
									// ChannelChecker checks below decide.
									if (!TextUtils.isEmpty(cpDefine) && cpDefine.length() <= 32) {
										paramsValid = false;
									} else {
										paramsValid = true;
									}
									if (paramsValid) {
										DebugLog.log();
										paramsValid = false;
									} else {
										paramsValid = ChannelChecker.checkChannel(context3, "packagename",
												AppInfo.getPackageName(context3));
										if (paramsValid) {
											paramsValid = ChannelChecker.checkChannel(context3, "appkey",
													AppInfo.getAppKey(context3));
										} else {
											paramsValid = false;
										}
									}
									openCtccPay = paramsValid;
								}
							}
						} else {
							ToastUtil.show(context3, "电信话费支付暂不可用");
							((Activity) context3).finish();
							return;

						}

					} else {
						openCtccPay = false;
					}
					if (openCtccPay) {
						payType = "CTCC_SMS";
						qhstatParams.put("paytype", payType);
						QHStatDo.event("360PaySdk_Offline_pay_dialog_show", qhstatParams);
					} else {

						Activity activity1 = activity;
						Intent intent1 = this.intent;
						// Reached when no carrier matched; the operator flags are read again to
						// see whether any channel is enabled at all.
						int code3 = PayLocalUtil.getOperatorFlags(activity1);
						DebugLog.log();
						boolean anyOperatorOn = QHSDKUtils.OPERATOR.CMCC_YBK.available(code3)
								|| QHSDKUtils.OPERATOR.CUCC_YBK.available(code3)
								|| QHSDKUtils.OPERATOR.CTCC_LT.available(code3);

						// All three flags off ends the flow with a toast.
						if (anyOperatorOn == false) {
							ToastUtil.show(activity1, "当前通道已关闭，暂不能支付");
							((Activity) activity1).finish();
							activity.finish();
							return;
						} else {
							boolean selectorParamsValid = false;
							// The selector screen requires all three carrier asset files to be
							// present.
							if (AssetChannelReader.assetExists(activity1, "china_telecom.xml")
									&& AssetChannelReader.assetExists(activity1, "china_unicom.xml")
									&& AssetChannelReader.assetExists(activity1, "mmpay.xml")) {

								String productId = intent1.getStringExtra("productId");
								String cpDefine = intent1.getStringExtra("cpDefine");
								if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(cpDefine)
										|| cpDefine.length() != 16) {
									selectorParamsValid = false;
								} else {

									boolean cpDefineValid = false;
									// Here the test is the reverse of the carrier branches: true
									// means valid, and a 16-character cpDefine always passes to
									// the PrefValueVerifier checks.
									if (!TextUtils.isEmpty(cpDefine) && cpDefine.length() <= 32) {
										cpDefineValid = true;
									} else {
										cpDefineValid = false;
									}
									if (!cpDefineValid) {
										DebugLog.log();

									} else {
										cpDefineValid = PrefValueVerifier.verifyPrefValue(activity1,
												"packagename", AppInfo.getPackageName(activity1));
										if (cpDefineValid) {
											cpDefineValid = PrefValueVerifier.verifyPrefValue(activity1,
													"appkey", AppInfo.getAppKey(activity1));
										} else {
											cpDefineValid = false;
										}
									}
									selectorParamsValid = cpDefineValid;
								}
							} else {
								selectorParamsValid = false;
							}

							if (!selectorParamsValid) {
								// A failed selector check finishes the activity without a toast.
								activity.finish();
								return;
							} else {
								Context ctx = activity;
								// 判断手机卡是否可用
								TelephonyManager simManager = (TelephonyManager) ctx
										.getSystemService(Context.TELEPHONY_SERVICE);
								int readySimState = simManager.getSimState();
								DebugLog.log();
								// Only SIM readiness is checked here; the operator code is not.
								boolean simReady = TelephonyManager.SIM_STATE_READY == readySimState;
								if (simReady == false) {
									ToastUtil.show(activity, "未检测到手机卡，无法进行话费支付");
									activity.finish();
									return;
								} else {
									// 选择支付通道
									payType = "select_channel";
									qhstatParams.put("paytype", payType);
									QHStatDo.event("360PaySdk_Offline_pay_dialog_show", qhstatParams);

									DebugLog.log();
								}
							}
						}
					}
				}
			}

			DebugLog.log();

			try {
				// getDeclaredMethod finds only methods declared on the activity's own class, not
				// inherited ones. Each exception is printed and swallowed, leaving the activity
				// without a pay control.
				Method method = activity.getClass().getDeclaredMethod("setActivityControl", ActivityControlInterface.class);
				method.invoke(activity, new PayActivityControl(this, controlInterface, payType));
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		}
	}

}
