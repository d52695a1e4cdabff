/*
 * Takes one image through upload and server-side text recognition while showing progress in a
 * window that covers part of the screen. onCreate checks the image URI's extension, builds a local
 * file name and starts RunUploadFile. A successful upload reply leads to RunOCRRequest, which
 * posts a ConvertFile request under the name the server assigned; its result opens ShowOCROutput
 * and may call SaveToHistory. The flags uploading, queued, iscancel and StopOCR are shared between
 * these steps and the cancel paths. A cancel during upload takes effect when the uploader reports
 * an error or when RunOCRRequest next runs, while a cancel after queuing stops the Volley queue at
 * once.
 */
package eboo.free.ocr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Progress extends AppCompatActivity {

    boolean doubleBackToExitPressedOnce = false;
    /**
     * True from the start of RunUploadFile until RunOCRRequest begins; it selects the upload
     * branch of both cancel handlers.
     */
    boolean uploading = false;
    /**
     * Set once the conversion request is queued and never cleared, so every later cancel takes the
     * queue-stop branch.
     */
    boolean queued = false;
    /**
     * Holds the recognized text from the last successful reply; SaveToHistory reads it, so it must
     * be set before that call.
     */
    String OutputText;
    Uri fileUri;
    /**
     * A 128×128 thumbnail made in RunUploadFile for the history entry; it is null when the image
     * cannot be decoded.
     */
    Bitmap ThumbImage;
    int FileSize = 0;
    /**
     * nextInt(9001) yields 0 to 9000, so the suffix runs from 1000 to 10000 inclusive.
     */
    final int random  = (new Random()).nextInt(9001) + 1000;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
    /**
     * These initializers run when the activity object is constructed, so FileName is that moment's
     * timestamp, a hyphen and the random number, ending for example in -4521. onCreate adds the
     * extension, and a successful upload replaces the whole name.
     */
    String currentDateandTime = sdf.format(new Date());
    String FileName = currentDateandTime + "-" + random;
    RequestQueue queue;
    StringRequest stringRequest;
    public AsyncTask<Void, Void, String> UploadTasks;
    /**
     * Set when the user cancels during upload; onError then goes home instead of offering a retry.
     */
    public boolean iscancel = false;

    /**
     * Also set by a cancel during upload; RunOCRRequest checks it first, so an upload that still
     * completes leads home instead of to conversion.
     */
    public boolean StopOCR = false;


    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every API level except 26 is locked to portrait; on 26 the requested orientation is left
        // unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is 80% of the display width and 50% of its height; a 1080×1920 display gives
        // 864×960.
        getWindow().setLayout((int) (width * .8), (int) (height * .5));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcoloroverlay));
        }

        // The imageUri extra must be present. The extension is read from the URI string, not from
        // the file's content.
        fileUri = Uri.parse(getIntent().getStringExtra("imageUri"));
        String url = fileUri.toString();
        // Lower-casing lets IMG.JPG pass; a URI with no extension gives an empty string and is
        // rejected.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase();
        if (!(extension.equals("jpg") || extension.equals("png") || extension.equals("bmp") || extension.equals("tif") ||extension.equals("tiff") || extension.equals("jpeg"))) {
            // Unsupported types return to MainActivity before any upload, and the return keeps the
            // rest of onCreate from running.
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
            return;
        }
        // With the default locale, SimpleDateFormat can produce Arabic-Indic or Extended
        // Arabic-Indic digits; these two lines map each one to its ASCII digit.
        FileName = FileName.replaceAll("١", "1").replaceAll("٢", "2").replaceAll("٣", "3").replaceAll("٤", "4").replaceAll("٥", "5").replaceAll("٦", "6").replaceAll("٧", "7").replaceAll("٨", "8").replaceAll("٩", "9").replaceAll("٠", "0");
        FileName = FileName.replaceAll("۱", "1").replaceAll("۲", "2").replaceAll("۳", "3").replaceAll("۴", "4").replaceAll("۵", "5").replaceAll("۶", "6").replaceAll("۷", "7").replaceAll("۸", "8").replaceAll("۹", "9").replaceAll("۰", "0");
        FileName = FileName + "." + extension;

        Button btn_cancel_convert = findViewById(R.id.cancelconvert);

        btn_cancel_convert.setOnClickListener(view -> {

        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("مایل به لغو عملیات هستید؟")
                .setPositiveButton("بله", (dialogInterface, i) -> {
                    // During upload the cancel is only requested: the CheckBox tells FileUploader
                    // to stop, and the button is disabled against repeats. The activity stays open
                    // until onError or RunOCRRequest sees the flags.
                    if(uploading)
                    {
                        // Signals the running upload to stop
                        ((CheckBox)findViewById(R.id.CancelUpload)).setChecked(true);
                        btn_cancel_convert.setEnabled(false);
                        iscancel = true;
                        StopOCR = true;
                        TextView tv = findViewById(R.id.textView5);
                        TextView up_tv = findViewById(R.id.uploadingpercentage);
                        up_tv.setVisibility(View.GONE);
                        tv.setText("در حال لغو عملیات...");
                    }
                    if(queued)
                    {
                        // Once the conversion request is queued, every pending request is
                        // cancelled and the queue is stopped, so no response handler runs, and the
                        // user is sent home at once.
                        queue.cancelAll(request -> true);
                        queue.stop();
                        Intent intentH = new Intent(this, MainActivity.class);
                        intentH.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentH);
                        this.finish();
                    }

                })
                .setNegativeButton("خیر", (dialogInterface, i) -> {
                }).show();
        });

        // The upload starts before the preview is filled in; the image is decoded again below at
        // 150×150 for display.
        RunUploadFile();

        ImageView img = findViewById(R.id.imageView3);
        img.setImageResource(0);
        Bitmap bmp = BitmapFactory.decodeFile(fileUri.getPath());
        img.setImageBitmap(ThumbnailUtils.extractThumbnail(bmp , 150, 150));

    }

    /**
     * Runs again each time a failure dialog's retry button is pressed, with the same file and URL.
     * The single file is wrapped in an array for FileUploader, and the CancelUpload CheckBox is
     * passed so the cancel handlers can stop the upload.
     */
    private void RunUploadFile() {
        uploading = true;
        File[] files = new File[1];
        files[0] = new File(fileUri.getPath());
        ThumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(fileUri.getPath()), 128, 128);
        // The base URL is ServerUrl from OCRData when that is set; uploads go to the base plus
        // /upload, while RunOCRRequest posts to the base itself.
        String upurl = getSharedPreferences("OCRData", MODE_PRIVATE).getString("ServerUrl", "https://api.ocrservice.example/api/freeocrapp/getway") + "/upload";
        new FileUploader().uploadFiles(findViewById(R.id.CancelUpload), upurl, "UploadFileHandle", files, new FileUploader.FileUploaderCallback() {
            @Override
            public void onError() {
                // A cancel during upload surfaces here, and the user then goes straight home
                // without the retry dialog.
                if(iscancel)
                {
                    Intent intentH = new Intent(Progress.this, MainActivity.class);
                    intentH.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentH);
                    Progress.this.finish();
                }
                else {
                    new AlertDialog.Builder(Progress.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage("خطا در ارسال فایل به سرور. مجددا تلاش می کنید؟ ( لطفا از قطع بودن VPN اطمینان حاصل فرمایید )")
                            .setPositiveButton("تلاش مجدد",
                                    (dialogInterface, i) -> RunUploadFile())
                            .setNegativeButton("خیر", (dialogInterface, i) -> {
                                Intent intentH = new Intent(Progress.this, MainActivity.class);
                                intentH.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intentH);
                                Progress.this.finish();
                            }).show();


                }
            }

            @Override
            public void onFinish(String[] responses) {
                // Joins the per-file replies; with one file this is just the single reply.
                String finalresponsetxt = "";
                for (int i = 0; i < responses.length; i++)
                    finalresponsetxt += responses[i];
                try {
                    JSONObject jsonObj = new JSONObject(finalresponsetxt);

                    // getString also accepts a JSON boolean true and returns "true", so both forms
                    // succeed; a missing key throws and leads to onError.
                    String success = jsonObj.getString("success");
                    if (success.equals("true")) {
                        // The server's name for the stored file replaces the local FileName;
                        // ConvertFile, the output screen and the history all use this value.
                        FileName = jsonObj.getString("message");
                        RunOCRRequest();
                    } else {
                        new AlertDialog.Builder(Progress.this)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setMessage("خطا در ارسال فایل به سرور. مجددا تلاش می کنید؟ ( لطفا از قطع بودن VPN اطمینان حاصل فرمایید )")
                                .setPositiveButton("تلاش مجدد",
                                        (dialogInterface, i) -> RunUploadFile())
                                .setNegativeButton("خیر", (dialogInterface, i) -> {
                                    Intent intentH = new Intent(Progress.this, MainActivity.class);
                                    startActivity(intentH);
                                    Progress.this.finish();
                                }).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not this JSON is a failed upload too
                    e.printStackTrace();
                    onError();
                }
            }

            @Override
            public void onProgressUpdate(int percent, int curruploadFileIndex, int totaluploadFileIndex) {
                // From 95% on the cancel button is disabled; RunOCRRequest enables it again for
                // the conversion stage.
                if(percent >= 95)
                {
                    Button btn_cancel_convert = findViewById(R.id.cancelconvert);
                    btn_cancel_convert.setEnabled(false);
                }
                ProgressBar pr = findViewById(R.id.PrBar);
                TextView up_tv = findViewById(R.id.uploadingpercentage);
                pr.setProgress(percent);
                up_tv.setText("(" + percent + "%)");
            }
        });
    }

    /**
     * Sends the conversion request for FileName, or goes home if the user cancelled during upload.
     * ConvertError's retry calls this again, on the same request queue, which onDestroy stops.
     */
    public void RunOCRRequest() {

        // A cancel during upload set StopOCR, so conversion is skipped and the user goes home.
        if(!StopOCR) {
            // Clearing uploading sends the cancel handlers to the queue branch once queued is set
            // below.
            uploading = false;
            TextView tv = findViewById(R.id.textView5);
            ProgressBar pr = findViewById(R.id.PrBar);
            Button btn_cancel_convert = findViewById(R.id.cancelconvert);

            btn_cancel_convert.setEnabled(true);
            // No percentage is reported for this stage, so the bar switches to indeterminate.
            pr.setIndeterminate(true);

            TextView up_tv = findViewById(R.id.uploadingpercentage);
            up_tv.setVisibility(View.GONE);
            tv.setText("در حال پردازش و استخراج متن");
            // The queue is created once and reused by retries; onDestroy stops it.
            if (queue == null)
                queue = Volley.newRequestQueue(this);

            String urlst = getSharedPreferences("OCRData", MODE_PRIVATE).getString("ServerUrl", "https://api.ocrservice.example/api/freeocrapp/getway");
            // The reply's Status holds either the literal ConvertError or the recognized text
            // itself; an unparsable reply and a Volley error are handled the same way as
            // ConvertError.
            stringRequest = new StringRequest(Request.Method.POST, urlst, response -> {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String OCRStatus = jsonObj.getString("Status");
                    if (!OCRStatus.equals("ConvertError")) {
                        Intent intent = new Intent(this, ShowOCROutput.class);
                        OutputText = OCRStatus;
                        SharedPreferences prefs = getApplicationContext().getSharedPreferences("OCRData", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                        String currentDate = DateFormat.format(new Date());
                        editor.putString("LastOCRConvert", currentDate);
                        editor.apply();
                        // History is saved unless BooleanSaveToHistory is false; OutputText was
                        // assigned above, and SaveToHistory depends on it.
                        if(prefs.getBoolean("BooleanSaveToHistory", true))
                            SaveToHistory();
                        intent.putExtra("OCROutput", OCRStatus);
                        intent.putExtra("FileName", FileName);
                        startActivity(intent);
                        // Through static references, hides MainMenu's overlay and, on API 23 and
                        // later, restores MainActivity's status bar colour before this window
                        // closes.
                        MainMenu.overlay.setVisibility(View.GONE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            MainActivity.thisactivity.getWindow().setStatusBarColor(MainActivity.thisactivity.getResources().getColor(R.color.statusbarcolormain));

                        Progress.this.finish();
                    } else {
                        ConvertError();
                    }
                } catch (JSONException e) {
                    ConvertError();
                }
            }, error -> ConvertError()) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", "YOUR_API_TOKEN");
                    params.put("command", "ConvertFile");
                    params.put("filename", FileName);
                    return params;
                }
            };
            // Each attempt may wait 300000 ms, with one retry. A multiplier of 1.0 adds the full
            // timeout again, so the retry waits 600000 ms and the worst case before ConvertError
            // is 900000 ms, or 15 minutes.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                    300000,
                    1,
                    1.0f);
            stringRequest.setRetryPolicy(retryPolicy);
            queue.add(stringRequest);
            queued = true;
        }
        else
        {
            Intent intentH = new Intent(this, MainActivity.class);
            intentH.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentH);
            this.finish();
        }
    }

    /**
     * Reached from three paths in RunOCRRequest: a Status of ConvertError, a reply that is not the
     * expected JSON, and a Volley error after its retry. Choosing the negative button clears the
     * stack back to MainActivity.
     */
    public void ConvertError() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("خطا در تبدیل، مجددا تلاش می کنید؟ ( لطفا از قطع بودن VPN اطمینان حاصل فرمایید )")
                .setPositiveButton("تلاش مجدد",
                        (dialogInterface, i) -> RunOCRRequest())
                .setNegativeButton("خیر", (dialogInterface, i) -> {
                    Intent intentH = new Intent(this, MainActivity.class);
                    intentH.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentH);
                    Progress.this.finish();
                }).show();
    }

    /**
     * Appends Filename, ImageData, Text and Date to the "FreeConvertHistory" array in "OCRData". A
     * stored value that fails to parse is replaced by a one-element array. ImageData is the
     * 128×128 thumbnail as JPEG at quality 100, encoded as Base64 with line breaks (DEFAULT). An
     * image the decoder can't read, such as a TIFF, has no thumbnail, and ImageData is then empty.
     */
    public void SaveToHistory() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (ThumbImage != null)
            ThumbImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byte_arr = stream.toByteArray();
        String encodedImage = Base64.encodeToString(byte_arr, Base64.DEFAULT);
        // History dates use this readable form, unlike the compact yyyyMMddHHmmss value stored as
        // LastOCRConvert.
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy/MM/dd - HH:mm:ss", Locale.getDefault());
        String currentDate = DateFormat.format(new Date());
        JSONObject newOCR = new JSONObject();
        try {
            newOCR.put("Filename", FileName);
            newOCR.put("ImageData", encodedImage);
            newOCR.put("Text", OutputText);
            newOCR.put("Date", currentDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SharedPreferences prefs = getSharedPreferences("OCRData", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // "None" is the default for no history yet; each call adds one entry and none are removed
        // here.
        String FreeConvertHistory = prefs.getString("FreeConvertHistory", "None");
        JSONArray tmphistory = new JSONArray();
        if (!FreeConvertHistory.equals("None"))
            try {
                tmphistory = new JSONArray(FreeConvertHistory);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        tmphistory.put(newOCR);
        editor.putString("FreeConvertHistory", tmphistory.toString());
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the window directly: it shows the same confirm dialog as the cancel
        // button, with the same upload and queue branches, and super.onBackPressed is not called.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("مایل به لغو عملیات هستید؟")
                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(uploading)
                        {
                            // Signals the running upload to stop
                            ((CheckBox)findViewById(R.id.CancelUpload)).setChecked(true);
                            Button btn_cancel_convert = findViewById(R.id.cancelconvert);
                            btn_cancel_convert.setEnabled(false);
                            iscancel = true;
                            StopOCR = true;
                            TextView tv = findViewById(R.id.textView5);
                            TextView up_tv = findViewById(R.id.uploadingpercentage);
                            up_tv.setVisibility(View.GONE);
                            tv.setText("در حال لغو عملیات...");
                        }
                        if(queued)
                        {
                            queue.cancelAll(request -> true);
                            queue.stop();
                            Intent intentH = new Intent(Progress.this, MainActivity.class);
                            intentH.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intentH);
                            Progress.this.finish();
                        }

                    }
                })
                .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }

                }).show();
    }

    @Override
    protected void onDestroy() {
        // queue is still null when the activity ends before any conversion request, for example
        // after a rejected extension or a cancel during upload.
        if (queue != null)
            queue.stop();
        super.onDestroy();
    }

}
