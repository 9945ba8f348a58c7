package com.qihoo.obfuscate;

/**
 * A pay request; param is the chosen channel, such as "CMCC_MM_SMS".
 */
public final class PayRequest {
   /**
    * Read as the channel name. "CTCC_SMS" picks the telecom product table, and it also keys the
    * SMS number.
    */
   public String param;
}
