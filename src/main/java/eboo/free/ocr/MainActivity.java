package eboo.free.ocr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    public static Activity thisactivity;
    Dialog myDialog;
    RequestQueue queue;


    public static void showBadge(Context context, BottomNavigationView
            bottomNavigationView, @IdRes int itemId, String value) {
        // Clears any earlier custom badge first, so repeated calls replace the view instead of
        // stacking another one.
        removeBadge(bottomNavigationView, itemId);
        BottomNavigationItemView itemView = bottomNavigationView.findViewById(itemId);
        View badge = LayoutInflater.from(context).inflate(R.layout.notifcount, bottomNavigationView, false);
        TextView text = badge.findViewById(R.id.notificationsbadge);
        text.setText(value);
        itemView.addView(badge);
    }

    public static void removeBadge(BottomNavigationView bottomNavigationView, @IdRes int itemId) {
        BottomNavigationItemView itemView = bottomNavigationView.findViewById(itemId);
        // A custom badge added by showBadge is the item's third child
        if (itemView.getChildCount() == 3) {
            itemView.removeViewAt(2);
        }
    }

    public static CountDownTimer timer;
    boolean doubleBackToExitPressedOnce=false;
    /**
     * Counts stored entries whose Status is "0". "None" marks an unset preference. If the JSON is
     * malformed, the count keeps whatever was tallied before the exception.
     */
    public void CheckNotif(BottomNavigationView bottom){
        SharedPreferences getshared = getSharedPreferences("Notifications", MODE_PRIVATE);
        String getallnotifications = getshared.getString("Notifications", "None");
        int notifcount=0;
        if (!getallnotifications.equals("None")) {
            try {
                JSONArray notifarray = new JSONArray(getallnotifications);
                for (int i = notifarray.length() - 1; i >= 0; i--) {
                    if (notifarray.getJSONObject(i).getString("Status").equals("0")){
                        notifcount++;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With no unread entries the badges are left as they are, so clearing them is done
        // elsewhere.
        if (notifcount>0) {
            showBadge(MainActivity.this, bottom, R.id.settingmenu, String.valueOf(notifcount));
            // The Material badge is used only to hold the count, which the notification path reads
            // back. It is hidden so it is not drawn over the custom badge.
            bottom.getOrCreateBadge(R.id.settingmenu).setNumber(notifcount);
            bottom.getOrCreateBadge(R.id.settingmenu).setVisible(false);
        }

    }
    /**
     * Asks the server for the app settings and caches them in "OCRData", where the screens read
     * them. A failed request or a reply that does not parse leaves the cached values as they are.
     * The queue lives as long as this screen, and onDestroy stops it.
     */
    public void GetAppData() {
        SharedPreferences prefs = getSharedPreferences("OCRData", MODE_PRIVATE);
        queue = Volley.newRequestQueue(this);
        String urlst = prefs.getString("ServerUrl", "https://api.ocrservice.example/api/freeocrapp/getway");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlst, response -> {
            try {
                JSONObject jsonObj = new JSONObject(response);
                String JsonData = jsonObj.getJSONObject("JsonData").toString();
                String TranslateStatus = jsonObj.getString("TranslateStatus");
                String TranslateUrl = jsonObj.getString("TranslateUrl");
                String SupportURL = jsonObj.getString("SupportURL");
                int DelayTime = jsonObj.getInt("DelayTime");
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("JsonData", JsonData);
                editor.putString("TranslateStatus", TranslateStatus);
                editor.putString("TranslateUrl", TranslateUrl);
                editor.putString("SupportURL", SupportURL);
                editor.putInt("DelayTime", DelayTime);
                editor.apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> error.printStackTrace()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", "YOUR_API_TOKEN");
                params.put("command", "GetData");
                return params;
            }
        };
        queue.add(stringRequest);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisactivity=MainActivity.this;
        setContentView(R.layout.activity_main);
        GetAppData();
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottomnav);
        // This runs before the listener is attached, so selecting home here does not replace a
        // fragment.
        bottomNavigationView.setSelectedItemId(R.id.homemenu);
        Intent intent = getIntent();
        Bundle extras = getIntent().getExtras();
        CheckNotif(bottomNavigationView);
        if(extras != null)
        {
            // The default is 0, so any launch that carries extras but no
            // NotificationID opens the entry at index 0. The id is used as a position in the
            // stored array, not as a key.
            int getnotifid = intent.getIntExtra("NotificationID", 0);
            bottomNavigationView.setItemBackground(ContextCompat.getDrawable(this, R.drawable.navbaritembackgroundsetting));
            bottomNavigationView.setSelectedItemId(R.id.settingmenu);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.fragmentContainerView, new Setting(), "settingtag").commit();


            SharedPreferences getshared = getSharedPreferences("Notifications", MODE_PRIVATE);
            SharedPreferences.Editor editor = getshared.edit();
            String getallnotifications = getshared.getString("Notifications", "None");
            JSONArray notifarray = new JSONArray();
            if (!getallnotifications.equals("None")) {
                try {
                    notifarray = new JSONArray(getallnotifications);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                // An index outside the stored array throws JSONException, which is caught below,
                // so no dialog is shown and the entry is not marked read.
                JSONObject getonnotif = notifarray.getJSONObject(getnotifid);
                myDialog = new Dialog(this);
                myDialog.setContentView(R.layout.activity_view_notification);
                ImageView popnotificon = myDialog.findViewById(R.id.popnotificon);
                Glide.with(this).asBitmap().load(getonnotif.getString("Icon")).into(popnotificon);
                ImageView popnotifimage = myDialog.findViewById(R.id.popnotifimage);
                Glide.with(this).asBitmap().load(getonnotif.optString("ThumbImage")).into(popnotifimage);
                TextView popnotiftitle =  myDialog.findViewById(R.id.popnotiftitle);
                popnotiftitle.setText(getonnotif.getString("Title"));
                TextView popnotiftext =  myDialog.findViewById(R.id.popnotiftext);
                popnotiftext.setText(getonnotif.getString("Text"));
                Button btnnotifclose = myDialog.findViewById(R.id.btnnotifclose);
                btnnotifclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
                Button btnnotifview = myDialog.findViewById(R.id.btnnotifview);
                btnnotifview.setOnClickListener(v -> {
                    Intent linkintent = null;
                    try {
                        linkintent = new Intent(Intent.ACTION_VIEW, Uri.parse(getonnotif.getString("Link")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An entry without a link has nothing to open
                    if (linkintent != null)
                        startActivity(linkintent);
                });
                // CheckNotif above counted this entry only if it was still unread.
                int openedunread = getonnotif.optString("Status").equals("0") ? 1 : 0;
                try {
                    // Changes Status from "0" to "1" so CheckNotif no longer counts this entry.
                    // apply() writes asynchronously.
                    notifarray.getJSONObject(getnotifid).remove("Status");
                    notifarray.getJSONObject(getnotifid).put("Status", "1");
                    editor.putString("Notifications", notifarray.toString());
                    editor.apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The hidden Material badge holds the unread count set by CheckNotif. If
                // CheckNotif found nothing, getOrCreateBadge creates one at 0, so this gives 0 or
                // -1 and the else branch clears the badge.
                int getcountbadgenotif = bottomNavigationView.getOrCreateBadge(R.id.settingmenu).getNumber() - openedunread;
                if (getcountbadgenotif > 0) {
                    // Shows one less than the stored count when the entry opened above was unread
                    // and has just been marked read. For example, 3 unread shows 2.
                    showBadge(MainActivity.this, bottomNavigationView, R.id.settingmenu, String.valueOf(bottomNavigationView.getOrCreateBadge(R.id.settingmenu).getNumber() - openedunread));
                    // Stores the lowered number so the next read decrements from 2, not 3. The
                    // badge stays hidden, so only the custom view from showBadge is visible.
                    bottomNavigationView.getOrCreateBadge(R.id.settingmenu).setNumber(bottomNavigationView.getOrCreateBadge(R.id.settingmenu).getNumber() - openedunread);
                    bottomNavigationView.getOrCreateBadge(R.id.settingmenu).setVisible(false);
                } else {
                    removeBadge(bottomNavigationView, R.id.settingmenu);
                    bottomNavigationView.removeBadge(R.id.settingmenu);
                }
                fragmentManager.beginTransaction().replace(R.id.fragmentContainerView, new Setting(), "settingtag").commit();
                // A transparent window background lets the dialog layout's own shape show without
                // the default frame.
                myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                myDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Cancels the shared static timer on every tab change, so it does not keep running
                // into another fragment.
                if (timer!=null) {
                    timer.cancel();
                }
                // Recounts unread entries on each selection so the badge follows reads made in
                // other screens.
                CheckNotif(bottomNavigationView);
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (item.getItemId() == R.id.homemenu) {
                    bottomNavigationView.setItemBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.navbaritembackground));
                    fragmentManager.beginTransaction().replace(R.id.fragmentContainerView, new MainMenu()).commit();
                    return true;
                } else if (item.getItemId() == R.id.historymenu) {
                    bottomNavigationView.setItemBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.navbaritembackgroundhistory));
                    fragmentManager.beginTransaction().replace(R.id.fragmentContainerView, new History(), "historytag").commit();
                    return true;
                } else if (item.getItemId() == R.id.settingmenu) {
                    bottomNavigationView.setItemBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.navbaritembackgroundsetting));
                    fragmentManager.beginTransaction().replace(R.id.fragmentContainerView, new Setting(), "settingtag").commit();
                    return true;
                }
                // Returning false for an unknown item leaves the current selection unchanged.
                return false;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older versions get a
            // different bar colour instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolormain));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else{
                getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolormainblack));
            }
        }
    }
    @Override
    protected void onDestroy() {
        if (queue != null)
            queue.stop();
        super.onDestroy();
    }
    @Override
    public void onResume() {
        if (timer!=null) {
            timer.cancel();
        }
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        // A second back press within 2000 ms exits. Before leaving, it stops the shared timer.
        if (doubleBackToExitPressedOnce) {
            if (timer!=null) {
                timer.cancel();
            }
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this,"جهت خروج، یکبار دیگر بازگشت را بزنید",Toast.LENGTH_SHORT).show();
        // Resets the flag after 2000 ms, so a later single press only shows the toast again.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
}
