package app.video.core.feed.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.video.core.feed.data.source.VideoItem;

/**
 * The local store of the videos synced from the server, kept so that search suggestions need no
 * network. Each type's sync state is the latest update time among its stored videos.
 */
public class VideoRepository extends SQLiteOpenHelper {

    private static final String NAME = "videos.db";
    private final Context context;

    public VideoRepository(Context context) {
        super(context, NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE videos (id INTEGER PRIMARY KEY, type INTEGER, title TEXT, tags TEXT, updated_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** True once the store has been created on this device. */
    public boolean isInitialized() {
        return context.getDatabasePath(NAME).exists();
    }

    public void initialize() {
        getWritableDatabase();
    }

    /** The latest update time among the stored videos of the type; 0 when none is stored. */
    public long getSyncState(int type) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(updated_at) FROM videos WHERE type = ?",
                new String[]{String.valueOf(type)})) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /** Stores the videos, replacing those with the same id. */
    public void saveVideos(List<VideoItem> videos) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (VideoItem video : videos) {
                ContentValues values = new ContentValues();
                values.put("id", video.getId());
                values.put("type", video.getType());
                values.put("title", video.getTitle());
                values.put("tags", video.getTags());
                values.put("updated_at", video.getUpdatedAt());
                db.insertWithOnConflict("videos", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The titles of the type whose title or tags contain the query, each once, in order. */
    public ArrayList<VideoItem> findSuggestions(String query, int videoType) {
        ArrayList<VideoItem> suggestions = new ArrayList<>();
        String like = "%" + query + "%";
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT DISTINCT title FROM videos WHERE type = ? AND (title LIKE ? OR tags LIKE ?) ORDER BY title LIMIT 20",
                new String[]{String.valueOf(videoType), like, like})) {
            while (cursor.moveToNext()) {
                VideoItem item = new VideoItem();
                item.setTitle(cursor.getString(0));
                suggestions.add(item);
            }
        }
        return suggestions;
    }
}
