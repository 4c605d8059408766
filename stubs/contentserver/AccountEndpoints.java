/* The app's content stand-in: account endpoints (the user's own recipes and recipe photos, deleting the user's data). */
package contentserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountEndpoints {

    /** The app's "no image" placeholder; AddMyRecipeActivity compares imageurl with it. */
    static final String NO_IMAGE = "https://media.example/recipes/noimage.jpg";
    /** Eight empty nutrition values, as AddMyRecipeActivity writes them. */
    static final String NO_NUTRITION = "-<br>-<br>-<br>-<br>-<br>-<br>-<br>-";

    private AccountEndpoints() {
    }

    static void register(Map<String, ContentServer.Endpoint> routes) {
        routes.put("myrecipes2.php", AccountEndpoints::myrecipes);
        routes.put("myrecipedetail.php", AccountEndpoints::myrecipedetail);
        routes.put("myrecipedetail2.php", AccountEndpoints::myrecipedetail);
        routes.put("addrecipe.php", AccountEndpoints::addrecipe);
        routes.put("updaterecipe.php", AccountEndpoints::updaterecipe);
        routes.put("deleterecipe.php", AccountEndpoints::deleterecipe);
        routes.put("myrecipefavoriteadd.php", (request, data) -> myrecipefavorite(request, data, 1));
        routes.put("myrecipefavoriteminus.php", (request, data) -> myrecipefavorite(request, data, -1));
        routes.put("recipeimages2.php", AccountEndpoints::recipeimages);
        routes.put("imagedelete.php", AccountEndpoints::imagedelete);
        routes.put("deletealluserdata.php", AccountEndpoints::deletealluserdata);
    }

    /** myrecipes2.php?email=: {"data":[{id,source:image,qsource:name},...,{}]}, newest first. */
    static String myrecipes(ContentServer.Request request, ContentData data) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject recipe : ContentData.newestFirst(data.list("myrecipes"))) {
            if (!recipe.optString("email").equals(request.get("email"))) continue;
            items.add(new JSONObject()
                    .put("id", recipe.optString("id"))
                    .put("source", ContentData.imageUrl(recipe.optString("image")))
                    .put("qsource", recipe.optString("name")));
        }
        return ContentData.data(items);
    }

    /** myrecipedetail.php?id= and myrecipedetail2.php?id=: {"data":[{details, favcount},{}]}; an unknown id answers no "data". */
    static String myrecipedetail(ContentServer.Request request, ContentData data) throws JSONException {
        JSONObject recipe = data.find("myrecipes", request.get("id"));
        if (recipe == null) return ContentData.status("error", "reason", "no recipe " + request.get("id"));
        return ContentData.data(List.of(ContentData.details(recipe).put("favcount", recipe.optString("favcount", "0"))));
    }

    /**
     * addrecipe.php?email&displayname&photourl&recipename&imageurl&servings&duration&ingredients
     * &directions&lang&categories&calories&nutritionalfacts: answers "done" with the new id.
     */
    static String addrecipe(ContentServer.Request request, ContentData data) throws JSONException {
        if (request.get("email").isEmpty() || request.get("recipename").isEmpty()) {
            return ContentData.status("error", "reason", "email and recipename are needed");
        }
        JSONObject recipe = new JSONObject()
                .put("email", request.get("email"))
                .put("author", request.get("displayname"))
                .put("photourl", request.get("photourl"))
                .put("ln", request.get("lang"))
                .put("favcount", "0");
        fill(recipe, request);
        String id = data.add("myrecipes", recipe);
        return ContentData.status("done", "id", id);
    }

    /** updaterecipe.php?email&id&(the addrecipe fields but the user's and lang): "done" for the owner's recipe. */
    static String updaterecipe(ContentServer.Request request, ContentData data) throws JSONException {
        JSONObject recipe = owned(data, request.get("id"), request.get("email"));
        if (recipe == null) return ContentData.status("error", "reason", "no recipe " + request.get("id") + " of this user");
        fill(recipe, request);
        return ContentData.status("done", "id", recipe.optString("id"));
    }

    /** The recipe fields both add and update send; blank values get the app's placeholders. */
    private static void fill(JSONObject recipe, ContentServer.Request request) throws JSONException {
        String image = request.get("imageurl");
        String calories = request.get("calories");
        String nutrition = request.get("nutritionalfacts");
        recipe.put("name", request.get("recipename"))
                .put("image", image.isBlank() ? NO_IMAGE : image)
                .put("servings", request.get("servings"))
                .put("duration", request.get("duration"))
                .put("ingredients", request.get("ingredients"))
                .put("directions", request.get("directions"))
                .put("categories", request.get("categories"))
                .put("calories", calories.isBlank() ? "-" : calories)
                .put("nutrition", nutrition.isBlank() ? NO_NUTRITION : nutrition);
    }

    /** deleterecipe.php?id=&email=: "deleted" for the owner's recipe. */
    static String deleterecipe(ContentServer.Request request, ContentData data) throws JSONException {
        JSONObject recipe = owned(data, request.get("id"), request.get("email"));
        if (recipe == null) return ContentData.status("error", "reason", "no recipe " + request.get("id") + " of this user");
        data.remove("myrecipes", r -> r.optString("id").equals(recipe.optString("id")));
        return ContentData.status("deleted", "id", recipe.optString("id"));
    }

    /** myrecipefavoriteadd.php / myrecipefavoriteminus.php?recipeid=: a user recipe's like count. */
    static String myrecipefavorite(ContentServer.Request request, ContentData data, int delta) throws JSONException {
        JSONObject recipe = data.find("myrecipes", request.get("recipeid"));
        if (recipe == null) return ContentData.status("error", "reason", "no recipe " + request.get("recipeid"));
        ContentData.count(recipe, "favcount", delta);
        return ContentData.status("done", "favcount", recipe.optString("favcount"));
    }

    /** recipeimages2.php?usermail=: {"data":[{id,recipeid,imageurl,imagestatus "0"|"1"|"2"},...,{}]}, newest first. */
    static String recipeimages(ContentServer.Request request, ContentData data) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject photo : ContentData.newestFirst(data.list("photos"))) {
            if (!photo.optString("usermail").equals(request.get("usermail"))) continue;
            items.add(new JSONObject()
                    .put("id", photo.optString("id"))
                    .put("recipeid", photo.optString("recipeid"))
                    .put("imageurl", photo.optString("imageurl"))
                    .put("imagestatus", photo.optString("imagestatus")));
        }
        return ContentData.data(items);
    }

    /** imagedelete.php?usermail=&id=: "success" when it was that user's photo. */
    static String imagedelete(ContentServer.Request request, ContentData data) throws JSONException {
        int removed = data.remove("photos", p -> p.optString("id").equals(request.get("id")) && p.optString("usermail").equals(request.get("usermail")));
        if (removed == 0) return ContentData.status("error", "reason", "no photo " + request.get("id") + " of this user");
        return ContentData.status("success", "id", request.get("id"));
    }

    /** deletealluserdata.php?email=: removes the user's recipes, photos and posts (the app ignores the answer). */
    static String deletealluserdata(ContentServer.Request request, ContentData data) throws JSONException {
        String email = request.get("email");
        if (email.isEmpty()) return ContentData.status("error", "reason", "email is needed");
        int recipes = data.remove("myrecipes", r -> r.optString("email").equals(email));
        int photos = data.remove("photos", p -> p.optString("usermail").equals(email));
        int posts = data.remove("posts", p -> p.optString("email").equals(email));
        return ContentData.status("success", "recipes", String.valueOf(recipes), "photos", String.valueOf(photos), "posts", String.valueOf(posts));
    }

    private static JSONObject owned(ContentData data, String id, String email) throws JSONException {
        JSONObject recipe = data.find("myrecipes", id);
        return recipe != null && recipe.optString("email").equals(email) ? recipe : null;
    }
}
