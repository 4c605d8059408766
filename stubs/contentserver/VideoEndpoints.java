/* The app's content stand-in: video endpoints (video feeds and the YouTube Data API search). */
package contentserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class VideoEndpoints {

    /** Videos per page of videofeed.php and videosgrid.php. */
    static final int VIDEO_PAGE_SIZE = 6;
    /** The channel VideoPreviewActivity treats apart (no related grid, a subscribe button). */
    static final String ORIGINALS = "Food Book Originals";

    private VideoEndpoints() {
    }

    static void register(Map<String, ContentServer.Endpoint> routes) {
        routes.put("videofeed.php", VideoEndpoints::videofeed);
        routes.put("videosgrid.php", VideoEndpoints::videosgrid);
        routes.put("foodbookoriginals.php", VideoEndpoints::foodbookoriginals);
        // youtube/v3/search on www.googleapis.com is routed by ContentServer (it has no .php name).
    }

    /**
     * The feed item: {storyurl: watch URL, storyimgurl, storytitle, storydesc, auther: channel,
     * autherimg}. Thumbnails are the data file's .example URLs.
     */
    static JSONObject story(JSONObject video) throws JSONException {
        return new JSONObject()
                .put("storyurl", "https://www.youtube.com/watch?v=" + video.optString("id"))
                .put("storyimgurl", video.optString("image"))
                .put("storytitle", video.optString("title"))
                .put("storydesc", video.optString("description"))
                .put("auther", video.optString("channel"))
                .put("autherimg", video.optString("channelimg"));
    }

    /** videofeed.php?lang=&appvideos=[&page=N]: the recommended videos, paged. */
    static String videofeed(ContentServer.Request request, ContentData data) throws JSONException {
        List<JSONObject> videos = new ArrayList<>();
        for (JSONObject video : data.list("videos")) {
            if (video.optString("recommended").equals("1")) videos.add(video);
        }
        return page(videos, request);
    }

    /** videosgrid.php?lang=[&page=N]: all videos, paged. */
    static String videosgrid(ContentServer.Request request, ContentData data) throws JSONException {
        return page(data.list("videos"), request);
    }

    /** A page of the video feeds. */
    private static String page(List<JSONObject> videos, ContentServer.Request request) throws JSONException {
        return ContentData.page(videos, request.pageIndex(), VIDEO_PAGE_SIZE, VideoEndpoints::story);
    }

    /** foodbookoriginals.php: the videos of the Food Book Originals channel, {"data":[...,{}]}. */
    static String foodbookoriginals(ContentServer.Request request, ContentData data) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject video : data.list("videos")) {
            if (video.optString("channel").equals(ORIGINALS)) items.add(story(video));
        }
        return ContentData.data(items);
    }

    /**
     * www.googleapis.com/youtube/v3/search?part=id,snippet&maxResults=&q=&...: the videos whose
     * title, description or channel hold every word of q (signs are no words), at most maxResults, as
     * {"items":[{"id":{"videoId"},"snippet":{"title","description","channelTitle"}}]}. Every item
     * is read, so there is no closing {}.
     */
    static String youtubeSearch(ContentServer.Request request, ContentData data) throws JSONException {
        String[] words = request.get("q").toLowerCase(Locale.ROOT).trim().split("[^\\p{L}\\p{N}']+");
        int max = ContentData.number(request.get("maxResults"));
        JSONArray items = new JSONArray();
        for (JSONObject video : data.list("videos")) {
            if (items.length() >= max) break;
            String text = (video.optString("title") + " " + video.optString("description") + " " + video.optString("channel")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                if (!text.contains(word)) all = false;
            }
            if (!all) continue;
            items.put(new JSONObject()
                    .put("id", new JSONObject().put("videoId", video.optString("id")))
                    .put("snippet", new JSONObject()
                            .put("title", video.optString("title"))
                            .put("description", video.optString("description"))
                            .put("channelTitle", video.optString("channel"))));
        }
        return new JSONObject().put("items", items).toString();
    }
}
