/*
 * Tests the push SDK wiring. An HTTP PushServer started once per class queues each token report
 * for nextReport to read, and tracked() picks BI events out of the GASDK log lines. The tests
 * cover the channel and callback set at launch, the login user id reaching both the report and the
 * BI events, notification taps, the messaging service callbacks, the empty user id, a handler set
 * before init, and applicationCreate running SDK classes named in the app's metadata.
 */
package com.zenbevio.dhmakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alritra.growsdk.third.FirebasePush;
import com.alritra.growsdk.third.GrowSDKFirebaseMessagingService;
import com.alritra.pushbase.PushSDKManager;
import com.alritra.pushbase.callback.PushMessageCallback;
import com.alritra.pushbase.manager.SDKManager;
import com.alritra.pushbase.params.PushEnum;
import com.alritra.pushbase.third.SDK;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;
import com.zenbevio.dhmakeover.sdk.FrameworkHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import pushserver.PushServer;
import unityhost.UnityHost;

public class PushTest extends AppTestBase {

    /**
     * Shared by every test in the class and started before them, so reports from one test can
     * remain queued until a test clears them.
     */
    private static HttpServer server;
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> received = new ArrayList<>();
    /**
     * Records each received push as "<PushEnum> <msg>"; clicks are ignored.
     */
    private final PushMessageCallback recorder = new PushMessageCallback() {
        @Override
        public void onMessageReceive(PushEnum push, String msg) {
            received.add(push + " " + msg);
        }

        @Override
        public void onMessageClick(PushEnum push, String msg) {
        }
    };

    @BeforeClass
    public static void startPushServer() throws Exception {
        server = PushServer.start(PushServer.PORT);
    }

    @AfterClass
    public static void stopPushServer() {
        server.stop(0);
    }

    private static String nextReport() throws InterruptedException {
        // Waits up to ten seconds for a queued report; none yields null, which fails the caller's
        // assertion.
        return PushServer.reports.poll(10, TimeUnit.SECONDS);
    }

    /** The BI events the push SDK tracked with this name. */
    private static List<String> tracked(String event) {
        List<String> lines = new ArrayList<>();
        for (String line : logs("GASDK")) {
            if (line.startsWith("track " + event + " ")) {
                lines.add(line);
            }
        }
        return lines;
    }

    @Test
    public void startCreatesTheChannelAndSetsTheCallback() {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("growsdk-android-pushsdk-id"));
        assertTrue(FirebasePush.getIns().getCallback() instanceof SDKManager.HookPushCallback);
    }

    @Test
    public void loginUserIdReachesTheBiAndIsReportedWithTheToken() throws Exception {
        // The token is read before the queue is cleared so the report can be compared with the
        // same token.
        Task<String> token = FirebaseMessaging.getInstance().getToken();
        // Clearing drops the report sent at launch, so nextReport returns the one triggered by
        // setting the user id.
        PushServer.reports.clear();
        FrameworkHelper.setAdSdkUserId("777");
        UnityHost.settle();
        String report = nextReport();
        assertTrue(report, report.startsWith("token=" + token.getResult() + "&push=FIREBASE&clientId=10001&gameId=1001&projectId=1001&userId=777"));

        // The push_delete event from the service must carry user id 777, which shows the id
        // reached the BI side as well as the report.
        Robolectric.setupService(GrowSDKFirebaseMessagingService.class).onDeletedMessages();
        assertTrue(tracked("push_delete").get(0).contains(" userId=777 "));
    }

    @Test
    public void notificationTapsAreTrackedAndHandedToTheCallback() throws Exception {
        app.pause().stop().destroy();
        Intent tap = new Intent(context(), UnityPlayerActivity.class).putExtra("extra", "{\"page\":\"shop\"}");
        // Relaunching with a tap intent that holds "extra" tracks a push_click with that extra.
        app = UnityHost.launch(tap);
        assertTrue(tracked("push_click").get(0).contains("extra={\"page\":\"shop\"}"));

        PushSDKManager.getInstance().setMessageHandler(recorder);
        // A tap intent delivered to the running activity is tracked again and handed to the
        // handler as JSON of its extras, with the long sent time turned into its string.
        app.newIntent(new Intent(tap).putExtra("campaign", "winter").putExtra("google.sent_time", 1765000000000L));
        // An intent without "extra" is neither tracked nor forwarded, so the counts stay at two
        // clicks and one received message.
        app.newIntent(new Intent(context(), UnityPlayerActivity.class).putExtra("other", "x"));
        assertEquals(2, tracked("push_click").size());
        assertEquals(1, received.size());
        JSONObject message = new JSONObject(received.get(0).substring("FIREBASE ".length()));
        assertEquals("winter", message.getString("campaign"));
        assertEquals("1765000000000", message.getString("google.sent_time"));
        assertEquals("{\"page\":\"shop\"}", message.getString("extra"));
    }

    @Test
    public void messagingServiceTracksAndForwards() throws Exception {
        PushSDKManager.getInstance().setMessageHandler(recorder);
        GrowSDKFirebaseMessagingService service = Robolectric.setupService(GrowSDKFirebaseMessagingService.class);
        // The message's data map is tracked as {body=New dresses} and forwarded to the handler as
        // JSON.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("body", "New dresses")));
        assertTrue(tracked("push_receive").get(0).startsWith("track push_receive {body=New dresses} "));
        assertEquals(Collections.singletonList("FIREBASE {\"body\":\"New dresses\"}"), received);

        service.onDeletedMessages();
        assertEquals(1, tracked("push_delete").size());

        PushServer.reports.clear();
        // A new token is tracked once as client_push_token and reported to the server as a
        // FIREBASE token.
        service.onNewToken("token-2");
        assertEquals(1, tracked("client_push_token").size());
        assertTrue(nextReport().startsWith("token=token-2&push=FIREBASE&"));
    }

    @Test
    public void emptyUserIdGivesThePlaceholderAndAHandlerBeforeInitIsOnlyStored() {
        SDKManager.getInstance().setUserId("");
        Robolectric.setupService(GrowSDKFirebaseMessagingService.class).onDeletedMessages();
        // An empty user id is tracked as GROWSDK-PUSHSDK-DEFAULT-USERID instead.
        assertTrue(tracked("push_delete").get(0).contains(" userId=GROWSDK-PUSHSDK-DEFAULT-USERID "));

        SDKManager notStarted = new SDKManager();
        Object channelCallback = FirebasePush.getIns().getCallback();
        notStarted.setMessageHandler(recorder);
        // A manager that was never started only stores the handler and leaves the channel's
        // callback unchanged.
        assertSame(channelCallback, FirebasePush.getIns().getCallback());
        // That manager's own hook callback still delivers to the stored handler.
        notStarted.new HookPushCallback().onMessageReceive(PushEnum.FIREBASE, "stored");
        assertEquals(Collections.singletonList("FIREBASE stored"), received);
    }

    /**
     * Keeps the Application passed to it so the test can see that applicationCreate ran it.
     */
    public static class RecordingSdk implements SDK {
        static Application created;

        @Override
        public void onApplicationCreate(Application application) {
            created = application;
        }
    }

    @Test
    public void applicationCreateRunsTheSdksTheAppLists() {
        Bundle metaData = new Bundle();
        // An entry is run as an SDK when its key is a class name and its value is the SDK
        // interface name; the other entry is skipped.
        metaData.putString(RecordingSdk.class.getName(), SDK.class.getName());
        metaData.putString("some.other.setting", "value");
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName())
                .applicationInfo.metaData = metaData;
        assertNull(RecordingSdk.created);
        PushSDKManager.getInstance().applicationCreate((Application) context());
        assertSame(context(), RecordingSdk.created);
    }
}
