/*
 * Shows search suggestions as text rows: each row shows the suggestion text with HTML entities
 * unescaped and sends clicks to MultiActionClickListener2 with code 2, this adapter and that same
 * text.
 */
package app.recipebook.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ContentUtils
import com.melvonex.indianrecipes.R
import com.melvonex.indianrecipes.SearchActivity

class SearchSuggestionAdapter(
    val activity: SearchActivity,
    activity2: SearchActivity,
    val items: ArrayList<SearchSuggestion>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // The cast holds because onCreateViewHolder only creates ItemViewHolder.
        val itemViewHolder = holder as ItemViewHolder
        val unescapeHtml: String = ContentUtils.unescapeHtml(items[i].text.toString())
        itemViewHolder.textView.text = unescapeHtml
        // Set on every bind because recycled rows show different items, so the listener must carry
        // the current row's text.
        itemViewHolder.textView.setOnClickListener(MultiActionClickListener2(2, this, unescapeHtml))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(2131558526, viewGroup, false)
        )
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = itemView.findViewById(R.id.item_text)
    }
}
