/*
 * Stores favorite map names and integer install indexes in two SQLite tables, and offers insert,
 * query and delete calls on them through one shared database handle. Call openDB before any data
 * method, because each one uses the db field that openDB sets, and call closeDB afterwards. The
 * Cursor returned by either retrieve method is left open for the caller to close.
 */
package com.jalrera.maps2020.FavoriteMaps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class AdapterFavorite {
    DBHelperFavorite helper;
    SQLiteDatabase db;
    Context context;

    public AdapterFavorite(Context context) {
        this.context = context;
        helper = new DBHelperFavorite(context);
    }

    /**
     * An SQLException from getWritableDatabase is swallowed, and db keeps its previous value,
     * which is null on a new instance.
     */
    public void openDB() {
        try {
            db = helper.getWritableDatabase();
        } catch (SQLException ignored) {
        }
    }

    public void closeDB() {
        try {
            helper.close();
        } catch (SQLException ignored) {
        }
    }

    public boolean addFavoriteMaps(String maps) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(DBHelperFavorite.MAPS_NAME, maps);
            // insert returns the new row id, or -1 on failure; AUTOINCREMENT ids start at 1, so
            // res > 0 means a row was written.
            long res = db.insert(DBHelperFavorite.TB_NAME, null, cv);
            if (res > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public boolean addIndexInstall(int index) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(DBHelperFavorite.MAPS_INSTALL, index);
            long res = db.insert(DBHelperFavorite.TB_NAME_INSTALL, null, cv);
            if (res > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public void watch(int id, String maps) {
        Log.d("mLog ", "IDS =" + maps + id);
    }

    public Cursor retrieve() {
        String[] columns = {DBHelperFavorite.ID, DBHelperFavorite.MAPS_NAME};
        // The columns come back in the order id, maps, so callers read index 0 as the int id and
        // index 1 as the name.
        return db.query(DBHelperFavorite.TB_NAME, columns, null, null, null, null, null);
    }

    // id строки избранного с этой картой, 0 если её там нет
    public int favoriteId(String maps) {
        Cursor cursor = retrieve();
        int id = 0;
        // Scans every favorite rather than filtering in SQL; if the same name is stored twice, the
        // id of the last matching row is returned.
        while (cursor.moveToNext()) {
            if (cursor.getString(1).equals(maps)) {
                id = cursor.getInt(0);
            }
        }
        cursor.close();
        return id;
    }

    public Cursor retrieveIndexInstall() {
        String[] columns = {DBHelperFavorite.MAPS_INSTALL};
        return db.query(DBHelperFavorite.TB_NAME_INSTALL, columns, null, null, null, null, null);
    }

    public boolean delete(int id) {
        try {
            // Removes the row whose primary key equals id, passing the key as a bound argument
            // rather than placing it in the SQL text.
            db.delete(DBHelperFavorite.TB_NAME, DBHelperFavorite.ID + " =?", new String[]{String.valueOf(id)});
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
