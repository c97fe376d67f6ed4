/*
 * Bridges third-party account login and account binding to the game's script side. Each public
 * entry point starts an asynchronous chain of AloneSdk API calls. Outcomes are reported as JSON
 * messages tagged with an SDKResponseCallback response type and handed to
 * SDKResponseCallback.onCallJSFunction. Login runs getIdentity then loginByIdentity, or goes
 * straight to loginByToken. Binding runs getIdentity and checkIdentity, then either
 * loginByIdentity or bindSns depending on the check result. Both success paths flatten a LoginInfo
 * into the same set of fields with fixed fallbacks, and filterEmoji cleans user names on the way.
 */
package com.zenbevio.dhmakeover.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamesdk.util.SDKLog;
import com.zenbevio.dhmakeover.util.Log;

import java.util.HashMap;

import org.json.JSONException;

public class SNSDelegate {

	final static String TAG = "SNSDelegate";

	private Context appContext = null;

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * shares this one object and its appContext.
	 */
	private static SNSDelegate instance_ = new SNSDelegate();

	public static SNSDelegate getInstance() {
		return instance_;
	}

	public void setContext(Context context) {
		appContext = context;
	}

	/**
	 * Each field starts at a fallback and is overwritten only when the matching LoginInfo field is
	 * non-empty; TextUtils.isEmpty treats null and "" alike. A non-numeric userId, isCreate,
	 * changePwdCount, connectTimeOut or heartBeat throws NumberFormatException, which the catch at
	 * the end absorbs, so no success message reaches the script side.
	 */
	private void onLoginSuccess(LoginInfo response, SDKResponseCallback.SDKResponseType cmd, String isRegist) {
		try {
			String server = "";
			// Starts as "0" so the Integer.parseInt when building the message still succeeds when
			// the response has no user id.
			String userId = "0";
			String userName = "";
			String userEmail = "";
			int userType = 0;
			int isCreate = 0;
			String authorCode = "";
			String userPwd = "";
			String deviceModel = Build.MODEL;
			String changePwdCount = "";
			String authInfo = "";
			String loguploadurl = "";
			String logreporturl = "";
			int port = 0;
			String heartBeat = "";
			String connectTimeOut = "";
			String mobile = "";
			String token = "";
			String snsId = "";
			String avatar = "";
			String snsPic = "";

			if (!TextUtils.isEmpty(response.snsId)) {
				snsId = String.valueOf(response.snsId);
			}
			if (!TextUtils.isEmpty(response.userId)) {
				// Parsing and re-printing normalises the id, for example "007" becomes "7", and
				// the same string is later handed to the helper calls.
				userId = String.valueOf(Integer.parseInt(response.userId));
			}

			if (!TextUtils.isEmpty(response.authorCode)) {
				authorCode = String.valueOf(response.authorCode);
			}

			if (!TextUtils.isEmpty(response.token)) {
				token = String.valueOf(response.token);
			}

			if (!TextUtils.isEmpty(response.userName)) {
				// Symbols in the ranges filterEmoji covers are replaced with "*" before the name
				// is sent.
				userName = filterEmoji(String.valueOf(response.userName));
			}

			if (!TextUtils.isEmpty(response.userEmail)) {
				userEmail = String.valueOf(response.userEmail);
			}

			if (!TextUtils.isEmpty(response.userPwd)) {
				userPwd = String.valueOf(response.userPwd);
			}

			if (!TextUtils.isEmpty(response.mobile)) {
				mobile = String.valueOf(response.mobile);
			}

			if (!TextUtils.isEmpty(response.isCreate)) {
				isCreate = Integer.parseInt(response.isCreate);
			}

			if (!TextUtils.isEmpty(response.changePwdCount)) {
				changePwdCount = String.valueOf(Integer.parseInt(response.changePwdCount));
			} else {
				// Falls back to "0" because the value is parsed again when the message is built,
				// and parsing "" would throw.
				changePwdCount = "0";
			}

			if (!TextUtils.isEmpty(response.connectTimeOut)) {
				connectTimeOut = String.valueOf(Integer.parseInt(response.connectTimeOut));
			}else{
				// Like heartBeat below, a fixed number is sent when the response leaves the field
				// empty, so the script side always receives an integer.
				connectTimeOut="35";
			}

			if (!TextUtils.isEmpty(response.heartBeat)) {
				heartBeat = String.valueOf(Integer.parseInt(response.heartBeat));
			}else{
				heartBeat="6";
			}

			if (!TextUtils.isEmpty(response.avatar)) {
				avatar = response.avatar;
			}

			if (!TextUtils.isEmpty(response.snsPic)) {
				snsPic = response.snsPic;
			}


			// server, port, authInfo, loguploadurl, logreporturl and userType are never read from
			// the response, so they go out with the values set above.
			JsonWrapper data = new JsonWrapper();
			data.setCmd(cmd);
			data.set("userId", Integer.parseInt(userId));
			data.set("userName", userName);
			data.set("mobile", mobile);
			data.set("userEmail", userEmail);
			data.set("userType", userType);
			data.set("isCreate", isCreate);
			data.set("changePwdCount", Integer.parseInt(changePwdCount));
			data.set("authorCode", authorCode);
			data.set("userPwd", userPwd);
			data.set("deviceModel", deviceModel);
			data.set("server", server);
			data.set("port", port);
			data.set("authInfo", authInfo);
			data.set("heartBeat", Integer.parseInt(heartBeat));
			data.set("connectTimeOut", Integer.parseInt(connectTimeOut));
			data.set("loguploadurl", loguploadurl);
			data.set("logreporturl", logreporturl);
			data.set("isRegist", isRegist);
			data.set("token", token);
			data.set("avatar", avatar);
			// purl repeats the avatar value under a second key.
			data.set("purl", avatar);
            data.set("snsPic", snsPic);
            data.set("snsId", snsId);
            // Runs after the JSON is complete but before it is sent, so an exception from any of
            // these helpers is also caught below and suppresses the message.
            FrameworkHelper.initBiInfo(userId);
            FrameworkHelper.SetBartonConfiguartionUserId(userId);
            FrameworkHelper.setAdSdkUserId(userId);
            SDKResponseCallback.onCallJSFunction(data.getJsonStr());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The code field holds whatever the caller passes: loginByToken passes the callback action,
	 * while Login's identity step passes response.code. The message is sent outside the try, so it
	 * still goes out if a field fails to set.
	 */
	private void onLoginFailure(int httpcode, String info) {
		JsonWrapper data = new JsonWrapper();
		try{
			data.setCmd(SDKResponseCallback.SDKResponseType.login_failed);
			data.set("info", info);
			data.set("code", httpcode);
		}catch (JSONException e){
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(data.getJsonStr());
	}

	/**
	 * Sends a message that carries only the cancel command.
	 */
	private void onLoginCancel(){
		JsonWrapper data = new JsonWrapper();
		try {
			data.setCmd(SDKResponseCallback.SDKResponseType.login_cancel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(data.getJsonStr());

	}
	/**
	 * device must be non-null because equals is called on it. Only "facebook" adds the extra
	 * permission map; other providers use the three-argument TokenInfo.
	 */
	public void loginByToken(String token, String device) {
		Log.d(TAG, "Login");
		TokenInfo info;
		if (device.equals("facebook")) {
			HashMap<String, String> ids = new HashMap<String, String> ();
			ids.put("fb_extra_permissions", "gaming_profile,email,gaming_user_picture");

			info = new TokenInfo(token, device, false, ids);
		} else {

			info = new TokenInfo(token, device, false);

		}
		AloneSdk.getAloneApi().loginByToken(info, new com.alritra.alonesdk.Callback<LoginInfo>() {
			@Override
			public void call(int action, com.alritra.alonesdk.Response<LoginInfo> response) {

				// The three checks are separate ifs, not an else-if chain. Action 0 with code 0
				// reports success. Action 1, or code 1 or 40 under any action, reports failure.
				// Action 2 reports cancel, so action 2 with code 1 sends both a failure and a
				// cancel.
				if ((action == 0 && response != null) && response.code == 0) {

					onLoginSuccess(response.data, SDKResponseCallback.SDKResponseType.login_success, "false");
				}

				if (action == 1 || response.code == 1||response.code==40) {
					// Code 40 replaces the server message with the fixed text TOKEN_EXPIRED_ERROR,
					// which the script side receives as info.
					if(response.code==40) {
						onLoginFailure(action, "TOKEN_EXPIRED_ERROR");
					}else{
						onLoginFailure(action, response.msg);
					}
				}
				if (action == 2) {
					onLoginCancel();
				}
			}
		});
	}

	/**
	 * For providers other than facebook, options stays null and is passed to getIdentity as is.
	 */
	public void Login(String device) {
		Log.d(TAG, "Login");
		HashMap<String, String> options = null;
		if (device.equals("facebook")) {
			options = new HashMap<String, String>();
			options.put("fb_extra_permissions", "gaming_profile,email,gaming_user_picture");
		}

		AloneSdk.getAloneApi().getIdentity(device,
				options,
                new com.alritra.alonesdk.Callback<IdentityInfo>() {
                    @Override
                    public void call(int action, final com.alritra.alonesdk.Response<IdentityInfo> response) {
                        // Only action 0 together with code 3 moves on to loginByIdentity. Any
                        // other identity result is reported as a login failure carrying
                        // response.code rather than the action.
                        if ((action == 0) && (response.code == 3)) {
                            Log.d("getIdentity ok :", response.data.toString());
                            AloneSdk.getAloneApi().loginByIdentity(response.data, new com.alritra.alonesdk.Callback<LoginInfo>() {
                                @Override
                                public void call(int action, com.alritra.alonesdk.Response<LoginInfo> response) {
                                    if ((action == 0 && response != null) && response.code == 0) {

                                        onLoginSuccess(response.data, SDKResponseCallback.SDKResponseType.login_success, "false");
                                    }

                                    // Unlike loginByToken, code 40 gets no special message here.
                                    if (action == 1 || response.code == 1) {
                                        onLoginFailure(action, response.msg);
                                    }
                                    if (action == 2) {
                                        onLoginCancel();
                                    }
                                }
                            });

                        } else {
                            Log.d("getIdentity failed : action=" + action + "\tcode=" + response.code + "\tmsg=" + response.msg, "test001");
                            onLoginFailure(response.code, response.msg);
                        }
                    }
                }
        );
    }


	/**
	 * Builds the same field set as onLoginSuccess plus the provider type, without isRegist and
	 * without the helper calls. Only JSONException is caught, so a NumberFormatException from a
	 * non-numeric id propagates into the SDK callback that called this method.
	 */
	private void onBindAccountSuccess(String login_type, LoginInfo response) {
		Log.d(TAG, "onSuccess--------------");
		JsonWrapper data = new JsonWrapper();
		try {
			// Logs the whole LoginInfo through its toString before any field is read.
			android.util.Log.i(TAG, "onBindAccountSuccess: "+response);
			String userId = "0";
			String userName = "";
			String userEmail = "";
			int userType = 0;
			int isCreate = 0;
			String authorCode = "";
			String userPwd = "";
			String deviceModel = Build.MODEL;
			// Defaults to "0" at declaration, so the parse when the message is built is safe when
			// the field is empty.
			String changePwdCount = "0";
			String authInfo = "";
			String loguploadurl = "";
			String logreporturl = "";
			int port = 0;
			String heartBeat = "";
			String connectTimeOut = "";
			String server = "";
			String token = "";
			String snsId = "";
			String avatar = "";
			String mobile = "";
			String snsPic = "";

			if (!TextUtils.isEmpty(response.snsId)) {
				snsId = String.valueOf(response.snsId);
			}

			if (!TextUtils.isEmpty(response.userId)) {
				userId = String.valueOf(Integer.parseInt(response.userId));
			}
						
						
			if (!TextUtils.isEmpty(response.mobile)) {
				mobile = String.valueOf(response.mobile);
			}
			
			if (!TextUtils.isEmpty(response.authorCode)) {
				authorCode = String.valueOf(response.authorCode);
			}

			if (!TextUtils.isEmpty(response.token)) {
				token = String.valueOf(response.token);
			}

			if (!TextUtils.isEmpty(response.userName)) {
				userName = filterEmoji(String.valueOf(response.userName));
			}

			if (!TextUtils.isEmpty(response.userEmail)) {
				userEmail = String.valueOf(response.userEmail);
			}

			if (!TextUtils.isEmpty(response.userPwd)) {
				userPwd = String.valueOf(response.userPwd);
			}

			if (!TextUtils.isEmpty(response.isCreate)) {
				isCreate = Integer.parseInt(response.isCreate);
			}

			if (!TextUtils.isEmpty(response.changePwdCount)) {
				changePwdCount = String.valueOf(Integer.parseInt(response.changePwdCount));
			}

			if (!TextUtils.isEmpty(response.connectTimeOut)) {
				connectTimeOut = String.valueOf(Integer.parseInt(response.connectTimeOut));
			}else{
				connectTimeOut="35";
			}

			if (!TextUtils.isEmpty(response.heartBeat)) {
				heartBeat = String.valueOf(Integer.parseInt(response.heartBeat));
			}else{
				heartBeat="6";
			}

			if (!TextUtils.isEmpty(response.avatar)) {
				avatar = response.avatar;
			}

			if (!TextUtils.isEmpty(response.snsPic)) {
				snsPic = response.snsPic;
			}

			data.setCmd(SDKResponseCallback.SDKResponseType.bind_account_success);
			data.set("type", login_type);
			data.set("userId", Integer.parseInt(userId));
			data.set("userName", userName);
			data.set("mobile", mobile);
			data.set("userEmail", userEmail);
			data.set("userType", userType);
			data.set("isCreate", isCreate);
			data.set("changePwdCount", Integer.parseInt(changePwdCount));
			data.set("authorCode", authorCode);
			data.set("userPwd", userPwd);
			data.set("deviceModel", deviceModel);
			data.set("server", server);
			data.set("port", port);
			data.set("authInfo", authInfo);
			data.set("heartBeat", Integer.parseInt(heartBeat));
			data.set("connectTimeOut", Integer.parseInt(connectTimeOut));
			data.set("loguploadurl", loguploadurl);
			data.set("logreporturl", logreporturl);
			data.set("token", token);
			data.set("avatar", avatar);
			data.set("purl", avatar);
			data.set("snsPic", snsPic);
            data.set("snsId", snsId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent outside the try, so a JSONException still delivers whatever fields were set before
		// it was thrown.
		SDKResponseCallback.onCallJSFunction(data.getJsonStr());
	}

	/**
	 * Takes a whole Response so that bindThirdSdk can pass either a real SDK response or one it
	 * builds itself with only msg and code filled in.
	 */
	private void onBindAccountFailed(com.alritra.alonesdk.Response<LoginInfo> response, String login_type){

		Log.d(TAG, "onFailure--------------");
		JsonWrapper data = new JsonWrapper();
		try {

			data.setCmd(SDKResponseCallback.SDKResponseType.bind_account_fail);
			data.set("info", response.msg);
			data.set("code", response.code);
			data.set("type", login_type);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(data.getJsonStr());
	}

	/**
	 * Sends a message that carries only the bind cancel command.
	 */
	private void onBindAccountCancel(){
		JsonWrapper data = new JsonWrapper();
		try {
			data.setCmd(SDKResponseCallback.SDKResponseType.bind_account_cancel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(data.getJsonStr());
	}

    /**
     * server is passed to getIdentity as the provider name, with refresh set to "false".
     */
    public void checkAcountBind(final String userId, final String server) {
        HashMap<String, String> ids = new HashMap<String, String>();
        ids.put("refresh", "false");

        AloneSdk.getAloneApi().getIdentity(server, ids, new com.alritra.alonesdk.Callback<IdentityInfo>() {
            @Override
            public void call(int code, final com.alritra.alonesdk.Response<IdentityInfo> response) {
                if (code == 0 && response.code == 3) {
                    AloneSdk.getAloneApi().checkIdentity(response.data, new com.alritra.alonesdk.Callback<Boolean>() {
                        @Override
                        public void call(int code, final com.alritra.alonesdk.Response<Boolean> data) {
                            // The checkIdentity result is only logged here.
                            SDKLog.i("bindThirdSdk::: " + code + " " + data.code);
                            if (data.code == 5) {

                            } else {

                            }
                        }
                    });
                } else if (code == 1 && response.code == 4) {
                    // Action 1 with code 4 is reported as a login cancel, not as a bind message.
                    onLoginCancel();
                }
            }
        });


    }

    /**
     * A bind is reported as success only for action 0 with code 17. Action 2 is a cancel, and
     * every other combination is forwarded unchanged as a failure.
     */
    private Callback<LoginInfo> getBindSnsCallback(final String _type, final com.alritra.alonesdk.Response<IdentityInfo> response) {
        return new Callback<LoginInfo>() {

            @Override
            public void call(int code, Response<LoginInfo> data) {
                SDKLog.i("bindThirdSdk::: " + code + " " + data.code);
                if (code == 0 && data.code == 17) {
                    onBindAccountSuccess(_type, data.data);

                } else if (code == 2) {
                    onBindAccountCancel();
                } else {
                    onBindAccountFailed(data, _type);

                }
            }
        };
    }

    /**
     * The ids map carries refresh "false" for every provider, and facebook additionally asks for
     * the extra permission scope. userId is captured for the later bindSns call.
     */
    public void bindThirdSdk(final String userId, final String _type) {
        HashMap<String, String> ids = new HashMap<String, String>();
        ids.put("refresh", "false");
        if (_type.equals("facebook")) {
            ids.put("fb_extra_permissions", "gaming_profile,email,gaming_user_picture");
        }

        AloneSdk.getAloneApi().getIdentity(_type, ids, new com.alritra.alonesdk.Callback<IdentityInfo>() {
            @Override
            public void call(final int code, final com.alritra.alonesdk.Response<IdentityInfo> response) {
                if (code == 0 && response.code == 3) {
                    AloneSdk.getAloneApi().checkIdentity(response.data, new com.alritra.alonesdk.Callback<Boolean>() {
                        // the checks below use the action code of the getIdentity callback
                        @Override
                        public void call(final int checkCode, final com.alritra.alonesdk.Response<Boolean> data) {
                            SDKLog.i("-------" + code + String.valueOf(data.data));
                            // code is the captured getIdentity action, which the outer branch
                            // already requires to be 0, so in practice only data.code == 5 decides
                            // this branch.
                            if (code == 0 && data.code == 5) {
                                // data.data is a Boolean unboxed here. True logs in with the
                                // identity and reports the result as a bind. False binds the
                                // identity to userId through bindSns.
                                if (data.data) {
                                    AloneSdk.getAloneApi().loginByIdentity(response.data, new com.alritra.alonesdk.Callback<LoginInfo>() {
                                        @Override
                                        public void call(int code, com.alritra.alonesdk.Response<LoginInfo> data) {
                                            if ((code == 0 && data != null) && data.code == 0) {
                                                onBindAccountSuccess(_type, data.data);
                                            }

                                            // As in loginByToken, these are independent ifs, so
                                            // action 2 with code 1 sends both a failure and a
                                            // cancel.
                                            if (code == 1 || data.code == 1) {
                                                onBindAccountFailed(data, _type);
                                            }
                                            if (code == 2) {
                                                onBindAccountCancel();
                                            }
                                        }
                                    });

                                } else {

                                    // The identity's ids map may be null, so one is created before
                                    // the flag is added. This mutates response.data, the same
                                    // object passed on to bindSns.
                                    if (response.data.ids == null) {
                                        response.data.ids = new HashMap<String, String>();
                                    }
                                    response.data.ids.put("is_unbind_guest", "true");
                                    AloneSdk.getAloneApi().bindSns(userId, response.data, getBindSnsCallback(_type,response));
                                }
                            } else {
                                // Any check result other than code 5 is reported as bind failure
                                // code 18 with the text "network error", whatever the SDK
                                // returned.
                                com.alritra.alonesdk.Response<LoginInfo> loginfo = new com.alritra.alonesdk.Response<LoginInfo>();
                                loginfo.msg = "network error";
                                loginfo.code = 18;
                                onBindAccountFailed(loginfo, _type);
                            }

                        }
                    });
                } else {
                    // Action 1 with code 4 is reported as bind failure code 18 with "network
                    // error", action 2 as a cancel, and any other failure with its own code.
                    if (code == 1 && response.code == 4) {
                        com.alritra.alonesdk.Response<LoginInfo> loginfo = new com.alritra.alonesdk.Response<LoginInfo>();
                        loginfo.msg = "network error";
                        loginfo.code = 18;
                        onBindAccountFailed(loginfo, _type);
                    } else if (code == 2) {
                        onBindAccountCancel();
                    } else {
                        // For example, action 0 with response.code 4 reaches this branch, because
                        // the first test also needs action 1, and its own msg and code are
                        // forwarded.
                        com.alritra.alonesdk.Response<LoginInfo> loginfo = new com.alritra.alonesdk.Response<LoginInfo>();
                        loginfo.msg = response.msg;
                        loginfo.code = response.code;
                        onBindAccountFailed(loginfo, _type);
                    }


                }
            }
        });
    }

	/**
	 * The first two alternatives match a surrogate pair whose high half is D83C or D83D and whose
	 * low half is in DC00–DFFF, which covers code points U+1F000 to U+1F7FF. The third matches
	 * single chars U+2600 to U+27FF. Each match becomes one "*", so "Hi☀!" becomes "Hi*!". text
	 * must be non-null; both callers only pass non-empty names.
	 */
	public static String filterEmoji(String text) {
		return text.replaceAll(
				"[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]",
				"*");
	}
}
