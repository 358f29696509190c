/*
 * Shows rows from a SparseArray whose keys serve as item ids and whose values are the row text.
 * Filtering builds a new SparseArray of the matching entries with their original keys, so ids
 * survive filtering. Fast-scroll section names are the row text before its first dot.
 */
package rw.mobit.guhimbaza.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import rw.mobit.guhimbaza.R;
import rw.mobit.guhimbaza.holder.HymnHolder;

public class HymnAdapter extends RecyclerView.Adapter<HymnHolder> implements Filterable, FastScrollRecyclerView.SectionedAdapter {

    /**
     * Starts as the same object as the original; publishResults replaces it with each filter
     * result, and positions, ids and text are all read from it.
     */
    private SparseArray<String> filteredHymnArray;
    private SparseArray<String> originalHymnArray;
    private View.OnClickListener onClickListener;

    public HymnAdapter(SparseArray<String> hymnArray, View.OnClickListener onClickListener) {
        this.filteredHymnArray = hymnArray;
        this.originalHymnArray = hymnArray;
        this.onClickListener = onClickListener;
    }

    @Override
    public long getItemId(int position) {
        // Returns the key, not the position: if filtering leaves only "12" (key 11), position 0
        // gives 11.
        return filteredHymnArray.keyAt(position);
    }

    @Override
    public HymnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View hymnView = inflater.inflate(R.layout.hymn_view, parent, false);
        // Every row gets the one listener from the constructor, which has to work out the row's
        // position itself.
        hymnView.setOnClickListener(onClickListener);
        return new HymnHolder(hymnView);
    }

    @Override
    public void onBindViewHolder(HymnHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        return filteredHymnArray.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence query, FilterResults results) {
                // Runs on the UI thread after performFiltering; the cast holds because both
                // branches there store a SparseArray.
                filteredHymnArray = (SparseArray<String>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence query) {
                FilterResults results = new FilterResults();
                if (query == null || query.length() == 0) {
                    results.count = originalHymnArray.size();
                    results.values = originalHymnArray;
                } else {
                    SparseArray<String> matchingHymnArray = new SparseArray<>();
                    for (int i = 0; i < originalHymnArray.size(); i++) {
                        // Case-insensitive substring test in the default locale; each matching
                        // entry is copied with its original key.
                        if (originalHymnArray.valueAt(i).toLowerCase().contains(query.toString().toLowerCase()))
                            matchingHymnArray.put(originalHymnArray.keyAt(i), originalHymnArray.valueAt(i));
                    }
                    results.count = matchingHymnArray.size();
                    results.values = matchingHymnArray;
                }
                return results;
            }
        };
    }

    public String getItem(int index) {
        return filteredHymnArray.valueAt(index);
    }

    @NonNull
    @Override
    public String getSectionName(int position) {
        String title = getItem(position);
        // Keeps the text up to the first dot, so "12. Title" gives "12", while grid text such as
        // "12" has no dot and is used whole.
        int dotIndex = (title.contains(".")) ? title.indexOf(".") : title.length();
        return TextUtils.substring(title, 0, dotIndex);
    }
}
