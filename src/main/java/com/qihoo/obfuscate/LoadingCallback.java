package com.qihoo.obfuscate;

/**
 * Marker type with no methods; the loading listeners only check whether it is null.
 */
public interface LoadingCallback
{
}
