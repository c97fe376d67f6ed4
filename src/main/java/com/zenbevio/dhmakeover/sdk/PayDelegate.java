/*
 * Runs purchases and product-list queries through the SDK and reports each outcome to the game as
 * a JSON reply via SDKResponseCallback.onCallJSFunction. pay builds a request with genPayOrderInfo
 * and sends it; its callback maps the result codes to charge_success, charge_cancel or
 * charge_fail, carrying response.msg. getSkuDetails asks the googleplay extension for the product
 * list and answers with the parsed array on success or with the error message otherwise.
 */
package com.zenbevio.dhmakeover.sdk;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.pay.PayUtil;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamesdk.util.SDKLog;
import com.zenbevio.dhmakeover.sdk.SDKResponseCallback.SDKResponseType;

import org.json.JSONArray;
import org.json.JSONException;

public class PayDelegate {

    private static final String TAG = PayDelegate.class.getSimpleName();

    /**
     * Created eagerly behind a private constructor, so getInstance always returns this one object;
     * it holds no fields.
     */
    private static PayDelegate instance_ = new PayDelegate();

    private PayDelegate(){}

    public static PayDelegate getInstance()
    {
        return instance_;
    }



    /**
     * Sends a reply such as {"cmd":"charge_fail","msg":"..."} to the game. If a put throws, the
     * exception is printed and whatever was already set is still sent.
     */
    public void generatePayCallback(SDKResponseType responseType, String message) {

        SDKLog.i("Pay Result :" + message);

        JsonWrapper jwrap = new JsonWrapper();

        try {
            jwrap.setCmd(responseType);
            jwrap.set("msg", message);
        } catch(JSONException e) {
            e.printStackTrace();
        }

        SDKResponseCallback.onCallJSFunction(jwrap.getJsonStr());

    }

    /**
     * The argument order of buildPayReq puts orderId between productPrice and userId, unlike this
     * method's own parameters.
     */
    public PayReq genPayOrderInfo(String payType, String productId, String productName, String productCount, String productPrice, String userId, String gameId, String extraData){

        // Without extra data the current time is used as the order id
        String orderId = extraData;
        // extraData must be non-null, because isEmpty is called on it. An empty extraData yields
        // the current time in milliseconds as the order id; any other text is used as the order id
        // unchanged.
        if(orderId.isEmpty()){
            orderId = Long.toString(System.currentTimeMillis());
        }

        return PayUtil.buildPayReq(payType, productId, productName, productCount, productPrice, orderId, userId, gameId, null);
    }
	
	public void getSkuDetails() {

		// The request is JSON text naming the action for the googleplay extension.
		String extraData = "{\"action\": \"ACTION_GET_SKU_DETAILS_LIST\"}";
		AloneSdk.getAloneApi().thirdExtendWithCallback("googleplay", extraData, new Callback<String>() {
			@Override
			public void call(int code, Response<String> response) {
				// 请求结果回调
				SDKLog.i("=====getSkuDetails===== call =====code=== "+code);
				// Success needs both the callback code and response.code to be 0; anything else
				// sends get_googlePlayList_fail.
				if(code == 0 && response.code == 0) {
					// has data , response.data is json string
					SDKLog.i("=====" +code +response.data);

					JsonWrapper jwrap = new JsonWrapper();

					try {
						jwrap.setCmd(SDKResponseType.get_googlePlayList_success);
						// If response.data is not a JSON array, the exception is printed and the
						// reply still goes out with its cmd but no info field.
						JSONArray jsonArray = new JSONArray(response.data);
						jwrap.set("info", jsonArray);
					} catch(JSONException e) {
						e.printStackTrace();
					}

					SDKResponseCallback.onCallJSFunction(jwrap.getJsonStr());

				} else {
					// Every other answer sends the same failure reply carrying response.msg.
					if(response.code == 35) {
						String message = response.msg;
						JsonWrapper jwrap = new JsonWrapper();
						try {
							jwrap.setCmd(SDKResponseType.get_googlePlayList_fail);
							jwrap.set("error", message);
						} catch(JSONException e) {
							e.printStackTrace();
						}
						SDKResponseCallback.onCallJSFunction(jwrap.getJsonStr());
					} else if (response.code == 36) {
						String message = response.msg;
						JsonWrapper jwrap = new JsonWrapper();
						try {
							jwrap.setCmd(SDKResponseType.get_googlePlayList_fail);
							jwrap.set("error", message);
						} catch(JSONException e) {
							e.printStackTrace();
						}
						SDKResponseCallback.onCallJSFunction(jwrap.getJsonStr());
					} else {
						String message = response.msg;
						JsonWrapper jwrap = new JsonWrapper();
						try {
							jwrap.setCmd(SDKResponseType.get_googlePlayList_fail);
							jwrap.set("error", message);
						} catch(JSONException e) {
							e.printStackTrace();
						}
						SDKResponseCallback.onCallJSFunction(jwrap.getJsonStr());
					}
				}
			}
		});
	}

    /**
     * Returns once the request is handed to the SDK; the outcome reaches the game later through
     * generatePayCallback.
     */
    public void pay(final String payType, String productId, String productName, String productCount, String productPrice, String userId, String gameId, String extraData) {
        SDKLog.i("===== pay =====" + "extraData===" + extraData);

		PayReq payReq = genPayOrderInfo(payType, productId, productName, productCount, productPrice, userId, gameId, extraData);
        SDKLog.i("===== pay =====" + "PayReq.cpOrderId===" + payReq.cpOrderId);
		AloneSdk.getAloneApi().pay(payReq, new Callback<String>() {
			@Override
			public void call(int code, Response<String> response) {
				// 请求结果回调
				SDKLog.i("=====pay===== call =====code=== "+code);
				// Success needs callback code 0 together with response code 23. Callback code 0
				// with any other response code falls through to the cancel and failure checks.
				if(code == 0 && response.code == 23) {
					PayDelegate.this.generatePayCallback(SDKResponseType.charge_success, response.msg);

				} else {
					SDKLog.i("=====pay===== call =====Error=== msg : "+response.msg);
					// A cancel is detected by code 2 or response code 25, and this check comes
					// before the failure branch.
					if(code == 2 || response.code == 25) {
						PayDelegate.this.generatePayCallback(SDKResponseType.charge_cancel, response.msg);
					} else {
						// Every other answer ends in charge_fail with response.msg.
						if(response.code == 24) {
							PayDelegate.this.generatePayCallback(SDKResponseType.charge_fail, response.msg);
						} else if(response.code == 35) {
							PayDelegate.this.generatePayCallback(SDKResponseType.charge_fail, response.msg);
						} else if(response.code == 36) {
							PayDelegate.this.generatePayCallback(SDKResponseType.charge_fail, response.msg);
						} else if(response.code == 38) {
							PayDelegate.this.generatePayCallback(SDKResponseType.charge_fail, response.msg);
						} else if(response.code == 39) {
							PayDelegate.this.generatePayCallback(SDKResponseType.charge_fail, response.msg);
						} else {
							PayDelegate.this.generatePayCallback(SDKResponseType.charge_fail, response.msg);
						}
					}
				}
			}
		});
    }

}
