/*
 * Builds one JSON reply for the game. setCmd stores the response type's constant name under "cmd",
 * for example "charge_success". The set overloads add further fields to the same object, and
 * getJsonStr serializes and logs the result. Setting a name a second time replaces the earlier
 * value, because JSONObject.put overwrites.
 */
package com.zenbevio.dhmakeover.sdk;

import com.zenbevio.dhmakeover.sdk.SDKResponseCallback.SDKResponseType;
import com.zenbevio.dhmakeover.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {
	static final String TAG = JsonWrapper.class.getSimpleName();
	private JSONObject jsonObj = new JSONObject();
	
	public void setCmd(SDKResponseType cmd) throws JSONException{
		jsonObj.put("cmd", cmd.toString());
	}
	
	public	 void set(String name, JSONObject obj) throws JSONException{
		jsonObj.put(name, obj);
	}
	
	public void set(String name, Object obj) throws JSONException{
		jsonObj.put(name, obj);
	}
	
	public void set(String name, JSONArray obj) throws JSONException{
		jsonObj.put(name, obj);
	}
	
	public String getJsonStr(){
		String jsonStr = jsonObj.toString();
		Log.i(TAG, "getJsonStr():"+jsonStr);
		return jsonStr;
	}
	
	public JSONObject getJsonObj() {
		return jsonObj;
	}
}
