package com.jalrera.maps2020.Maps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrera.maps2020.FavoriteMaps.FavoriteMaps;
import com.jalrera.maps2020.GuideMaps.GuideMaps;
import com.jalrera.maps2020.MapObject;
import com.jalrera.maps2020.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import maes.tech.intentanim.CustomIntent;

public class MainActivity extends AppCompatActivity {

    ListView lv_maps;
    ImageView favorite, guide;
    ArrayList<MapsSetGet> mapsSetGetArrayList = new ArrayList<>();
    CustomAdapterMaps customAdapterMaps;
    ArrayList<MapObject> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        favorite = findViewById(R.id.favorite_img_main);
        guide = findViewById(R.id.guide_img_main);

        try {
            InputStreamReader json = new InputStreamReader(getAssets().open("maps.json"));
            arrayList = new Gson().fromJson(json, new TypeToken<ArrayList<MapObject>>(){}.getType());
            json.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (MapObject mapObject : arrayList) {
            MapsSetGet maps = new MapsSetGet();
            maps.setNameMode(mapObject.title_def);
            mapsSetGetArrayList.add(maps);
        }

        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, FavoriteMaps.class);
                MainActivity.this.startActivity(i);
                CustomIntent.customType(MainActivity.this, "fadein-to-fadeout");
                MainActivity.this.finish();
            }
        });

        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, GuideMaps.class);
                MainActivity.this.startActivity(i);
                CustomIntent.customType(MainActivity.this, "fadein-to-fadeout");
                MainActivity.this.finish();
            }
        });

        lv_maps = findViewById(R.id.list_view_mods_main);
        Map<Integer, View> map = new HashMap<Integer, View>();
        customAdapterMaps = new CustomAdapterMaps(this, mapsSetGetArrayList, map, arrayList);
        lv_maps.setAdapter(customAdapterMaps);
    }
}
