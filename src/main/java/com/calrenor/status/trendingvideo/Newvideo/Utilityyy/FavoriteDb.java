/*
 * Stores favourites and finished downloads for four item kinds in eight two-column SQLite tables,
 * all created from TABLES. An item is added through a type-specific overload, which turns it into
 * JSON with Gson and upserts it under its id as text. Checking or removing an entry takes a table
 * and column pair from TABLES. The stored JSON follows the Gson field names of the item classes.
 */
package com.calrenor.status.trendingvideo.Newvideo.Utilityyy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calrenor.status.trendingvideo.Newvideo.model.JokesListModel.JokesItem;
import com.calrenor.status.trendingvideo.Newvideo.model.dp_list.DpItem;
import com.calrenor.status.trendingvideo.Newvideo.model.status_list.Statusitem;
import com.calrenor.status.trendingvideo.Newvideo.model.video_list.ModelVideo;
import com.google.gson.Gson;

/**
 * The favourites and the saved/downloaded items of the Newvideo section, one SQLite table each,
 * keyed by the item's id (kept as text) with the item itself as JSON.
 */
public class FavoriteDb extends SQLiteOpenHelper {

    /** Each table with its id column. */
    private static final String[][] TABLES = {
            {"Favorite_Status", "status_id"}, {"Favorite_Status_Download", "status_id"},
            {"Favorite_Video", "video_id"}, {"fav_video", "video_id"},
            {"Favorite_DP", "dp_id"}, {"Favorite_DP_Download", "dp_id"},
            {"Favorite_Jokes", "jokes_id"}, {"Favorite_Jokes_Download", "jokes_id"}};

    private static final Gson gson = new Gson();

    public FavoriteDb(Context context) {
        // Version 1 of "favorite.db"; onCreate runs only when the database does not exist yet.
        super(context, "favorite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String[] table : TABLES) {
            // The id column is TEXT PRIMARY KEY, which lets put's CONFLICT_REPLACE swap an
            // existing row rather than add a second, e.g. "CREATE TABLE fav_video (video_id TEXT
            // PRIMARY KEY, item TEXT)".
            db.execSQL("CREATE TABLE " + table[0] + " (" + table[1] + " TEXT PRIMARY KEY, item TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Whether the id is in the table; table and column are one of the pairs above. */
    public boolean exists(String id, String table, String column) {
        // Only the id is bound as an argument; table and column are spliced into the SQL text, so
        // they must be names from TABLES. try-with-resources closes the cursor on every path.
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{column}, column + " = ?",
                new String[]{id}, null, null, null)) {
            // True when at least one row matched.
            return cursor.moveToFirst();
        }
    }

    public void delete(String id, String table, String column) {
        // Deleting an id that is not there removes no row.
        getWritableDatabase().delete(table, column + " = ?", new String[]{id});
    }

    public void addFavorite(Statusitem status) {
        // Ids are stored as text, so status 5 is later found as "5" by exists and delete.
        put("Favorite_Status", "status_id", String.valueOf(status.getId()), status);
    }

    public void addFavorite(ModelVideo video) {
        put("Favorite_Video", "video_id", String.valueOf(video.getId()), video);
    }

    public void addFavorite(DpItem dp) {
        put("Favorite_DP", "dp_id", String.valueOf(dp.getId()), dp);
    }

    public void addFavorite(JokesItem joke) {
        put("Favorite_Jokes", "jokes_id", String.valueOf(joke.getId()), joke);
    }

    /** A saved status. */
    public void addDownload(Statusitem status) {
        put("Favorite_Status_Download", "status_id", String.valueOf(status.getId()), status);
    }

    public void addDownload(ModelVideo video) {
        put("fav_video", "video_id", String.valueOf(video.getId()), video);
    }

    public void addDownload(DpItem dp) {
        put("Favorite_DP_Download", "dp_id", String.valueOf(dp.getId()), dp);
    }

    public void addDownload(JokesItem joke) {
        put("Favorite_Jokes_Download", "jokes_id", String.valueOf(joke.getId()), joke);
    }

    /** Adding an id already there replaces its row. */
    private void put(String table, String column, String id, Object item) {
        ContentValues values = new ContentValues();
        values.put(column, id);
        values.put("item", gson.toJson(item));
        // getWritableDatabase opens the database, creating it on first use.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
