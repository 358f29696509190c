/*
 * Shows a list of JSON search matches, one row per object, with the same click listener on every
 * row. The list is held by reference, so the owner adds to it and then calls notifyDataSetChanged.
 * Row ids come from each object's "sequence" integer.
 */
package rw.mobit.guhimbaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rw.mobit.guhimbaza.R;
import rw.mobit.guhimbaza.holder.SearchHolder;

public class SearchAdapter extends RecyclerView.Adapter<SearchHolder> {

    private List<JSONObject> objectList;
    private View.OnClickListener onClickListener;

    public SearchAdapter(List<JSONObject> objectList, View.OnClickListener onClickListener) {
        this.objectList = objectList;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View hymnView = inflater.inflate(R.layout.search_view, parent, false);
        hymnView.setOnClickListener(onClickListener);
        return new SearchHolder(hymnView);
    }

    @Override
    public void onBindViewHolder(SearchHolder holder, int position) {
        // Binding hands the object at this position to the holder, which decides which fields to
        // show.
        holder.bind(objectList.get(position));
    }

    @Override
    public long getItemId(int position) {
        long sequence;
        try {
            // A missing or non-integer "sequence" is logged and yields id 0, which SearchActivity
            // then passes on as the sequence extra.
            sequence = getItem(position).getInt("sequence");
        } catch (JSONException e) {
            Log.d(getClass().getName(), "Error while parsing JSON object !", e);
            sequence = 0;
        }
        return sequence;
    }

    private JSONObject getItem(int index) {
        return objectList.get(index);
    }
}
