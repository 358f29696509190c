/*
 * Shows one hymn's HTML in a WebView. The hymn number comes from the fragment arguments under
 * "num". updateUI starts a HymnReader, which reads the asset off the main thread and returns the
 * text through onHymnRead, and that loads it into the page. init finds the WebView in
 * onViewCreated, before onActivityCreated starts the first read, so webView exists when the result
 * arrives. onStop cancels an unfinished read and onStart starts a new one.
 */
package rw.mobit.guhimbaza.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import rw.mobit.guhimbaza.R;
import rw.mobit.guhimbaza.callback.HymnReaderCallback;
import rw.mobit.guhimbaza.task.HymnReader;

/**
 * A simple {@link Fragment} subclass.
 */
public class DetailsFragment extends Fragment implements HymnReaderCallback {
    private ViewGroup rootView;
    private WebView webView;
    /**
     * Latest read task, kept so onStop can cancel it and onStart can see that it was cancelled.
     */
    private HymnReader hymnReader;

    /**
     * Cancelling stops onPostExecute, and with it onHymnRead, from running after the fragment has
     * stopped. A read cancelled before it finished starts again in onStart.
     */
    @Override
    public void onStop() {
        if (hymnReader != null && hymnReader.getStatus() != AsyncTask.Status.FINISHED) {
            hymnReader.cancel(true);
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a read that onStop cancelled is restarted. On the first start hymnReader is not
        // cancelled because onActivityCreated has just started it, and a finished read keeps its
        // page.
        if (hymnReader != null && hymnReader.isCancelled()) {
            updateUI();
        }
    }

    public DetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.fragment_details, container, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateUI();
    }

    private void init() {
        webView = rootView.findViewById(R.id.fragment_details_webView);
        webView.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));
        webView.setBackgroundColor(Color.WHITE);
    }

    private void updateUI() {
        // A missing "num" key gives 0, which makes the reader look for k000.html; a null arguments
        // bundle throws.
        int hymnNumber = getArguments().getInt("num");
        hymnReader = new HymnReader(getContext(), hymnNumber, this);
        hymnReader.execute();
    }

    @Override
    public void onHandlingHymnStarted() {

    }

    @Override
    public void onHymnRead(String results) {
        // The asset base URL lets relative links in the hymn HTML resolve against the app's assets
        // folder.
        webView.loadDataWithBaseURL("file:///android_asset/", results, "text/html", "UTF-8", null);
    }
}
