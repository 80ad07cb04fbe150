/*
 * Converts raw JSON bodies from the endpoint calls into model objects with Gson. parseResponse
 * maps the whole body, while every other method maps only its "data" member, either into a list or
 * into a single model. Each call creates a fresh Gson and round-trips the element through a JSON
 * string.
 */
package app.network.api;

import com.calrenor.status.trendingvideo.FullScreen_Ji.model.AppVersion;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Category;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Language;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Response_Model;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Video;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ResponseParser {

    public static Response_Model parseResponse(JsonObject json) {
        return new Gson().fromJson(json.toString(), new TypeToken<Response_Model>() {
        }.getType());
    }

    /**
     * If the "data" member is missing or is not an array, this throws instead of returning null.
     * The same holds for the other "data" readers.
     */
    public static List<Category> parseCategories(JsonObject json){
        return new Gson().fromJson(json.getAsJsonArray("data").toString(), new TypeToken<List<Category>>() {}.getType());
    }

    public static List<Language> parseLanguages(JsonObject json){
        return new Gson().fromJson(json.getAsJsonArray("data").toString(), new TypeToken<List<Language>>() {}.getType());
    }

    /**
     * App version and single video read "data" as an object; the list parsers read it as an array.
     * Keep each pairing as it is.
     */
    public static AppVersion parseAppVersion(JsonObject json){
        return new Gson().fromJson(json.getAsJsonObject("data").toString(), new TypeToken<AppVersion>() {}.getType());
    }

    public static List<Video> parseVideos(JsonObject json){
        return new Gson().fromJson(json.getAsJsonArray("data").toString(), new TypeToken<List<Video>>() {}.getType());
    }

    public static Video parseVideo(JsonObject json){
        return new Gson().fromJson(json.getAsJsonObject("data").toString(), new TypeToken<Video>() {}.getType());
    }

}
