/* The app's content stand-in: the stored state (the data file's content plus what the app posted) and the answer formats several areas share. */
package contentserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The state is the data file's JSON, changed in memory by what the app posts; load() reads the
 * file again. Every value is a string, because the app reads values with `as String`.
 */
final class ContentData {

    /** Recipes per page of a paged list (search, category, grids). */
    static final int RECIPE_PAGE_SIZE = 6;
    /** Base the app's own resolvers put before a relative image name (ContentUtils.getStorageBaseUrl). */
    static final String ASSETS_BASE = "https://storage.example/assets/";

    /** Turns a stored entry into an answer item. */
    interface Format<T> {
        JSONObject apply(T item) throws JSONException;
    }

    private JSONObject root;

    void load() {
        Path file = Paths.get(System.getProperty(ContentServer.DATA_PROPERTY, "stubs/contentserver/content.json"));
        try {
            root = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("content stand-in: cannot read " + file.toAbsolutePath() + ": " + e.getMessage(), e);
        }
    }

    String value(String key) {
        return root.optString(key, "");
    }

    JSONObject object(String key) throws JSONException {
        return root.getJSONObject(key);
    }

    JSONArray array(String key) throws JSONException {
        return root.getJSONArray(key);
    }

    /** The entries of a stored array, for filtering and sorting. */
    List<JSONObject> list(String key) throws JSONException {
        JSONArray array = array(key);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    /** The entry with this id, or null. */
    JSONObject find(String key, String id) throws JSONException {
        for (JSONObject entry : list(key)) {
            if (entry.optString("id").equals(id)) return entry;
        }
        return null;
    }

    /** Removes the matching entries; returns how many went. */
    int remove(String key, Predicate<JSONObject> match) throws JSONException {
        JSONArray kept = new JSONArray();
        int removed = 0;
        for (JSONObject entry : list(key)) {
            if (match.test(entry)) removed++;
            else kept.put(entry);
        }
        root.put(key, kept);
        return removed;
    }

    /** Appends an entry with the next free id (one above the highest) and returns that id. */
    String add(String key, JSONObject entry) throws JSONException {
        int max = 0;
        for (JSONObject e : list(key)) max = Math.max(max, number(e.optString("id")));
        String id = String.valueOf(max + 1);
        entry.put("id", id);
        array(key).put(entry);
        return id;
    }

    /** Adds delta to a string counter field, never below 0. */
    static void count(JSONObject entry, String field, int delta) throws JSONException {
        entry.put(field, String.valueOf(Math.max(0, number(entry.optString(field, "0")) + delta)));
    }

    /** Newest (highest id) first; sorts the given list. */
    static List<JSONObject> newestFirst(List<JSONObject> list) {
        list.sort(Comparator.comparingInt((JSONObject e) -> number(e.optString("id"))).reversed());
        return list;
    }

    /** A numeric string's value, 0 when it is none. */
    static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A full URL for a stored image: relative names get the base the app's resolvers use. */
    static String imageUrl(String image) {
        return image.startsWith("http") ? image : ASSETS_BASE + image;
    }

    /**
     * Most screens read "data" arrays with `0 until length()-1` and so skip the last element: an
     * empty {} closes every such array.
     */
    static JSONArray closed(List<JSONObject> items) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject item : items) array.put(item);
        array.put(new JSONObject());
        return array;
    }

    static String data(List<JSONObject> items) throws JSONException {
        return new JSONObject().put("data", closed(items)).toString();
    }

    /**
     * One page of a paged list, always as "data": a page past the end is an empty page
     * ({"data":[{}]}), since the screens take any answer without "data" for a failed connection.
     */
    static <T> String page(List<T> all, int pageIndex, int pageSize, Format<T> format) throws JSONException {
        int from = pageIndex * pageSize;
        List<JSONObject> items = new ArrayList<>();
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) items.add(format.apply(all.get(i)));
        return data(items);
    }

    /** A page of recipes in the search-result format, in the sortorder= a sortable grid sends. */
    static String recipePage(List<JSONObject> recipes, ContentServer.Request request) throws JSONException {
        return page(RecipeEndpoints.sorted(recipes, request.get("sortorder")), request.pageIndex(), RECIPE_PAGE_SIZE, ContentData::summary);
    }

    /**
     * The search-result item (SearchActivity.jsonProcessRecipes, RecipeSummary): source is the
     * image as stored, since RecipeSummary resolves relative names itself; qsource is the name.
     */
    static JSONObject summary(JSONObject recipe) throws JSONException {
        return new JSONObject()
                .put("id", recipe.optString("id"))
                .put("source", recipe.optString("image"))
                .put("qsource", recipe.optString("name"))
                .put("duration", recipe.optString("duration"))
                .put("calories", recipe.optString("calories"))
                .put("favcount", recipe.optString("favcount", "0"));
    }

    /**
     * The recipe-detail item (AddMyRecipeActivity.jsonProcess, RecipeDetailsLoader): description
     * holds the directions and ingradiants the ingredients, both joined with <br>.
     */
    static JSONObject details(JSONObject recipe) throws JSONException {
        return new JSONObject()
                .put("id", recipe.optString("id"))
                .put("name", recipe.optString("name"))
                .put("imageurl", imageUrl(recipe.optString("image")))
                .put("description", recipe.optString("directions"))
                .put("ingradiants", recipe.optString("ingredients"))
                .put("tduration", recipe.optString("duration"))
                .put("servings", recipe.optString("servings"))
                .put("calories", recipe.optString("calories"))
                .put("categories", recipe.optString("categories"))
                .put("nutritionalfacts", recipe.optString("nutrition"))
                .put("ln", recipe.optString("ln"));
    }

    /** {"status":word,...}: the screens test for the word as a substring. */
    static String status(String word, String... pairs) throws JSONException {
        JSONObject answer = new JSONObject().put("status", word);
        for (int i = 0; i + 1 < pairs.length; i += 2) answer.put(pairs[i], pairs[i + 1]);
        return answer.toString();
    }
}
