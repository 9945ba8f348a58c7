/*
 * Per-id record for IntervalRegistry: interval in seconds, store time in milliseconds, and a
 * response text.
 */
package com.qihoo.obfuscate;

final class IntervalEntry {
    long interval;
    long timestamp;
    String response;

    IntervalEntry() {
    }
}
