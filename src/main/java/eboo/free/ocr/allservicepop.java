package eboo.free.ocr;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A popup with every online service in the cached JsonData, opened by the home screen's
 * all-services button.
 */
public class allservicepop extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allservicepop);

        ArrayList<String> ServiceUrl = new ArrayList<>();
        ArrayList<String> ServiceImg = new ArrayList<>();
        SharedPreferences sp = getSharedPreferences("OCRData", MODE_PRIVATE);
        String jsonData = sp.getString("JsonData", "None");
        if (!jsonData.equals("None")) {
            try {
                JSONArray serviceimgs = new JSONObject(jsonData).getJSONArray("Services");
                for (int i = 0; i < serviceimgs.length(); i++) {
                    JSONObject imgobj = serviceimgs.getJSONObject(i);
                    ServiceImg.add(imgobj.getString("image"));
                    ServiceUrl.add(imgobj.getString("url"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RecyclerView allservicerecycler = findViewById(R.id.allservicerecycler);
        allservicerecycler.setLayoutManager(new GridLayoutManager(this, 4));
        allservicerecycler.setAdapter(new RecyclerViewAdapter(this, ServiceUrl, ServiceImg));
    }
}
