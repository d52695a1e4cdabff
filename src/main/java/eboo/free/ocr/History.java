package eboo.free.ocr;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The history tab: the conversions that Progress.SaveToHistory stored under "FreeConvertHistory",
 * newest first.
 */
public class History extends Fragment {

    private final ArrayList<String> Names = new ArrayList<>();
    private final ArrayList<String> mImageData = new ArrayList<>();
    private final ArrayList<String> Texts = new ArrayList<>();
    private final ArrayList<String> Dates = new ArrayList<>();

    public History() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        RecyclerView mRecyclerView = view.findViewById(R.id.historyrecycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));

        SharedPreferences prefs = this.requireActivity().getSharedPreferences("OCRData", Context.MODE_PRIVATE);
        String ListHistory = prefs.getString("FreeConvertHistory", "None");
        if (!ListHistory.equals("None")) {
            try {
                JSONArray jsonarr = new JSONArray(ListHistory);

                // Stored order is oldest first. Reading backwards puts the newest at position 0,
                // which the adapter's delete maps back with (count - 1) - position.
                for (int i = jsonarr.length() - 1; i >= 0; i--) {
                    JSONObject jsonobj = jsonarr.getJSONObject(i);
                    String name = jsonobj.getString("Filename");
                    String image = jsonobj.getString("ImageData");
                    String text = jsonobj.getString("Text");
                    String date = jsonobj.getString("Date");
                    Names.add(name);
                    mImageData.add(image);
                    Texts.add(text);
                    Dates.add(date);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The adapter replaces this fragment after a delete, so it needs the activity.
        RecyclerViewAdapterHistory adapter = new RecyclerViewAdapterHistory(requireActivity(), Names, mImageData, Texts, Dates);
        mRecyclerView.setAdapter(adapter);
    }
}
