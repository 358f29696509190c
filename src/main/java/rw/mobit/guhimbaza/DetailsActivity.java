package rw.mobit.guhimbaza;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import rw.mobit.guhimbaza.adapter.DetailsPagerAdapter;
import rw.mobit.guhimbaza.callback.MediaControllerCallBack;
import rw.mobit.guhimbaza.view.MediaControllerView;

/**
 * Pages through hymns 1 to 350, starting at the 0-based "sequence" extra, so 0 shows hymn 1. The
 * media controller plays the audio of the hymn shown and is visible only while it has some.
 */
public class DetailsActivity extends AppCompatActivity implements MediaControllerCallBack, ViewPager.OnPageChangeListener {

    private List<Integer> hymnNumberList;
    private MediaControllerView mediaControllerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        //Fill the list with hymn numbers
        hymnNumberList = new ArrayList<>();
        for (int hymnNumber = 1; hymnNumber <= 350; hymnNumber++) {
            hymnNumberList.add(hymnNumber);
        }

        //Add the media controller below the pager
        mediaControllerView = new MediaControllerView(this, this);
        ((ViewGroup) findViewById(R.id.activity_details_layout)).addView(mediaControllerView);

        //Init ViewPager
        ViewPager viewPager = findViewById(R.id.activity_details_viewPager);
        viewPager.setAdapter(new DetailsPagerAdapter(this, hymnNumberList));
        viewPager.setCurrentItem(getIntent().getIntExtra("sequence", 0));
        viewPager.addOnPageChangeListener(this);
        // The first page shown gets its media too.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        mediaControllerView.destroyMedia();
        super.onDestroy();
    }

    @Override
    public void onMediaAvailable(boolean enable) {
        mediaControllerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageSelected(int position) {
        mediaControllerView.setMedia(hymnNumberList.get(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
