/*
 * Runs a keyword search, taking the keyword from the "keyWord" intent extra, and lists the JSON
 * matches as they arrive. SearchEngine reports back through the SearchCallback methods: a start
 * with the total count, then progress steps and one call per match, and finally a finish or a
 * cancel. Matches go into objectList, which SearchAdapter holds by reference, so each
 * notifyDataSetChanged shows them. A new submission rewrites the keyword in this activity's own
 * intent, cancels the running engine and starts a new one. Tapping a match stops the search and
 * opens DetailsActivity with that match's sequence.
 */
package rw.mobit.guhimbaza;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rw.mobit.checkout.util.CheckoutUtil;
import rw.mobit.guhimbaza.adapter.SearchAdapter;
import rw.mobit.guhimbaza.callback.SearchCallback;
import rw.mobit.guhimbaza.task.SearchEngine;

public class SearchActivity extends AppCompatActivity implements SearchCallback, View.OnClickListener, SearchView.OnQueryTextListener {

    /**
     * This is the same list object the adapter shows; it is cleared and appended to but never
     * replaced, so notifyDataSetChanged reflects it.
     */
    private List<JSONObject> objectList;
    private SearchAdapter searchAdapter;
    private FastScrollRecyclerView fastScrollRecyclerView;
    private ProgressBar progressBar;
    private View headerView;
    private SearchView searchView;
    /**
     * Holds the most recently started engine; cancels and the isCancelled check reach only this
     * one.
     */
    private SearchEngine searchEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Initialize adMob framework
        MobileAds.initialize(getApplicationContext(), getString(R.string.ad_mob_app_id));

        //Set the Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Views, list, adapter and the search itself are set up on every create, so a restored
        // screen runs its search again.
        //Init RecyclerView
        fastScrollRecyclerView = findViewById(R.id.activity_search_recyclerView);

        //Init ProgressBar
        progressBar = findViewById(R.id.activity_search_progressBar);

        //Init HeaderView
        headerView = findViewById(R.id.activity_search_header);

        //Init ObjectList
        objectList = new ArrayList<>();

        //Init Adapter
        searchAdapter = new SearchAdapter(objectList, this);

        //Set Adapter
        fastScrollRecyclerView.setAdapter(searchAdapter);

        //Launch Search Engine
        startSearchEngine();

        //Set adView
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        if (CheckoutUtil.isDeviceAllowed(getApplicationContext())) adView.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_search, menu);
        MenuItem mMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(mMenuItem);
        searchView.setQueryHint(getString(R.string.action_search));
        searchView.setSubmitButtonEnabled(true);
        SearchManager mSearchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(mSearchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Has the View parameter of a click handler; it cancels only the engine currently held in the
     * field.
     */
    public void onSearchCanceled(View view) {
        searchEngine.cancel(true);
    }

    /**
     * Builds a new engine on each call and replaces the field with it; the keyword is read from
     * this activity's intent, which onQueryTextSubmit rewrites before calling here.
     */
    public void startSearchEngine() {
        searchEngine = new SearchEngine(this, this);
        searchEngine.setKeyWord(getIntent().getStringExtra("keyWord"));
        searchEngine.execute();
    }

    @Override
    public void onStartSearching(int totalNumber) {
        // Clearing drops a previous run's matches; the bar's maximum becomes the total, so
        // progress counts against it, e.g. 50 of a total of 200 fills a quarter.
        objectList.clear();
        searchAdapter.notifyDataSetChanged();
        headerView.setVisibility(View.VISIBLE);
        progressBar.setMax(totalNumber);
    }

    @Override
    public void onSearchProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void onSearchMatching(JSONObject foundObject) {
        // Each match is appended and the whole list is redrawn, so rows appear while the search
        // goes on.
        objectList.add(foundObject);
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFinishSearching() {
        // The bar is filled, the header hidden, then the bar reset to 0 for the next run; with no
        // matches a message shows and this screen closes.
        progressBar.setProgress(progressBar.getMax());
        headerView.setVisibility(View.GONE);
        progressBar.setProgress(0);
        if (objectList.size() == 0) {
            Toast.makeText(this, R.string.message_search_empty, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onSearchCanceled() {
        // A search that a newer one replaced is ignored.
        if (!searchEngine.isCancelled()) return;
        // Same wind-down as onFinishSearching without filling the bar; matches found before the
        // cancel stay listed.
        headerView.setVisibility(View.GONE);
        progressBar.setProgress(0);
        if (objectList.size() == 0) {
            Toast.makeText(this, R.string.message_search_empty, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Returning false does nothing here: unlike the main list, typing does not filter these
     * results, and only a submission starts a new search.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        // onQueryTextChange get called when the query text is changed
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String keyWord) {
        // onQueryTextSubmit get called when the query text is submitted
        searchView.onActionViewCollapsed();
        searchView.clearFocus();
        searchView.setQuery("", false);
        // Replaces the keyword in this activity's own intent, which startSearchEngine then reads.
        // The running search is cancelled so that its matches don't land in the new list.
        getIntent().putExtra("keyWord", keyWord);
        searchEngine.cancel(true);
        startSearchEngine();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Set item as selected to persist highlight
        view.setSelected(true);

        // Stop searching and retrieve the index
        searchEngine.cancel(true);
        // With the engine cancelled just before, no more matches are added while the details
        // screen is open; the extra is the match's "sequence" value, or 0 when that value can't be
        // read.
        int objectIndex = fastScrollRecyclerView.getChildAdapterPosition(view);
        Intent detailsIntent = new Intent(SearchActivity.this, DetailsActivity.class);
        detailsIntent.putExtra("sequence", (int) searchAdapter.getItemId(objectIndex));
        startActivity(detailsIntent);
    }
}
