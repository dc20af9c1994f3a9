package com.jalrera.maps2020.Maps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.jalrera.maps2020.FavoriteMaps.AdapterFavorite;
import com.jalrera.maps2020.FavoriteMaps.CustomAdapterFavoriteMaps;
import com.jalrera.maps2020.MapObject;
import com.jalrera.maps2020.MapsDownload.MapsDownloadActivity;
import com.jalrera.maps2020.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import maes.tech.intentanim.CustomIntent;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Adapter for the catalog list. Each row is built once per position and kept in the shared myviews
 * map, so every list built with the same map reuses those rows.
 */
public class CustomAdapterMaps extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<MapsSetGet> mapsSetGets;
    Map<Integer, View> myviews;
    ArrayList<MapObject> arrayList;

    public CustomAdapterMaps(Context context, ArrayList<MapsSetGet> mapsSetGets, Map<Integer, View> myviews, ArrayList<MapObject> arrayList) {
        this.context = context;
        this.mapsSetGets = mapsSetGets;
        this.myviews = myviews;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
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
    public View getView(final int pos, View convertView, ViewGroup parent) {
        // A cached row is returned and convertView is ignored. Its checkbox state is therefore
        // read from the database only when the row is first built.
        if (myviews.containsKey(pos)) {
            return myviews.get(pos);
        }
        final MapsSetGet mapsSetGet = mapsSetGets.get(pos);
        // arrayList is indexed by the same position as mapsSetGets, so it must hold at least as
        // many entries.
        MapObject mapObject = arrayList.get(pos);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View itemView = inflater.inflate(R.layout.model_maps, parent, false);
        TextView nameMode = itemView.findViewById(R.id.textNameModeMaps);
        TextView descrMode = itemView.findViewById(R.id.textDescrModeMaps);
        ImageView imageMode = itemView.findViewById(R.id.imageModeMaps);
        CheckBox checkBoxMode = itemView.findViewById(R.id.checkBoxModeMaps);

        nameMode.setText(mapsSetGet.getNameMode());
        String s = mapObject.desc_def;
        // At most the first 71 characters are shown. A 100-character text is cut to 71, and a
        // shorter one is kept whole.
        descrMode.setText(s.substring(0, Math.min(71, s.length())));

        try {
            // The first object of the images JSON array names an asset file. On IOException or
            // JSONException the image stays unset and the row is still returned.
            InputStream ims = context.getAssets().open(new JSONArray(mapObject.images).getJSONObject(0).getString("image"));
            Bitmap bitmap = CustomAdapterFavoriteMaps.drawableToBitmap(Drawable.createFromStream(ims, null));
            ims.close();
            // закругляем углы картинки карты
            RoundedBitmapDrawable src = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            // The corner radius is one sixth of the longer side, so a 600x300 bitmap gets 100 px
            // corners.
            src.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 6.0f);
            imageMode.setImageDrawable(src);
            imageMode.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        AdapterFavorite db = new AdapterFavorite(context);
        db.openDB();
        // A favoriteId of 0 is read as not a favourite. The box is set before the listener is
        // attached, so this setting writes nothing back.
        checkBoxMode.setChecked(db.favoriteId(mapsSetGet.getNameMode()) != 0);
        db.closeDB();

        checkBoxMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AdapterFavorite db = new AdapterFavorite(context);
                db.openDB();
                if (isChecked) {
                    db.addFavoriteMaps(mapsSetGet.getNameMode());
                } else {
                    // Removal is by the row id looked up from the name, not by the name itself.
                    db.delete(db.favoriteId(mapsSetGet.getNameMode()));
                }
                db.closeDB();
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(itemView.getContext(), MapsDownloadActivity.class);
                i.putExtra("mapName", mapsSetGet.getNameMode());
                // "id" carries the catalog position of the row.
                i.putExtra("id", pos);
                context.startActivity(i);
                // The transition is set after startActivity so it applies to that start. The next
                // step casts context to MainActivity and finishes it.
                CustomIntent.customType(context, "fadein-to-fadeout");
                ((MainActivity) context).finish();
            }
        });

        // This caches the row so later calls for this position skip inflating and the database
        // reads.
        myviews.put(pos, itemView);
        return itemView;
    }
}
