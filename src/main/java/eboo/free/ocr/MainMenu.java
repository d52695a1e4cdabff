/*
 * Main menu fragment of an OCR app. It takes an image from the camera or gallery, crops it with
 * UCrop, and passes the cropped file's URI to the Progress activity. Control runs from a button
 * click through a permission check and startActivityForResult into onActivityResult, then
 * CropImage, then the UCrop result. PubimageUri and FilenameToCrop are fields shared along that
 * path. The "OCRData" preferences drive the screen: "LastOCRConvert" and "DelayTime" gate a
 * cooldown, and "JsonData" fills the web banner, the image slider and the service list.
 */
package eboo.free.ocr;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.daldarex.beerprogressview.BeerProgressView;

public class MainMenu extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Button CameraOCR, GalleryOCR;
    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick. The crop
     * result arrives under UCrop.REQUEST_CROP instead.
     */
    private static final int CAMERA_REQUEST = 1;
    private static final int PICK_IMAGE = 2;
    Dialog myDialog;
    /**
     * Set in onViewCreated so the anonymous click listener below can reach this fragment's
     * context.
     */
    MainMenu thisfragment;
    /**
     * Root view saved in onViewCreated. CheckConvertStatus reads it, so that method only works
     * once onViewCreated has stored it.
     */
    View thislayview;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    /**
     * Hidden whenever the view is created. onActivityResult shows the same view (looked up by id)
     * after a successful crop.
     */
    public static ImageView overlay;
    /**
     * MediaStore entry created just before the camera starts. The camera writes the photo into it,
     * and the camera branch of onActivityResult crops from this field rather than from the result
     * intent.
     */
    public Uri PubimageUri;
    /**
     * This is the base name for the MediaStore title and for the crop file in the cache directory.
     * Each crop gives it the extension of its source in place of the one before.
     */
    private String FilenameToCrop = "SampleImageCrop";
    /**
     * Only the first permission picks the request code: camera 100, read storage 200, write
     * storage 300. onRequestPermissionsResult maps these codes back to a button. An empty array
     * throws on the index and ends in the settings dialog below.
     */
    private void requestPermission(String[] permissions)
    {
        try {
            if(permissions[0].equals(Manifest.permission.CAMERA))
                requestPermissions(permissions,100);
            if(permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE))
                requestPermissions(permissions,200);
            if(permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                requestPermissions(permissions,300);
        }catch (Exception ex)
        {
            // Any exception while requesting shows a dialog that points the user to the system app
            // settings.
            new AlertDialog.Builder(getContext())
                    .setMessage("خطا در دسترسی. لطفا در تنظیمات موبایل->تنظیمات نرم افزار دسترسی های دوربین و یا گالری را جهت انتخاب عکس تایید کنید.")
                    .setCancelable(true)
                    .setPositiveButton("تایید", (dialog, which) -> {
                    })
                    .show();
        }
    }
    private String mParam1;
    private String mParam2;

    public MainMenu() {
        // Required empty public constructor
    }


    /**
     * The two strings go into the arguments bundle rather than fields, so onCreate can read them
     * back after the framework recreates the fragment.
     */
    public static MainMenu newInstance(String param1, String param2) {
        MainMenu fragment = new MainMenu();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_menu, container, false);
    }

    /**
     * Re-running the check on every resume refreshes the cooldown display when the user comes back
     * from another activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        CheckConvertStatus();
    }
    public void OpenWebsite(String WebSiteURL)
    {
        Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(WebSiteURL) );
        startActivity( browse );
    }
    /**
     * Shows either the ready group or the wait group with a countdown. The wait time is
     * "DelayTime" seconds (default 30) after the "LastOCRConvert" timestamp. A missing timestamp
     * means ready, and a timestamp that fails to parse changes nothing.
     */
    private void CheckConvertStatus()
    {
        View root=thislayview;
        SharedPreferences sp = root.getContext().getSharedPreferences("OCRData", Context.MODE_PRIVATE);
        int Delay= sp.getInt("DelayTime",30);
        String LastOCRConvert=sp.getString("LastOCRConvert","None");
        if(!LastOCRConvert.equals("None"))
        {
            Date date1= null;

            try {
                // Now is formatted and re-parsed with the same pattern, so both times are whole
                // seconds in the same time zone before they are subtracted.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                date1 = format.parse(LastOCRConvert);
                String date2=format.format(new Date());
                Date d2 = format.parse(date2);

                long diff = d2.getTime() - date1.getTime();
                long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                // Example: Delay 30 and last convert 10 s ago give seconds = 10, so the countdown
                // runs 20000 ms against a progress max of 30000. Exactly Delay seconds still
                // counts as waiting, with a zero-length countdown. A timestamp in the future makes
                // seconds negative, and the countdown then exceeds Delay.
                if (((int)seconds)<=Delay) {
                    final TextView txtremain =root.findViewById(R.id.txtremaintime);
                    final TextView adsweb=root.findViewById(R.id.textView29);
                    adsweb.setOnClickListener((View v) -> {
                        OpenWebsite("https://www.textscan.example");
                    });
                    final Group waitfornextocr= root.findViewById(R.id.waitfornextocr);
                    final Group readyforocr=root.findViewById(R.id.readyforocr);
                    BeerProgressView beerProgressView = root.findViewById(R.id.beerProgressView);
                    readyforocr.setVisibility(View.INVISIBLE);
                    waitfornextocr.setVisibility(View.VISIBLE);
                    beerProgressView.setMax(Delay*1000);
                    // The timer is stored on MainActivity, not on this fragment. It ticks every
                    // 100 ms. One started by an earlier call is cancelled, so only one runs.
                    if (MainActivity.timer != null)
                        MainActivity.timer.cancel();
                    MainActivity.timer = new CountDownTimer((Delay*1000)-(seconds*1000), 100) {

                        // Remaining milliseconds are cut down to whole seconds for the text, so
                        // 19500 ms shows as 00:19. The progress level is the raw remaining
                        // milliseconds, so it drains toward 0 against the Delay*1000 maximum.
                        public void onTick(long millisUntilFinished) {
                            long Time=millisUntilFinished/1000;
                            txtremain.setText(DateUtils.formatElapsedTime(Time));
                            beerProgressView.setBeerProgress((int) millisUntilFinished);
                        }

                        // When the countdown ends, the screen switches back to the ready state.
                        public void onFinish() {
                            beerProgressView.setBeerProgress(0);
                            readyforocr.setVisibility(View.VISIBLE);
                            waitfornextocr.setVisibility(View.INVISIBLE);
                        }
                    }.start();
                }
                else
                {
                    final Group waitfornextocr= root.findViewById(R.id.waitfornextocr);
                    final Group readyforocr=root.findViewById(R.id.readyforocr);
                    readyforocr.setVisibility(View.VISIBLE);
                    waitfornextocr.setVisibility(View.INVISIBLE);

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else
        {
            final Group waitfornextocr= root.findViewById(R.id.waitfornextocr);
            final Group readyforocr=root.findViewById(R.id.readyforocr);
            readyforocr.setVisibility(View.VISIBLE);
            waitfornextocr.setVisibility(View.INVISIBLE);

        }
    }
    @Override
    public void onViewCreated(final View root, Bundle savedInstanceState) {
        // One builder is shared by both click listeners for their error dialogs.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final SharedPreferences sp = requireActivity().getSharedPreferences("OCRData", Context.MODE_PRIVATE);

        WebView webview=root.findViewById(R.id.webView);
        // The "None" default is not valid JSON, so the JSONObject constructor throws and the
        // banner stays empty. A missing "Webview" key does the same.
        String jsondata=sp.getString("JsonData","None");
        try {
            JSONObject jsonObject=new JSONObject(jsondata);
            JSONArray webarray=jsonObject.getJSONArray("Webview");
            Random random = new Random();
            // One banner entry is picked at random each time the view is created.
            int rand= random.nextInt(webarray.length());
            JSONObject jsonobj=webarray.getJSONObject(rand);
            String bannerurl=jsonobj.getString("url");
            webview.loadUrl(bannerurl);

        }catch (JSONException ex)
        {
            ex.printStackTrace();
        }


        CameraOCR=root.findViewById(R.id.button4);
        GalleryOCR=root.findViewById(R.id.gallerybutton);
        thislayview=root;
        CheckConvertStatus();
        // The guide popup appears only while "FirstRun" is true. The flag is saved as false before
        // the dialog shows, so closing the popup any way at all still stops it from returning.
        if(sp.getBoolean("FirstRun",true))
        {
            myDialog = new Dialog(root.getContext());
            myDialog.setContentView(R.layout.guidepop);
            Button closepop=myDialog.findViewById(R.id.closeguidewindow);
            closepop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
            // A transparent window background lets the popup layout's own shape show instead of
            // the default dialog frame.
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            SharedPreferences.Editor spe=sp.edit();
            spe.putBoolean("FirstRun",false);
            spe.apply();
            myDialog.show();
        }
        overlay=getActivity().findViewById(R.id.mainmenuoverlay);
        overlay.setVisibility(View.GONE);
        CameraOCR.setOnClickListener((View v) -> {
            // The camera path checks only the write-storage permission. It inserts an empty
            // MediaStore image row titled with the current crop base name and hands its URI to the
            // camera as EXTRA_OUTPUT.
            if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, FilenameToCrop);
                values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
                PubimageUri = getActivity().getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, PubimageUri);
                try {

                    // With no app able to handle ACTION_IMAGE_CAPTURE, this throws and the dialog
                    // suggests using the gallery.
                    startActivityForResult(intent, CAMERA_REQUEST);
                } catch (Exception ex) {
                    builder.setMessage("نرم افزار دوربین یافت نشد. لطفا نرم افزار دوربین را بررسی و فعال نمایید و یا تصویر را از گالری انتخاب کنید.")
                            .setCancelable(true)
                            .setPositiveButton("تایید", (dialog, which) -> {
                            })
                            .show();
                }
            }
            else
            {
                // Without permission, the request goes out instead. A grant comes back through
                // onRequestPermissionsResult, which clicks this button again.
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        });
        GalleryOCR.setOnClickListener((View v) -> {
            if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                try {
                    Intent getintent = new Intent();
                    getintent.setType("image/*");
                    getintent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(getintent, "انتخاب تصویر"), PICK_IMAGE);
                } catch (Exception ex) {
                    builder.setMessage("خطا در بازکردن گالری. لطفا برنامه گالری را فعال و یا نرم افزار Google Photos را نصب کنید.")
                            .setCancelable(true)
                            .setPositiveButton("تایید", (dialog, which) -> {
                            })
                            .show();
                }
            }
            else
            {
                requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
            }
        });


        // The lists are filled in parallel: slide i pairs with SliderLinks i, and ServiceImg i
        // with ServiceUrl i.
        List<SlideModel> slideModels=new ArrayList<>();
        thisfragment=this;
        ArrayList<String> SliderLinks=new ArrayList<>();
        ArrayList<String> ServiceUrl=new ArrayList<>();
        ArrayList<String> ServiceImg=new ArrayList<>();
        String jsonData=sp.getString("JsonData","None");
        // If the JSON has "Slider" but no "Services", the exception comes after the slider loop.
        // The slides are then filled and the service lists stay empty.
        if(!jsonData.equals("None")) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonData);
                JSONArray Sliderimgs=jsonObject.getJSONArray("Slider");
                for (int i=0;i<Sliderimgs.length();i++)
                {
                    JSONObject imgobj=Sliderimgs.getJSONObject(i);
                    slideModels.add(new SlideModel(imgobj.getString("image"),"", ScaleTypes.CENTER_INSIDE));
                    SliderLinks.add(imgobj.getString("url"));
                }
                JSONArray serviceimgs=jsonObject.getJSONArray("Services");
                for (int i=0;i<serviceimgs.length();i++)
                {
                    JSONObject imgobj=serviceimgs.getJSONObject(i);
                    ServiceImg.add(imgobj.getString("image"));
                    ServiceUrl.add(imgobj.getString("url"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ImageSlider imageSlider=root.findViewById(R.id.image_slider);
        imageSlider.setImageList(slideModels);
        // The slider reports a position, and that index opens the matching link in a browser.
        imageSlider.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemSelected(int i) {
                Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(SliderLinks.get(i)));
                startActivity( browse );
            }
        });

        // Opens the allservicepop activity, which shows all services.
        ImageButton ShowAllServices=root.findViewById(R.id.button2);
        ShowAllServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating Intent
                Intent myIntent = new Intent(thisfragment.getContext(), allservicepop.class);
                // Start particular activity
                startActivity(myIntent);
            }
        });

        // Horizontal with reverseLayout true, so the first service sits at the end edge and the
        // list scrolls from there.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL , true);
        RecyclerView onlineservicerecycler=root.findViewById(R.id.onlineservicerecycler);
        onlineservicerecycler.setLayoutManager(linearLayoutManager);
        // The adapter receives the URL and image lists built above, so their order and length
        // decide what it shows.
        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(root.getContext(), ServiceUrl, ServiceImg);
        onlineservicerecycler.setAdapter(recyclerViewAdapter);
        // Same button as CameraOCR. Its label is set as HTML so the title and the smaller subtitle
        // get their own sizes and colours.
        Button cam=root.findViewById(R.id.button4);
        cam.setText(Html.fromHtml("<big><font color='#59597C'>استفاده از دوربین</font></big>"  + "<br/>" + "<small><small> <font color='#88879C'>استخراج متن با استفاده از تصاویر دوربین</font> </small></small>"));
        Button gal=root.findViewById(R.id.gallerybutton);
        gal.setText(Html.fromHtml("<big><font color='#59597C'>انتخاب از گالری</font></big>" + "<br/>" + "<small><small> <font color='#88879C'>دریافت متن موجود در عکس نوشته های گالری</font> </small></small>"));
        // On API levels below 22, imageView17 is removed from the layout.
        if(Build.VERSION.SDK_INT<22)
        {
            ImageView imageView17=root.findViewById(R.id.imageView17);
            imageView17.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes any cached file with the current name, then starts UCrop with free-style cropping
     * and writes the result to that cache file. Starting with both the activity and this fragment
     * sends the result to this fragment's onActivityResult under UCrop.REQUEST_CROP.
     */
    protected void CropImage(Uri source) {
        UCrop.Options options=new UCrop.Options();
        options.setFreeStyleCropEnabled(true);
        options.setToolbarTitle("برش تصویر");
        File cachefile=new File(getActivity().getCacheDir(),FilenameToCrop);
        cachefile.delete();
        UCrop.of(source, Uri.fromFile(new File(getActivity().getCacheDir(),FilenameToCrop)))
                .withOptions(options)
                .start(getActivity(),this);
    }

    /**
     * Branches are tested in order: crop success, then UCrop.RESULT_ERROR for any request, then
     * camera, then gallery. Cancelled results match none of them and are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if ((resultCode == Activity.RESULT_OK) && (requestCode == UCrop.REQUEST_CROP)) {
            // The cropped file's URI comes from the result intent. The overlay and status bar
            // change before that URI is checked, so a null URI leaves them changed while the error
            // dialog shows.
            final Uri resultUri = UCrop.getOutput(data);
            final ImageView processoverlay=getActivity().findViewById(R.id.mainmenuoverlay);
            processoverlay.setVisibility(View.VISIBLE);
            // The status bar colour is set to the overlay colour only on API 23 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = MainActivity.thisactivity.getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.statusbarcoloroverlay));
            }
            // Progress receives the cropped image as a string extra named "imageUri".
            Intent progressintent = new Intent(getActivity(),Progress.class);
            if( resultUri != null) {
                progressintent.putExtra("imageUri", resultUri.toString());
                startActivity(progressintent);
            }
            else
            {
                builder.setMessage("خطا در انتخاب عکس. لطفا مجددا امتحان کنید.")
                        .setCancelable(true)
                        .setPositiveButton("تایید", (dialog, which) -> {
                        })
                        .show();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            builder.setMessage("خطا در برش تصویر" )
                    .setCancelable(true)
                    .setPositiveButton("تایید", (dialog, which) -> {
                    })
                    .show();
        }
        else if ((requestCode == CAMERA_REQUEST) && (resultCode == Activity.RESULT_OK))
        {
            // Camera photos always crop to a .jpg name. Splitting on dots keeps the base, so
            // "SampleImageCrop.png" becomes "SampleImageCrop.jpg".
            FilenameToCrop=FilenameToCrop.split("\\.")[0]+".jpg";
            CropImage(PubimageUri);
        }
        else if ((requestCode == PICK_IMAGE) && (resultCode == Activity.RESULT_OK))
        {
            if (data != null) {
                Uri Gall_imageUri = data.getData();
                // The extension comes from the URI text. A last path segment with no dot gives an
                // empty string, so jpg is used. A URI ending in "photo.PNG" gives
                // "SampleImageCrop.png".
                String extension=MimeTypeMap.getFileExtensionFromUrl(Gall_imageUri.toString());
                if(extension.equals(""))
                    extension="jpg";
                FilenameToCrop=FilenameToCrop.split("\\.")[0]+"."+extension.toLowerCase();
                CropImage(Gall_imageUri);
            }
            else
            {
                builder.setMessage("خطا در انتخاب فایل")
                        .setCancelable(true)
                        .setPositiveButton("تایید", (dialog, which) -> {
                        })
                        .show();
            }
        }
    }
    /**
     * Only grantResults[0] is read. An interrupted request with an empty array throws and ends in
     * the settings dialog. On a grant, performClick reruns the button's own handler, which checks
     * permission again and continues.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // 100 and 300 are the request codes used for the camera button
            if (requestCode == 100 || requestCode == 300) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CameraOCR.performClick();
                } else {
                    Toast.makeText(getActivity(), "جهت استفاده از دوربین، دسترسی استفاده از دوربین را تایید کنید.", Toast.LENGTH_LONG).show();
                } }
            // 200 is the request code used for the gallery button
            if (requestCode == 200) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GalleryOCR.performClick();
                } else {
                    Toast.makeText(getActivity(), "جهت استفاده از تصاویر گالری، دسترسی استفاده از حافظه را تایید کنید.", Toast.LENGTH_LONG).show();
                } }
        }catch (Exception ex)
        {
            new AlertDialog.Builder(getContext())
                    .setMessage("خطا در ایجاد دسترسی. لطفا در تنظیمات موبایل->تنظیمات نرم افزار دسترسی های دوربین و یا گالری را جهت انتخاب عکس تایید کنید.")
                    .setCancelable(true)
                    .setPositiveButton("تایید", (dialog, which) -> {
                    })
                    .show();
        }
    }
}
