/*
 * Lists notifications from six parallel lists that share an index. Icons are loaded with Glide,
 * and unread entries (Status "0") get a highlight. A row's button builds a dialog with the icon,
 * picture, title and text, plus a button that opens the entry's link. Opening an unread entry also
 * sets its Status to "1" in the JSON array under Notifications and lowers the settingmenu count on
 * the bottom navigation. It then replaces the current fragment with a new Setting, so the list is
 * rebuilt from storage. The two static helpers add and remove an inflated count view on a bottom
 * navigation item.
 */
package eboo.free.ocr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class RecyclerViewAdapterNotification extends RecyclerView.Adapter<RecyclerViewAdapterNotification.ViewHolder> {

    private ArrayList<String> mImageUrls = new ArrayList<>();
    private ArrayList<String> Texts = new ArrayList<>();
    private ArrayList<String> Descs = new ArrayList<>();
    /**
     * Picture for the dialog, separate from the row icon in mImageUrls; Setting puts an empty
     * string here when the stored entry has no ThumbImage.
     */
    private ArrayList<String> Image = new ArrayList<>();
    private ArrayList<String> Link = new ArrayList<>();
    /**
     * "0" marks an unread entry; this adapter treats every other value as read.
     */
    private ArrayList<String> Status = new ArrayList<>();
    private final Context mContext;
    /**
     * One field for all rows: each tap builds a new Dialog and stores it here, and the close
     * button dismisses whatever dialog the field holds when it is pressed.
     */
    Dialog myDialog;

    /**
     * The lists are kept by reference. The row count follows mImageUrls, so the other five lists
     * must be at least as long.
     */
    public RecyclerViewAdapterNotification(Context context, ArrayList<String> ImageUrls, ArrayList<String> Text, ArrayList<String> Desc, ArrayList<String> Image, ArrayList<String> Link, ArrayList<String> Status) {
        mImageUrls = ImageUrls;
        Texts = Text;
        Descs = Desc;
        this.Image = Image;
        this.Link = Link;
        this.Status = Status;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_items, parent, false);
        return new ViewHolder(view);

    }

    /**
     * removeBadge runs first, so a count view added by an earlier call is taken off before the new
     * one goes in. notifcount is inflated without attaching and then added as the last child of
     * the item view. Example: with value "3" on an item that shows "4", the old view is removed
     * and one showing 3 is added.
     */
    public static void showBadge(Context context, BottomNavigationView bottomNavigationView, @IdRes int itemId, String value) {
        removeBadge(bottomNavigationView, itemId);
        BottomNavigationItemView itemView = bottomNavigationView.findViewById(itemId);
        View badge = LayoutInflater.from(context).inflate(R.layout.notifcount, bottomNavigationView, false);

        TextView text = badge.findViewById(R.id.notificationsbadge);
        text.setText(value);

        itemView.addView(badge);
    }

    /**
     * Treats a third child as the view that showBadge added and removes it by index; with any
     * other child count the item is left as it is. If itemId is not in this menu, findViewById
     * returns null and getChildCount throws NullPointerException.
     */
    public static void removeBadge(BottomNavigationView bottomNavigationView, @IdRes int itemId) {
        BottomNavigationItemView itemView = bottomNavigationView.findViewById(itemId);
        if (itemView.getChildCount() == 3) {
            itemView.removeViewAt(2);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Glide loads the icon asynchronously into the row's ImageView and cancels that view's
        // earlier request, so a reused row does not receive a stale icon.
        Glide.with(mContext)
                .load(mImageUrls.get(position))
                .into(holder.image);

        holder.text.setText(Texts.get(position));
        holder.desc.setText(Descs.get(position));

        holder.btnShownotif.setOnClickListener(v -> {

            // A fresh dialog is built from the same layout on every tap.
            myDialog = new Dialog(mContext);
            myDialog.setContentView(R.layout.activity_view_notification);

            ImageView image = myDialog.findViewById(R.id.popnotificon);
            // asBitmap decodes the source as a still bitmap, so an animated image shows a single
            // frame.
            Glide.with(mContext)
                    .asBitmap()
                    .load(mImageUrls.get(position))
                    .into(image);

            ImageView imagePopImage = myDialog.findViewById(R.id.popnotifimage);
            Glide.with(mContext)
                    .asBitmap()
                    .load(Image.get(position))
                    .into(imagePopImage);


            TextView texttitle = myDialog.findViewById(R.id.popnotiftitle);
            texttitle.setText(Texts.get(position));

            TextView textdesc = myDialog.findViewById(R.id.popnotiftext);
            textdesc.setText(Descs.get(position));


            Button btnclose = myDialog.findViewById(R.id.btnnotifclose);
            btnclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDialog.dismiss();
                }
            });

            Button btnview = myDialog.findViewById(R.id.btnnotifview);
            btnview.setOnClickListener(v2 -> {
                // Uri.parse accepts any string. If no app handles the resulting VIEW intent,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Link.get(position)));
                mContext.startActivity(intent);
            });


            // Only unread entries write back. The stored array is read fresh from preferences
            // rather than rebuilt from the adapter's lists.
            if (Status.get(position).equals("0")) {

                SharedPreferences prefs = mContext.getSharedPreferences("Notifications", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                String ListNotification = prefs.getString("Notifications", "None");

                JSONArray jsonarr = new JSONArray();
                if (!ListNotification.equals("None")) {
                    try {
                        jsonarr = new JSONArray(ListNotification);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // the list shows the stored entries in reverse order
                    try {
                        // Setting fills the lists newest first, so the stored index is the reverse
                        // of the position. Example: with 4 rows, position 1 maps to stored index
                        // 2. If that index is out of range or not an object, getJSONObject throws
                        // JSONException and the catch skips the write.
                        jsonarr.getJSONObject((getItemCount() - 1) - position).remove("Status");
                        jsonarr.getJSONObject((getItemCount() - 1) - position).put("Status", "1");
                        editor.putString("Notifications", jsonarr.toString());
                        editor.apply();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // The cast requires mContext to be an Activity whose current layout contains
                // bottomnav.
                BottomNavigationView bottomNav = ((Activity) mContext).findViewById(R.id.bottomnav);
                // The material badge works as a hidden counter behind the custom count view.
                // Example: a stored number of 3 gives 2, so the custom view shows 2, and the
                // material badge keeps 2 but stays invisible. A number of 1 or 0 gives 0 or -1, so
                // both the custom view and the material badge are removed.
                if (bottomNav.getOrCreateBadge(R.id.settingmenu).getNumber() - 1 > 0) {

                    showBadge(mContext, bottomNav, R.id.settingmenu, String.valueOf(bottomNav.getOrCreateBadge(R.id.settingmenu).getNumber() - 1));
                    bottomNav.getOrCreateBadge(R.id.settingmenu).setNumber(bottomNav.getOrCreateBadge(R.id.settingmenu).getNumber() - 1);
                    bottomNav.getOrCreateBadge(R.id.settingmenu).setVisible(false);
                } else {
                    removeBadge(bottomNav, R.id.settingmenu);
                    bottomNav.removeBadge(R.id.settingmenu);
                }

                // Reloading Setting redraws this row as read. The dialog is shown after this
                // commit and belongs to the activity, so the replacement does not close it.
                Fragment fragment = new Setting();
                FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.fragmentContainerView, fragment, "settingtag").commit();

            }

            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myDialog.show();
        });


        // Only unread rows get the highlight colour and the new-item marker. A reused row loses
        // them when it shows a read entry.
        if (Status.get(position).equals("0")) {
            holder.MainCardview.setCardBackgroundColor(Color.parseColor("#FFFBE8"));
            holder.NewNotifBadge.setVisibility(View.VISIBLE);

        }
        else {
            holder.MainCardview.setCardBackgroundColor(Color.WHITE);
            holder.NewNotifBadge.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mImageUrls.size();
    }

    /**
     * Caches the row's views once. MainCardview and NewNotifBadge are the two views that binding
     * toggles for read state.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView text;
        TextView desc;
        Button btnShownotif;
        CardView MainCardview;
        View NewNotifBadge;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageViewnotif);
            text = itemView.findViewById(R.id.textViewnotiftext);
            desc = itemView.findViewById(R.id.textViewnotifdesc);
            btnShownotif = itemView.findViewById(R.id.btnshownotif);
            MainCardview = itemView.findViewById(R.id.settingnotifCardView);
            NewNotifBadge = itemView.findViewById(R.id.NewNotificationBad);

        }
    }

}
