/*
 * Keeps the context and activity passed to init in static fields and uses that activity to apply
 * SDK settings. init must run before initSdk, which dereferences activity_. getActivity returns
 * the stored activity typed as a Context.
 */
package com.zenbevio.dhmakeover.sdk;

import android.app.Activity;
import android.content.Context;

import com.alritra.alonesdk.AloneConfig;
import com.alritra.alonesdk.AloneSdk;

public class SDKDelegate {
	
	static final String TAG = SDKDelegate.class.getSimpleName();
	private static Context context_;
	private static Activity activity_;
	
	
	public static void init(Context context, Activity activity){
		context_ = context;
		activity_ = activity;		
	}
	
	public static Context getContext(){
		return context_;
	}
	
	public static Context getActivity(){
		return activity_;
	}
	
	public static void initSdk(String loginServer, String clientId, String alritraGameId, String biJsonLogServer){
		// When initSdk is called off the UI thread, the settings are written later, so they may
		// not be in place when it returns.
		activity_.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final AloneConfig configs = AloneSdk.getConfigs();
				configs.setClientId(clientId);
				configs.setServer(loginServer);
				configs.setBiLogServer(biJsonLogServer);
			}
		});
	}
}
