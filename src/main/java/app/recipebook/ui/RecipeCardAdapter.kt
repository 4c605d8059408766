/*
 * Binds RecipeSummary items into recipe_card views for a RecyclerView. Preferences and the content
 * server address are read once, when the adapter is built, so a block list changed later only
 * affects a new adapter. Each bind shows or hides the card according to the block list, fills in
 * the text and the Glide thumbnail, and attaches a RecipeActionListener for that position.
 */
package app.recipebook.ui

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.recipebook.config.ConfigStore
import app.util.ContentUtils
import com.bumptech.glide.Glide
import com.melvonex.indianrecipes.R

class RecipeCardAdapter(
    val activity: Activity,
    val context: Context,
    val recipes: ArrayList<RecipeSummary>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class RecipeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val card: CardView = view.findViewById(R.id.recipe_card)
        val thumbnail: ImageView = view.findViewById(R.id.thumb)
        val titleText: TextView = view.findViewById(R.id.recipe_title)
        val subtitleText: TextView = view.findViewById(R.id.artist)
        val descriptionText: TextView = view.findViewById(R.id.description)
        val footerText: TextView = view.findViewById(R.id.footer)
    }

    val language: String?
    val blockedRecipes: String?
    val contentServer: String

    init {
        val sharedPrefs: SharedPreferences = activity.getSharedPreferences("pref", Context.MODE_PRIVATE)
        language = sharedPrefs.getString("lang", "")
        blockedRecipes = sharedPrefs.getString("blockedListRecipe", "")
        contentServer = ConfigStore.getString("content_server_new", "https://content-server.example/")
    }

    override fun getItemCount(): Int = recipes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as RecipeViewHolder
        val card = vh.card

        // Check if this recipe should be blocked
        if (blockedRecipes!!.contains("," + recipes[position].id + ",")) {
            card.visibility = View.GONE
        } else {
            card.visibility = View.VISIBLE
        }

        // The title view shows the name, HTML-unescaped.
        vh.titleText.setText(ContentUtils.unescapeHtml(recipes[position].name.toString()))
        vh.subtitleText.text = recipes[position].calories + " " + context.getString(R.string.servings)

        // A null duration stays null and leaves the view empty.
        vh.descriptionText.text = recipes[position].duration?.trim()
        vh.footerText.text = recipes[position].favCount

        val thumbRequest = Glide.with(activity).load(recipes[position].imageUrl).centerCrop()
        thumbRequest.into(vh.thumbnail)

        // The position is captured at bind time, and the listener gets the adapter itself rather
        // than the item.
        card.setOnClickListener(RecipeActionListener(this, position, 1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recipe_card, parent, false)
        return RecipeViewHolder(view)
    }
}
