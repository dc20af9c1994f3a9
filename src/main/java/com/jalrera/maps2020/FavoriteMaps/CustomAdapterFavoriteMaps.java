/*
 * Fills a ListView with one row per favorite map, taking each row's name from the favorite and its
 * description and image from the matching entry in the map catalog list. getView returns the view
 * stored in myviews for a position if there is one; otherwise it inflates a fresh row and wires it
 * up. Unchecking a row's box deletes that favorite from the database and restarts the FavoriteMaps
 * screen. Tapping a row opens the download screen for that map. Both handlers cast the context to
 * FavoriteMaps, so only that activity can host this adapter.
 */
package com.jalrera.maps2020.FavoriteMaps;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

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
import org.json.JSONObject;

public class CustomAdapterFavoriteMaps extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<FavoriteMapsSetGet> mapsSetGets;
    Map<Integer, View> myviews;
    ArrayList<MapObject> arrayList;

    /**
     * arrayList is the catalog parsed from maps.json and is searched by title_def; myviews is only
     * read here, never filled.
     */
    public CustomAdapterFavoriteMaps(Context context, ArrayList<FavoriteMapsSetGet> mapsSetGets, Map<Integer, View> myviews, ArrayList<MapObject> arrayList) {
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
    public View getView(final int pos, View convertView, final ViewGroup parent) {
        final View view;
        final FavoriteMapsSetGet mapsSetGet = mapsSetGets.get(pos);
        // convertView is not used; a new row is built whenever myviews has no entry for this
        // position.
        if (!myviews.containsKey(pos)) {

            // Starts at 0, so a favorite whose name matches no catalog title shows the first
            // catalog entry's description and image.
            int index = 0;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View itemView = inflater.inflate(R.layout.model_maps, parent, false);
            final MyViewHolderFavoriteMaps holderMaps = new MyViewHolderFavoriteMaps(itemView);

            System.out.println(mapsSetGet.maps);
            // The loop does not stop at a match, so if titles repeat, the last matching catalog
            // entry wins.
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).title_def.equals(mapsSetGet.maps))
                    index = i;
            }

            // The box is checked before the listener is attached, so setting this initial state
            // does not trigger a deletion.
            holderMaps.checkBoxMode.setChecked(true);

            holderMaps.checkBoxMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Acts only when the box turns off; re-checking a box does nothing.
                    if (!holderMaps.checkBoxMode.isChecked()){

                        AdapterFavorite adapter = new AdapterFavorite(context);
                        adapter.openDB();

                        System.out.println(mapsSetGet.getId());
                        adapter.delete(mapsSetGet.getId());

                        adapter.closeDB();

                        // Restarting the activity reloads the list from the database in its
                        // onCreate, so the deleted favorite no longer appears.
                        Intent i = new Intent(itemView.getContext(), FavoriteMaps.class);
                        context.startActivity(i);
                        CustomIntent.customType(context, "fadein-to-fadeout");
                        ((FavoriteMaps)context).finish();

                    }

                }
            });


            holderMaps.nameMode.setText(mapsSetGet.getMaps());
            String s = arrayList.get(index).desc_def;
            // Shows at most 71 characters: a 100-character description shows characters 0 to 70,
            // and a 40-character one is shown whole.
            holderMaps.descrMode.setText(s.substring(0, Math.min(71, s.length())));

            InputStream ims = null;
            String path = null;
            try {
                // images holds a JSON array as a string; the "image" field of its first element is
                // the asset path. If parsing fails, path stays null.
                JSONArray arr = new JSONArray(arrayList.get(index).images);

                JSONObject obj = arr.getJSONObject(0);
                path = obj.getString("image");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // получаем входящий поток
                ims = context.getAssets().open(path);
                // пытаемся достать изображение
                Drawable d = Drawable.createFromStream(ims, null);
                // Decodes the asset into a Drawable first, then turns it into a Bitmap so it can
                // be wrapped with rounded corners.
                Bitmap bitmap = drawableToBitmap(d);
                // получаем ресурс с закругленными краями
                RoundedBitmapDrawable src = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                // радиус закругления угла
                src.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 6.0f);
                // помещаем изображение в ImageView
                holderMaps.imageMode.setImageDrawable(src);
                holderMaps.imageMode.setScaleType(ImageView.ScaleType.FIT_XY);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // очищаем ресурсы
                try {
                    // The finally block closes the asset stream even when opening or decoding
                    // threw.
                    if (ims != null) {
                        ims.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            // The anonymous listener below can only capture effectively final locals, and index is
            // reassigned in the loop, so its value is copied here.
            final int finalIndex = index;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        FavoriteMapsSetGet favorite = (FavoriteMapsSetGet) getItem(pos);
                        Intent i = new Intent(itemView.getContext(), MapsDownloadActivity.class);

                        System.out.println(favorite.getMaps());
                        i.putExtra("mapName", favorite.getMaps());
                        // The "id" extra carries the catalog index, not the favorites table row
                        // id.
                        i.putExtra("id", finalIndex);
                        context.startActivity(i);
                        CustomIntent.customType(context, "fadein-to-fadeout");
                        ((FavoriteMaps)context).finish();
                    } catch (SQLException e) {
                    }

                }
            });

            view = itemView;
        } else {
            view = myviews.get(pos);
        }

        return view;
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn onto a new ARGB_8888
     * bitmap sized to its intrinsic width and height.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Нам надо создать пустой битмап с размером как нашего дравабла, а затем переместить дравабл на канвас, ссылающийся на созданный битмап.
        // Битмап будет содержать данные о нашем изображении.
        // Создаем битмап
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Создаем на его основе канвас
        Canvas canvas = new Canvas(bitmap);
        // Нужно проставить верхнюю левую точку
        // и правую нижнюю точку области, в котрой будет рисоваться изображение
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        // Рисуем изображение на холсте
        drawable.draw(canvas);
        return bitmap;
    }
}
