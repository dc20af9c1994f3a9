package com.jalrera.maps2020.GuideMaps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrera.maps2020.FavoriteMaps.FavoriteMaps;
import com.jalrera.maps2020.Maps.MainActivity;
import com.jalrera.maps2020.R;

import maes.tech.intentanim.CustomIntent;

public class GuideMaps extends AppCompatActivity {

    ImageView maps, favorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_maps);

        maps = findViewById(R.id.mods_img_guide);
        favorite = findViewById(R.id.favorite_img_guide);

        maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GuideMaps.this, MainActivity.class);
                GuideMaps.this.startActivity(i);
                CustomIntent.customType(GuideMaps.this, "fadein-to-fadeout");
                GuideMaps.this.finish();
            }
        });

        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GuideMaps.this, FavoriteMaps.class);
                GuideMaps.this.startActivity(i);
                CustomIntent.customType(GuideMaps.this, "fadein-to-fadeout");
                GuideMaps.this.finish();
            }
        });
    }
}
