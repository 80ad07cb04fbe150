package app.network.api;

import com.calrenor.status.trendingvideo.FullScreen_Ji.model.AppVersion;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Category;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Language;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Response_Model;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Video;

import e.d.b.m;

import java.util.List;

/**
 * Static helpers that turn a response body into model types by writing it back to text and
 * converting that text.
 */
public class ResponseParser {

    /**
     * Converts the whole body, not only its "data" field.
     */
    public static Response_Model parseResponse(m json) {
        return new e.d.b.e_2().a(json.toString(), new e.d.b.x.a<Response_Model>() {
        }.b());
    }

    public static List<Category> parseCategories(m json){
        return new e.d.b.e_2().a(json.a("data").toString(), new e.d.b.x.a<List<Category>>() {}.b());
    }

    public static List<Language> parseLanguages(m json){
        return new e.d.b.e_2().a(json.a("data").toString(), new e.d.b.x.a<List<Language>>() {}.b());
    }

    /**
     * App version and single video read "data" through b; the list parsers read it through a. Keep
     * each pairing as it is.
     */
    public static AppVersion parseAppVersion(m json){
        return new e.d.b.e_2().a(json.b("data").toString(), new e.d.b.x.a<AppVersion>() {}.b());
    }

    public static List<Video> parseVideos(m json){
        return new e.d.b.e_2().a(json.a("data").toString(), new e.d.b.x.a<List<Video>>() {}.b());
    }

    public static Video parseVideo(m json){
        return new e.d.b.e_2().a(json.b("data").toString(), new e.d.b.x.a<Video>() {}.b());
    }

}
