/*
 * Opens the recipe detail screen when a search result card is tapped. The adapter's recipeslist,
 * content server, language and SearchActivity feed the URL and extras for the item at position,
 * and the holder's card is made unclickable around the navigation.
 */
package app.recipebook.ui;

import android.content.Intent;
import android.view.View;

import com.melvonex.indianrecipes.DetailActivity;
import com.melvonex.indianrecipes.SearchActivity;

import java.util.ArrayList;

import app.util.ContentUtils;

public final class SearchResultClickListener implements View.OnClickListener {

    public final SearchResultsAdapter.RecipeCardHolder holder;
    public final SearchResultsAdapter adapter;
    public final int position;

    public SearchResultClickListener(SearchResultsAdapter.RecipeCardHolder recipeCardHolder, SearchResultsAdapter searchResultsAdapter, int i) {
        this.holder = recipeCardHolder;
        this.adapter = searchResultsAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        SearchResultsAdapter.RecipeCardHolder recipeCardHolder = holder;
        // Clicks are blocked here and restored after startActivity returns.
        recipeCardHolder.card.setClickable(false);
        SearchResultsAdapter searchResultsAdapter = adapter;
        ArrayList<RecipeSummary> arrayList = searchResultsAdapter.recipeslist;
        // position must index recipeslist; the element is read here for its name and read again
        // below for its id.
        RecipeSummary obj = arrayList.get(position);
        // String.valueOf turns a null name into the text "null" before unescaping.
        String obj1 = ContentUtils.unescapeHtml(String.valueOf(obj.name));
        SearchActivity searchActivity = searchResultsAdapter.activity;
        // This string resource sits between the content server and the fixed path in the URL.
        String string = searchActivity.getString(2131951869);

        String id = arrayList.get(position).id;
        StringBuilder sb = new StringBuilder();
        // Id 42 and lang en end the URL with "recipedetails.php?id=42&lang=en".
        sb.append(searchResultsAdapter.contentServer).append(string).append("/commoncodes/recipedetails.php?id=").append(id);
        StringBuilder sb1 = sb.append("&lang=");
        String str = searchResultsAdapter.lang;
        String sb2 = sb1.append(str).toString();
        Intent intent = new Intent(searchActivity, DetailActivity.class);
        intent.putExtra("url", sb2);
        // The id and lang extras repeat values already embedded in the URL.
        intent.putExtra("id", arrayList.get(position).id);
        intent.putExtra("lang", str);
        // pageTitle is the unescaped recipe name.
        intent.putExtra("pageTitle", obj1);
        searchActivity.startActivity(intent);
        recipeCardHolder.card.setClickable(true);
    }
}
