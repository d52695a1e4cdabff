/*
 * Binds stored OCR history entries to list rows. Each row decodes a Base64 image into a bitmap,
 * shows the entry's text and date, and wires four buttons that copy, open, share or delete that
 * text. Delete is the only action that writes state: it rebuilds the JSON array under
 * FreeConvertHistory in the OCRData preferences without the matching entry. It then replaces the
 * fragment in fragmentContainerView with a new History, so the list reloads from storage. The
 * adapter itself never changes its lists, so a row position matches a stored entry only while the
 * shown lists mirror the stored array in reverse.
 */
package eboo.free.ocr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.ClipboardManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows saved OCR results from four parallel lists, where index i in each list describes the same
 * entry. The lists are held by reference. The row count follows mImageData, so the other lists
 * must be at least as long.
 */
public class RecyclerViewAdapterHistory extends RecyclerView.Adapter<RecyclerViewAdapterHistory.ViewHolder> {

    private ArrayList<String> mNames = new ArrayList<>();
    private ArrayList<String> mImageData = new ArrayList<>();
    private ArrayList<String> Texts = new ArrayList<>();
    private ArrayList<String> Dates = new ArrayList<>();
    private final Context mContext;

    public RecyclerViewAdapterHistory(Context context, ArrayList<String> Names, ArrayList<String> ImageData, ArrayList<String> Text, ArrayList<String> Date) {
        mNames = Names;
        mImageData = ImageData;
        Texts = Text;
        Dates = Date;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; attaching it here
        // would give the view a parent before RecyclerView tries to add it, which throws.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_items, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Base64.DEFAULT accepts the standard alphabet with line breaks, and a malformed string
        // makes decode throw IllegalArgumentException. Bytes that are not a decodable image make
        // decodeByteArray return null, and the row then shows no image.
        byte[] decodedString = Base64.decode(mImageData.get(position), Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        holder.image.setImageBitmap(decodedByte);

        holder.text.setText(Texts.get(position));
        holder.date.setText(Dates.get(position));

        // Each listener closes over this bind's position, and a rebind replaces all four, so a
        // recycled row does not keep the handlers of the entry it showed before.
        holder.btnCopyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the older android.text.ClipboardManager, whose setText replaces the
                // clipboard contents with this entry's plain text.
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(Texts.get(position));
                Toast.makeText(mContext, "متن کپی شد !", Toast.LENGTH_SHORT).show();
            }
        });
        holder.btnViewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole text travels in the Intent under the OCROutput extra key.
                Intent intent = new Intent(mContext, ShowOCROutput.class);
                intent.putExtra("OCROutput", Texts.get(position));
                mContext.startActivity(intent);
            }
        });

        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_SEND with text/plain and EXTRA_TEXT offers the text to any app that
                // accepts shared text. createChooser shows the picker even when the user has set a
                // default app.
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, Texts.get(position));
                mContext.startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری متن"));
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is deleted until the positive button is pressed; the negative button's
                // empty handler just lets the dialog close.
                new AlertDialog.Builder(mContext)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage("مایل به حذف این مورد هستید؟")
                        .setPositiveButton("حذف", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {


                                SharedPreferences prefs = mContext.getSharedPreferences("OCRData", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();

                                // The string None is the sentinel for a missing key, so an absent
                                // history skips parsing and leaves jsonarr empty.
                                String OldDataHistory = prefs.getString("FreeConvertHistory", "None");

                                // A new array is built by copying every stored entry except one,
                                // rather than removing from the parsed array in place.
                                JSONArray jsonarr = new JSONArray();

                                if (!OldDataHistory.equals("None")) {

                                    try {
                                        JSONArray oldJsonarr = new JSONArray(OldDataHistory);

                                        // the list shows the stored entries in reverse order
                                        for (int i = 0; i < oldJsonarr.length(); i++) {
                                            // Worked example: with 5 rows, tapping position 0
                                            // skips stored index 4, the last and newest entry, and
                                            // position 4 skips index 0. getItemCount comes from
                                            // mImageData, so this lands on the tapped entry only
                                            // when the shown list holds exactly as many entries as
                                            // the stored array.
                                            if (i != (getItemCount() - 1) - position) {
                                                jsonarr.put(oldJsonarr.get(i));
                                            }
                                        }

                                    } catch (JSONException e) {
                                        // If the stored string fails to parse, jsonarr stays
                                        // empty, and the branch below then removes the key.
                                        e.printStackTrace();
                                    }
                                }

                                // An empty result removes the key instead of storing an empty
                                // array, so later readers get the same None default as a history
                                // that never existed.
                                if (jsonarr.length()>0)
                                {
                                    editor.putString("FreeConvertHistory", jsonarr.toString());
                                    editor.apply();
                                }
                                else
                                {
                                    editor.remove("FreeConvertHistory");
                                    editor.apply();
                                }

                                // Rather than notifying this adapter, the screen is refreshed by
                                // swapping in a new History that reads storage again. The cast
                                // requires mContext to be a FragmentActivity; any other Context
                                // throws ClassCastException.
                                Fragment fragment = new History();
                                FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
                                fragmentManager.beginTransaction().replace(R.id.fragmentContainerView, fragment, "historytag").commit();

                            }})
                        .setNegativeButton("لغو", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();

            }
        });

    }

    @Override
    public int getItemCount() {
        return mImageData.size();
    }

    /**
     * Looks up each row view once, when the holder is created, so binding makes no findViewById
     * calls. The buttons map to ids by role: btnCopyText4 opens the text, btnCopyText5 deletes,
     * and btnCopyText2 shares.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView image;
        TextView text;
        TextView date;
        Button btnCopyText;
        Button btnViewText;
        Button btnDelete;
        Button btnShare;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView3);
            text = itemView.findViewById(R.id.textView16);
            date = itemView.findViewById(R.id.textView15);
            btnCopyText = itemView.findViewById(R.id.btnCopyText);
            btnViewText = itemView.findViewById(R.id.btnCopyText4);
            btnDelete = itemView.findViewById(R.id.btnCopyText5);
            btnShare = itemView.findViewById(R.id.btnCopyText2);

        }
    }

}
