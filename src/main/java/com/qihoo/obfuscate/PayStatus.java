package com.qihoo.obfuscate;

/**
 * Only SUCCESS makes ProductInfoProvider keep the order for the next sync.
 */
public enum PayStatus {
   SUCCESS,
   ONGOING,
   /** The pay could not start here, such as an unknown product; the pay dialog shows again. */
   LOCERROR,
   FAILURE
}
