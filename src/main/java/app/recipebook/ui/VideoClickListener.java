/*
 * Opens the story preview screen for one of the home activity's kitchenStories, copying the chosen
 * story's URL, image URL, author, author image and title into intent extras.
 */
package app.recipebook.ui;

import android.content.Intent;
import android.view.View;

import com.melvonex.indianrecipes.HomeActivity;
import com.melvonex.indianrecipes.VideoPreviewActivity;

import java.util.ArrayList;

/**
 * position must be a valid index into kitchenStories.
 */
public final class VideoClickListener implements View.OnClickListener {
    public final HomeActivity homeActivity;
    public final int position;

    public VideoClickListener(HomeActivity homeActivity, int i) {
        this.homeActivity = homeActivity;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity homeActivity2 = this.homeActivity;
        Intent intent = new Intent(homeActivity2, VideoPreviewActivity.class);
        // The list is read at click time, not at construction, so position is checked against the
        // activity's current stories.
        ArrayList<StoryItem> arrayList = homeActivity2.kitchenStories;
        intent.putExtra("storyurl", arrayList.get(this.position).storyUrl);
        intent.putExtra("storyimgurl", arrayList.get(this.position).storyImageUrl);
        // The receiving screen must read these exact keys, with auther and autherimg spelled as
        // here.
        intent.putExtra("auther", arrayList.get(this.position).author);
        intent.putExtra("autherimg", arrayList.get(this.position).authorImage);
        intent.putExtra("storytitle", arrayList.get(this.position).storyTitle);
        homeActivity2.startActivity(intent);
    }
}
