/*
 * Delivers replies to the game. onCallJSFunction runs the JSON text's bytes through
 * StringUtil.base64String and passes the result to FrameworkHelper.onSDKCallJSFunction on the
 * activity's UI thread. init must run first, because the stored activity is needed for that thread
 * hop.
 */
package com.zenbevio.dhmakeover.sdk;

import android.app.Activity;
import android.content.Context;

import com.zenbevio.dhmakeover.util.StringUtil;

public class SDKResponseCallback {

	/**
	 * Each constant's name is the exact cmd string the game receives through JsonWrapper.setCmd,
	 * so renaming a constant changes what the game sees.
	 */
	public static enum SDKResponseType {
		login_success, 
		login_failed, 
		login_cancel, 
		bind_account_success,
		bind_account_fail,
		bind_account_cancel,
		charge_success, 
		charge_fail,
		charge_cancel,
		adbox_init_success,
		adbox_init_fail,
		adbox_reward_load_success, //加载成功
		adbox_reward_load_fail, //加载失败
		adbox_reward_start, // 激励视频开始展示
		adbox_reward_playBack_error, //激励视频播放错误
		adbox_reward_clicked, //激励视频点击
		adbox_reward_closed, // 激励视频关闭
		adbox_reward_completed, //激励视频播放完成
		adbox_interstitial_load_success, //插屏加载成功
		adbox_interstitial_load_fail, // 插屏加载失败
		adbox_interstitial_start, //插屏开始展示
		adbox_interstitial_playBack_error, //插屏播放错误
		adbox_interstitial_clicked, // 插屏点击
		adbox_interstitial_closed, //插屏关闭
		adbox_bannerad_load_failed, //banner广告加载失败
		adbox_Banner_load_success, //Banner广告加载成功
		adbox_Banner_clicked, //Banner广告被点击
		adbox_Banner_fail, //Banner广告 播放失败
		adbox_Banner_close, //Banner广告被关闭
		adbox_bannerad_will_show,//Banner广告将要播放
		adbox_NativeFeed_load_success,
		adbox_NativeFeed_clicked,
		adbox_NativeFeed_fail,
		adbox_NativeFeed_close,
		adbox_NativeFeed_will_show,
		get_googlePlayList_success,
		get_googlePlayList_fail,
		get_push_permission,
		get_googleId_success,
		get_packageInfo_success
	};
	
	
	private static Context context_;
	private static Activity activity_;
	
	public static void init(Context context, Activity activity){
		context_ = context;
		activity_ = activity;		
	}
	
	public static void onCallJSFunction(final String dataStr){
		activity_.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// dataStr is encoded when the task runs rather than when it is posted, using the
				// platform default charset, which is UTF-8 on Android.
				FrameworkHelper.onSDKCallJSFunction(StringUtil.base64String(dataStr.getBytes()));
			}
		});
	}
	
}
