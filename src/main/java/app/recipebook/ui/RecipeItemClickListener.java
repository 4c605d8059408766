/*
 * Handles a tap on a recipe card for two different lists and chooses the branch by kind. Kind 0
 * opens the online recipe detail screen from a grid. Other kinds finish the current activity and
 * open a user-created recipe's detail screen. Both branches block the card's clicks, read the
 * adapter's list at position, unescape the title for the page title, and build a URL from the
 * adapter's content server and a string resource.
 */
package app.recipebook.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvonex.indianrecipes.DetailActivity;
import com.melvonex.indianrecipes.GridActivity;
import com.melvonex.indianrecipes.MyRecipeDetailActivity;

import java.util.ArrayList;

import app.util.ContentUtils;

/**
 * kind 0 expects RecipeAdapter's holder and adapter; any other kind expects
 * ImageTextAdapter's. A mismatch throws ClassCastException. position must be a valid index into
 * the adapter's list.
 */
public final class RecipeItemClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                RecipeAdapter.RecipeViewHolder recipeViewHolder = (RecipeAdapter.RecipeViewHolder) this.holder;
                // The card is made unclickable while the intent is built and made clickable again
                // after startActivity returns.
                recipeViewHolder.card.setClickable(false);
                RecipeAdapter blockedRecipeAdapter = (RecipeAdapter) this.adapter;
                ArrayList<RecipeSummary> arrayList = blockedRecipeAdapter.recipes;
                int i = this.position;
                // String.valueOf turns a null name into the text "null" before unescaping.
                String obj1 = ContentUtils.unescapeHtml(String.valueOf(arrayList.get(i).name));
                GridActivity gridActivity = blockedRecipeAdapter.activity;
                String string = gridActivity.getString(2131951869);
                String str3 = arrayList.get(i).id;
                StringBuilder sb = new StringBuilder();
                // Parts are joined in argument order. Server S, resource string R, id 42 and
                // lang en give "SR/commoncodes/recipedetails.php?id=42&lang=en".
                sb.append(blockedRecipeAdapter.contentServer).append(string).append("/commoncodes/recipedetails.php?id=").append(str3);
                StringBuilder sb1 = sb.append("&lang=");
                String str = blockedRecipeAdapter.lang;
                String str2 = sb1.append(str).toString();
                Intent intent = new Intent(gridActivity, DetailActivity.class);
                intent.putExtra("url", str2);
                // The receiver must read the id under "id".
                intent.putExtra("id", arrayList.get(i).id);
                intent.putExtra("lang", str);
                intent.putExtra("pageTitle", obj1);
                gridActivity.startActivity(intent);
                recipeViewHolder.card.setClickable(true);
                return;
            default:
                ImageTextAdapter.ImageTextViewHolder imageTextViewHolder = (ImageTextAdapter.ImageTextViewHolder) this.holder;
                imageTextViewHolder.cardView.setClickable(false);
                ImageTextAdapter imageTextAdapter2 = (ImageTextAdapter) this.adapter;
                ArrayList<MyRecipeItem> arrayList2 = imageTextAdapter2.items;
                int i2 = this.position;
                String obj2 = ContentUtils.unescapeHtml(String.valueOf(arrayList2.get(i2).title));
                String string2 = imageTextAdapter2.context.getString(2131951869);
                String str4 = arrayList2.get(i2).id;
                // Unlike kind 0, this URL carries only the id and no lang part, and the intent
                // gets no lang extra; server S, resource R and id 7 give
                // "SR/commoncodes/myrecipedetail.php?id=7".
                String str6 = new StringBuilder().append(imageTextAdapter2.contentServer).append(string2).append("/commoncodes/myrecipedetail.php?id=").append(str4).toString();
                Activity activity2 = imageTextAdapter2.activity;
                // finish is called before the new screen starts; the finishing activity can still
                // launch the intent in the same call, and it will not stay on the back stack.
                activity2.finish();
                Intent intent2 = new Intent(activity2, MyRecipeDetailActivity.class);
                intent2.putExtra("url", str6);
                intent2.putExtra("id", arrayList2.get(i2).id);
                intent2.putExtra("pageTitle", obj2);
                activity2.startActivity(intent2);
                imageTextViewHolder.cardView.setClickable(true);
                return;
        }
    }

    /**
     * Argument order differs from field order: i is the position and i2 is the kind, so swapping
     * them would select the wrong branch and item.
     */
    public RecipeItemClickListener(RecyclerView.ViewHolder viewHolder, RecyclerView.Adapter recyclerAdapter, int i, int i2) {
        this.kind = i2;
        this.holder = viewHolder;
        this.adapter = recyclerAdapter;
        this.position = i;
    }
}
