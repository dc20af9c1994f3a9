/*
 * Exercises the catalog screen: its list of three maps, the page intent a row click sends, the
 * favourite box on each row and the two navigation icons. Favourites are checked by reading the
 * database through AdapterFavorite, and a second MainActivity is built to see how its box reflects
 * a favourite saved by the first.
 */
package com.jalrera.maps2020.Maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrera.maps2020.FavoriteMaps.AdapterFavorite;
import com.jalrera.maps2020.FavoriteMaps.FavoriteMaps;
import com.jalrera.maps2020.GuideMaps.GuideMaps;
import com.jalrera.maps2020.MapsDownload.MapsDownloadActivity;
import com.jalrera.maps2020.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Field initialisers run again for each test, since JUnit creates a new instance for every
     * test method, so each test gets a fresh activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ListView list = activity.findViewById(R.id.list_view_mods_main);

    /**
     * Each call makes a new row view from the adapter, so a view clicked earlier is not the one
     * returned later.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsEveryMapAndOpensItsPage() {
        ListAdapter adapter = list.getAdapter();
        // The catalog holds exactly three maps, in the order of the titles below.
        assertEquals(3, adapter.getCount());
        String[] titles = {"Sky Island", "Parkour Tower", "Castle Adventure"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) row(i).findViewById(R.id.textNameModeMaps)).getText().toString());
            assertNotNull(((ImageView) row(i).findViewById(R.id.imageModeMaps)).getDrawable());
        }
        // Compared exactly, including the trailing comma and space, so the row's description text
        // must match to the character.
        assertEquals("Survive on a small island floating high above the void, with one tree, ",
                ((TextView) row(0).findViewById(R.id.textDescrModeMaps)).getText().toString());

        // Clicking the third row sends the map's name and its catalog position, 2, as the "id"
        // extra.
        row(2).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapsDownloadActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Castle Adventure", page.getStringExtra("mapName"));
        assertEquals(2, page.getIntExtra("id", -1));
    }

    @Test
    public void boxAddsTheFavouriteAndTheNextCatalogRemovesIt() {
        CheckBox box = row(1).findViewById(R.id.checkBoxModeMaps);
        assertFalse(box.isChecked());
        // One click on an unchecked box stores exactly one row for the map.
        box.performClick();
        assertEquals(1, favourites("Parkour Tower"));

        // A new catalog builds its rows from the saved favourites, so the box for Parkour Tower
        // starts checked there.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView nextList = next.findViewById(R.id.list_view_mods_main);
        CheckBox nextBox = nextList.getAdapter().getView(1, null, nextList).findViewById(R.id.checkBoxModeMaps);
        assertTrue(nextBox.isChecked());
        // Unticking it in the new catalog removes the row, bringing the count back to 0.
        nextBox.performClick();
        assertEquals(0, favourites("Parkour Tower"));
    }

    /**
     * Counts rows whose name column (index 1) equals the given name, so a duplicate row would fail
     * the assertion where a presence check would not. Opens and closes its own database handle on
     * the activity's context.
     */
    private int favourites(String maps) {
        AdapterFavorite db = new AdapterFavorite(activity);
        db.openDB();
        Cursor cursor = db.retrieve();
        int count = 0;
        while (cursor.moveToNext()) {
            if (cursor.getString(1).equals(maps)) {
                count++;
            }
        }
        cursor.close();
        db.closeDB();
        return count;
    }

    @Test
    public void iconsLeadToFavouritesAndGuide() {
        activity.findViewById(R.id.favorite_img_main).performClick();
        assertEquals(FavoriteMaps.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.guide_img_main).performClick();
        assertEquals(GuideMaps.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
