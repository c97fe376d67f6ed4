/*
 * Starts a login of the type named in the command map through the SNSDelegate singleton, printing
 * any exception.
 */
package com.zenbevio.dhmakeover.sdk;

import com.zenbevio.dhmakeover.util.Log;

import java.util.Map;

class LoginCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> values) {

		try{
			Log.i(TAG, "run-map:"+values.get("cmd"));
			String loginType = values.get("loginType").toString();
			// The game's "guest" type is renamed to "tyGuest" before the call; every other type
			// passes through unchanged.
			if (loginType.equals("guest"))
				loginType = "tyGuest";
			Log.i(TAG, "loginType: " + loginType);
			SNSDelegate.getInstance().Login(loginType);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
