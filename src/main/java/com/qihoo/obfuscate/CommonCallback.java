/*
 * Empty marker interface with no methods to implement.
 */
package com.qihoo.obfuscate;

public interface CommonCallback {
}
