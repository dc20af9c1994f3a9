/*
 * Drives the favourites screen with the same intents the app sends: a map is ticked in the
 * catalog, and the intent from the catalog's favourites icon opens FavoriteMaps. That intent is
 * reused to open further instances, which read the favourites saved earlier in the same test from
 * the database. Unticking a row makes the screen start FavoriteMaps again and finish itself, which
 * serves as its reload.
 */
package com.jalrera.maps2020.FavoriteMaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrera.maps2020.GuideMaps.GuideMaps;
import com.jalrera.maps2020.Maps.MainActivity;
import com.jalrera.maps2020.MapsDownload.MapsDownloadActivity;
import com.jalrera.maps2020.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteMapsTest {

    /**
     * Takes the activity through create, start and resume with the given intent.
     */
    private FavoriteMaps open(Intent intent) {
        return Robolectric.buildActivity(FavoriteMaps.class, intent).setup().get();
    }

    /**
     * Asks the list's adapter for a new row view at the position rather than reading a child of
     * the ListView, so every call gives a fresh view.
     */
    private View row(FavoriteMaps favorites, int position) {
        ListView list = favorites.findViewById(R.id.list_view_mods_favorite);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void mapTickedInTheCatalogIsListedOpensAndUntickedIsRemoved() {
        MainActivity catalog = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView maps = catalog.findViewById(R.id.list_view_mods_main);
        // Position 2 in the catalog is Castle Adventure, so ticking its box makes it the only
        // favourite.
        maps.getAdapter().getView(2, null, maps).findViewById(R.id.checkBoxModeMaps).performClick();
        catalog.findViewById(R.id.favorite_img_main).performClick();
        Intent toFavorites = shadowOf(catalog).getNextStartedActivity();

        FavoriteMaps favorites = open(toFavorites);
        ListView list = favorites.findViewById(R.id.list_view_mods_favorite);
        assertEquals(1, list.getAdapter().getCount());
        View row = row(favorites, 0);
        assertEquals("Castle Adventure", ((TextView) row.findViewById(R.id.textNameModeMaps)).getText().toString());
        assertTrue(((CheckBox) row.findViewById(R.id.checkBoxModeMaps)).isChecked());

        row.performClick();
        Intent page = shadowOf(favorites).getNextStartedActivity();
        assertEquals(MapsDownloadActivity.class.getName(), page.getComponent().getClassName());
        // The "id" extra is 2, Castle Adventure's place in the catalog, the same value the catalog
        // itself sends for that row.
        assertEquals("Castle Adventure", page.getStringExtra("mapName"));
        assertEquals(2, page.getIntExtra("id", -1));

        // A second instance opened from the same intent still lists the favourite, read back from
        // the database.
        FavoriteMaps again = open(toFavorites);
        ((CheckBox) row(again, 0).findViewById(R.id.checkBoxModeMaps)).setChecked(false);
        // Unchecking does not update the list in place: the screen starts FavoriteMaps again and
        // finishes itself.
        Intent reload = shadowOf(again).getNextStartedActivity();
        assertEquals(FavoriteMaps.class.getName(), reload.getComponent().getClassName());
        assertTrue(again.isFinishing());
        // The restarted screen lists nothing, so unticking removed the database row.
        assertEquals(0, ((ListView) open(reload).findViewById(R.id.list_view_mods_favorite)).getAdapter().getCount());
    }

    @Test
    public void iconsLeadToCatalogAndGuide() {
        // An empty intent is enough to open the screen, so it needs no extras.
        FavoriteMaps favorites = open(new Intent());
        favorites.findViewById(R.id.mods_img_favorite).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());

        favorites.findViewById(R.id.guide_img_favorite).performClick();
        assertEquals(GuideMaps.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
    }
}
