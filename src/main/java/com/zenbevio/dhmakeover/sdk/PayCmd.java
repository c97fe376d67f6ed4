/*
 * Collects eight purchase fields from the command map and passes them in order to PayDelegate.pay.
 * Each value goes through toString, so a numeric JSON value arrives as Gson's double text: a price
 * of 5 becomes "5.0". A missing key aborts before any payment starts.
 */
package com.zenbevio.dhmakeover.sdk;

import com.zenbevio.dhmakeover.util.Log;

import java.util.Map;

class PayCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> values) {

		try{
			Log.i(TAG, "run-map:"+values.get("cmd"));
			String payType = values.get("payType").toString();
			String productId = values.get("productId").toString();
			String productName = values.get("productName").toString();
			String productCount = values.get("productCount").toString();
			String productPrice = values.get("productPrice").toString();
			String userId = values.get("userId").toString();
			String gameId = values.get("gameId").toString();
			String extraData = values.get("extraData").toString();
			PayDelegate.getInstance().pay(payType, productId, productName, productCount, productPrice, userId, gameId, extraData);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
