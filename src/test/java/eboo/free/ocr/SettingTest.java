/*
 * Exercises the settings tab of MainActivity: the save-to-history switch, the buttons that open
 * outside pages, and the notification list with its badges, popup and delete-all. settings()
 * prepares the preferences, optionally seeds stored notifications, opens MainActivity and selects
 * the settings item in the bottom bar. opened() then reads where a button sent the user, whether
 * through a share chooser or a direct view intent. installAppFor makes the package manager resolve
 * only a chosen address, which forces the link fallbacks.
 */
package eboo.free.ocr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private MainActivity settings(String notifications) throws Exception {
        Support.server();
        context.getSharedPreferences("OCRData", 0).edit().putBoolean("FirstRun", false).commit();
        // With null nothing is seeded, and the list starts from whatever the preference already
        // holds.
        if (notifications != null) {
            context.getSharedPreferences("Notifications", 0).edit().putString("Notifications", notifications).commit();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomnav)).setSelectedItemId(R.id.settingmenu);
        MainActivityTest.shown(activity);
        return activity;
    }

    private static String opened(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        // getNextStartedActivity consumes the intent, so each call sees only the activity the
        // latest click started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Share buttons wrap their intent in ACTION_CHOOSER, so the text is read from the inner
        // EXTRA_TEXT; other buttons carry their address as the intent's data string.
        return Intent.ACTION_CHOOSER.equals(started.getAction())
                ? ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT) : started.getDataString();
    }

    /** Makes one app take this address, and none take any other. */
    private void installAppFor(String address) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "some.app";
        info.activityInfo.name = "Viewer";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), info);
        // checkActivities(true) makes startActivity fail for any intent no registered activity
        // resolves, so only the address given here can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void switchStoresTheChoiceAndButtonsOpenTheirPages() throws Exception {
        MainActivity activity = settings(null);
        SharedPreferences prefs = context.getSharedPreferences("OCRData", 0);
        ((Switch) activity.findViewById(R.id.swSavetohistory)).setChecked(false);
        // Turning the switch off writes BooleanSaveToHistory false at once, with no save step.
        assertFalse(prefs.getBoolean("BooleanSaveToHistory", true));

        // SupportURL arrives from the server asynchronously, so the support button is tried only
        // once it is stored.
        Support.waitUntil(() -> prefs.contains("SupportURL"));
        assertEquals(prefs.getString("SupportURL", null), opened(activity, R.id.btnsupport));
        // The rate button opens the market page for the app's own package id.
        assertEquals("market://details?id=eboo.free.ocr", opened(activity, R.id.btnAddRate));
        assertTrue(opened(activity, R.id.btnshareapp).endsWith("https://www.sampleorg.example"));
        assertTrue(opened(activity, R.id.btnaboutus).startsWith("https://www.sampleorg.example/"));
        assertEquals("https://www.sampleorg.example/", opened(activity, R.id.btnopenwebsite));
        assertEquals("https://www.instagram.com/sampleorg_group/", opened(activity, R.id.btnopeninstagram));
        assertEquals("https://ir.linkedin.com/in/sampleorg-group", opened(activity, R.id.btnopenlinkedin));
        assertEquals("https://twitter.com/sampleorg_group", opened(activity, R.id.btnopentwitter));
        // Without the activity check every intent starts, so the telegram button keeps its tg:
        // link.
        assertEquals("tg://resolve?domain=sampleorggroup", opened(activity, R.id.btnopentelegram));
    }

    @Test
    public void telegramFallsBackToTheWebLinkWhenNoAppTakesIt() throws Exception {
        MainActivity activity = settings(null);
        // Only the https address resolves, so the tg: link fails and the button falls back to the
        // web link; the robot button does the same with its http address.
        installAppFor("https://t.me/sampleorggroup");
        assertEquals("https://t.me/sampleorggroup", opened(activity, R.id.btnopentelegram));
        installAppFor("http://t.me/sampleorggroup_bot");
        assertEquals("http://t.me/sampleorggroup_bot", opened(activity, R.id.btnopentelegramrobot));
    }

    @Test
    public void listsNotificationsNewestFirstShowsOneAndDeletesAll() throws Exception {
        // Three stored entries with statuses "0", "1", "0"; the list shows the last stored first,
        // so row 0 is index 2 (unread) and row 1 is index 1 (read).
        MainActivity activity = settings(MainActivityTest.notifications("0", "1", "0"));
        RecyclerView list = activity.findViewById(R.id.notifrecycle);
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        View read = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Title 2", ((TextView) newest.findViewById(R.id.textViewnotiftext)).getText().toString());
        // Unread rows show the new badge and a card colour that differs from read rows.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.NewNotificationBad).getVisibility());
        assertEquals(View.GONE, read.findViewById(R.id.NewNotificationBad).getVisibility());
        assertNotEquals(((CardView) newest.findViewById(R.id.settingnotifCardView)).getCardBackgroundColor(),
                ((CardView) read.findViewById(R.id.settingnotifCardView)).getCardBackgroundColor());
        // A row holder that showed an unread entry and is reused for a read one shows it as read
        RecyclerViewAdapterNotification adapter = (RecyclerViewAdapterNotification) list.getAdapter();
        // A fresh holder bound first to the unread row and then to the read one proves that
        // binding resets both badge and colour instead of keeping the earlier row's state.
        RecyclerViewAdapterNotification.ViewHolder reused = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(reused, 0);
        adapter.bindViewHolder(reused, 1);
        assertEquals(View.GONE, reused.NewNotifBadge.getVisibility());
        assertEquals(((CardView) read.findViewById(R.id.settingnotifCardView)).getCardBackgroundColor().getDefaultColor(),
                reused.MainCardview.getCardBackgroundColor().getDefaultColor());

        newest.findViewById(R.id.btnshownotif).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Title 2", ((TextView) dialog.findViewById(R.id.popnotiftitle)).getText().toString());
        SharedPreferences prefs = context.getSharedPreferences("Notifications", 0);
        // Opening the popup marks the entry read in storage: the newest row is index 2, whose
        // Status becomes "1".
        assertEquals("1", new JSONArray(prefs.getString("Notifications", "")).getJSONObject(2).getString("Status"));
        // Only index 0 is still unread, so the settings tab badge reads 1.
        assertEquals("1", ((TextView) ((View) activity.findViewById(R.id.settingmenu)).findViewById(R.id.notificationsbadge)).getText().toString());

        MainActivityTest.shown(activity);
        activity.findViewById(R.id.deleteallnotif).performClick();
        // After the confirm, the key is removed entirely, the empty-list text shows and the
        // adapter holds no rows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainActivityTest.shown(activity);
        assertFalse(prefs.contains("Notifications"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtemptynotification).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.notifrecycle)).getAdapter().getItemCount());
    }
}
