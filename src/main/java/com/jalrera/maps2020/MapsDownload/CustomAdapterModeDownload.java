/*
 * Supplies list rows for the map download screen, each showing one map from the asset-backed list:
 * its title, its description, a swipeable pager of rounded preview images loaded from app assets,
 * and a favorite checkbox. The row index passed in as pos, not the list position, selects which
 * MapObject is shown, while getCount follows the separate mapsSetGets list. The checkbox is first
 * synced with the favorites database and only then given a listener that writes later changes back
 * through AdapterFavorite.
 */
package com.jalrera.maps2020.MapsDownload;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.viewpager.widget.ViewPager;

import com.jalrera.maps2020.FavoriteMaps.AdapterFavorite;
import com.jalrera.maps2020.FavoriteMaps.CustomAdapterFavoriteMaps;
import com.jalrera.maps2020.MapObject;
import com.jalrera.maps2020.Maps.MapsSetGet;
import com.jalrera.maps2020.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CustomAdapterModeDownload extends BaseAdapter {
    Context context;
    ArrayList<MapsSetGet> mapsSetGets;
    /**
     * Cache keyed by map index; getView builds a new row only when it holds no entry for pos, and
     * otherwise returns the view it was handed.
     */
    Map<Integer, View> myviews;
    ArrayList<MapObject>arrayList;

    /**
     * Index into arrayList of the map that every row displays; fixed at construction.
     */
    int pos;

    LayoutInflater inflater;

    public CustomAdapterModeDownload(Context context, ArrayList<MapsSetGet> mapsSetGets, Map<Integer, View> myviews, ArrayList<MapObject>arrayList, int pos) {
        this.context = context;
        this.mapsSetGets = mapsSetGets;
        this.myviews = myviews;
        this.arrayList = arrayList;
        this.pos = pos;
    }

    @Override
    public int getCount() {
        // Row count comes from mapsSetGets, independent of arrayList; the activity passes a
        // one-element list, so there is one row.
        return mapsSetGets.size();
    }

    @Override
    public Object getItem(int position) {
        return mapsSetGets.get(position);
    }



    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (!myviews.containsKey(pos)) {




            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.model_describe_maps, parent, false);
            final MyViewHolderMapsDownload holderMaps = new MyViewHolderMapsDownload(convertView);
            TextView textName = convertView.findViewById(R.id.textNameMode);
            TextView textDesc = convertView.findViewById(R.id.textDescribeMode);
            textName.setText(arrayList.get(pos).title_def);
            Drawable[] drawables = new Drawable[arrayList.get(pos).images.size()];
            for (int x = 0; x < arrayList.get(pos).images.size(); x++) {
                String imageName = null;
                try {
                    // Re-parses the image list on each pass and takes the asset file name stored
                    // under the key image for slot x; on a JSON error the name stays null.
                    imageName = new JSONArray(arrayList.get(pos).images).getJSONObject(x).getString("image");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    Drawable drawable = Drawable.createFromStream(context.getAssets().open(imageName), null);
                    Resources resources = context.getResources();
                    Bitmap bitmap = CustomAdapterFavoriteMaps.drawableToBitmap(drawable);
                    RoundedBitmapDrawable roundedBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(resources, bitmap);
                    // Corner radius is one seventh of the longer side, e.g. a 700x350 bitmap gets
                    // a radius of 100 px.
                    roundedBitmapDrawable.setCornerRadius(
                            Math.max(bitmap.getWidth(), bitmap.getHeight()) / 7f);
                    drawables[x] = roundedBitmapDrawable;
                    ViewPager viewPager = convertView.findViewById(R.id.viewPagerMaps);
                    // The pager adapter is rebuilt on every pass with the array filled so far, so
                    // after the last image it covers all of them.
                    ImageAdapter adapter = new ImageAdapter(context, drawables);
                    viewPager.setAdapter(adapter);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            AdapterFavorite db = new AdapterFavorite(context);
            db.openDB();
            Cursor cursor = db.retrieve();
            while (cursor.moveToNext()) {
                // Column 1 of the favorites cursor holds the title; a match checks the box and
                // stops scanning, each non-matching row before it unchecks the box, and an empty
                // table leaves the layout default.
                if (cursor.getString(1).equals(arrayList.get(pos).title_def)) {
                    holderMaps.checkBoxMode.setChecked(true);
                    break;
                } else {
                    holderMaps.checkBoxMode.setChecked(false);

                }
            }
            db.closeDB();
            cursor.close();

            // Attached after the initial setChecked calls, so syncing with the database does not
            // itself fire inserts or deletes.
            holderMaps.checkBoxMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (holderMaps.checkBoxMode.isChecked()) {
                        AdapterFavorite db = new AdapterFavorite(context);
                        db.openDB();
                        db.addFavoriteMaps(arrayList.get(pos).title_def);
                        db.closeDB();
                    } else {
                        AdapterFavorite db = new AdapterFavorite(context);
                        db.openDB();
                        // Unchecking looks up the favorite's row id by title and deletes that row.
                        db.delete(db.favoriteId(arrayList.get(pos).title_def));
                        db.closeDB();
                    }
                }
            });
            textDesc.setText(arrayList.get(pos).desc_def);
            return convertView;
        } else {
            return convertView;
        }


    }
}
