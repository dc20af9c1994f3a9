/*
 * Creates and versions the "favorite_maps" SQLite database at schema version 1. It holds a
 * favorites table of map names and an install table of integer indexes, each keyed by its own
 * autoincrement column.
 */
package com.jalrera.maps2020.FavoriteMaps;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelperFavorite extends SQLiteOpenHelper {

    public static final String TB_NAME = "FAVORITE_MAPS_TB";
    public static final String TB_NAME_INSTALL = "INSTALL_MAPS_TB";
    public static final String ID = "id";
    public static final String MAPS_NAME = "maps";
    /**
     * Key column of the install table, while ID keys the favorites table.
     */
    public static final String IDS = "ids";
    public static final String MAPS_INSTALL = "indexinstall";


    public DBHelperFavorite(Context context) {
        super(context, "favorite_maps", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String q = "CREATE TABLE " + TB_NAME + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + MAPS_NAME + " TEXT)";
        db.execSQL(q);
        String q1 = "CREATE TABLE " + TB_NAME_INSTALL + "(" + IDS + " INTEGER PRIMARY KEY AUTOINCREMENT, " + MAPS_INSTALL + " INTEGER)";
        db.execSQL(q1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and rebuilds them, so stored favorites and install
        // indexes are lost.
        String q = "DROP TABLE IF EXISTS " + TB_NAME;
        db.execSQL(q);
        db.execSQL("DROP TABLE IF EXISTS " + TB_NAME_INSTALL);
        onCreate(db);
    }

}
