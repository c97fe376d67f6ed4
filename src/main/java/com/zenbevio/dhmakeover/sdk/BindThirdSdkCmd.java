/*
 * Reads bindType and userId from the command map and asks the SNSDelegate singleton to bind them.
 * A missing key throws, and the exception is caught and printed.
 */
package com.zenbevio.dhmakeover.sdk;

import com.zenbevio.dhmakeover.util.Log;

import java.util.Map;

class BindThirdSdkCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> values) {
		try{
			Log.i(TAG, "run-map:"+values.get("cmd"));
			String bindType = values.get("bindType").toString();
			String alritraId = values.get("userId").toString();
			SNSDelegate.getInstance().bindThirdSdk(alritraId, bindType);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
