/*
 * Opens the detail screen for a saved favorite when its card is tapped, copying every stored field
 * of that favorite into intent extras. The holder's card, the adapter's list and activity, and the
 * bound position are fixed at construction.
 */
package app.recipebook.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melvonex.indianrecipes.FavoriteDetailActivity;

import java.util.ArrayList;

import app.util.ContentUtils;

public final class FavoriteClickListener implements View.OnClickListener {

   public final FavoritesAdapter.FavoriteViewHolder holder;
   public final FavoritesAdapter adapter;
   public final int position;

   public FavoriteClickListener(FavoritesAdapter.FavoriteViewHolder favoriteViewHolder, FavoritesAdapter favoritesAdapter, int i) {
      this.holder = favoriteViewHolder;
      this.adapter = favoritesAdapter;
      this.position = i;
   }

   @Override
   public final void onClick(View view) {
      FavoritesAdapter.FavoriteViewHolder favoriteViewHolder = holder;
      // The card is made unclickable while the intent is built and made clickable again after
      // startActivity returns.
      favoriteViewHolder.cardView.setClickable(false);
      FavoritesAdapter favoritesAdapter = adapter;
      ArrayList<FavoriteItem> favoriteList = favoritesAdapter.list;
      int i = position;
      // String.valueOf turns a null recipeName into the text "null" before unescaping; the
      // unescaped form is used only as pageTitle, while the recipename extra carries the raw
      // value.
      String obj = ContentUtils.unescapeHtml(String.valueOf(favoriteList.get(i).recipeName));
      Activity activity = favoritesAdapter.activity;
      Intent intent = new Intent(activity, FavoriteDetailActivity.class);
      // Each extra reads the list element again, so position must stay a valid index into the
      // list.
      intent.putExtra("id", favoriteList.get(i).id);
      intent.putExtra("recipename", favoriteList.get(i).recipeName);
      intent.putExtra("imageurl", favoriteList.get(i).imageUrl);
      intent.putExtra("duration", favoriteList.get(i).duration);
      intent.putExtra("ingredients", favoriteList.get(i).ingredients);
      intent.putExtra("directions", favoriteList.get(i).directions);
      intent.putExtra("servings", favoriteList.get(i).servings);
      intent.putExtra("calory", favoriteList.get(i).calory);
      intent.putExtra("nutfacts", favoriteList.get(i).nutFacts);
      intent.putExtra("pageTitle", obj);
      activity.startActivity(intent);
      favoriteViewHolder.cardView.setClickable(true);
   }
}
