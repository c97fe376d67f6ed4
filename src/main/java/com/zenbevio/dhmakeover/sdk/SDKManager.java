/*
 * Entry point for commands from the game. callSDKFunction parses a JSON string into a map, looks
 * up the SDKCmd registered under its "cmd" value and runs that command with the whole map. init
 * fills the static registry and must run first; otherwise every command is logged as unknown.
 * Unparsable input, a missing cmd key and unknown names are logged and dropped, and the game gets
 * no reply.
 */
package com.zenbevio.dhmakeover.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenbevio.dhmakeover.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SDKManager {
	
	static final String TAG = SDKManager.class.getSimpleName();
	
	private static Map<String, SDKCmd> sdkCmds_ = new HashMap<String, SDKCmd>();
	private static Gson gson = new Gson();
	public static void init()
	{
		sdkCmds_.put("initSdk", new InitSDKCmd());
		sdkCmds_.put("login", new LoginCmd());
		sdkCmds_.put("bindAccount", new BindThirdSdkCmd());
		sdkCmds_.put("charge", new PayCmd());
		sdkCmds_.put("loginByToken", new LoginByTokenCmd());
		sdkCmds_.put("getPayList", new PayGetSkuDetailsCmd());
		sdkCmds_.put("biLog", new BiLogCmd());

	}
	
	/**
	 * Returns an empty map when Gson throws on malformed text. Gson returns null for null input,
	 * which the caller checks. JSON numbers arrive as Double values.
	 */
	public static Map<String, Object> jsonToMap(String jsonStr) 
    {
		Map<String,Object> map = new HashMap<String,Object>(); 
        try{ 
            map = gson.fromJson(jsonStr, 
            		new TypeToken<Map<String,Object>>(){}.getType()); 
        } 
        catch (Exception e) { 

        } 
         
        return map; 
    }
	
	/**
	 * Same approach, but every value is typed as String.
	 */
	public static HashMap<String, String> jsonToHashMap(String jsonStr) 
    {
		HashMap<String,String> map = new HashMap<String,String>(); 
        try{ 
            map = gson.fromJson(jsonStr, 
            		new TypeToken<HashMap<String,String>>(){}.getType()); 
        } 
        catch (Exception e) { 

        } 
         
        return map; 
    }
	
	public static void callSDKFunction(String dataStr)
	{
		Map<String, Object> values = SDKManager.jsonToMap(dataStr);
		
		if(values == null || values.isEmpty())
		{
			Log.e(TAG, "callJavaFunction-dataStr:"+"NULL");
			return;
		}
		
		if(values.containsKey("cmd") == false)
		{
			Log.e(TAG, "callJavaFunction-dataStr:"+"have not cmd key");
			if(values.containsKey("keys"))
				Log.e(TAG, "values"+values);
			return;
		}

		// The cmd value is used as the key exactly as parsed, so a numeric cmd such as 3 becomes
		// the Double 3.0 and matches no entry.
		SDKCmd sdkCmd = sdkCmds_.get(values.get("cmd"));
		
		if(sdkCmd == null)
		{
			Log.Alert(TAG, "sdkCmds_:have not the cmd key:"+values.get("cmd"));
			return;
		}
		
		// Exceptions thrown by a command that does not catch them, such as InitSDKCmd, reach the
		// caller of callSDKFunction.
		sdkCmd.run(values);
	}
}
