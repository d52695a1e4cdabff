/*
 * Checks the OCR result screen, which ShowOCROutput builds from the "OCROutput" extra: the counts
 * line, copy, share, search marks, the ad image, back handling and translation. show() starts a
 * fresh screen for each text. Translation goes to the TranslateUrl preference, pointed at the
 * local server, and runs only when TranslateStatus is "enable".
 */
package eboo.free.ocr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowOCROutputTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("OCRData", 0);

    private ShowOCROutput show(String text) {
        Intent intent = new Intent(context, ShowOCROutput.class).putExtra("OCROutput", text);
        return Robolectric.buildActivity(ShowOCROutput.class, intent).setup().get();
    }

    @Test
    public void showsCountsAndCopiesSharesSearchesAndGoesBack() {
        // JsonData supplies one ConvertPageAds entry; its url is where a tap on the ad image sends
        // the user.
        prefs.edit().putString("JsonData", "{\"ConvertPageAds\":[{\"image\":\"none\",\"url\":\"https://example.org/ad\"}]}").commit();
        ShowOCROutput screen = show("Hello OCR world.\r\nSecond line");
        EditText text = screen.findViewById(R.id.OCROutput);
        // For this two-line, five-word text the line shows the counts 2, 5 and 26 in the screen's
        // fixed format.
        assertEquals("تعداد پاراگراف : 2         |         تعداد کلمات : 5         |         تعداد حروف : 26",
                ((TextView) screen.findViewById(R.id.ocroutputspec)).getText().toString());

        screen.findViewById(R.id.BtnCopyText).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello OCR world.\r\nSecond line", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.findViewById(R.id.btnShareOCRText).performClick();
        // Sharing goes through a chooser, so the text is read from the wrapped intent.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hello OCR world.\r\nSecond line", share.getStringExtra(Intent.EXTRA_TEXT));

        ((EditText) screen.findViewById(R.id.txtocroutputsearch)).setText("ocr");
        Spanned found = text.getText();
        BackgroundColorSpan[] marks = found.getSpans(0, found.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(6, found.getSpanStart(marks[0]));
        assertEquals(9, found.getSpanEnd(marks[0]));

        screen.findViewById(R.id.imageView13).performClick();
        assertEquals("https://example.org/ad", shadowOf(screen).getNextStartedActivity().getDataString());

        // The first back press leaves the screen open and only a second one closes it, while the
        // back button closes it at once.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        ShowOCROutput again = show("text");
        again.findViewById(R.id.btnBackOCRText).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void translatesThroughTheTranslateUrl() throws Exception {
        String server = Support.server();
        // "enable" makes the translate button open the popup; any other value is shown as an
        // alert, as the last test checks.
        prefs.edit().putString("TranslateStatus", "enable")
                .putString("TranslateUrl", server + "/translate_a/single?client=gtx&dt=t").commit();
        ShowOCROutput screen = show("سلام. خوبی؟");
        screen.findViewById(R.id.btnTranslateOCRText).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((Spinner) popup.findViewById(R.id.translatefrom)).setSelection(1);
        ((Spinner) popup.findViewById(R.id.translateto)).setSelection(0);
        // The popup's field starts with the OCR text, and the translation later replaces it in the
        // same field.
        EditText field = popup.findViewById(R.id.TranslateOutput);
        assertEquals("سلام. خوبی؟", field.getText().toString());

        popup.findViewById(R.id.StartTranslate).performClick();
        // The request is asynchronous; the reply prefixes each of the two sentences with "[en]",
        // so the field starts with that tag once it has arrived.
        Support.waitUntil(() -> field.getText().toString().startsWith("[en]"));
        assertEquals("[en] سلام. [en] خوبی؟", field.getText().toString());
    }

    @Test
    public void translateOffShowsTheStoredStatus() {
        // Any TranslateStatus other than "enable" is shown word for word as the alert message.
        prefs.edit().putString("TranslateStatus", "ترجمه موقتا غیرفعال است").commit();
        ShowOCROutput screen = show("text");
        screen.findViewById(R.id.btnTranslateOCRText).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ترجمه موقتا غیرفعال است", shadowOf(alert).getMessage().toString());
    }
}
