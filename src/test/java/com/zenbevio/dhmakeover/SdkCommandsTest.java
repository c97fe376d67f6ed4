/*
 * Sends commands as the game does, through sdk(), which calls callSDKFunction and settles so that
 * AloneApi's answers, posted to the main looper, arrive as replies. Login, token login, binding,
 * charging and the product list run against AloneApi's in-memory accounts, and answerNext forces
 * an error answer. Other tests cover initSdk, biLog, malformed commands that send nothing,
 * permission checks and the encode/decode round trip.
 */
package com.zenbevio.dhmakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.alritra.alonesdk.AloneConfig;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.pushbase.manager.SDKManager;
import com.unity3d.player.UnityPlayer;
import com.zenbevio.dhmakeover.sdk.FrameworkHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class SdkCommandsTest extends AppTestBase {

    /**
     * Puts purchases back to unpaid after each test so the paid state from a charge test does not
     * carry into the next.
     */
    @After
    public void unpaid() {
        AloneSdk.getAloneApi().setPaid(false);
    }

    private static JSONObject login(String type) throws Exception {
        sdk("{\"cmd\":\"login\",\"loginType\":\"" + type + "\"}");
        return last("login_success");
    }

    /**
     * The newest reply with this cmd; the list has every reply since launch, so earlier logins
     * stay in it.
     */
    private static JSONObject last(String cmd) throws Exception {
        java.util.List<JSONObject> replies = replies(cmd);
        return replies.get(replies.size() - 1);
    }

    private static JSONObject bind(String type, int userId) throws Exception {
        sdk("{\"cmd\":\"bindAccount\",\"bindType\":\"" + type + "\",\"userId\":\"" + userId + "\"}");
        return last("bind_account_success");
    }

    private static String charge(String extraData) {
        return "{\"cmd\":\"charge\",\"payType\":\"googleplay\",\"productId\":\"gems_small\",\"productName\":\"Gems\","
                + "\"productCount\":\"1\",\"productPrice\":0.99,\"userId\":\"100001\",\"gameId\":\"1001\",\"extraData\":\"" + extraData + "\"}";
    }

    @Test
    public void guestLoginCreatesTheAccountOnceAndSetsTheUserIds() throws Exception {
        // The first guest login creates the account (isCreate 1); a second one finds it (isCreate
        // 0) and returns the same userId.
        JSONObject first = login("guest");
        assertEquals(1, first.getInt("isCreate"));
        int userId = first.getInt("userId");
        assertEquals(0, login("guest").getInt("isCreate"));
        assertEquals(userId, last("login_success").getInt("userId"));
        assertEquals(String.valueOf(userId), SDKManager.getInstance().getUserId());
        // After login the BI line carries the new userId; for example id 100001 gives "track 7 {}
        // userId=100001 ".
        FrameworkHelper.sendBiLog(7, "{}");
        assertTrue(logs("GASDK").get(logs("GASDK").size() - 1).startsWith("track 7 {} userId=" + userId + " "));

        sdk("{\"cmd\":\"login\",\"loginType\":\"\"}");
        // Code 4 is the code AloneApi.getIdentity answers for a type outside its list.
        assertEquals(4, replies("login_failed").get(0).getInt("code"));
    }

    @Test
    public void tokenLoginSignsTheSameUserInAndRefusesUnknownTokens() throws Exception {
        JSONObject login = login("facebook");
        // A token issued by an earlier login signs the same user in again.
        sdk("{\"cmd\":\"loginByToken\",\"loginType\":\"facebook\",\"token\":\"" + login.getString("token") + "\"}");
        assertEquals(login.getInt("userId"), last("login_success").getInt("userId"));

        // A token AloneApi never issued is refused with code 1 and the info TOKEN_EXPIRED_ERROR.
        sdk("{\"cmd\":\"loginByToken\",\"loginType\":\"tyGuest\",\"token\":\"not-issued\"}");
        JSONObject failed = replies("login_failed").get(0);
        assertEquals("TOKEN_EXPIRED_ERROR", failed.getString("info"));
        assertEquals(1, failed.getInt("code"));
    }

    @Test
    public void bindAccountBindsANewIdentityAndSignsAKnownOneIn() throws Exception {
        int userId = login("google").getInt("userId");
        JSONObject bound = bind("facebook", userId);
        assertEquals("facebook", bound.getString("type"));
        assertEquals(userId, bound.getInt("userId"));

        // The google identity already has this user's account, so the reply carries that userId,
        // not the 1 passed in.
        JSONObject known = bind("google", 1);
        assertEquals("google", known.getString("type"));
        assertEquals(userId, known.getInt("userId"));

        String bindGoogle = "{\"cmd\":\"bindAccount\",\"bindType\":\"google\",\"userId\":\"" + userId + "\"}";
        // A forced answer with action 2 is replied as bind_account_cancel, and one with action 1
        // and code 9 as bind_account_fail with code 9.
        AloneSdk.getAloneApi().answerNext(2, 0);
        sdk(bindGoogle);
        assertEquals(1, replies("bind_account_cancel").size());
        AloneSdk.getAloneApi().answerNext(1, 9);
        sdk(bindGoogle);
        assertEquals(9, replies("bind_account_fail").get(0).getInt("code"));

        int sent = UnityPlayer.sentMessages.size();
        sdk("{\"cmd\":\"bindAccount\",\"bindType\":\"facebook\"}");
        // Without a userId the bind sends nothing to the game.
        assertEquals(sent, UnityPlayer.sentMessages.size());
    }

    @Test
    public void chargeFailsUnpaidAndSucceedsPaidWithATimeBasedOrderId() throws Exception {
        sdk(charge("order-1"));
        assertEquals("unpaid: order-1", replies("charge_fail").get(0).getString("msg"));
        // A forced answer has no data and the msg "code 22", which the game receives as the
        // charge_fail msg.
        AloneSdk.getAloneApi().answerNext(0, 22);
        sdk(charge("order-1"));
        assertEquals("code 22", replies("charge_fail").get(1).getString("msg"));

        AloneSdk.getAloneApi().setPaid(true);
        sdk(charge("order-2"));
        assertEquals("order-2", replies("charge_success").get(0).getString("msg"));
        // With no extraData the order id is a time in milliseconds, so it must fall between the
        // times read around the call.
        long before = System.currentTimeMillis();
        sdk(charge(""));
        long orderId = Long.parseLong(replies("charge_success").get(1).getString("msg"));
        assertTrue(orderId >= before && orderId <= System.currentTimeMillis());
    }

    @Test
    public void payListHoldsTheStoreProducts() throws Exception {
        sdk("{\"cmd\":\"getPayList\"}");
        JSONArray products = replies("get_googlePlayList_success").get(0).getJSONArray("info");
        assertEquals(2, products.length());
        assertEquals("gems_small", products.getJSONObject(0).getString("productId"));
        // The price 0.99 is sent in micros as 0.99 × 1,000,000 = 990000.
        assertEquals(990000, products.getJSONObject(0).getLong("price_amount_micros"));

        AloneSdk.getAloneApi().answerNext(0, 7);
        sdk("{\"cmd\":\"getPayList\"}");
        assertEquals("code 7", replies("get_googlePlayList_fail").get(0).getString("error"));
    }

    @Test
    public void initSdkBiLogAndMessagesThatRunNothing() {
        // initSdk replaces the login server, client id and BI log server set at launch.
        sdk("{\"cmd\":\"initSdk\",\"loginUrl\":\"https://login.test/\",\"clientId\":\"42\",\"gameId\":\"7\",\"biJsonLogServer\":\"https://bi.test/\"}");
        AloneConfig configs = AloneSdk.getConfigs();
        assertEquals("https://login.test/", configs.getServer());
        assertEquals("42", configs.getClientId());
        assertEquals("https://bi.test/", configs.getBiLogServer());

        sdk("{\"cmd\":\"biLog\",\"text\":\"level 3\"}");
        // biLog hands its text to AloneApi.thirdExtend under the name firebasepush, which logs it.
        assertTrue(logs("AloneSdk").contains("thirdExtend firebasepush: level 3"));

        int sent = UnityPlayer.sentMessages.size();
        // A command missing cmd, one with the wrong case and unparsable JSON each send nothing;
        // SDKManager logs each case instead.
        sdk("{\"loginType\":\"guest\"}");
        sdk("{\"cmd\":\"Login\",\"loginType\":\"guest\"}");
        sdk("{cmd: login");
        assertEquals(sent, UnityPlayer.sentMessages.size());
        assertTrue(logs("SDKManager").contains("callJavaFunction-dataStr:have not cmd key"));
        assertTrue(logs("SDKManager").contains("sdkCmds_:have not the cmd key:Login"));
        assertTrue(logs("SDKManager").contains("callJavaFunction-dataStr:NULL"));
    }

    @Test
    public void checkPermissionsAsksOnlyForDeniedOnes() {
        String[] permissions = {Manifest.permission.INTERNET, Manifest.permission.CAMERA};
        // INTERNET is already granted, so the check passes without asking; adding CAMERA makes it
        // fail and request only CAMERA.
        assertTrue(FrameworkHelper.checkPermissions(app.get(), new String[] {Manifest.permission.INTERNET}, "tips"));
        assertFalse(FrameworkHelper.checkPermissions(app.get(), permissions, "tips"));
        String[] asked = shadowOf(app.get()).getLastRequestedPermission().requestedPermissions;
        assertEquals(java.util.Arrays.asList(Manifest.permission.CAMERA), java.util.Arrays.asList(asked));
    }

    @Test
    public void nicaiDecodeUndoesEncode() {
        // The sample includes a non-ASCII character so the round trip covers multibyte text.
        String text = "{\"name\":\"Lia\",\"dress\":\"rouge ♥\"}";
        assertEquals(text, FrameworkHelper.callNicaiDecode(FrameworkHelper.callNicaiEncode(text)));
    }
}
