/*
 * Opens the map page the way the catalog does and checks its content, its favourite box, the
 * download button, the storage permission request and the navigation icons. The download button
 * acts in steps across clicks: the first copies the map asset to a file under external storage and
 * changes its icon. Later clicks open the Minecraft store listing while no app handles the map's
 * type, and an intent carrying a content URI once one does. mapFile is deleted after each test so
 * every test starts without the copied map.
 */
package com.jalrera.maps2020.MapsDownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalrera.maps2020.FavoriteMaps.AdapterFavorite;
import com.jalrera.maps2020.FavoriteMaps.FavoriteMaps;
import com.jalrera.maps2020.GuideMaps.GuideMaps;
import com.jalrera.maps2020.Maps.MainActivity;
import com.jalrera.maps2020.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MapsDownloadActivityTest {

    /**
     * Where the download is expected to write: the Minecraft/Maps folder under the external
     * storage root that the download test sets.
     */
    private final File mapFile = new File("/storage/emulated/0/Minecraft/Maps/sky_island.mcworld");

    /** The page as the catalog opens it for its first map, Sky Island. */
    private MapsDownloadActivity open() {
        // Goes through a click on catalog row 0 (Sky Island) so the page receives exactly the
        // extras the app sends.
        MainActivity catalog = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView maps = catalog.findViewById(R.id.list_view_mods_main);
        maps.getAdapter().getView(0, null, maps).performClick();
        Intent page = shadowOf(catalog).getNextStartedActivity();
        return Robolectric.buildActivity(MapsDownloadActivity.class, page).setup().get();
    }

    @After
    public void removeMapFile() {
        mapFile.delete();
    }

    @Test
    public void pageShowsTheMapAndItsBoxStoresAndRemovesTheFavourite() {
        MapsDownloadActivity activity = open();
        ListView list = activity.findViewById(R.id.list_view_mods_download);
        View page = list.getAdapter().getView(0, null, list);

        assertEquals("Sky Island", ((TextView) page.findViewById(R.id.textNameMode)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.textDescribeMode)).getText().toString().startsWith("Survive on a small island"));
        // The pager for Sky Island holds two pages.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.viewPagerMaps)).getAdapter().getCount());

        ((CheckBox) page.findViewById(R.id.checkBoxMapsDownload)).performClick();
        // A separate database handle reads what the page's box wrote.
        AdapterFavorite db = new AdapterFavorite(activity);
        db.openDB();
        Cursor cursor = db.retrieve();
        // The table is empty at the start of each test, so the first row is the one just added.
        assertTrue(cursor.moveToNext());
        assertEquals("Sky Island", cursor.getString(1));
        cursor.close();

        ((CheckBox) page.findViewById(R.id.checkBoxMapsDownload)).performClick();
        // The second click on the same box removed the row again, leaving the table empty.
        cursor = db.retrieve();
        assertEquals(0, cursor.getCount());
        cursor.close();
        db.closeDB();
    }

    @Test
    public void downloadCopiesTheMapIntoMapsFolderThenOpensItInMinecraftOrItsStorePage() throws Exception {
        // Sets the external storage root before the page opens, so the copy lands under
        // /storage/emulated/0, where mapFile points.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
        MapsDownloadActivity activity = open();
        ImageView download = activity.findViewById(R.id.downloadModeBtn);

        // First click: copies the asset to mapFile.
        download.performClick();

        byte[] asset;
        try (InputStream in = activity.getAssets().open("sky_island.mcworld")) {
            // The activity's own readBytes reads the asset, and the copied file must match it byte
            // for byte.
            asset = activity.readBytes(in);
        }
        assertArrayEquals(asset, Files.readAllBytes(mapFile.toPath()));
        // Comparing constant states checks that the button now shows the instaldown drawable,
        // since two Drawable objects loaded from the same resource are not equal themselves.
        assertEquals(activity.getResources().getDrawable(R.drawable.instaldown).getConstantState(),
                download.getDrawable().getConstantState());

        // Second click, with the file present and no activity for the map type: the page sends the
        // user to the Minecraft store listing.
        download.performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.mojang.minecraftpe", store.getDataString());

        // Registers an activity that accepts ACTION_VIEW with the DEFAULT category and the
        // application/minecraft type, so the next click finds an app to open the map.
        ComponentName minecraft = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        IntentFilter opens = new IntentFilter(Intent.ACTION_VIEW);
        opens.addCategory(Intent.CATEGORY_DEFAULT);
        opens.addDataType("application/minecraft");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(minecraft);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(minecraft, opens);
        download.performClick();

        // The started intent wraps the map intent in EXTRA_INTENT; that intent points at the file
        // through the app's content provider rather than a file path, and grants read access to
        // whoever receives it.
        Intent map = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.jalrera.maps2020.provider/maps/sky_island.mcworld", map.getDataString());
        assertTrue((map.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void storagePermissionIsAskedOnlyWhenNotGranted() {
        // Only the mounted state is set; WRITE_EXTERNAL_STORAGE is not granted yet, so opening the
        // page requests it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MapsDownloadActivity asked = open();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(asked).getLastRequestedPermission().requestedPermissions);

        // Once the application holds the permission, a newly opened page requests nothing.
        shadowOf(asked.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(open()).getLastRequestedPermission());
    }

    @Test
    public void iconsLeadToCatalogFavouritesAndGuide() {
        MapsDownloadActivity activity = open();
        // icons and screens are parallel arrays: clicking icons[i] must start screens[i].
        int[] icons = {R.id.mods_img_mods, R.id.favorite_img_mods, R.id.guide_img_mods};
        Class<?>[] screens = {MainActivity.class, FavoriteMaps.class, GuideMaps.class};

        for (int i = 0; i < icons.length; i++) {
            activity.findViewById(icons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
