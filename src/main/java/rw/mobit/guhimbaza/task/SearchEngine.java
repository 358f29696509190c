/*
 * Searches the assets k001.html through k350.html for a keyword on a background thread and streams
 * the results to a SearchCallback. In each file, every trimmed line that contains the keyword,
 * ignoring case and skipping lines with <th or <title, is collected with its match bolded. A file
 * with any such line is published as a JSON object. An Integer count is published after every
 * file, so onProgressUpdate tells the two kinds apart by type. The keyword is read from a field,
 * so setKeyWord must run before execute; a null keyword makes every file fail into the catch.
 */
package rw.mobit.guhimbaza.task;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.json.JSONObject;

import rw.mobit.guhimbaza.R;
import rw.mobit.guhimbaza.callback.SearchCallback;

public class SearchEngine extends AsyncTask<Void, Object, Void> {
    private String keyWord;
    private Context context;
    private SearchCallback searchCallback;

    public SearchEngine(FragmentActivity context, SearchCallback searchCallback) {
        this.context = context;
        this.searchCallback = searchCallback;
    }

    @Override
    protected void onPostExecute(Void results) {
        searchCallback.onFinishSearching();
        super.onPostExecute(results);
    }

    @Override
    protected void onPreExecute() {
        // 350 matches the loop bound in doInBackground, so the progress count ends at this total.
        searchCallback.onStartSearching(350);
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Matches and counts share one progress channel, so the value's type decides which
        // callback runs. Updates sent before a cancel are dropped.
        if (isCancelled()) return;
        if (values[0] instanceof JSONObject) {
            searchCallback.onSearchMatching((JSONObject) values[0]);
        } else if (values[0] instanceof Integer) {
            searchCallback.onSearchProgress((int) values[0]);
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The title array is zero-based, so hymn i takes its title from hymns[i - 1].
        String[] hymns = context.getResources().getStringArray(R.array.hymns_titles);
        int counter = 0;
        for (int i = 1; i <= 350; i++) {
            try {
                JSONObject jsonObject = new JSONObject();
                // Zero-padded to three digits: i = 7 opens k007.html.
                String fileName = "k" + String.format(Locale.getDefault(), "%03d", i) + ".html";
                InputStream mInStream = context.getResources().getAssets().open(fileName);
                InputStreamReader mInputStreamReader = new InputStreamReader(mInStream, "UTF-8");
                BufferedReader mBufferedReader = new BufferedReader(mInputStreamReader, 8000);
                String line;
                StringBuilder mStringBuilder = new StringBuilder(5120);
                while ((line = mBufferedReader.readLine()) != null) {
                    line = line.trim();
                    String keyLine = line.toLowerCase();
                    String keyword = getKeyWord().trim().toLowerCase();
                    if (keyLine.contains(keyword)
                            && !keyLine.contains("<th")
                            && !keyLine.contains("<title")) {
                        // The match is found in the lowercased line, but its original-case text is
                        // cut from the unchanged line. replace then bolds every copy of that exact
                        // text. With keyword "yesu" and line "Yesu, YESU", only "Yesu" gets <b>
                        // tags.
                        int startIndex = keyLine.indexOf(keyword);
                        String subString = line.substring(startIndex, startIndex + keyword.length());
                        line = line.replace(subString, "<b>" + subString + "</b>");
                        line += "<br/>";
                        mStringBuilder.append(line);
                    }
                }
                mBufferedReader.close();
                // A file with no matching line publishes nothing but still counts toward progress.
                if (mStringBuilder.length() > 0) {
                    // sequence is zero-based while the title keeps the one-based number: i = 12
                    // gives sequence 11 and a title starting "12. ".
                    jsonObject.put("sequence", i - 1);
                    jsonObject.put("matched", mStringBuilder.toString());
                    jsonObject.put("hymn", String.format(Locale.getDefault(), "%d. %s", i, hymns[i - 1]));
                    publishProgress(jsonObject);

                }
            } catch (Exception e) {
                // A file that fails to open or read is logged and skipped; the count below still
                // advances.
                Log.d(getClass().getName(), "Exception", e);
            }
            // Published outside the try, so progress reaches 350 even when some files fail.
            publishProgress(++counter);
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // When the task is cancelled this runs instead of onPostExecute, so the callback gets
        // onSearchCanceled and not onFinishSearching.
        searchCallback.onSearchCanceled();
    }

    public void setContext(FragmentActivity context) {
        this.context = context;
    }

    private String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
