/*
 * Holds the four child views of one row, a name label, description label, image and checkbox, each
 * looked up once by id from the row view passed in.
 */
package com.jalrera.maps2020.FavoriteMaps;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrera.maps2020.R;

public class MyViewHolderFavoriteMaps {
    TextView nameMode;
    TextView descrMode;
    ImageView imageMode;
    CheckBox checkBoxMode;


    
    /**
     * The row view must contain all four ids, or the matching field is left null.
     */
    public MyViewHolderFavoriteMaps(View v) {
        nameMode = v.findViewById(R.id.textNameModeMaps);
        descrMode = v.findViewById(R.id.textDescrModeMaps);
        imageMode = v.findViewById(R.id.imageModeMaps);
        checkBoxMode = v.findViewById(R.id.checkBoxModeMaps);
    }

}
