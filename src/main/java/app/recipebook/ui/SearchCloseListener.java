/*
 * Finishes the search activity when its search view is closed.
 */
package app.recipebook.ui;

import android.widget.SearchView;

import com.melvonex.indianrecipes.SearchActivity;

public final class SearchCloseListener implements SearchView.OnCloseListener {
    public final SearchActivity activity;

    public SearchCloseListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final boolean onClose() {
        this.activity.finish();
        // Returning false leaves the search view's default close behavior in place as well.
        return false;
    }
}
