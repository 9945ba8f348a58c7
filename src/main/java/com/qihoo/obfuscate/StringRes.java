package com.qihoo.obfuscate;

/**
 * Keys of the module's string table; ResourceUtil gives their texts.
 */
public enum StringRes {
   unknown_error("未知错误"),
   pay_proceeding("支付处理中"),
   pay_cancel("支付已取消"),
   pay_succeed("支付成功"),
   pay_fail("支付失败"),
   pay_on_going("正在支付，请稍候..."),
   go_back("返回");

   /**
    * Fixed Chinese texts, handed out unchanged by ResourceUtil.
    */
   final String text;

   StringRes(String text) {
      this.text = text;
   }
}
