package eboo.free.ocr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    static String notifications(String... statuses) throws Exception {
        JSONArray stored = new JSONArray();
        for (int i = 0; i < statuses.length; i++) {
            stored.put(new JSONObject().put("Title", "Title " + i).put("Text", "Text " + i).put("Link", "https://example.org/" + i)
                    .put("Icon", "none").put("ThumbImage", "none").put("Status", statuses[i]));
        }
        return stored.toString();
    }

    static Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
    }

    static ViewGroup settingsTab(MainActivity activity) {
        return activity.findViewById(R.id.settingmenu);
    }

    @Test
    public void startsOnHomeWithTabsAndUnreadBadge() throws Exception {
        Support.server();
        context.getSharedPreferences("Notifications", 0).edit().putString("Notifications", notifications("0", "1", "0")).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof MainMenu);
        assertEquals("2", ((TextView) settingsTab(activity).findViewById(R.id.notificationsbadge)).getText().toString());

        BottomNavigationView bottom = activity.findViewById(R.id.bottomnav);
        bottom.setSelectedItemId(R.id.historymenu);
        assertTrue(shown(activity) instanceof History);
        bottom.setSelectedItemId(R.id.settingmenu);
        assertTrue(shown(activity) instanceof Setting);
        bottom.setSelectedItemId(R.id.homemenu);
        assertTrue(shown(activity) instanceof MainMenu);
    }

    @Test
    public void guideShowsOnFirstStartOnlyAndFromSettings() throws Exception {
        Support.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.closeguidewindow).performClick();
        assertFalse(guide.isShowing());

        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        ((BottomNavigationView) activity.findViewById(R.id.bottomnav)).setSelectedItemId(R.id.settingmenu);
        shown(activity).requireView().findViewById(R.id.btnGuide).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.closeguidewindow));
    }

    @Test
    public void storesTheServersAppSettings() throws Exception {
        String server = Support.server();
        Robolectric.buildActivity(MainActivity.class).setup();
        SharedPreferences prefs = context.getSharedPreferences("OCRData", 0);
        Support.waitUntil(() -> prefs.contains("DelayTime"));

        JSONObject jsonData = new JSONObject(prefs.getString("JsonData", "None"));
        for (String key : new String[]{"Webview", "Slider", "Services", "ConvertPageAds"}) {
            assertTrue(key, jsonData.getJSONArray(key).length() > 0);
        }
        assertEquals("enable", prefs.getString("TranslateStatus", null));
        assertTrue(prefs.getString("TranslateUrl", "").startsWith(server + "/translate_a/single?"));
        assertTrue(prefs.getString("SupportURL", "").startsWith(server));
        assertEquals(30, prefs.getInt("DelayTime", 0));
    }

    @Test
    public void notificationIntentShowsItMarksItReadAndLowersTheBadge() throws Exception {
        Support.server();
        SharedPreferences prefs = context.getSharedPreferences("Notifications", 0);
        prefs.edit().putString("Notifications", notifications("0", "0", "0")).commit();
        context.getSharedPreferences("OCRData", 0).edit().putBoolean("FirstRun", false).commit();
        Intent intent = new Intent(context, MainActivity.class).putExtra("NotificationID", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Title 1", ((TextView) dialog.findViewById(R.id.popnotiftitle)).getText().toString());
        assertEquals("Text 1", ((TextView) dialog.findViewById(R.id.popnotiftext)).getText().toString());
        assertEquals("1", new JSONArray(prefs.getString("Notifications", "")).getJSONObject(1).getString("Status"));
        assertEquals("0", new JSONArray(prefs.getString("Notifications", "")).getJSONObject(0).getString("Status"));
        assertEquals("2", ((TextView) settingsTab(activity).findViewById(R.id.notificationsbadge)).getText().toString());
        assertTrue(shown(activity) instanceof Setting);

        dialog.findViewById(R.id.btnnotifview).performClick();
        assertEquals("https://example.org/1", shadowOf(activity).getNextStartedActivity().getDataString());

        // The last unread one read: the badge goes
        prefs.edit().putString("Notifications", notifications("1", "0")).commit();
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertNull(settingsTab(activity).findViewById(R.id.notificationsbadge));

        // One opened again once read, as after a rotation, leaves the unread count as it is
        prefs.edit().putString("Notifications", notifications("0", "1", "0")).commit();
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("2", ((TextView) settingsTab(activity).findViewById(R.id.notificationsbadge)).getText().toString());

        // One without a link: its view button opens nothing
        JSONObject noLink = new JSONArray(notifications("0")).getJSONObject(0);
        noLink.remove("Link");
        prefs.edit().putString("Notifications", new JSONArray().put(noLink).toString()).commit();
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(intent).putExtra("NotificationID", 0)).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnnotifview).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        Support.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
