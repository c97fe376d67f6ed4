/*
 * Hosts a Unity player as the activity's whole content and forwards lifecycle, memory,
 * configuration, focus and input events to it. Most lifecycle callbacks and activity results also
 * go to FrameworkHelper's static hooks. The static mActivity lets only one instance run: another
 * instance created while it is set finishes at once and raises isDestroy, so its onDestroy skips
 * the teardown. Every other callback uses mUnityPlayer, which exists only after onCreate has
 * passed that guard.
 */
package com.zenbevio.dhmakeover;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.zenbevio.dhmakeover.sdk.FrameworkHelper;
import com.zenbevio.dhmakeover.util.Log;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity
{
	protected UnityPlayer mUnityPlayer;
	public static FrameworkHelper currentFrameworkHelper;
	private boolean isDestroy = false;
	private static Activity mActivity = null;
	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// A different instance is already registered, so this one leaves without building a
		// player. isDestroy makes its onDestroy return before clearing mActivity, which still
		// belongs to the running instance, or touching its own unset mUnityPlayer.
		if (mActivity != null &&  !mActivity.equals(this)) {
			Log.i("UnityPlayerActivity", " life  mActivity != null return");
			isDestroy = true;
			finish();
			return;
		}
		mActivity = this;
		// Window features must be requested before any content is set, so this call has to come
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		currentFrameworkHelper = new FrameworkHelper();
		FrameworkHelper.ActivityOnCreate(this, savedInstanceState);

		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
	}
	@Override protected void onNewIntent(Intent intent) {
		setIntent(intent);
		FrameworkHelper.ActivityOnNewIntent(this, intent);
	}
	@Override protected void onDestroy ()
	{
		// Consumes the flag from the duplicate path. The flag is per instance, so the running
		// instance's onDestroy still does the full teardown.
		if( isDestroy){
			isDestroy = false;
			return;
		}
		// Quit Unity
		super.onDestroy();
		// The app can be launched again once its running instance is gone.
		mActivity = null;
		mUnityPlayer.destroy();
		// Call FrameworkHelper onDestroy
		FrameworkHelper.ActivityOnDestroy(this);
	}


	@Override protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
		FrameworkHelper.ActivityOnPause(this);
	}

	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
		FrameworkHelper.ActivityOnResume(this);
	}

	@Override protected void onStart()
	{
		super.onStart();
		mUnityPlayer.start();
		FrameworkHelper.ActivityOnStart(this);
	}

	@Override protected void onRestart() {
		super.onRestart();
		FrameworkHelper.ActivityOnRestart(this);
	}

	@Override protected void onStop()
	{
		super.onStop();
		mUnityPlayer.stop();
		FrameworkHelper.ActivityOnStop(this);
	}

	@Override public void onLowMemory()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	@Override public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only the critical running level is passed on, as a low-memory signal; every other trim
		// level is ignored here.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
			mUnityPlayer.lowMemory();
		}
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Multi-key events go straight to Unity. Other key events take the normal dispatch path,
		// which reaches onKeyDown and onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		FrameworkHelper.ActivityOnActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override public void onBackPressed()
	{
		super.onBackPressed();
		FrameworkHelper.ActivityOnBackPressed(this);
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	@Override public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	@Override public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
}
