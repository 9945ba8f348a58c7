/*
 * Receives a request's error code and its parsed result, which may be null.
 */
package com.qihoo.obfuscate;

public interface ResultCallback {
   void onResult(int errorCode, Object result);
}
