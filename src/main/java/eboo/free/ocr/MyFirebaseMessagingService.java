/*
 * Turns incoming data messages that carry a Title into system notifications. onMessageReceived
 * filters them, then sendNotification first stores the payload through SaveNotification in the
 * "Notifications" preferences array. The new entry's index serves as the notification ID and as
 * the request code of the PendingIntent that opens MainActivity with that index. Icon and the
 * optional ThumbImage are downloaded with Glide before the notification is built. The screen is
 * woken if it is off, and on Android O and later the channel is registered before posting.
 */
package eboo.free.ocr;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private NotificationTarget notificationTarget;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only messages whose data map has a Title are shown; any other message is dropped without
        // being stored.
        if(remoteMessage.getData().get("Title") != null)
        {
            sendNotification(remoteMessage);
        }

    }

    /**
     * Returns the same drawable on every API level.
     */
    private int getSmallIconForNotification() {
        return R.drawable.ic_notification;
    }

    /**
     * Appends the payload fields plus Status "0" as one object to the JSON array held under
     * "Notifications" and returns that object's index. For example, a stored array of three
     * entries gives back 3. "None" means nothing is stored yet. A stored string that fails to
     * parse is dropped and the array restarts empty, so the result is 0. A field absent from the
     * payload leaves no key, because org.json's put with a null value removes the name.
     */
    public int SaveNotification(RemoteMessage remoteMessage){
        JSONObject jsonNotification = new JSONObject();
        String Status = "0";
        try {
            jsonNotification.put("ID", remoteMessage.getData().get("ID"));
            jsonNotification.put("Date", remoteMessage.getData().get("Date"));
            jsonNotification.put("ExDate", remoteMessage.getData().get("ExDate"));
            jsonNotification.put("Title", remoteMessage.getData().get("Title"));
            jsonNotification.put("Text", remoteMessage.getData().get("Text"));
            jsonNotification.put("Link", remoteMessage.getData().get("Link"));
            jsonNotification.put("Icon", remoteMessage.getData().get("Icon"));
            jsonNotification.put("ThumbImage", remoteMessage.getData().get("ThumbImage"));
            jsonNotification.put("Status", Status);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final SharedPreferences sharedPref = getSharedPreferences("Notifications", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPref.edit();

        String sharedpref_Notifications = sharedPref.getString("Notifications", "None");
        JSONArray jsonArray = new JSONArray();
        if(!sharedpref_Notifications.equals("None"))
        {
            try {
                jsonArray = new JSONArray(sharedpref_Notifications);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        jsonArray.put(jsonNotification);
        editor.putString("Notifications",jsonArray.toString());
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // array, so the next call reads it.
        editor.apply();

        return jsonArray.length() - 1;
    }


    /**
     * Both Glide loads below block the calling thread on get() until the image arrives or fails,
     * so this runs on the service's background thread and not on the main thread.
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        int NotificationID = this.SaveNotification(remoteMessage);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("NotificationID", NotificationID);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flag;
        // On API 23 and later the PendingIntent is immutable; below that it is one-shot and can be
        // sent only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        else
        {
            flag = PendingIntent.FLAG_ONE_SHOT;
        }
        // Using NotificationID as the request code keeps each notification's PendingIntent
        // distinct, so a later message does not get back an earlier intent that carries the old
        // NotificationID extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NotificationID,
                intent, flag);

        String channelId = getString(R.string.NotificationChannel);
        Uri uriSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap iconBitmap = null;
        Bitmap thumbBitmap = null;
        try {
            // A failed Icon download is caught below and leaves iconBitmap null, so the
            // notification has no large icon; a failed thumbnail download leaves thumbBitmap null
            // in the same way.
            iconBitmap = Glide.with(this).asBitmap()
                    .load(remoteMessage.getData().get("Icon"))
                    .submit()
                    .get();
            // "none" is the payload value meaning no picture; a message without the field has none
            // either.
            if(remoteMessage.getData().get("ThumbImage") != null && !remoteMessage.getData().get("ThumbImage").equals("none")) {
                thumbBitmap = Glide.with(this).asBitmap()
                        .load(remoteMessage.getData().get("ThumbImage"))
                        .submit()
                        .get();
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // Below API 20 the screen is not woken. Both wake locks are acquired with a 10000 ms
        // timeout, so they release themselves after ten seconds without an explicit release;
        // ON_AFTER_RELEASE keeps the screen on a little longer after that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            if (!pm.isInteractive()) { // if screen is not already on, turn it on (get wake_lock)
                PowerManager.WakeLock wl = pm.newWakeLock(  PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE, "MH24_SCREENLOCK");
                wl.acquire(10000);
                PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MH24_SCREENLOCK");
                wl_cpu.acquire(10000);
            }
        }


        // Create a notification and set the notification channel.
        final NotificationCompat.Builder NotifBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(getSmallIconForNotification())
                .setContentTitle(Html.fromHtml(String.format(Locale.getDefault(),"<strong>%s</strong>",remoteMessage.getData().get("Title"))))
                .setContentText(remoteMessage.getData().get("Text"))
                .setAutoCancel(true)
                .setLargeIcon(iconBitmap)
                .setSound(uriSound)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getData().get("Text")))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent);

        // Replaces the BigTextStyle set above with a picture style when the payload names a
        // thumbnail, using the same test as the download; the text moves to the summary line.
        if(remoteMessage.getData().get("ThumbImage") != null && !remoteMessage.getData().get("ThumbImage").equals("none")) {
            NotifBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(thumbBitmap).setSummaryText(remoteMessage.getData().get("Text")));
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not reset its importance, so
            // registering it on every message does not change a user's settings.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "News",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // The ID is the index that SaveNotification returned, so a message with a new index adds a
        // notification instead of replacing an earlier one.
        notificationManager.notify(NotificationID, NotifBuilder.build());
    }
}
