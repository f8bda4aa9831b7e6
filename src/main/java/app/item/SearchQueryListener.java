/*
 * Live search for MainActivity: each change in the query text filters the activity's recycler
 * adapter, and submit adds nothing beyond that.
 */
package app.item;

import android.widget.SearchView;

import com.garsalix.shoplist.MainActivity;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final MainActivity activity;

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Returning false lets the SearchView perform its default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.getRecyclerAdapter().getFilter().filter(newText);
        // Filtering runs on every text change, including when the query becomes empty.
        return false;
    }
    public SearchQueryListener(MainActivity mainActivity) {
        activity = mainActivity;
    }
}
