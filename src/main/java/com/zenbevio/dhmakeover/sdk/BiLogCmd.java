/*
 * Sends the map's "text" value to the SDK's "firebasepush" extension; a missing value throws, and
 * the exception is only printed.
 */
package com.zenbevio.dhmakeover.sdk;

import com.alritra.alonesdk.AloneSdk;

import java.util.Map;

class BiLogCmd implements SDKCmd  {

	@Override
	public void run(Map<String, Object> values) {

		try{
			AloneSdk.getAloneApi().thirdExtend("firebasepush", values.get("text").toString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
