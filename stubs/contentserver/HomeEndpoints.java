/* The app's content stand-in: home screen endpoints (region, home feed, stories) and the recipe grids the home screen opens. */
package contentserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HomeEndpoints {

    /** Newest recipes in the home feed's "recent" list. */
    static final int RECENT_COUNT = 6;

    private HomeEndpoints() {
    }

    static void register(Map<String, ContentServer.Endpoint> routes) {
        routes.put("ipcountry.php", HomeEndpoints::ipcountry);
        routes.put("homefeed.php", HomeEndpoints::homefeed);
        routes.put("stories.php", HomeEndpoints::stories);
        routes.put("topbanner.php", HomeEndpoints::topbanner);
        routes.put("randomrecipes.php", HomeEndpoints::randomrecipes);
        routes.put("recommendgrid.php", HomeEndpoints::recommendgrid);
        routes.put("categoryrecipes.php", HomeEndpoints::categoryrecipes);
    }

    /** The bare region code; LanguageActivity keeps it only when it is exactly one of AF AN AS EU IN NA OC SA. */
    static String ipcountry(ContentServer.Request request, ContentData data) {
        return data.value("region");
    }

    /**
     * homefeed.php?lang=&region=&userid=:
     * {"data":"ok","categories":[{category,title,imageurl}],"recent":[{id,name,imageurl,description}]}.
     * The two arrays carry no closing {}: HomeActivity.jsonProcess reads every element.
     */
    static String homefeed(ContentServer.Request request, ContentData data) throws JSONException {
        JSONArray categories = new JSONArray();
        for (JSONObject category : data.list("categories")) {
            categories.put(new JSONObject()
                    .put("category", category.optString("category"))
                    .put("title", category.optString("title"))
                    .put("imageurl", ContentData.imageUrl(category.optString("imageurl"))));
        }
        List<JSONObject> recipes = ContentData.newestFirst(data.list("recipes"));
        JSONArray recent = new JSONArray();
        for (JSONObject recipe : recipes.subList(0, Math.min(RECENT_COUNT, recipes.size()))) {
            recent.put(new JSONObject()
                    .put("id", recipe.optString("id"))
                    .put("name", recipe.optString("name"))
                    .put("imageurl", ContentData.imageUrl(recipe.optString("image")))
                    .put("description", recipe.optString("about")));
        }
        return new JSONObject().put("data", "ok").put("categories", categories).put("recent", recent).toString();
    }

    /**
     * stories.php (StoriesLoadCoroutine): four arrays, each closed by {}. videofeed holds the
     * recommended videos, kitchenstories the stories (videos too: their watch button opens the
     * video screen), userphotos the approved recipe photos and
     * userrecipes the users' own recipes, newest first.
     */
    static String stories(ContentServer.Request request, ContentData data) throws JSONException {
        List<JSONObject> videos = new ArrayList<>();
        for (JSONObject video : data.list("videos")) {
            if (video.optString("recommended").equals("1")) videos.add(VideoEndpoints.story(video));
        }
        List<JSONObject> photos = new ArrayList<>();
        for (JSONObject photo : ContentData.newestFirst(data.list("photos"))) {
            if (!photo.optString("imagestatus").equals("1")) continue;
            photos.add(new JSONObject()
                    .put("recipeid", photo.optString("recipeid"))
                    .put("imageurl", photo.optString("imageurl"))
                    .put("username", photo.optString("username"))
                    .put("userphoto", photo.optString("userphoto")));
        }
        List<JSONObject> userRecipes = new ArrayList<>();
        for (JSONObject recipe : ContentData.newestFirst(data.list("myrecipes"))) {
            userRecipes.add(new JSONObject()
                    .put("id", recipe.optString("id"))
                    .put("name", recipe.optString("name"))
                    .put("username", recipe.optString("author"))
                    .put("photourl", recipe.optString("photourl"))
                    .put("imageurl", ContentData.imageUrl(recipe.optString("image"))));
        }
        return new JSONObject()
                .put("videofeed", ContentData.closed(videos))
                .put("kitchenstories", ContentData.closed(data.list("stories")))
                .put("userphotos", ContentData.closed(photos))
                .put("userrecipes", ContentData.closed(userRecipes))
                .toString();
    }

    /** topbanner.php?lang=&region=[&page=]: the featured recipes, in the data file's order. */
    static String topbanner(ContentServer.Request request, ContentData data) throws JSONException {
        List<JSONObject> recipes = new ArrayList<>();
        JSONArray featured = data.array("featured");
        for (int i = 0; i < featured.length(); i++) {
            JSONObject recipe = data.find("recipes", featured.getString(i));
            if (recipe != null) recipes.add(recipe);
        }
        return ContentData.recipePage(recipes, request);
    }

    /**
     * randomrecipes.php?lang=&catname=&region=: the recipes of category catname (all recipes when
     * none has it), shuffled with a seed taken from catname so that the answer is repeatable.
     */
    static String randomrecipes(ContentServer.Request request, ContentData data) throws JSONException {
        List<JSONObject> recipes = inCategory(data, request.get("catname"));
        if (recipes.isEmpty()) recipes = data.list("recipes");
        Collections.shuffle(recipes, new Random(request.get("catname").hashCode()));
        return ContentData.recipePage(recipes, request);
    }

    /**
     * recommendgrid.php?userid=&lang=&region=: recipes sharing a category with the ones this
     * device marked favourite (favoriteadd.php), not those themselves, most liked first; without
     * favourites, all recipes, most liked first.
     */
    static String recommendgrid(ContentServer.Request request, ContentData data) throws JSONException {
        Set<String> liked = new HashSet<>();
        for (JSONObject favorite : data.list("favorites")) {
            if (favorite.optString("userid").equals(request.get("userid"))) liked.add(favorite.optString("recipeid"));
        }
        Set<String> categories = new HashSet<>();
        for (String id : liked) {
            JSONObject recipe = data.find("recipes", id);
            if (recipe != null) categories.addAll(categoriesOf(recipe));
        }
        List<JSONObject> recipes = new ArrayList<>();
        for (JSONObject recipe : data.list("recipes")) {
            if (liked.contains(recipe.optString("id"))) continue;
            if (categories.isEmpty() || !Collections.disjoint(categories, categoriesOf(recipe))) recipes.add(recipe);
        }
        recipes.sort(Comparator.comparingInt((JSONObject r) -> ContentData.number(r.optString("favcount"))).reversed());
        return ContentData.recipePage(recipes, request);
    }

    /**
     * categoryrecipes.php?category=&lang=&region=[&page=] (CategoryClickListener with sv_ct).
     * The listener writes '-' as %27, which decodes to an apostrophe: both mean '-' here.
     */
    static String categoryrecipes(ContentServer.Request request, ContentData data) throws JSONException {
        return ContentData.recipePage(inCategory(data, request.get("category")), request);
    }

    static List<JSONObject> inCategory(ContentData data, String category) throws JSONException {
        String wanted = normalCategory(category);
        List<JSONObject> recipes = new ArrayList<>();
        for (JSONObject recipe : data.list("recipes")) {
            if (categoriesOf(recipe).contains(wanted)) recipes.add(recipe);
        }
        return recipes;
    }

    /** A recipe's categories ("Main Course,Vegetarian"), normalised. */
    static Set<String> categoriesOf(JSONObject recipe) {
        Set<String> set = new HashSet<>();
        for (String category : recipe.optString("categories").split(",")) {
            if (!category.isBlank()) set.add(normalCategory(category));
        }
        return set;
    }

    private static String normalCategory(String category) {
        return category.replace('\'', '-').trim().toLowerCase(Locale.ROOT);
    }
}
