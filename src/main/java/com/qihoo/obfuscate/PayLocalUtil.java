package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.djsdk.common.QHSDKUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONObject;

/**
 * PayLocalUtil
 */
public final class PayLocalUtil {

    /**
     * 根据本地保存的运营商配置获取运营商组合标识
     *
     * @param context 上下文
     * @return 运营商组合标识：
     *         如全都配置，则是 CMCC_YBK | CUCC_YBK | CTCC_LT的组合
     */
    public static int getOperatorFlags (Context context) {
        // An empty or missing stored config falls back to SP_DEFAULT, so with nothing saved all
        // three operators are treated as enabled.
        String prefString = getPrefString(context, SP_KEY);
        if (TextUtils.isEmpty(prefString)) {
            prefString = SP_DEFAULT;
        }
        int flags = 0;
        // Flags are OR-ed, so each operator adds its own code independently; a config naming none
        // of them yields 0.
        flags |= matchOperator(QHSDKUtils.OPERATOR.CMCC_YBK, prefString);
        flags |= matchOperator(QHSDKUtils.OPERATOR.CUCC_YBK, prefString);
        flags |= matchOperator(QHSDKUtils.OPERATOR.CTCC_LT, prefString);
        return flags;
    }

    /**
     * 判断本地存的是几个短代位支持，然后与当前的对比
     *
     * @param operator 枚举类
     * @param spString 本地储存
     * @return 符合的枚举值
     */
    private static int matchOperator (QHSDKUtils.OPERATOR operator, String spString) {
        if (TextUtils.isEmpty(spString)) {
            return 0;
        }
        // Plain substring match, not a split on ':', so a codeName that occurs inside another
        // token also counts as a match.
        if (spString.contains(operator.codeName())) {
            return operator.code();
        }
        return 0;
    }

    /**
     * 获取本地文件配置信息 com.garvotor.sdk
     *
     * @param context 上下文
     * @param key     key
     * @return 对应的信息 没有则返回空串
     */
    public static final String getPrefString (final Context context, final String key) {
        // A null context or empty key returns "" rather than throwing, so callers only need an
        // emptiness check.
        if (TextUtils.isEmpty(key) || context == null) {
            return "";
        }
        // A missing key reads as "".
        return context.getSharedPreferences("com.garvotor.sdk", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * 返回一个文件
     *
     * @param context 上下文
     * @return 文件
     */
    public static File getOrdersFile (Context context) {
        String filePath = context.getFilesDir().getPath();
        final String SP_PAY_ORDERS_FILE = "sdk_pay_orders";
        return new File(filePath + "/" + SP_PAY_ORDERS_FILE);
    }

    /**
     * 获得所有保存的订单信息
     *
     * @param context 上下文
     * @return json格式的订单信息
     */
    public static String readPayOrders (Context context) {
        String result = null;
        try {
            File orders = getOrdersFile(context);
            if (!orders.exists() || orders.length() == 0) {
                return "";
            }

            // The buffer is sized from the file length in bytes, which is at least the char count
            // for the file's encoding, so one read is expected to fill it.
            char[] data = new char[ (int) orders.length()];
            FileReader fr = new FileReader(orders);
            int size = fr.read(data);

            result = new String(data, 0, size);
            fr.close();
            DebugLog.log();
            // Drops the last character, taken to be a trailing separator, then wraps the rest in
            // brackets to form a JSON array; for example "{a},{b}," becomes "[{a},{b}]".
            String str = result.substring(0, result.length() - 1);
            result = "[" + str + "]";
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O failure the caller gets null, while a missing or empty file gives "", so
            // the two cases can be told apart.
            result = null;
        }

        return result;
    }

    /**
     * 保存一笔已发送的订单, in the "{...}," form that readPayOrders joins into an array
     *
     * @param context 上下文
     * @param order   订单信息
     */
    public static void savePayOrder (Context context, JSONObject order) {
        try {
            FileWriter writer = new FileWriter(getOrdersFile(context), true);
            writer.write(order.toString() + ",");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 运营商key
     */
    private static final String SP_KEY = "server_operator_config";

    /** 運營商默认值 */
    private static final String SP_DEFAULT = "LTYBK:YDYBK:DXLT";

}
