/*
 * Forwards Android MediaPlayer callbacks to a MediaPlayerWrapper and ignores any callback from a
 * player that is not the wrapper's current one. Completion and error each update the wrapper's
 * state and dispatch an event through its listener, while seek completion is passed to the
 * wrapper's seek task.
 */
package unnamed;

import android.media.MediaPlayer;

class MediaPlayerListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
    final MediaPlayerWrapper owner;

    MediaPlayerListener(MediaPlayerWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (player == this.owner.mediaPlayer) {
            this.owner.transitionToState(MediaPlayerState.PlaybackCompleted);
            this.owner.listener.dispatch("endOfMedia", Long.valueOf(-1L));
        }

    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        if (player == this.owner.mediaPlayer) {
            this.owner.setStateInternal(MediaPlayerState.Error);
            // The pending seek task is cancelled, so its completion is not awaited after an error.
            this.owner.cancelSeekTask();
            String message = this.owner.getErrorMessage(what);
            this.owner.listener.dispatch("error", message);
            // Returning true tells Android the error was handled, so no completion callback
            // follows; callbacks from other players return false.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer player) {
        if (player == this.owner.mediaPlayer) {
            this.owner.seekTask.seekCompleted();
        }

    }
}
