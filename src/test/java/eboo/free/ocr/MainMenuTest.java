package eboo.free.ocr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("OCRData", 0);
    private final byte[] photo = {1, 2, 3, 4};

    private MainActivity start() throws Exception {
        Support.server();
        prefs.edit().putBoolean("FirstRun", false).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The person grants the permission that the button asked for. */
    private static void grant(MainActivity activity, String permission) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(permission);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** Lets the crop stand-in run on what it was started with and hands its answer back. */
    private static void crop(MainActivity activity) {
        Intent cropIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), cropIntent.getComponent().getClassName());
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        shadowOf(activity).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private void assertProgressStartedWithCropOf(MainActivity activity, String name) throws Exception {
        Intent progress = shadowOf(activity).getNextStartedActivity();
        assertEquals(Progress.class.getName(), progress.getComponent().getClassName());
        File cropped = new File(Uri.parse(progress.getStringExtra("imageUri")).getPath());
        assertEquals(name, cropped.getName());
        assertArrayEquals(photo, Files.readAllBytes(cropped.toPath()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainmenuoverlay).getVisibility());
    }

    @Test
    public void homeShowsTheServersSliderServicesAndBanner() throws Exception {
        String server = Support.server();
        Robolectric.buildActivity(MainActivity.class).setup();
        Support.waitUntil(() -> prefs.contains("JsonData"));
        MainActivity activity = start();

        assertEquals(server + "/files/banner.html", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        View slider = activity.findViewById(R.id.image_slider);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        slider.performClick();
        assertEquals(server + "/files/banner.html?slide=2", shadowOf(activity).getNextStartedActivity().getDataString());

        RecyclerView services = activity.findViewById(R.id.onlineservicerecycler);
        services.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView8).performClick();
        assertEquals(server + "/files/banner.html?service=2", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.button2).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        allservicepop popup = Robolectric.buildActivity(allservicepop.class, all).setup().get();
        RecyclerView every = popup.findViewById(R.id.allservicerecycler);
        assertEquals(2, every.getAdapter().getItemCount());
        every.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView8).performClick();
        assertEquals(server + "/files/banner.html?service=1", shadowOf(popup).getNextStartedActivity().getDataString());
    }

    @Test
    public void galleryPhotoGoesThroughTheCropToProgress() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.gallerybutton).performClick();
        grant(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        Uri picked = Uri.parse("content://media/external/images/media/photo.png");
        shadowOf(context.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        crop(activity);
        assertProgressStartedWithCropOf(activity, "SampleImageCrop.png");
    }

    @Test
    public void cameraPhotoGoesThroughTheCropToProgress() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.button4).performClick();
        grant(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        shadowOf(context.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(photo));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        crop(activity);
        assertProgressStartedWithCropOf(activity, "SampleImageCrop.jpg");
    }

    @Test
    public void anUnreadablePhotoGivesTheCropErrorDialog() throws Exception {
        MainActivity activity = start();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.gallerybutton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/gone.png")));

        crop(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("خطا در برش تصویر", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void homeCountsDownToTheNextConversion() throws Exception {
        long tenSecondsAgo = System.currentTimeMillis() - 10_000;
        prefs.edit().putString("LastOCRConvert", new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(tenSecondsAgo))).commit();
        MainActivity activity = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.beerProgressView).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.button4).getVisibility());
        String remaining = ((TextView) activity.findViewById(R.id.txtremaintime)).getText().toString();
        assertTrue(remaining, remaining.matches("00:(1[5-9]|20)"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button4).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gallerybutton).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.beerProgressView).getVisibility());
    }
}
