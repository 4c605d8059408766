/* The app's content stand-in: recipe finder endpoints (ingredient sections and recipes by ingredients). */
package contentserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

final class FinderEndpoints {

    /** The sections RecipeStoreActivity.jsonProcess reads, in its order. */
    static final String[] SECTIONS = {"vegetables", "fruits", "non-veg", "other", "preference"};

    private FinderEndpoints() {
    }

    static void register(Map<String, ContentServer.Endpoint> routes) {
        routes.put("recipefinder.php", FinderEndpoints::recipefinder);
        routes.put("fridgeprocess2.php", FinderEndpoints::recipesWith);
        routes.put("recipefinderprocess.php", FinderEndpoints::recipesWith);
    }

    /**
     * recipefinder.php?lang=: {"vegetables":[{ing,langing,imgurl},...,{}],"fruits":...,"non-veg":...,
     * "other":...,"preference":...}; each section is closed by {}. ing is the English key sent back
     * in obj=, langing the shown name, imgurl a name the app puts after its storage base.
     */
    static String recipefinder(ContentServer.Request request, ContentData data) throws JSONException {
        JSONObject answer = new JSONObject();
        JSONObject finder = data.object("finder");
        for (String section : SECTIONS) {
            List<JSONObject> items = new ArrayList<>();
            for (int i = 0; i < finder.getJSONArray(section).length(); i++) items.add(finder.getJSONArray(section).getJSONObject(i));
            answer.put(section, ContentData.closed(items));
        }
        return answer.toString();
    }

    /**
     * fridgeprocess2.php / recipefinderprocess.php?obj=a|b|&lang=&region=[&page=]: the recipes
     * whose ingredients or categories name at least one item of obj, the ones matching most items
     * first, in the search-result format.
     */
    static String recipesWith(ContentServer.Request request, ContentData data) throws JSONException {
        List<Pattern> wanted = new ArrayList<>();
        for (String item : request.get("obj").split("\\|")) {
            // Whole words, plural allowed: "tomato" finds "tomatoes", "egg" finds no "eggplant".
            if (!item.isBlank()) wanted.add(Pattern.compile("\\b" + Pattern.quote(item.trim().toLowerCase(Locale.ROOT)) + "(s|es)?\\b"));
        }
        List<JSONObject> found = new ArrayList<>();
        Map<JSONObject, Integer> hits = new IdentityHashMap<>();
        for (JSONObject recipe : data.list("recipes")) {
            String text = (recipe.optString("ingredients") + " " + recipe.optString("categories")).toLowerCase(Locale.ROOT);
            int count = 0;
            for (Pattern pattern : wanted) {
                if (pattern.matcher(text).find()) count++;
            }
            if (count > 0) {
                found.add(recipe);
                hits.put(recipe, count);
            }
        }
        found.sort(Comparator.comparingInt((JSONObject r) -> hits.get(r)).reversed());
        return ContentData.recipePage(found, request);
    }
}
