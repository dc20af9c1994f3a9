/*
 * Opens the guide with the intent the catalog's guide icon sends, checks that its instructions are
 * shown, then follows its two icons. Each click is checked only by the class name of the next
 * started activity, so no target screen is built.
 */
package com.jalrera.maps2020.GuideMaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalrera.maps2020.FavoriteMaps.FavoriteMaps;
import com.jalrera.maps2020.Maps.MainActivity;
import com.jalrera.maps2020.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideMapsTest {

    @Test
    public void guideOpensFromTheCatalogAndLeadsToCatalogAndFavourites() {
        MainActivity catalog = Robolectric.buildActivity(MainActivity.class).setup().get();
        catalog.findViewById(R.id.guide_img_main).performClick();
        Intent toGuide = shadowOf(catalog).getNextStartedActivity();
        GuideMaps guide = Robolectric.buildActivity(GuideMaps.class, toGuide).setup().get();
        // innerText gathers the text of the whole view tree, so the phrase may sit in any visible
        // view on the screen.
        assertTrue(shadowOf(guide.getWindow().getDecorView()).innerText().contains("Tap the download button"));

        guide.findViewById(R.id.mods_img_guide).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        guide.findViewById(R.id.favorite_img_guide).performClick();
        assertEquals(FavoriteMaps.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
