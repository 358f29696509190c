/*
 * Single callback telling a listener whether playable audio is now loaded.
 */
package rw.mobit.guhimbaza.callback;

public interface MediaControllerCallBack {
    void onMediaAvailable(boolean enable);
}
