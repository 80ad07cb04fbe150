// Stand-in for the trending-video section's server (the endpoints of LandScape_Video's
// service_ls.ApiClient): videos, languages and categories from data/content.json. Lists of videos
// are filtered by the form's "type", ordered by "sort_by" ("created_at" or "downloads") and
// "sort_order", and cut into pages ("page" from 1, "limit"), replied as {"count", "data"}; the media
// paths of the data are replied as addresses on this server.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

class ContentApi {

    static class Content {
        List<Group> languages;
        List<Group> categories;
        List<Video> videos;
    }

    static class Group {
        int id;
        String name;
    }

    static class Video {
        int id;
        int type;
        String title;
        String tags;
        int language;
        int category;
        int downloads;
        String created_at;
        long updated_at;
        String video;
        String image;
    }

    private final String base;

    ContentApi(StubServer server, String base) {
        this.base = base;
        server.route("contents/", params -> page(params, video -> true));
        server.route("search/main/title/", params -> page(params, video -> contains(video.title, value(params, "search/main/title/"))));
        server.route("search/tags/name/", params -> page(params, video -> contains(video.tags, value(params, "search/tags/name/"))));
        server.route("languages/", params -> value(params, "languages/").isEmpty() ? list(content().languages)
                : page(params, video -> String.valueOf(video.language).equals(value(params, "languages/"))));
        server.route("categories/", params -> value(params, "categories/").isEmpty() ? list(content().categories)
                : page(params, video -> String.valueOf(video.category).equals(value(params, "categories/"))));
        // The videos of the type changed after "since" (seconds), for the app's local store.
        server.route("update/", params -> list(select(params, video -> video.updated_at > Long.parseLong(params.get("since")))));
    }

    private static Content content() throws IOException {
        return StubServer.load("content.json", Content.class);
    }

    /** The part of the request's path after the route, e.g. the searched text. */
    private static String value(Map<String, String> params, String route) {
        return params.get("path").substring(route.length() + 1);
    }

    private static boolean contains(String text, String part) {
        return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    private static Map<String, Object> list(List<?> items) {
        return Map.of("count", items.size(), "data", items);
    }

    /** The videos of the requested type that match, with their media as addresses on this server. */
    private List<Video> select(Map<String, String> params, Predicate<Video> match) throws IOException {
        List<Video> videos = new ArrayList<>();
        for (Video video : content().videos) {
            if (String.valueOf(video.type).equals(params.get("type")) && match.test(video)) {
                video.video = base + video.video;
                video.image = base + video.image;
                videos.add(video);
            }
        }
        return videos;
    }

    private Map<String, Object> page(Map<String, String> params, Predicate<Video> match) throws IOException {
        List<Video> videos = select(params, match);
        Comparator<Video> order = "downloads".equals(params.get("sort_by"))
                ? Comparator.comparingInt(video -> video.downloads)
                : Comparator.comparing(video -> video.created_at);
        videos.sort("asc".equals(params.get("sort_order")) ? order : order.reversed());
        int limit = Integer.parseInt(params.get("limit"));
        int from = Math.min((Integer.parseInt(params.get("page")) - 1) * limit, videos.size());
        return Map.of("count", videos.size(), "data", videos.subList(from, Math.min(from + limit, videos.size())));
    }
}
