/*
 * Shows OCR text from the "OCROutput" intent extra in an editable box. Around the box it adds a
 * live paragraph, word and letter counter, an in-place search highlighter, copy and share buttons,
 * and an ad image read from cached JSON in the "OCRData" preferences. A translate button opens a
 * popup only when the "TranslateStatus" preference is "enable". In the popup, two spinners pick
 * source and target labels, GetTransLangCode turns them into codes, and the click handler stores
 * the text and codes in fields before calling DoTranslate. DoTranslate sends a GET through one
 * lazily created Volley queue, writes the joined result into the popup's TranslateOutput box and
 * offers a retry dialog on failure; onDestroy stops that queue, and onBackPressed needs two
 * presses within two seconds to leave.
 */
package eboo.free.ocr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowOCROutput extends AppCompatActivity {

    /**
     * Created and shown by the StartTranslate click handler. DoTranslate's success and error
     * callbacks both dismiss it, so it must be set before DoTranslate runs.
     */
    ProgressDialog progress;
    /**
     * Rebound to the current popup's output box each time the translate button builds a new
     * dialog. DoTranslate writes its result here.
     */
    EditText TranslateOutput;
    Dialog myDialog;
    SharedPreferences GetCurrentData;
    /**
     * FromLang, ToLang and TextToTranslate are the inputs to DoTranslate and must be filled before
     * each call; a retry from the error dialog reuses the last values.
     */
    String FromLang, ToLang, TextToTranslate, OriginalOCRText;
    /**
     * Set by the first back press and cleared by a delayed task after 2000 ms. A second press
     * while it is true leaves the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Created on the first DoTranslate call and stopped in onDestroy.
     */
    RequestQueue queue;


    /**
     * Replaces the box's content with text, marking every case-insensitive literal match of
     * toHighlight in bold dark red on a yellow background at 1.25 times the size. A null or empty
     * search just sets plain text. Because the spans are built on a fresh copy of text, highlights
     * from earlier searches are dropped on each call. For example, text "Cat cat" with search
     * "cat" marks the ranges 0–3 and 4–7.
     */
    public static void setSearchTextHighlightSimpleSpannable(EditText editText, String text, String toHighlight) {
        if (toHighlight==null || toHighlight.isEmpty()) {
            editText.setText(text);
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            // Search text is matched literally, not as a regular expression
            Pattern pat = Pattern.compile(Pattern.quote(toHighlight), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pat.matcher(text);
            while (matcher.find()) {
                int selectedSpanStart = matcher.start();
                int selectedSpanEnd = matcher.end();
                // A size of -1 leaves the text size unchanged by this span, so the enlargement
                // comes only from the RelativeSizeSpan below.
                int selectedFontSize = -1;
                int backGroundColor = 0xFFFCFF48;
                float fontsize = 1.25f;
                // A single empty state set makes the dark red apply in every view state.
                ColorStateList colorStateList =  new ColorStateList(new int[][]{new int[]{}}, new int[]{0xFFA10901});
                TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, Typeface.BOLD, selectedFontSize, colorStateList, null);

                // Exclusive-exclusive spans do not grow when text is typed right at either edge of
                // a match.
                spannableStringBuilder.setSpan(textAppearanceSpan, selectedSpanStart, selectedSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new BackgroundColorSpan(backGroundColor), selectedSpanStart, selectedSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new RelativeSizeSpan(fontsize),selectedSpanStart, selectedSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            // Setting text on the main box also fires its counter watcher, so the counts stay
            // current after each search.
            editText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Builds the request URL from the "TranslateUrl" preference or a built-in default, then
     * appends the source code, target code and URL-encoded text. It queues a GET whose callbacks
     * dismiss the progress dialog and parse the response as a nested JSON array. Element 0 holds
     * one array per translated segment, and element 0 of each segment is its text; the segment
     * texts are concatenated. For example, [[["Hello ",...],["world",...]],...] yields "Hello
     * world". A parse or network error shows a non-cancelable dialog whose positive button calls
     * this method again.
     */
    public void DoTranslate() {
        // One builder per call serves both the parse-failure dialog and the network-failure
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // One queue serves every translate and retry, and onDestroy stops it.
        if (queue == null)
            queue = Volley.newRequestQueue(this);
        // Only the query text is encoded; the language codes come from GetTransLangCode as plain
        // letters.
        String TranslateUrl =  GetCurrentData.getString("TranslateUrl", "https://translate.googleapis.com/translate_a/single?client=gtx&dt=t") + "&sl=" + FromLang+"&tl="+ToLang +"&q="+ Uri.encode(TextToTranslate);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, TranslateUrl, response -> {
            progress.dismiss();
            try {

                JSONArray jsonArray = new JSONArray(response);
                JSONArray sentences = jsonArray.getJSONArray(0);
                String translation = "";

                // Segments are joined with no separator, so any spacing must already be inside
                // each segment's text.
                for (int jsonIndex=0; jsonIndex < sentences.length(); jsonIndex++) {
                    translation = translation + sentences.getJSONArray(jsonIndex).get(0).toString();
                }

                // Replaces the text the user sent, so afterwards the popup box holds only the
                // translation.
                TranslateOutput.setText(translation);

            } catch (JSONException e)
            {

                builder.setMessage("خطا در انجام عملیات. مجددا امتحان می کنید؟")
                        .setCancelable(false)
                        .setPositiveButton("تلاش مجدد", (dialog1, which) -> DoTranslate()).setNegativeButton("لغو", (dialog12, which) -> {

                        }).show();

            }

        }, error -> {
            progress.dismiss();

            builder.setMessage("خطا در انجام عملیات. مجددا امتحان می کنید؟")
                    .setCancelable(false)
                    .setPositiveButton("تلاش مجدد", (dialog, which) -> DoTranslate()).setNegativeButton("لغو", (dialog, which) -> {

                    }).show();

        }) {
            // Every request carries a fixed desktop browser User-Agent in place of Volley's
            // default.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                /* Request headers */
                Map<String, String> headers = new HashMap<>();
                String userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64)";
                headers.put("User-Agent", userAgent);
                return headers;
            }
        };

        // Set the timeout to 120 seconds
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                1000 * 120,
                1,
                1.0f));

        // Adding the request to request queue
        queue.add(stringRequest);

    }

    /**
     * Wires every view: the text box and its counter, status bar styling, copy, translate, back,
     * share, search and the ad image. The translate popup is built anew on each translate click.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same "OCRData" store supplies the translate settings here and the cached ad JSON
        // further down.
        GetCurrentData = getSharedPreferences("OCRData", Context.MODE_PRIVATE);

        setContentView(R.layout.activity_show_ocroutput);

        String TextOutput = getIntent().getStringExtra("OCROutput");
        EditText TextBox = findViewById(R.id.OCROutput);

        OriginalOCRText = TextOutput;

        // Word counter
        TextView txtOCRResultCounter = findViewById(R.id.ocroutputspec);
        // Attached before the initial setText below, so the counter is filled for the incoming
        // text and not only after edits. Paragraphs are counted by splitting on CRLF pairs, words
        // by splitting on runs of whitespace, and letters as the length with plain spaces removed.
        // For "ab cd" that gives 1, 2 and 4.
        TextBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                txtOCRResultCounter.setText("تعداد پاراگراف : "+TextBox.getText().toString().split("\r\n").length+"         |         تعداد کلمات : "+TextBox.getText().toString().split("\\s+").length+"         |         تعداد حروف : "+TextBox.getText().toString().replace(" ","").length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        TextBox.setText(TextOutput);

        // Setting the status bar color needs API 21 and the light status bar flag needs API 23,
        // hence the nested checks.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolormain));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        //------------------------------------------------------------------------------------------
        // User press copy button !
        //------------------------------------------------------------------------------------------
        Button CopyText = findViewById(R.id.BtnCopyText);
        CopyText.setOnClickListener(v->
        {
            //Clipboard
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The box's content is turned into a plain string, so search highlight spans are not
            // copied.
            clipboard.setText(TextBox.getText().toString());
            Toast.makeText(ShowOCROutput.this, "متن کپی شد !", Toast.LENGTH_SHORT).show();
        });

        //------------------------------------------------------------------------------------------
        // Translate from OCR Text
        //------------------------------------------------------------------------------------------
        Button TxtOCRActTranslate = findViewById(R.id.btnTranslateOCRText);
        TxtOCRActTranslate.setOnClickListener(v->
                {
                    // The popup opens only when the stored status is exactly "enable". A missing
                    // value counts as "disable" and leads to the error dialog.
                    if(GetCurrentData.getString("TranslateStatus","disable").equals("enable")) {
                        // A new dialog per click, kept in the field so the close button dismisses
                        // this instance.
                        myDialog = new Dialog(v.getContext());
                        myDialog.setContentView(R.layout.translate_popup);
                        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Spinner transfrom = myDialog.findViewById(R.id.translatefrom);
                        Spinner transto = myDialog.findViewById(R.id.translateto);
                        // The source list starts with the auto-detect label, which
                        // GetTransLangCode maps to "auto". The target list omits it, so a target
                        // always maps to a concrete code.
                        String[] From = new String[]{"تشخیص خودکار", "فارسی", "انگلیسی", "عربی", "فرانسوی", "آلمانی", "روسی", "چینی", "ترکی", "ژاپنی", "کره ای", "کردی", "هندی", "اسپانیایی", "لاتین", "اردو"};
                        String[] To = new String[]{"انگلیسی", "فارسی", "عربی", "فرانسوی", "آلمانی", "روسی", "چینی", "ترکی", "ژاپنی", "کره ای", "کردی", "هندی", "اسپانیایی", "لاتین", "اردو"};

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.translate_spinner, From);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        transfrom.setAdapter(dataAdapter);

                        dataAdapter = new ArrayAdapter<>(this, R.layout.translate_spinner, To);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        transto.setAdapter(dataAdapter);
                        TranslateOutput = myDialog.findViewById(R.id.TranslateOutput);
                        // The popup starts with the text received in the intent, not with any
                        // edits made in the main box since then.
                        TranslateOutput.setText(TextOutput);

                        Button translatecopy = myDialog.findViewById(R.id.btntranslatecopy);
                        translatecopy.setOnClickListener(v2 ->
                        {
                            //Clipboard
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(TranslateOutput.getText().toString());
                            Toast.makeText(ShowOCROutput.this, "متن کپی شد !", Toast.LENGTH_SHORT).show();
                        });

                        Button btntranslateshare = myDialog.findViewById(R.id.btntranslateshare);
                        btntranslateshare.setOnClickListener(v2 ->
                        {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, TranslateOutput.getText().toString());

                            Intent shareIntent = Intent.createChooser(sendIntent, "اشتراک گذاری متن");
                            startActivity(shareIntent);
                        });

                        Button btntrclosewindow = myDialog.findViewById(R.id.closeTrwindow);
                        btntrclosewindow.setOnClickListener(v2->
                        {
                            myDialog.dismiss();
                        });

                        //------------------------------------------------------------------------------------------
                        //Start Translate Now
                        //------------------------------------------------------------------------------------------
                        Button btntraslate = myDialog.findViewById(R.id.StartTranslate);
                        btntraslate.setOnClickListener(v2 -> {
                            // An empty popup box starts nothing: no progress dialog and no
                            // request.
                            if (TranslateOutput.getText().toString().length() > 0) {
                                progress = new ProgressDialog(ShowOCROutput.this);
                                progress.setTitle("در حال ترجمه");
                                progress.setMessage("لطفا منتظر بمانید");
                                progress.setCancelable(false);
                                progress.show();

                                // Whatever the popup box holds is sent, so a translation already
                                // shown there can be translated again.
                                TextToTranslate = TranslateOutput.getText().toString();
                                String SourceLang = transfrom.getSelectedItem().toString();
                                String TargetLang = transto.getSelectedItem().toString();

                                // Labels are converted to codes at click time from the spinners'
                                // current selection.
                                FromLang = GetTransLangCode(SourceLang);
                                ToLang   = GetTransLangCode(TargetLang);
                                DoTranslate();
                            }
                        });

                        myDialog.show();
                    }
                    else
                    {
                        AlertDialog alertDialog = new AlertDialog.Builder(ShowOCROutput.this).create();
                        alertDialog.setTitle("خطا");
                        // The stored status value is shown as the message; the built-in sentence
                        // is used only when the key is absent.
                        alertDialog.setMessage(GetCurrentData.getString("TranslateStatus","سرویس ترجمه در حال حاضر در دسترس نمی باشد. لطفا ساعاتی دیگر مراجعه فرمایید."));
                        alertDialog.setCancelable(false);
                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "تایید", (dialog, which) -> {
                        });
                        alertDialog.show();
                    }

            });

        //------------------------------------------------------------------------------------------
        //Back to editor :)
        //------------------------------------------------------------------------------------------
        Button ButtonBack = findViewById(R.id.btnBackOCRText);
        // Calls the superclass directly, so this button leaves at once without the two-press check
        // in onBackPressed.
        ButtonBack.setOnClickListener(v-> super.onBackPressed());

        //------------------------------------------------------------------------------------------
        // User press share button !
        //------------------------------------------------------------------------------------------
        Button share = findViewById(R.id.btnShareOCRText);
        share.setOnClickListener(v->
        {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // Shares the main box as plain text, including any edits made there.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, TextBox.getText().toString());

                    Intent shareIntent = Intent.createChooser(sendIntent, "اشتراک گذاری متن");
                    startActivity(shareIntent);
        });

        //------------------------------------------------------------------------------------------
        //Search in result !
        //------------------------------------------------------------------------------------------
        EditText txtSearch = findViewById(R.id.txtocroutputsearch);

        txtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Re-highlights against the main box's current text on every change of the search
                // field. Clearing the field restores plain text.
                setSearchTextHighlightSimpleSpannable(TextBox,TextBox.getText().toString(),txtSearch.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        //---------------------
        //Load ad images from cached JSON data
        //---------------------

        SharedPreferences caches = getSharedPreferences("OCRData", Context.MODE_PRIVATE);
        // "None" marks that no JSON has been cached, and the ad section is then skipped.
        String JsonData = caches.getString("JsonData", "None");

        ImageView img;
        if(!JsonData.equals("None")) {
            try {
                JSONObject Json = new JSONObject(JsonData);
                JSONArray ConvertPageAds = Json.getJSONArray("ConvertPageAds");
                // Every entry loads into the same image view and replaces its click listener, so
                // the last entry's image and link are the ones left in effect.
                for (int i = 0; i < ConvertPageAds.length(); i++) {
                    // Declared final so the click listener can read this entry's url when tapped.
                    final JSONObject oneObject = ConvertPageAds.getJSONObject(i);
                    img = findViewById(R.id.imageView13);
                    Glide.with(this).load(oneObject.getString("image")).into(img);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browserIntent = null;
                            try {
                                // The url is read at tap time, not when the listener is set.
                                browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(oneObject.getString("url")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            startActivity(browserIntent);

                        }
                    });
                }

            } catch (JSONException e) {
                // A malformed cache or a missing key stops the loop at that entry; ads already
                // bound stay in place.
                e.printStackTrace();
            }
        }


    }

    // Get Translate Lang Code
    private String GetTransLangCode(String LangName) {
        String LangCode;
        // Maps the display labels used by both spinners to two-letter codes, with the auto-detect
        // label mapped to "auto". Any label not listed falls back to "en".
        switch (LangName) {
            case "تشخیص خودکار":
                LangCode = "auto";
                break;
            case "انگلیسی":
                LangCode = "en";
                break;
            case "عربی":
                LangCode = "ar";
                break;
            case "فرانسوی":
                LangCode = "fr";
                break;
            case "آلمانی":
                LangCode = "de";
                break;
            case "روسی":
                LangCode = "ru";
                break;
            case "چینی":
                LangCode = "zh";
                break;
            case "ترکی":
                LangCode = "tr";
                break;
            case "ژاپنی":
                LangCode = "ja";
                break;
            case "کره ای":
                LangCode = "ko";
                break;
            case "کردی":
                LangCode = "ku";
                break;
            case "هندی":
                LangCode = "hi";
                break;
            case "اردو":
                LangCode = "ur";
                break;
            case "لاتین":
                LangCode = "la";
                break;
            case "اسپانیایی":
                LangCode = "es";
                break;
            case "فارسی":
                LangCode = "fa";
                break;
            default:
                LangCode = "en";
                break;
        }
        return LangCode;
    }

    @Override
    public void onBackPressed() {
        // A second press inside the two-second window hands over to the normal back handling.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "جهت بازگشت، یکبار دیگر بازگشت را بزنید", Toast.LENGTH_SHORT).show();

        // Posted to the main looper, so the reset runs on the UI thread 2000 ms after the first
        // press.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue keeps queued requests from being dispatched after the activity is
        // destroyed. The null check covers the case where no translation was ever started.
        if (queue != null)
            queue.stop();
        super.onDestroy();
    }

}
