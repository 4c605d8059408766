/* The app's content stand-in: recipe screen and search endpoints (details, search, favourites, photo upload info). */
package contentserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RecipeEndpoints {

    private RecipeEndpoints() {
    }

    static void register(Map<String, ContentServer.Endpoint> routes) {
        routes.put("recipedetails.php", RecipeEndpoints::recipedetails);
        routes.put("foodsearch3.php", RecipeEndpoints::foodsearch);
        routes.put("favoriteadd.php", RecipeEndpoints::favoriteadd);
        routes.put("favoriteminus.php", RecipeEndpoints::favoriteminus);
        routes.put("uploadimageinfo.php", RecipeEndpoints::uploadimageinfo);
    }

    /**
     * recipedetails.php?id=&lang=: {"data":[{details},{}],"photos":[{"name":user,"value":image url}]}
     * with the users' approved photos of the recipe (no closing {} in "photos"). An unknown id
     * answers no "data".
     */
    static String recipedetails(ContentServer.Request request, ContentData data) throws JSONException {
        JSONObject recipe = data.find("recipes", request.get("id"));
        if (recipe == null) return ContentData.status("error", "reason", "no recipe " + request.get("id"));
        JSONArray photos = new JSONArray();
        for (JSONObject photo : data.list("photos")) {
            if (photo.optString("recipeid").equals(recipe.optString("id")) && photo.optString("imagestatus").equals("1")) {
                photos.put(new JSONObject().put("name", photo.optString("username")).put("value", photo.optString("imageurl")));
            }
        }
        return new JSONObject()
                .put("data", ContentData.closed(List.of(ContentData.details(recipe))))
                .put("photos", photos)
                .toString();
    }

    /**
     * The order a sortable grid asks for (GridActivity, pref "sortorder"): 0 newest first, 1 by
     * title, 2 by id; without sortorder= the list stays as it is.
     */
    static List<JSONObject> sorted(List<JSONObject> recipes, String order) {
        if (order.equals("0")) ContentData.newestFirst(recipes);
        if (order.equals("1")) recipes.sort(Comparator.comparing((JSONObject r) -> r.optString("name").toLowerCase(Locale.ROOT)));
        if (order.equals("2")) recipes.sort(Comparator.comparingInt((JSONObject r) -> ContentData.number(r.optString("id"))));
        return recipes;
    }

    /**
     * foodsearch3.php?q=&lang=&region=[&pageno=N] (SearchActivity): recipes whose name, categories
     * or ingredients hold every word of q (signs such as "&" are no words); a blank q matches all.
     * The app doubles apostrophes.
     */
    static String foodsearch(ContentServer.Request request, ContentData data) throws JSONException {
        String[] words = request.get("q").replace("''", "'").toLowerCase(Locale.ROOT).trim().split("[^\\p{L}\\p{N}']+");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject recipe : data.list("recipes")) {
            String text = (recipe.optString("name") + " " + recipe.optString("categories") + " " + recipe.optString("ingredients")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                if (!text.contains(word)) all = false;
            }
            if (all) found.add(recipe);
        }
        return ContentData.recipePage(found, request);
    }

    /** favoriteadd.php?userid=&recipeid=: one more like, remembered per device for recommendgrid.php. */
    static String favoriteadd(ContentServer.Request request, ContentData data) throws JSONException {
        JSONObject recipe = data.find("recipes", request.get("recipeid"));
        if (recipe == null) return ContentData.status("error", "reason", "no recipe " + request.get("recipeid"));
        ContentData.count(recipe, "favcount", 1);
        data.array("favorites").put(new JSONObject().put("userid", request.get("userid")).put("recipeid", recipe.optString("id")));
        return ContentData.status("done", "favcount", recipe.optString("favcount"));
    }

    /**
     * favoriteminus.php?recipeid=: one like less. The request names no device, so the latest
     * favourite of that recipe is the one forgotten.
     */
    static String favoriteminus(ContentServer.Request request, ContentData data) throws JSONException {
        JSONObject recipe = data.find("recipes", request.get("recipeid"));
        if (recipe == null) return ContentData.status("error", "reason", "no recipe " + request.get("recipeid"));
        ContentData.count(recipe, "favcount", -1);
        JSONArray favorites = data.array("favorites");
        for (int i = favorites.length() - 1; i >= 0; i--) {
            if (favorites.getJSONObject(i).optString("recipeid").equals(recipe.optString("id"))) {
                favorites.remove(i);
                break;
            }
        }
        return ContentData.status("done", "favcount", recipe.optString("favcount"));
    }

    /**
     * uploadimageinfo.php?recipeid=&imageurl=&usermail=&username=&userphoto=: a recipe photo the
     * user uploaded to storage, stored as pending (imagestatus "0") until approved, so it shows in
     * recipeimages2.php but not yet in recipedetails.php. The recipe screen sends it after a
     * storage upload (UploadCompleteListener).
     */
    static String uploadimageinfo(ContentServer.Request request, ContentData data) throws JSONException {
        if (data.find("recipes", request.get("recipeid")) == null || request.get("imageurl").isEmpty()) {
            return ContentData.status("error", "reason", "recipeid and imageurl are needed");
        }
        String id = data.add("photos", new JSONObject()
                .put("recipeid", request.get("recipeid"))
                .put("imageurl", request.get("imageurl"))
                .put("usermail", request.get("usermail"))
                .put("username", request.get("username"))
                .put("userphoto", request.get("userphoto"))
                .put("imagestatus", "0"));
        return ContentData.status("success", "id", id);
    }
}
