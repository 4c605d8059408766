/* The app's content stand-in: chef community and recipe review endpoints (CommentsActivity). */
package contentserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts with recipeid "-" form the chef community; the others are reviews of that recipe. A new
 * post waits for approval (approvestatus "0"): everyone sees approved posts ("1"), the author also
 * sees their own pending or rejected ("2") ones.
 */
final class CommunityEndpoints {

    private CommunityEndpoints() {
    }

    static void register(Map<String, ContentServer.Endpoint> routes) {
        routes.put("community2.php", CommunityEndpoints::community);
        routes.put("communitypost2.php", CommunityEndpoints::post);
        routes.put("communitydelete2.php", CommunityEndpoints::delete);
        routes.put("communityreport2.php", CommunityEndpoints::report);
    }

    /**
     * community2.php?[recipeid=&]lang=&email=:
     * {"data":[{id,recipeid,msg,source:photo url,qsource:name,email,approvestatus},...,{}]}, newest
     * first (the list is laid out reversed, so the newest sits at the bottom).
     */
    static String community(ContentServer.Request request, ContentData data) throws JSONException {
        return list(data, thread(request.get("recipeid")), request.get("email"));
    }

    /** communitypost2.php?name&photourl&email&appname&recipeid&msg&lang: stores the post, answers the updated list. */
    static String post(ContentServer.Request request, ContentData data) throws JSONException {
        String recipeId = thread(request.get("recipeid"));
        if (!request.get("msg").isBlank()) {
            data.add("posts", new JSONObject()
                    .put("recipeid", recipeId)
                    .put("msg", request.get("msg"))
                    .put("name", request.get("name"))
                    .put("photourl", request.get("photourl"))
                    .put("email", request.get("email"))
                    .put("approvestatus", "0")
                    .put("lang", request.get("lang")));
        }
        return list(data, recipeId, request.get("email"));
    }

    /** communitydelete2.php?email&recipeid&id&lang: removes the user's own post, answers the updated list. */
    static String delete(ContentServer.Request request, ContentData data) throws JSONException {
        String email = request.get("email");
        data.remove("posts", p -> p.optString("id").equals(request.get("id")) && p.optString("email").equals(email));
        return list(data, thread(request.get("recipeid")), email);
    }

    /** communityreport2.php?email&recipeid&id: stores the report, answers how often that post was reported (the app ignores it). */
    static String report(ContentServer.Request request, ContentData data) throws JSONException {
        data.array("reports").put(new JSONObject()
                .put("postid", request.get("id"))
                .put("recipeid", thread(request.get("recipeid")))
                .put("email", request.get("email")));
        long reports = data.list("reports").stream().filter(r -> r.optString("postid").equals(request.get("id"))).count();
        return ContentData.status("success", "reports", String.valueOf(reports));
    }

    /** The community is asked for without recipeid, or with "" when posting, and holds recipeid "-". */
    private static String thread(String recipeId) {
        return recipeId.isEmpty() ? "-" : recipeId;
    }

    private static String list(ContentData data, String recipeId, String email) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject post : ContentData.newestFirst(data.list("posts"))) {
            if (!post.optString("recipeid").equals(recipeId)) continue;
            if (!post.optString("approvestatus").equals("1") && (email.isEmpty() || !post.optString("email").equals(email))) continue;
            items.add(new JSONObject()
                    .put("id", post.optString("id"))
                    .put("recipeid", post.optString("recipeid"))
                    .put("msg", post.optString("msg"))
                    .put("source", post.optString("photourl"))
                    .put("qsource", post.optString("name"))
                    .put("email", post.optString("email"))
                    .put("approvestatus", post.optString("approvestatus")));
        }
        return ContentData.data(items);
    }
}
