/*
 * Drives the app's ad calls as the game's scripts would, through FrameworkHelper, and checks both
 * the replies the game receives and the ad views placed in the activity. Each call is followed by
 * UnityHost.settle so loads and callbacks finish first, and the size of UnityPlayer.sentMessages
 * taken before a step limits a check to what that step sent. With AdService.fill turned off, a
 * load fails.
 */
package com.zenbevio.dhmakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.AdService;
import com.applovin.mediation.ads.MaxAdView;
import com.unity3d.player.UnityPlayer;
import com.zenbevio.dhmakeover.sdk.FrameworkHelper;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import unityhost.UnityHost;

public class AdsTest extends AppTestBase {

    /**
     * AdService.fill is static, so it is put back after every test and a test that turns it off
     * does not leave the next one without fill.
     */
    @After
    public void fill() {
        AdService.fill = true;
    }

    /** The ad view shown in the activity, or null. */
    static MaxAdView shownAd(View view) {
        // Depth-first search for the first visible MaxAdView; a hidden one returns null without
        // its children being searched, and the ViewGroup test in the loop condition stops at leaf
        // views.
        if (view instanceof MaxAdView) {
            return view.getVisibility() == View.VISIBLE ? (MaxAdView) view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MaxAdView ad = shownAd(((ViewGroup) view).getChildAt(i));
            if (ad != null) {
                return ad;
            }
        }
        return null;
    }

    static FrameLayout.LayoutParams placeOf(View ad) {
        // The placement lives on the ad's parent, so this reads the parent's layout params, which
        // must be FrameLayout ones.
        return (FrameLayout.LayoutParams) ((View) ad.getParent()).getLayoutParams();
    }

    /**
     * A load reply names the provider and the app's rewarded unit; a play then sends start,
     * completed and closed in that order.
     */
    @Test
    public void rewardedLoadsPlaysAndRewards() throws Exception {
        FrameworkHelper.LoadRewardAd();
        UnityHost.settle();
        JSONObject loaded = replies("adbox_reward_load_success").get(0);
        assertEquals("AppLovin", loaded.getString("provider"));
        assertEquals(context().getString(R.string.max_rewardId), loaded.getString("slotId"));

        int sent = UnityPlayer.sentMessages.size();
        FrameworkHelper.PlayRewardedVideo();
        UnityHost.settle();
        assertEquals(Arrays.asList("adbox_reward_start", "adbox_reward_completed", "adbox_reward_closed"), cmdsSince(sent));

        // Playing again after a finished play, with no new load, sends the game nothing.
        sent = UnityPlayer.sentMessages.size();
        FrameworkHelper.PlayRewardedVideo();
        UnityHost.settle();
        assertEquals(sent, UnityPlayer.sentMessages.size());
    }

    /**
     * An empty unit leaves the app's own interstitial unit from resources in use.
     */
    @Test
    public void interstitialKeepsTheAppsUnitAndReportsNoFill() throws Exception {
        FrameworkHelper.LoadInterstitialAd("");
        UnityHost.settle();
        assertEquals(context().getString(R.string.max_interstitialId),
                replies("adbox_interstitial_load_success").get(0).getString("slotId"));
        int sent = UnityPlayer.sentMessages.size();
        FrameworkHelper.PlayInterstitialVideo();
        UnityHost.settle();
        assertEquals(Arrays.asList("adbox_interstitial_start", "adbox_interstitial_closed"), cmdsSince(sent));

        // With fill off, a load answers with load_fail alone.
        AdService.fill = false;
        sent = UnityPlayer.sentMessages.size();
        FrameworkHelper.LoadInterstitialAd();
        UnityHost.settle();
        assertEquals(Arrays.asList("adbox_interstitial_load_fail"), cmdsSince(sent));
    }

    /**
     * Pinned to xhdpi, where the shown banner is 100 pixels high.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerShowsAtTopOrBottomAndHides() throws Exception {
        View content = app.get().findViewById(android.R.id.content);
        int sent = UnityPlayer.sentMessages.size();
        FrameworkHelper.LoadBanner(0);
        UnityHost.settle();
        assertNull(shownAd(content));
        FrameworkHelper.ShowBannerVideo("top");
        UnityHost.settle();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, placeOf(shownAd(content)).gravity);
        assertEquals(100, placeOf(shownAd(content)).height);
        // The reload that starts with the auto refresh sends no second load reply while shown.
        assertEquals(Arrays.asList("adbox_Banner_load_success", "adbox_bannerad_will_show"), cmdsSince(sent));

        // Hiding reports a close, and showing again at the bottom needs no new load reply.
        sent = UnityPlayer.sentMessages.size();
        FrameworkHelper.HideBannerVideo();
        UnityHost.settle();
        assertNull(shownAd(content));
        FrameworkHelper.ShowBannerVideo("bottom");
        UnityHost.settle();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, placeOf(shownAd(content)).gravity);
        assertEquals(Arrays.asList("adbox_Banner_close", "adbox_bannerad_will_show"), cmdsSince(sent));
    }

    @Test
    public void nativeFeedShowsWhereLoadedOrAtAPlaceAndHides() throws Exception {
        View content = app.get().findViewById(android.R.id.content);
        int width = context().getResources().getDisplayMetrics().widthPixels;
        int sent = UnityPlayer.sentMessages.size();
        FrameworkHelper.LoadNativeFeed(0.75f, 0.5f, 300, 250, false, "native-unit");
        UnityHost.settle();
        assertEquals(Arrays.asList("adbox_NativeFeed_load_success"), cmdsSince(sent));
        assertEquals("native-unit", replies("adbox_NativeFeed_load_success").get(0).getString("slotId"));
        assertNull(shownAd(content));

        sent = UnityPlayer.sentMessages.size();
        FrameworkHelper.ShowNativeFeed();
        UnityHost.settle();
        // The feed's x is a fraction of the width measured from the centre: with a width of 400,
        // (int) (300 - 200) gives a left margin of 100; width / 2 is integer division.
        assertEquals((int) (0.75f * width - width / 2), placeOf(shownAd(content)).leftMargin);
        FrameworkHelper.HideNativeFeed();
        UnityHost.settle();
        assertNull(shownAd(content));

        // Showing at a place moves the same feed to x 0.25, a margin of -100 at width 400; each
        // show is followed by a load_success reply.
        FrameworkHelper.ShowNativeFeed(0.25f, 0.5f);
        UnityHost.settle();
        assertEquals((int) (0.25f * width - width / 2), placeOf(shownAd(content)).leftMargin);
        assertEquals(Arrays.asList("adbox_NativeFeed_will_show", "adbox_NativeFeed_load_success",
                "adbox_NativeFeed_will_show", "adbox_NativeFeed_load_success"), cmdsSince(sent));
    }
}
