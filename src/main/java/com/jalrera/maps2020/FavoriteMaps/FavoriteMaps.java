/*
 * Shows the user's favorite maps. onCreate reads the bundled maps.json catalog into a MapObject
 * list with Gson and wires the two image buttons to switch to the main and guide screens. It then
 * builds the list adapter over mapsSetGetArrayList, and getMaps fills that list from the favorites
 * table and attaches the adapter. The adapter holds the same list object, so refilling it in place
 * is what changes the rows shown.
 */
package com.jalrera.maps2020.FavoriteMaps;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrera.maps2020.GuideMaps.GuideMaps;
import com.jalrera.maps2020.MapObject;
import com.jalrera.maps2020.Maps.MainActivity;
import com.jalrera.maps2020.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import maes.tech.intentanim.CustomIntent;

public class FavoriteMaps extends AppCompatActivity {

    ListView lv_maps;
    ImageView maps, guide;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled rather than replaced.
     */
    ArrayList<FavoriteMapsSetGet> mapsSetGetArrayList = new ArrayList<>();
    CustomAdapterFavoriteMaps customAdapterMaps;
    ArrayList<MapObject> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_maps);

        maps = findViewById(R.id.mods_img_favorite);
        guide = findViewById(R.id.guide_img_favorite);

        Gson gson = new Gson();
        String tmp;
        StringBuilder buf = new StringBuilder();
        BufferedReader json = null;
        try {
            json = new BufferedReader(new InputStreamReader(this.getAssets().open("maps.json")));
            while ((tmp = json.readLine()) != null) {
                // Joins the asset's lines back together with newlines into one JSON string.
                buf.append(tmp).append("\n");
            }
            json.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The TypeToken keeps the generic element type, so Gson builds MapObject items instead of
        // generic maps.
        Type listMapType = new TypeToken<ArrayList<MapObject>>(){}.getType();
        arrayList = gson.fromJson(buf.toString(), listMapType);

        maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FavoriteMaps.this, MainActivity.class);
                FavoriteMaps.this.startActivity(i);
                CustomIntent.customType(FavoriteMaps.this, "fadein-to-fadeout");
                FavoriteMaps.this.finish();
            }
        });

        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FavoriteMaps.this, GuideMaps.class);
                FavoriteMaps.this.startActivity(i);
                CustomIntent.customType(FavoriteMaps.this, "fadein-to-fadeout");
                FavoriteMaps.this.finish();
            }
        });

        lv_maps = findViewById(R.id.list_view_mods_favorite);
        // Starts empty, and nothing in this activity adds to it.
        Map<Integer, View> map = new HashMap<Integer, View>();
        customAdapterMaps = new CustomAdapterFavoriteMaps(this, mapsSetGetArrayList, map, arrayList);

        getMaps();

    }

    public void getMaps(){

        // Clearing first keeps a repeated call from duplicating rows.
        mapsSetGetArrayList.clear();

        AdapterFavorite adapter = new AdapterFavorite(FavoriteMaps.this);
        adapter.openDB();
        Cursor cursor = adapter.retrieve();

        while (cursor.moveToNext()) {
            // Reads column 0 as the id and column 1 as the name, following the column order set by
            // retrieve.
            int id = cursor.getInt(0);
            String mapsName = cursor.getString(1);

            // watch only writes the id and name to the debug log.
            adapter.watch(id, mapsName);
            FavoriteMapsSetGet favorite = new FavoriteMapsSetGet();
            favorite.setId(id);
            favorite.setMaps(mapsName);
            mapsSetGetArrayList.add(favorite);

        }
        cursor.close();
        adapter.closeDB();

        // The adapter is attached after the list is filled, so the ListView reads the loaded
        // favorites when it lays out.
        lv_maps.setAdapter(customAdapterMaps);
    }

}
