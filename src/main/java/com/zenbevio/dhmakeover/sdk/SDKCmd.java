/*
 * Contract for a command the game can invoke: run receives every parsed JSON field keyed by name.
 */
package com.zenbevio.dhmakeover.sdk;

import java.util.Map;

interface SDKCmd {
	String TAG = SDKCmd.class.getSimpleName();
	public void run(Map<String, Object> values);
}
