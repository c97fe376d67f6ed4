/*
 * Triggers PayDelegate.getSkuDetails; the map is only logged, and the product list arrives later
 * as a separate reply.
 */
package com.zenbevio.dhmakeover.sdk;

import com.zenbevio.dhmakeover.util.Log;

import java.util.Map;

class PayGetSkuDetailsCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> values) {

		try{
			Log.i(TAG, "run-map:"+values.get("cmd"));
			PayDelegate.getInstance().getSkuDetails();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
