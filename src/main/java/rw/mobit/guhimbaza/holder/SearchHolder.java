/*
 * Row holder for one search hit: the title line comes from the "hymn" key and the matched lines
 * from "matched". The matched lines are rendered as HTML so the bold marks the search added are
 * shown.
 */
package rw.mobit.guhimbaza.holder;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import rw.mobit.guhimbaza.R;

public class SearchHolder extends RecyclerView.ViewHolder {
    private TextView sequenceView;
    private TextView hymnView;

    public SearchHolder(View itemView) {
        super(itemView);
        sequenceView = itemView.findViewById(R.id.search_view_sequence);
        hymnView = itemView.findViewById(R.id.search_view_hymn);
    }

    public void bind(JSONObject hymnObject) {
        try {
            sequenceView.setText(hymnObject.getString("hymn"));
            // The flagged form of fromHtml exists from API 24, which is what the greater-than-M
            // check selects; older versions use the one-argument form.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                hymnView.setText(Html.fromHtml(hymnObject.getString("matched"), Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM));
            } else {
                hymnView.setText(Html.fromHtml(hymnObject.getString("matched")));
            }
        } catch (JSONException e) {
            // A missing key only logs, so a recycled row can keep its previous text in the view
            // that was not set.
            Log.d(getClass().getName(), "Error while parsing JSON object !", e);
        }
    }
}
