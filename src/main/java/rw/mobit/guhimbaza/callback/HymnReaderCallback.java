/*
 * Callbacks a hymn read uses: one when it starts, one with the loaded HTML.
 */
package rw.mobit.guhimbaza.callback;

public interface HymnReaderCallback {
    void onHandlingHymnStarted();
    void onHymnRead(String results);
}
