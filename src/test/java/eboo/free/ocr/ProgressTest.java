/*
 * Drives the Progress screen end to end. Each test writes an image into the app cache, builds
 * MainActivity, starts Progress on the file's Uri, and lets the main looper run until Progress
 * starts the next screen, finishes or shows an alert. Successful runs go through the local OCR
 * server set by Support.server() and check the result intent and the "OCRData" history. Failure
 * runs check the retry dialogs and the way back home. The last test calls FileUploader directly,
 * with a callback and a CheckBox as its cancel flag.
 */
package eboo.free.ocr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * OCRData holds both settings Progress reads (FirstRun, BooleanSaveToHistory, ServerUrl) and
     * values it writes (LastOCRConvert, FreeConvertHistory).
     */
    private final SharedPreferences prefs = context.getSharedPreferences("OCRData", 0);

    /** Progress as MainMenu starts it after a crop, with the home screen behind it. */
    private Progress convert(String name, byte[] image) throws Exception {
        // Support.server() rewrites ServerUrl on every call, so the non-JSON reply test calls open
        // directly to keep its own ServerUrl.
        Support.server();
        return open(name, image);
    }

    private Progress open(String name, byte[] image) throws Exception {
        prefs.edit().putBoolean("FirstRun", false).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Only the file name and bytes differ between tests; the extension (.png, .tif, .gif) is
        // what sends Progress down each path below.
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), image);
        Intent intent = new Intent(context, Progress.class).putExtra("imageUri", Uri.fromFile(file).toString());
        return Robolectric.buildActivity(Progress.class, intent).setup().get();
    }

    private static byte[] hello() throws Exception {
        // hello.png is a test resource read whole; every successful conversion here expects its
        // text to come back as "Hello OCR 2026".
        try (InputStream in = ProgressTest.class.getResourceAsStream("/hello.png")) {
            return in.readAllBytes();
        }
    }

    @Test
    public void convertsAnImageAndOpensTheResult() throws Exception {
        Progress progress = convert("SampleImageCrop.png", hello());
        // Conversion runs asynchronously; peek leaves the started intent in place, so
        // getNextStartedActivity below still finds it.
        Support.waitUntil(() -> shadowOf(progress).peekNextStartedActivity() != null);

        assertEquals("(100%)", ((TextView) progress.findViewById(R.id.uploadingpercentage)).getText().toString());
        Intent result = shadowOf(progress).getNextStartedActivity();
        assertEquals(ShowOCROutput.class.getName(), result.getComponent().getClassName());
        assertEquals("Hello OCR 2026", result.getStringExtra("OCROutput"));
        assertTrue(progress.isFinishing());
        // LastOCRConvert holds a 14-digit stamp; the default "None" would fail the pattern, so
        // this also proves the key was written.
        assertTrue(prefs.getString("LastOCRConvert", "None").matches("\\d{14}"));
        JSONObject saved = new JSONArray(prefs.getString("FreeConvertHistory", "[]")).getJSONObject(0);
        assertEquals("Hello OCR 2026", saved.getString("Text"));
        // The history entry must carry the same file name the result screen was given.
        assertEquals(result.getStringExtra("FileName"), saved.getString("Filename"));
    }

    @Test
    public void historyIsNotSavedWhenSwitchedOff() throws Exception {
        prefs.edit().putBoolean("BooleanSaveToHistory", false).commit();
        Progress progress = convert("SampleImageCrop.png", hello());
        Support.waitUntil(() -> shadowOf(progress).peekNextStartedActivity() != null);
        // With the switch off the history key is never created, not merely left empty.
        assertFalse(prefs.contains("FreeConvertHistory"));
    }

    @Test
    public void anUnreadableImageGivesTheRetryDialog() throws Exception {
        // Three bytes under a .png name pass the type check but cannot be read, so the conversion
        // fails and Progress offers a retry; message prefix and button label are compared with the
        // app's own strings.
        convert("SampleImageCrop.png", new byte[]{1, 2, 3});
        Support.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("خطا در تبدیل"));
        assertEquals("تلاش مجدد", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTiffIsConvertedAndKeptInHistory() throws Exception {
        ByteArrayOutputStream tiff = new ByteArrayOutputStream();
        // Desktop ImageIO re-encodes the PNG resource as TIFF, so the .tif path gets a real image
        // carrying the same text.
        ImageIO.write(ImageIO.read(new ByteArrayInputStream(hello())), "tiff", tiff);
        Progress progress = convert("SampleImageCrop.tif", tiff.toByteArray());
        Support.waitUntil(() -> shadowOf(progress).peekNextStartedActivity() != null);
        assertEquals("Hello OCR 2026", new JSONArray(prefs.getString("FreeConvertHistory", "[]")).getJSONObject(0).getString("Text"));
    }

    @Test
    public void anUploadReplyThatIsNotJsonGivesTheRetryDialog() throws Exception {
        // Port 0 lets the system pick a free port; the handler answers every path with a 200 HTML
        // page, so the upload succeeds over HTTP but its body is not JSON.
        HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        portal.createContext("/", exchange -> {
            byte[] page = "<html>Sign in to this network</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        portal.start();
        // Pointing ServerUrl here before open sends the upload to this server instead of the OCR
        // one.
        prefs.edit().putString("ServerUrl", "http://127.0.0.1:" + portal.getAddress().getPort() + "/getway").commit();
        open("SampleImageCrop.png", hello());
        Support.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("خطا در ارسال فایل"));
        portal.stop(0);
    }

    @Test
    public void aFileTypeItCannotReadGoesBackHome() throws Exception {
        // A .gif is turned away before any upload: once setup returns, Progress is already
        // finishing and has started MainActivity, so no waiting is needed.
        Progress progress = convert("SampleImageCrop.gif", new byte[]{1});
        assertTrue(progress.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(progress).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelDuringTheUploadOrBackWhileQueuedGoesHome() throws Exception {
        Progress progress = convert("SampleImageCrop.png", hello());
        progress.findViewById(R.id.cancelconvert).performClick();
        // Cancel only takes effect after the alert's positive button; then Progress finishes and
        // goes back to MainActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Support.waitUntil(progress::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(progress).getNextStartedActivity().getComponent().getClassName());

        Progress queued = convert("SampleImageCrop.png", hello());
        // Waits until Progress sets its queued field; back pressed at that point asks for the same
        // confirmation and ends the same way as cancel.
        Support.waitUntil(() -> queued.queued);
        queued.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Support.waitUntil(queued::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(queued).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uploaderReportsProgressAndBodyAndStopsWhenCancelled() throws Exception {
        String server = Support.server();
        File file = new File(context.getCacheDir(), "page.png");
        Files.write(file.toPath(), hello());
        List<Integer> percents = new ArrayList<>();
        // One-element arrays let the anonymous callback store results in variables the test reads
        // afterwards.
        String[][] bodies = new String[1][];
        boolean[] failed = new boolean[1];
        FileUploader.FileUploaderCallback callback = new FileUploader.FileUploaderCallback() {
            public void onError() {
                failed[0] = true;
            }

            public void onFinish(String[] responses) {
                bodies[0] = responses;
            }

            public void onProgressUpdate(int percent, int index, int total) {
                percents.add(percent);
            }
        };
        // The CheckBox serves as the cancel flag FileUploader checks; left unchecked, the upload
        // runs to completion.
        CheckBox cancel = new CheckBox(context);
        new FileUploader().uploadFiles(cancel, server + "/api/freeocrapp/getway/upload", "UploadFileHandle", new File[]{file}, callback);
        Support.waitUntil(() -> bodies[0] != null);
        // The last progress report must be 100, and the one response body is JSON with success
        // "true" and a message ending in .png.
        assertEquals(100, (int) percents.get(percents.size() - 1));
        assertEquals("true", new JSONObject(bodies[0][0]).getString("success"));
        assertTrue(new JSONObject(bodies[0][0]).getString("message").endsWith(".png"));

        bodies[0] = null;
        // With the box checked before starting, the uploader calls onError and never onFinish, so
        // bodies stays null.
        cancel.setChecked(true);
        new FileUploader().uploadFiles(cancel, server + "/api/freeocrapp/getway/upload", "UploadFileHandle", new File[]{file}, callback);
        Support.waitUntil(() -> failed[0]);
        assertNull(bodies[0]);
    }
}
