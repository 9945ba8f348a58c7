/*
 * Mutable holder for a parsed config reply; its defaults (code -1, empty strings, empty map) make
 * an unfilled result count as a failure.
 */
package com.qihoo.obfuscate;

import java.util.HashMap;

public final class PayConfigResult {
	public int errorCode;
	String errorMessage;
	public String serverConfig;
	public HashMap hotlineMap;

	public PayConfigResult() {
		errorCode = -1;
		errorMessage = "";
		serverConfig = "";
		hotlineMap = new HashMap();
	}
}
