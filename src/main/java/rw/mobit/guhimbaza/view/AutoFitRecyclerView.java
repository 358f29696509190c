package rw.mobit.guhimbaza.view;

import android.content.Context;
import android.util.AttributeSet;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

/**
 * The hymn index's list. MainActivity gives it a grid or a list layout manager, and HymnAdapter
 * names its fast-scroll sections.
 */
public class AutoFitRecyclerView extends FastScrollRecyclerView {

    public AutoFitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
