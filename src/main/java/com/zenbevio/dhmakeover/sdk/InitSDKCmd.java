/*
 * Pulls the login server, client id, game id and BI log server from the command map and hands them
 * to SDKDelegate.initSdk. Unlike the other commands it has no try block, so a missing key throws
 * out of run to the caller.
 */
package com.zenbevio.dhmakeover.sdk;

import com.zenbevio.dhmakeover.util.Log;

import java.util.Map;

class InitSDKCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> values) {
		Log.i(TAG, "run-map:"+values.get("cmd"));
		String loginServer = values.get("loginUrl").toString();
		String clientId = values.get("clientId").toString();
		String alritraGameId = values.get("gameId").toString();
		String biJsonLogServer = values.get("biJsonLogServer").toString();
		SDKDelegate.initSdk(loginServer, clientId, alritraGameId, biJsonLogServer);
	}

}
