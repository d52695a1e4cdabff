package eboo.free.ocr;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import ocrserver.OcrServer;

/** Starts the OCR server stand-in once and points the app's ServerUrl setting at it. */
final class Support {
    private static OcrServer server;

    static String server() throws IOException {
        if (server == null) {
            server = OcrServer.start(0);
        }
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("OCRData", 0).edit()
                .putString("ServerUrl", server.url() + "/api/freeocrapp/getway").commit();
        return server.url();
    }

    /** Runs the main looper, where Volley and the uploader deliver, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Support() {
    }
}
