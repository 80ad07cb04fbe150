// Part of the server stand-in: the status, memes, DP and video API (app.net.api.ApiService),
// computed from the data files in stubs/server/data/status_api. Media paths there are relative to
// the server and go out as full URLs. The feedback it receives is kept in FEEDBACK.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StatusApi {

    static final int PAGE_SIZE = 15;
    /** The fields of each feedback received, in order. */
    public static final List<Map<String, String>> FEEDBACK = Collections.synchronizedList(new ArrayList<>());
    /** Random order is fixed for the server's lifetime, so the pages of one order do not overlap. */
    private final long randomSeed = new Random().nextLong();
    private final String baseUrl;

    StatusApi(StubServer server, InetSocketAddress address) {
        baseUrl = "http://127.0.0.1:" + address.getPort() + "/";
        server.route("StatusAPI/GetLanguages", p -> data(load("languages.json")));
        server.route("StatusAPI/GetStatusCategories", p -> data(media(load("categories.json").getAsJsonObject().get("status"))));
        server.route("StatusAPI/GetVideoCategories", p -> data(media(load("categories.json").getAsJsonObject().get("video"))));
        server.route("StatusAPI/GetMemeCategories", p -> data(media(load("categories.json").getAsJsonObject().get("memes"))));
        server.route("StatusAPI/GetTexts", p -> data(page(load("statuses.json"), p, "text", "download_counter")));
        server.route("StatusAPI/GetMemes", p -> data(media(page(load("memes.json"), p, "name", "view_counter"))));
        server.route("StatusAPI/GetVideos", p -> data(media(page(load("videos.json"), p, "name", "view_counter"))));
        server.route("StatusAPI/GetDps", p -> data(media(page(load("dps.json"), p, "name", "view_counter"))));
        server.route("StatusAPI/GetStatusDetail", p -> data(detail(load("statuses.json"), p)));
        server.route("StatusAPI/GetDpDetail", p -> data(media(detail(load("dps.json"), p))));
        server.route("StatusAPI/AddFeedback", p -> {
            JsonObject reply = new JsonObject();
            if (p.getOrDefault("message", "").isEmpty()) {
                throw new IllegalArgumentException("no message");
            }
            FEEDBACK.add(new HashMap<>(p));
            reply.addProperty("message", "Thanks, " + p.get("name"));
            return reply;
        });
    }

    private static JsonElement load(String name) throws IOException {
        return StubServer.load("status_api/" + name, JsonElement.class);
    }

    private static JsonObject data(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** The requested page of a list, filtered by category, tag and search text and sorted. */
    private JsonArray page(JsonElement all, Map<String, String> p, String textField, String counterField) {
        List<JsonObject> items = new ArrayList<>();
        String category = p.getOrDefault("category_id", "0");
        String tag = p.getOrDefault("tag_id", "");
        String search = p.getOrDefault("search", "").toLowerCase();
        for (JsonElement e : all.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            if (!category.equals("0") && !item.get("category_id").getAsString().equals(category)) {
                continue;
            }
            if (!tag.isEmpty() && !item.getAsJsonArray("tags").contains(new JsonPrimitive(Integer.parseInt(tag)))) {
                continue;
            }
            if (!item.get(textField).getAsString().toLowerCase().contains(search)) {
                continue;
            }
            items.add(item);
        }
        switch (p.getOrDefault("sort", "latest")) {
            case "popular":
                items.sort(Comparator.comparingInt((JsonObject i) -> i.get(counterField).getAsInt()).reversed());
                break;
            case "random":
                Collections.shuffle(items, new Random(randomSeed));
                break;
            default:
                items.sort(Comparator.comparingInt((JsonObject i) -> i.get("id").getAsInt()).reversed());
        }
        int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * PAGE_SIZE;
        JsonArray page = new JsonArray();
        items.subList(Math.min(from, items.size()), Math.min(from + PAGE_SIZE, items.size())).forEach(page::add);
        return page;
    }

    /** One item with the others of its category as "related". */
    private static JsonObject detail(JsonElement all, Map<String, String> p) {
        JsonObject found = null;
        for (JsonElement e : all.getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) {
                found = e.getAsJsonObject().deepCopy();
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("no item " + p.get("id"));
        }
        JsonArray related = new JsonArray();
        for (JsonElement e : all.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("category_id").equals(found.get("category_id")) && !item.get("id").equals(found.get("id"))) {
                related.add(item);
            }
        }
        found.add("related", related);
        return found;
    }

    /** Turns the media paths of a reply (image, icon, thumb, video) into full URLs. */
    private JsonElement media(JsonElement element) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(this::media);
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                if (e.getKey().matches("image|icon|thumb|video") && !e.getValue().getAsString().startsWith("http")) {
                    e.setValue(new JsonPrimitive(baseUrl + e.getValue().getAsString()));
                } else if (!e.getValue().isJsonPrimitive()) {
                    media(e.getValue());
                }
            }
        }
        return element;
    }
}
