package eboo.free.ocr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("OCRData", 0);

    private static View row(MainActivity activity, int position) {
        RecyclerView list = MainActivityTest.shown(activity).requireView().findViewById(R.id.historyrecycler);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.textView16)).getText().toString();
    }

    @Test
    public void listsNewestFirstAndCopiesViewsSharesAndDeletes() throws Exception {
        Support.server();
        JSONArray stored = new JSONArray();
        for (int i = 0; i < 3; i++) {
            stored.put(new JSONObject().put("Filename", i + ".png").put("ImageData", "").put("Text", "Text " + i).put("Date", "2026/12/0" + (i + 1)));
        }
        prefs.edit().putBoolean("FirstRun", false).putString("FreeConvertHistory", stored.toString()).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomnav)).setSelectedItemId(R.id.historymenu);

        assertEquals("Text 2", text(row(activity, 0)));
        assertEquals("2026/12/03", ((TextView) row(activity, 0).findViewById(R.id.textView15)).getText().toString());
        assertEquals("Text 0", text(row(activity, 2)));

        row(activity, 1).findViewById(R.id.btnCopyText).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Text 1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row(activity, 1).findViewById(R.id.btnCopyText4).performClick();
        assertEquals("Text 1", shadowOf(activity).getNextStartedActivity().getStringExtra("OCROutput"));
        row(activity, 1).findViewById(R.id.btnCopyText2).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Text 1", share.getStringExtra(Intent.EXTRA_TEXT));

        row(activity, 0).findViewById(R.id.btnCopyText5).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainActivityTest.shown(activity);
        JSONArray left = new JSONArray(prefs.getString("FreeConvertHistory", "[]"));
        assertEquals(2, left.length());
        assertEquals("Text 0", left.getJSONObject(0).getString("Text"));
        assertEquals("Text 1", left.getJSONObject(1).getString("Text"));
        assertEquals("Text 1", text(row(activity, 0)));
    }
}
