/*
 * Stand-in for the sign-in SDK's account answer; fields it does not know stay null.
 */
package com.alritra.alonesdk.internal.data.info;

public class LoginInfo {
    public String userId;
    public String token;
    public String isCreate;
    public String snsId;
    public String authorCode;
    public String userName;
    public String userEmail;
    public String userPwd;
    public String mobile;
    public String changePwdCount;
    public String connectTimeOut;
    public String heartBeat;
    public String avatar;
    public String snsPic;
}
