/*
 * Checks how the app's Firebase message service handles incoming data messages. It feeds the
 * service messages built in the test, then reads back what it leaves in the "Notifications"
 * preference and in the notification manager. Each test calls deliver to run the service on its
 * own thread, and Support.server() supplies the base address for the link and image fields. A
 * message with a title is kept as a JSON entry and posted as a notification whose tap intent opens
 * MainActivity; one without a title leaves both stores untouched.
 */
package eboo.free.ocr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    /**
     * Both fields come from the Robolectric application, so they see the same preferences and
     * notification state the service writes to.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers the message off the main thread, as Firebase does. */
    private static void deliver(RemoteMessage message) throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // waitUntil idles the main looper on each poll, so work the service hands to the main
        // thread runs while the test waits for the delivery thread to end.
        Thread delivery = new Thread(() -> service.onMessageReceived(message));
        delivery.start();
        Support.waitUntil(() -> !delivery.isAlive());
    }

    @Test
    public void aMessageWithTitleIsStoredAndShown() throws Exception {
        String server = Support.server();
        deliver(new RemoteMessage.Builder("app@fcm.googleapis.com").addData("Title", "New version").addData("Text", "Faster OCR")
                .addData("Link", server + "/files/banner.html").addData("Icon", server + "/files/icon.png")
                .addData("ThumbImage", server + "/files/picture.png").build());

        // The service stores entries as a JSON array under this key; entry 0 is this message, with
        // Status "0" for an entry not yet opened.
        JSONObject stored = new JSONArray(context.getSharedPreferences("Notifications", 0).getString("Notifications", "[]")).getJSONObject(0);
        assertEquals("New version", stored.getString("Title"));
        assertEquals("0", stored.getString("Status"));

        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.NotificationChannel), shown.getChannelId());
        assertEquals("Faster OCR", shadowOf(shown).getContentText().toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // NotificationID equals 0, the position of the one stored entry, which is how the tap
        // intent names the message to open.
        assertEquals(0, open.getIntExtra("NotificationID", -1));
    }

    @Test
    public void aMessageWithoutPictureIsShownAndOpensInTheApp() throws Exception {
        String server = Support.server();
        deliver(new RemoteMessage.Builder("app@fcm.googleapis.com").addData("Title", "Plain news").addData("Text", "No picture")
                .addData("Link", server + "/files/banner.html").addData("Icon", server + "/files/icon.png").build());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("No picture", shadowOf(shown).getContentText().toString());

        context.getSharedPreferences("OCRData", 0).edit().putBoolean("FirstRun", false).commit();
        // Building MainActivity from the notification's saved intent acts as a tap on it: the
        // activity opens the popup for that entry and lists the one stored message.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        assertEquals("Plain news", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popnotiftitle)).getText().toString());
        MainActivityTest.shown(activity);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.notifrecycle)).getAdapter().getItemCount());
    }

    @Test
    public void aMessageWithoutTitleIsDropped() throws Exception {
        // Without a Title field the "Notifications" key must not be written at all and no
        // notification is posted.
        deliver(new RemoteMessage.Builder("app@fcm.googleapis.com").addData("Text", "no title").build());
        assertFalse(context.getSharedPreferences("Notifications", 0).contains("Notifications"));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
