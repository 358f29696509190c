/*
 * Callbacks a search reports through: its start with a total, each counted step, each match,
 * cancellation and completion.
 */
package rw.mobit.guhimbaza.callback;

import org.json.JSONObject;

public interface SearchCallback {
    void onStartSearching(int totalNumber);
    void onSearchProgress(int progress);
    void onSearchMatching(JSONObject jsonObject);
    void onSearchCanceled();
    void onFinishSearching();
}
