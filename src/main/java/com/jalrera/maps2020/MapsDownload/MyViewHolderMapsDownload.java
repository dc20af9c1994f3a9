/*
 * Keeps the checkbox found by id in a row view, so callers can reach it without searching that
 * view again.
 */
package com.jalrera.maps2020.MapsDownload;

import android.view.View;
import android.widget.CheckBox;

import com.jalrera.maps2020.R;

public class MyViewHolderMapsDownload {
    CheckBox checkBoxMode;

    public MyViewHolderMapsDownload(View v) {
        this.checkBoxMode = v.findViewById(R.id.checkBoxMapsDownload);
    }

}
