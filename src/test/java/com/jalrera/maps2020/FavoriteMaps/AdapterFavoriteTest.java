/*
 * Checks the favourites database wrapper on its own, without any activity: each test opens the
 * database, writes through AdapterFavorite, reads rows back through its cursors and closes it.
 * rows() flattens a cursor to strings, so a whole table is compared in one assertion. The
 * assertions on ids 1 and 2 rely on every test starting with empty tables.
 */
package com.jalrera.maps2020.FavoriteMaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterFavoriteTest {

    /**
     * Reads the cursor to its end and closes it, so a caller must not use it afterwards. A
     * one-column cursor (the install-index table) gives its single value; any wider cursor gives
     * "id:name" from its first two columns, e.g. "2:Parkour Tower".
     */
    private static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getColumnCount() == 1 ? cursor.getString(0) : cursor.getInt(0) + ":" + cursor.getString(1));
        }
        cursor.close();
        return rows;
    }

    @Test
    public void favouritesAreAddedListedAndDeletedById() {
        AdapterFavorite adapter = new AdapterFavorite(RuntimeEnvironment.getApplication());
        adapter.openDB();
        assertTrue(adapter.addFavoriteMaps("Sky Island"));
        assertTrue(adapter.addFavoriteMaps("Parkour Tower"));
        assertEquals(List.of("1:Sky Island", "2:Parkour Tower"), rows(adapter.retrieve()));

        // Deleting id 1 leaves the other row as id 2, so ids are not renumbered after a delete.
        adapter.delete(1);
        assertEquals(List.of("2:Parkour Tower"), rows(adapter.retrieve()));
        adapter.closeDB();
    }

    @Test
    public void installIndexesAreAddedAndListed() {
        AdapterFavorite adapter = new AdapterFavorite(RuntimeEnvironment.getApplication());
        adapter.openDB();
        assertTrue(adapter.addIndexInstall(2));
        assertTrue(adapter.addIndexInstall(0));
        // Rows come back in insertion order, not by value: 2 was added before 0.
        assertEquals(List.of("2", "0"), rows(adapter.retrieveIndexInstall()));
        adapter.closeDB();
    }

    @Test
    public void upgradeRecreatesBothTables() {
        AdapterFavorite adapter = new AdapterFavorite(RuntimeEnvironment.getApplication());
        adapter.openDB();
        adapter.addFavoriteMaps("Sky Island");
        adapter.addIndexInstall(2);
        // Calls the helper's upgrade on the open database directly; both tables come back empty,
        // so the upgrade drops the data rather than carrying it over.
        adapter.helper.onUpgrade(adapter.db, 1, 2);
        assertEquals(List.of(), rows(adapter.retrieve()));
        assertEquals(List.of(), rows(adapter.retrieveIndexInstall()));
        adapter.closeDB();
    }
}
