/*
 * Passes the map's token and loginType strings to SNSDelegate.loginByToken. If either key is
 * missing, the exception is printed and no login call is made.
 */
package com.zenbevio.dhmakeover.sdk;

import com.zenbevio.dhmakeover.util.Log;

import java.util.Map;

class LoginByTokenCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> values) {

		try{
			Log.i(TAG, "run-map:"+values.get("cmd"));
			String token = values.get("token").toString();
			String loginType = values.get("loginType").toString();
			SNSDelegate.getInstance().loginByToken(token, loginType);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
