package com.zenbevio.dhmakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.unity3d.player.UnityPlayer;
import com.zenbevio.dhmakeover.sdk.FrameworkHelper;

import java.util.Arrays;

import org.junit.Test;

import unityhost.UnityHost;

/** A feed's first load decides whether it shows at once, so this runs in an app of its own. */
public class NativeFeedShowAfterLoadTest extends AppTestBase {

    @Test
    public void aFeedLoadedWithShowAfterLoadIsShownOnceLoaded() throws Exception {
        int sent = UnityPlayer.sentMessages.size();
        FrameworkHelper.LoadNativeFeed(0.5f, 0.5f, 300, 250, true, "");
        UnityHost.settle();
        assertNotNull(AdsTest.shownAd(app.get().findViewById(android.R.id.content)));
        // The auto refresh that starts with the show loads the feed again.
        assertEquals(Arrays.asList("adbox_NativeFeed_load_success", "adbox_NativeFeed_will_show",
                "adbox_NativeFeed_load_success"), cmdsSince(sent));
    }
}
