/*
 * Loads one hymn's HTML asset on a background thread and passes it to the callback on the main
 * thread. onPreExecute signals the start, doInBackground reads the file through
 * GuhimbazaUtil.readAssetFile, and onPostExecute delivers the text unless the task was cancelled.
 */
package rw.mobit.guhimbaza.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import rw.mobit.guhimbaza.callback.HymnReaderCallback;
import rw.mobit.guhimbaza.util.GuhimbazaUtil;

public class HymnReader extends AsyncTask<Void, Void, String> {
    private Context context;
    private int hymnNumber;
    private HymnReaderCallback hymnReaderCallback;

    public HymnReader(Context context, int hymnNumber, HymnReaderCallback hymnReaderCallback) {
        this.context = context;
        this.hymnNumber = hymnNumber;
        this.hymnReaderCallback = hymnReaderCallback;
    }

    @Override
    protected void onPreExecute() {
        hymnReaderCallback.onHandlingHymnStarted();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        String content;
        try {
            content = GuhimbazaUtil.readAssetFile(context, hymnNumber);
        } catch (Exception e) {
            Log.d(getClass().getName(), "Error ", e);
            content = "<html><body><center><h1>Error</h1></center></body></html>";
        }
        return content;
    }

    @Override
    protected void onPostExecute(String results) {
        hymnReaderCallback.onHymnRead(results);
        super.onPostExecute(results);
    }
}
