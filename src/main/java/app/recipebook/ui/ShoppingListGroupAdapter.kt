/*
 * Feeds ShoppingList entries to a RecyclerView in ShoppinglistActivity. Each bind sets the title
 * and wires the row's image to a RecipeActionListener with this adapter, the position and action
 * 0. It also queries RecipeDatabase for that entry's ingredients to build a fresh
 * ShoppingIngredientAdapter. lang from the "pref" preferences and serverUrl from ConfigStore are
 * read once in init.
 */
package app.recipebook.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.recipebook.config.ConfigStore
import com.melvonex.indianrecipes.ShoppinglistActivity

import java.util.ArrayList

/**
 * Each row shows one item's title plus a nested list of that item's ingredients from shoppinglist.
 * activity and context are both passed on to ShoppingIngredientAdapter.
 */
class ShoppingListGroupAdapter(
    val activity: ShoppinglistActivity,
    val context: ShoppinglistActivity,
    val items: ArrayList<ShoppingList>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reassigned on every bind, so it only refers to the manager of the last bound row.
     */
    lateinit var linearLayoutManager: LinearLayoutManager
    val database: RecipeDatabase
    val lang: String?
    val serverUrl: String?

    init {
        database = RecipeDatabase(context)
        val sharedPreferences = activity.getSharedPreferences("pref", Context.MODE_PRIVATE)
        // Falls back to an empty string when no lang was saved.
        this.lang = sharedPreferences.getString("lang", "")
        this.serverUrl = ConfigStore.getString("content_server_new", "https://content.example/")
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558528, parent, false)
        return ShoppingViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ShoppingViewHolder
        val name = items[position].title
        val idHead = items[position].id.toString()
        viewHolder.titleView.text = name
        val itemClickListener = RecipeActionListener(this, position, 0)
        viewHolder.imageView.setOnClickListener(itemClickListener)
        // A layout manager can be attached to one RecyclerView only, so each nested list gets a
        // new one.
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        viewHolder.recipeList.layoutManager = linearLayoutManager
        // The query runs on each bind, including when a recycled row is rebound while scrolling.
        val shoppingList = database.getShoppingItems(idHead)
        val adapter = ShoppingIngredientAdapter(activity, context, shoppingList)
        viewHolder.recipeList.adapter = adapter
    }

    class ShoppingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(2131362597)
        val imageView: ImageView = itemView.findViewById(2131362521)
        val recipeList: RecyclerView = itemView.findViewById(2131362249)
    }
}
