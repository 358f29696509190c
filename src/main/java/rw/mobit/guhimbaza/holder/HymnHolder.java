/*
 * Row holder that shows one hymn title string. The text is centered when the stored display
 * preference is not list mode, checked once when the holder is created.
 */
package rw.mobit.guhimbaza.holder;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import rw.mobit.guhimbaza.R;
import rw.mobit.guhimbaza.util.GuhimbazaUtil;

public class HymnHolder extends RecyclerView.ViewHolder {
    private TextView hymnView;
    public HymnHolder(View itemView) {
        super(itemView);
        hymnView = itemView.findViewById(R.id.hymn_view);

        if (!GuhimbazaUtil.isListTable(hymnView.getContext())){
            hymnView.setGravity(Gravity.CENTER);
        }
    }

    public void bind (String hymn) {
        hymnView.setText(hymn);
    }
}
