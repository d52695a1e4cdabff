/*
 * Settings screen. It keeps a switch in sync with the BooleanSaveToHistory flag in the OCRData
 * preferences, wires buttons that open support, guide, rating, sharing and social pages, and lists
 * stored notifications. All wiring happens in onViewCreated, after onCreateView has inflated
 * fragment_setting. Notifications are read as a JSON array from the Notifications preferences
 * file, copied newest first into six parallel lists and handed to RecyclerViewAdapterNotification.
 * That adapter maps positions back to stored indexes and refreshes, as the delete-all action here
 * also does, by replacing this fragment with a new Setting.
 */
package eboo.free.ocr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Setting extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Filled only in onViewCreated and passed by reference to the adapter. Refreshes replace this
     * fragment with a new instance, whose lists start empty.
     */
    private final ArrayList<String> mImageUrls = new ArrayList<>();
    private final ArrayList<String> Texts = new ArrayList<>();
    private final ArrayList<String> Descs = new ArrayList<>();
    private final ArrayList<String> Image = new ArrayList<>();
    private final ArrayList<String> Link = new ArrayList<>();
    private final ArrayList<String> Status = new ArrayList<>();
    /**
     * One dialog per view, reused by every guide tap; setContentView swaps in the guide layout
     * each time.
     */
    Dialog myDialog;


    /**
     * A public no-argument constructor lets the framework recreate the fragment, for example after
     * a configuration change.
     */
    public Setting() {

    }

    /**
     * The parameters go into the arguments Bundle because, unlike constructor fields, it is
     * restored when the fragment is recreated.
     */
    public static Setting newInstance(String param1, String param2) {
        Setting fragment = new Setting();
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

        // Only inflates here; every view lookup waits for onViewCreated, when the view hierarchy
        // exists.
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Vertical and not reversed, so position 0, which holds the newest notification, sits at
        // the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);

        Switch btnSaveToHistory = view.findViewById(R.id.swSavetohistory);

        SharedPreferences prefs = this.requireActivity().getSharedPreferences("OCRData", Context.MODE_PRIVATE);
        // The default is true, so history saving stays on until the user turns the switch off.
        btnSaveToHistory.setChecked(prefs.getBoolean("BooleanSaveToHistory", true));
        // A single editor is kept for the listener, and each toggle applies the new state
        // asynchronously.
        final SharedPreferences.Editor editor = prefs.edit();

        btnSaveToHistory.setOnCheckedChangeListener((buttonView, isChecked) -> {
            editor.putBoolean("BooleanSaveToHistory", isChecked);
            editor.apply();
        });

        Button btnsupport = view.findViewById(R.id.btnsupport);
        btnsupport.setOnClickListener(v -> {
            // A support address stored in preferences takes priority; the built-in address is used
            // only when none is stored.
            String SupportURL = prefs.getString("SupportURL", "https://www.goftino.com/c/YOUR_CHAT_ID");
            OpenWebsite(SupportURL);
        });

        myDialog = new Dialog(view.getContext());

        Button btnguide = view.findViewById(R.id.btnGuide);
        btnguide.setOnClickListener(v -> {
            myDialog.setContentView(R.layout.guidepop);
            Button closepop = myDialog.findViewById(R.id.closeguidewindow);
            closepop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myDialog.show();
        });

        Button btnaddrate = view.findViewById(R.id.btnAddRate);
        btnaddrate.setOnClickListener(v -> {
            // market: URIs need an installed app store to handle them; without one, startActivity
            // throws ActivityNotFoundException.
            Intent MyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "eboo.free.ocr"));
            startActivity(MyIntent);
        });

        Button btnshareapp = view.findViewById(R.id.btnshareapp);
        btnshareapp.setOnClickListener(v -> {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "سلام. با استفاده از این سایت میتونی عکس و PDF فارسی رو بدون بهم ریختگی به ورد قابل ویرایش تبدیل کنی.\nاپلیکیشن کاملا رایگان هم داره. آدرس سایتش :\nhttps://www.sampleorg.example");
            sharingIntent.setType("text/plain");
            // A null chooser title leaves the system's default heading.
            startActivity(Intent.createChooser(sharingIntent, null));
        });

        Button btnaboutus = view.findViewById(R.id.btnaboutus);
        btnaboutus.setOnClickListener(v -> OpenWebsite("https://www.sampleorg.example/%D8%AF%D8%B1%D8%A8%D8%A7%D8%B1%D9%87-%D9%85%D8%A7"));

        ImageView websiteopen = view.findViewById(R.id.btnopenwebsite);
        websiteopen.setOnClickListener(v -> OpenWebsite("https://www.sampleorg.example/"));


        ImageView instagramopen = view.findViewById(R.id.btnopeninstagram);
        instagramopen.setOnClickListener(v -> OpenWebsite("https://www.instagram.com/sampleorg_group/"));

        ImageView linkedinopen = view.findViewById(R.id.btnopenlinkedin);
        linkedinopen.setOnClickListener(v -> OpenWebsite("https://ir.linkedin.com/in/sampleorg-group"));

        ImageView twitteropen = view.findViewById(R.id.btnopentwitter);
        twitteropen.setOnClickListener(v -> OpenWebsite("https://twitter.com/sampleorg_group"));

        ImageView telegramopen = view.findViewById(R.id.btnopentelegram);
        telegramopen.setOnClickListener(v -> {

            // Tries the tg: scheme first. If no app resolves it, startActivity throws, and the
            // catch opens the web address instead.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tg://resolve?domain=sampleorggroup"));
                startActivity(intent);
            } catch (Exception e) {
                OpenWebsite("https://t.me/sampleorggroup");
            }

        });

        ImageView telegramRobotopen = view.findViewById(R.id.btnopentelegramrobot);
        telegramRobotopen.setOnClickListener(v -> {

            // Same fallback as above, for the bot's address.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tg://resolve?domain=sampleorggroup_bot"));
                startActivity(intent);
            } catch (Exception e) {
                OpenWebsite("http://t.me/sampleorggroup_bot");
            }

        });

        RecyclerView mRecyclerView = view.findViewById(R.id.notifrecycle);
        mRecyclerView.setLayoutManager(layoutManager);

        SharedPreferences prefsNotification = this.requireActivity().getSharedPreferences("Notifications", Context.MODE_PRIVATE);
        // None is the sentinel for a missing key, the same convention the adapter relies on when
        // it marks an entry read.
        String ListNotification = prefsNotification.getString("Notifications", "None");
        JSONArray jsonarr = new JSONArray();

        TextView txtdeleteall = view.findViewById(R.id.deleteallnotif);
        // ListNotification is captured once, when the view is built, so the confirmation appears
        // only if notifications existed at that moment. Confirming removes the whole key and loads
        // a new Setting, which then takes the else branch below and shows the empty-state text.
        txtdeleteall.setOnClickListener(v -> {

            if (!ListNotification.equals("None")) {
                new AlertDialog.Builder(v.getContext())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage("مایل به حذف همه موارد هستید؟")
                        .setPositiveButton("حذف همه", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                final SharedPreferences.Editor editor1 = prefsNotification.edit();
                                editor1.remove("Notifications");
                                editor1.apply();

                                Fragment fragment = new Setting();
                                // The cast requires the clicked view's context to be a
                                // FragmentActivity.
                                FragmentManager fragmentManager = ((FragmentActivity) v.getContext()).getSupportFragmentManager();
                                fragmentManager.beginTransaction().replace(R.id.fragmentContainerView, fragment, "settingtag").commit();
                            }
                        })
                        .setNegativeButton("لغو", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }


        });
        // Parses once for display; the adapter later reads and rewrites the stored array on its
        // own when an entry is opened.
        if (!ListNotification.equals("None")) {
            try {
                jsonarr = new JSONArray(ListNotification);

                // newest notification first
                for (int i = jsonarr.length() - 1; i >= 0; i--) {

                    // Stored order is oldest first, so reading backwards puts the newest entry at
                    // position 0. The adapter relies on this to map a position back with (count -
                    // 1) - position. All six reads happen before any add, so an object missing a
                    // key adds nothing and the parallel lists stay aligned. The JSONException
                    // still ends the loop, though, and the older entries after it are skipped. A
                    // message without a picture is stored without ThumbImage, and lists with none.
                    JSONObject jsonobj = jsonarr.getJSONObject(i);

                    String icon = jsonobj.getString("Icon");
                    String title = jsonobj.getString("Title");
                    String desc = jsonobj.getString("Text");
                    String link = jsonobj.getString("Link");
                    String image = jsonobj.optString("ThumbImage");
                    String status = jsonobj.getString("Status");
                    mImageUrls.add(icon);
                    Texts.add(title);
                    Descs.add(desc);
                    Link.add(link);
                    Image.add(image);
                    Status.add(status);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Only a missing key shows this text. A stored array that fails to parse leaves the
            // list empty with the text hidden.
            TextView EmptyNotifText = view.findViewById(R.id.txtemptynotification);
            EmptyNotifText.setVisibility(View.VISIBLE);
        }

        // The adapter gets these same list objects and is created even when they are empty, which
        // gives zero rows.
        RecyclerViewAdapterNotification adapter = new RecyclerViewAdapterNotification(view.getContext(), mImageUrls, Texts, Descs, Image, Link, Status);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Sends ACTION_VIEW for the address to whatever app handles it. With no handler, startActivity
     * throws ActivityNotFoundException to the caller.
     */
    public void OpenWebsite(String Url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
        startActivity(intent);
    }

}
