// Stand-in for the video section's MobileAPI (app.network.api.VideoService): languages, categories
// and videos from data/mobileapi.json, filtered, sorted and paged per request, with counters that
// AddLikes raises for the rest of the server's run. Replies are {"success", "message", "data"}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class MobileApi {

    private static final String[] COUNTERS = {"views", "likes", "share", "downloads"};

    private final JsonObject data;
    private final String filesUrl;

    MobileApi(StubServer server, InetSocketAddress address) throws IOException {
        data = StubServer.load("mobileapi.json", JsonObject.class);
        filesUrl = "http://127.0.0.1:" + address.getPort() + "/files/";
        server.route("MobileAPI/GetAppVersion", params -> appVersion());
        server.route("MobileAPI/GetAllLanguages", params -> reply(true, "languages", data.get("languages")));
        server.route("MobileAPI/GetAllCategories", params -> reply(true, "categories", data.get("categories")));
        server.route("MobileAPI/GetRecentUploads", this::recentUploads);
        server.route("MobileAPI/GetPopularUploads", this::popularUploads);
        server.route("MobileAPI/GetVideoById", this::videoById);
        server.route("MobileAPI/GetRelatedVideoById", this::relatedVideos);
        server.route("MobileAPI/AddLikes", this::addLikes);
    }

    private static JsonObject reply(boolean success, String message, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("message", message);
        if (value != null) {
            reply.add("data", value);
        }
        return reply;
    }

    private JsonObject appVersion() {
        JsonObject version = data.getAsJsonObject("appVersion").deepCopy();
        version.addProperty("imagePath", filesUrl + "images/");
        version.addProperty("videoPath", filesUrl + "videos/");
        return reply(true, "version", version);
    }

    /** Filters by search text, language_id, category_id and orientation; sort 2 is oldest first, 3 most viewed, else newest first. */
    private synchronized JsonObject recentUploads(Map<String, String> params) {
        List<JsonObject> videos = filter(params);
        String sort = params.getOrDefault("sort", "1");
        Comparator<JsonObject> order = Comparator.comparing(video -> video.get("created").getAsString());
        if (sort.equals("3")) {
            order = Comparator.comparing((JsonObject video) -> video.get("views").getAsInt()).reversed();
        } else if (!sort.equals("2")) {
            order = order.reversed();
        }
        videos.sort(order);
        return reply(true, "videos", page(videos, params));
    }

    private synchronized JsonObject popularUploads(Map<String, String> params) {
        List<JsonObject> videos = filter(params);
        videos.sort(Comparator.comparing((JsonObject video) -> video.get("views").getAsInt() + video.get("likes").getAsInt()).reversed());
        return reply(true, "videos", page(videos, params));
    }

    private synchronized JsonObject videoById(Map<String, String> params) {
        JsonObject video = find(params.get("id"));
        return video == null ? reply(false, "no such video", null) : reply(true, "video", video.deepCopy());
    }

    /** Other videos that share a category with the given one (or with category_id when given). */
    private synchronized JsonObject relatedVideos(Map<String, String> params) {
        JsonObject video = find(params.get("id"));
        if (video == null) {
            return reply(false, "no such video", null);
        }
        List<String> categories = new ArrayList<>();
        String category = params.getOrDefault("category_id", "");
        if (!category.isEmpty() && !category.equals("0")) {
            categories.add(category);
        } else {
            categories.addAll(ids(video, "videos_categories", "category_id"));
        }
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject other : filter(params)) {
            List<String> shared = ids(other, "videos_categories", "category_id");
            shared.retainAll(categories);
            if (other != video && !shared.isEmpty()) {
                related.add(other);
            }
        }
        return reply(true, "videos", page(related, params));
    }

    /** Adds "operaction" to the counter named by "field" and replies with the video as it now stands. */
    private synchronized JsonObject addLikes(Map<String, String> params) {
        JsonObject video = find(params.get("id"));
        String field = params.getOrDefault("field", "");
        if (video == null || !List.of(COUNTERS).contains(field)) {
            return reply(false, "unknown video or counter", null);
        }
        int amount = Integer.parseInt(params.getOrDefault("operaction", "1"));
        video.addProperty(field, video.get(field).getAsInt() + amount);
        return reply(true, field + " added", video.deepCopy());
    }

    private JsonObject find(String id) {
        for (JsonElement element : data.getAsJsonArray("videos")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<String> ids(JsonObject video, String list, String key) {
        List<String> ids = new ArrayList<>();
        for (JsonElement element : video.getAsJsonArray(list)) {
            ids.add(element.getAsJsonObject().get(key).getAsString());
        }
        return ids;
    }

    /** The enabled videos matching the request; an empty or "0" filter matches all. */
    private List<JsonObject> filter(Map<String, String> params) {
        String search = params.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        String language = params.getOrDefault("language_id", "");
        String category = params.getOrDefault("category_id", "");
        String orientation = params.getOrDefault("orientation", "");
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            String text = (video.get("title").getAsString() + " " + video.get("tags").getAsString()).toLowerCase(Locale.ROOT);
            if (video.get("enabled").getAsInt() == 1
                    && text.contains(search)
                    && (language.isEmpty() || language.equals("0") || ids(video, "videos_languages", "language_id").contains(language))
                    && (category.isEmpty() || category.equals("0") || ids(video, "videos_categories", "category_id").contains(category))
                    && (orientation.isEmpty() || video.get("orientation").getAsString().equals(orientation))) {
                videos.add(video);
            }
        }
        return videos;
    }

    /** Page pageNo (from 1) of size entries; past the end it is empty. */
    private static JsonArray page(List<JsonObject> videos, Map<String, String> params) {
        int size = Integer.parseInt(params.getOrDefault("size", "10"));
        int first = (Integer.parseInt(params.getOrDefault("pageNo", "1")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(first, 0); i < Math.min(first + size, videos.size()); i++) {
            page.add(videos.get(i).deepCopy());
        }
        return page;
    }
}
