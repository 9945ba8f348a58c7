package com.qihoo.obfuscate;

/**
 * A product of the game; every field is "" for a product that is not found.
 */
public final class ProductInfo {
   /**
    * Kept as the file's text, such as "6"; this code never parses it.
    */
   public String amount = "";
   public String gameName = "";
   public String productName = "";
   public String payCode = "";
}
