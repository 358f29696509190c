/*
 * Shows the hymns as a grid of numbers 1 to 350 or as a list of numbered titles, chosen by a
 * stored preference that the menu flips by relaunching the activity. Rows live in a SparseArray
 * keyed 0, 1, 2…, which HymnAdapter shows and filters as the search text changes. Tapping a row
 * sends its key to DetailsActivity as "sequence". Submitting a search opens SearchActivity with
 * the keyword.
 */
package rw.mobit.guhimbaza;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

import rw.mobit.checkout.util.CheckoutUtil;
import rw.mobit.guhimbaza.adapter.HymnAdapter;
import rw.mobit.guhimbaza.util.GuhimbazaUtil;
import rw.mobit.guhimbaza.view.AutoFitRecyclerView;

public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, View.OnClickListener {

    /**
     * Built anew on each onCreate from the SparseArray; the query listener filters it and onClick
     * maps a tapped row back to its key.
     */
    private HymnAdapter hymnAdapter;
    private AutoFitRecyclerView autoFitRecyclerView;
    /**
     * Set only in onCreateOptionsMenu; onClick and onQueryTextSubmit use it to collapse and empty
     * the search box.
     */
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initialize adMob framework
        MobileAds.initialize(getApplicationContext(), getString(R.string.ad_mob_app_id));

        //Set the Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Create SparseArray of hymns
        SparseArray<String> sparseArray = new SparseArray<>();

        //Init RecyclerView
        autoFitRecyclerView = findViewById(R.id.activity_main_recyclerView);

        // The preference decides both the row text and the layout manager; onOptionsItemSelected
        // flips it and relaunches, so this branch runs again.
        if (!GuhimbazaUtil.isListTable(this)) {

            //Fill SparseArray with hymns sequence
            for (int sequence = 1; sequence <= 350; sequence++) {
                // Each key is the array's size before the put, so keys run 0 to 349 while the text
                // runs 1 to 350; hymn 1 has key 0.
                sparseArray.put(sparseArray.size(), String.format(Locale.getDefault(), "%d", sequence));
            }

            //Create Layout Manager
            autoFitRecyclerView.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.column_number)));
        } else {
            //Get hymn titles from resources
            String[] hymnTitles = getResources().getStringArray(R.array.hymns_titles);

            //Fill SparseArray with hymns titles
            for (int hymnIndex = 0; hymnIndex < hymnTitles.length; hymnIndex++) {
                int hymnSequence = hymnIndex + 1;
                // Same keying as the grid: title index 4 gets key 4 and text "5. <title>", whose
                // part before the dot becomes the fast-scroll section.
                sparseArray.put(sparseArray.size(), String.format(Locale.getDefault(), "%d. %s", hymnSequence, hymnTitles[hymnIndex]));
            }

            //Create Layout Manager
            autoFitRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

        //Create Adapter
        hymnAdapter = new HymnAdapter(sparseArray, this);

        //Set the Adapter
        autoFitRecyclerView.setAdapter(hymnAdapter);

        //Set adView
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        // The ad is requested either way and is only hidden afterwards when the checkout reports
        // the device allowed.
        if (CheckoutUtil.isDeviceAllowed(getApplicationContext())) adView.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        // Only the item that switches to the other layout is shown: the grid option in list mode,
        // the list option otherwise.
        if (GuhimbazaUtil.isListTable(this)) {
            menu.findItem(R.id.action_view_list).setVisible(false);
            menu.findItem(R.id.action_view_module).setVisible(true);
        } else {
            menu.findItem(R.id.action_view_list).setVisible(true);
            menu.findItem(R.id.action_view_module).setVisible(false);
        }
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getString(R.string.action_search));
        searchView.setSubmitButtonEnabled(true);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case R.id.action_view_module:
                GuhimbazaUtil.setListTable(MainActivity.this, false);
                restartActivity();
                consumed = true;
                break;
            case R.id.action_view_list:
                GuhimbazaUtil.setListTable(MainActivity.this, true);
                restartActivity();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    /**
     * Relaunches with the same intent and a fade, then finishes this instance, so onCreate reads
     * the new preference and the menu shows the matching toggle.
     */
    private void restartActivity() {
        startActivity(getIntent());
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }

    @Override
    public boolean onQueryTextChange(String keyword) {
        // onQueryTextChange get called when the query text is changed.
        hymnAdapter.getFilter().filter(keyword);
        // Returning false keeps the SearchView's default behaviour; the filter runs asynchronously
        // and swaps the adapter's rows when it is done.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String keyWord) {
        // onQueryTextSubmit get called when the query text is submitted.
        searchView.onActionViewCollapsed();
        // The box is emptied before SearchActivity starts, so the full list shows on return;
        // returning true stops the SearchView from launching its own search intent.
        searchView.clearFocus();
        searchView.setQuery("", false);
        Intent searchIntent = new Intent(MainActivity.this, SearchActivity.class);
        searchIntent.putExtra("keyWord", keyWord);
        startActivity(searchIntent);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Set item as selected to persist highlight
        view.setSelected(true);

        // Retrieve the index
        int itemIndex = autoFitRecyclerView.getChildAdapterPosition(view);
        // The key is read before the search view is cleared, as clearing it restores every row.
        int sequence = (int) hymnAdapter.getItemId(itemIndex);

        //Clear search View content
        searchView.onActionViewCollapsed();
        searchView.clearFocus();
        searchView.setQuery("", false);

        //Intent to DetailsActivity containing hymn sequence
        Intent detailsIntent = new Intent(MainActivity.this, DetailsActivity.class);
        // The key is the zero-based index from onCreate, so tapping hymn 5 sends 4, also after
        // filtering, because matches keep their keys.
        detailsIntent.putExtra("sequence", sequence);
        startActivity(detailsIntent);
    }
}
