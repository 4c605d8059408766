/*
 * Opens the detail screen for one recipe image when a dialog button is pressed. The adapter
 * supplies the server base, host activity, item list and language, and position picks the item
 * whose recipeId goes into both the built URL and the id extra.
 */
package app.recipebook.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.melvonex.indianrecipes.DetailActivity;

import java.util.ArrayList;


public final class DetailClickListener implements android.content.DialogInterface.OnClickListener {
    public final MyRecipeImagesAdapter adapter;
    public final int position;

    public DetailClickListener(MyRecipeImagesAdapter myRecipeImagesAdapter, int i) {
        this.adapter = myRecipeImagesAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MyRecipeImagesAdapter myRecipeImagesAdapter = this.adapter;
        String str = myRecipeImagesAdapter.contentServer;
        Activity activity = myRecipeImagesAdapter.activity;
        // The URL starts with the content server, then this string resource, then the fixed path.
        String string = activity.getString(2131951869);
        ArrayList<RecipeInfo> arrayList = myRecipeImagesAdapter.items;
        // position must be a valid index into items, or get throws IndexOutOfBoundsException.
        int i2 = this.position;
        // With recipe id 42 and language en, the URL ends in "recipedetails.php?id=42&lang=en".
        StringBuilder sb = new StringBuilder().append(str).append(string).append("/commoncodes/recipedetails.php?id=").append(arrayList.get(i2).recipeId).append("&lang=");
        String str2 = myRecipeImagesAdapter.language;
        String sb2 = sb.append(str2).toString();
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("url", sb2);
        intent.putExtra("id", arrayList.get(i2).recipeId);
        intent.putExtra("lang", str2);
        intent.putExtra("pageTitle", "");
        activity.startActivity(intent);
    }
}
