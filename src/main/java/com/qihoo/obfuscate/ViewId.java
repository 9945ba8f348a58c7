package com.qihoo.obfuscate;

/**
 * View ids of the SMS verify box; each view takes its constant's ordinal.
 */
public enum ViewId {
   /**
    * Ids are ordinals starting at 0, so reordering or inserting constants changes the views' ids.
    */
   PAY_SMS_VERIFY_TIPS,
   PAY_SMS_VERIFY_INPUTOR,
   PAY_SMS_VERIFY_CLEAR,
   PAY_SMS_VERIFY_SENDER
}
