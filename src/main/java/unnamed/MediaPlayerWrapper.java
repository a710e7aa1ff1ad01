/*
 * Wraps an Android MediaPlayer for one audio source, either a file path or a raw resource id, and
 * tracks its lifecycle in a MediaPlayerState field. Each operation first asks
 * PlayerAction.isValidFor whether it fits the current state, then calls the player and records the
 * move through applyAction, so the state changes through tryTransition. play runs setDataSource,
 * setLooping, prepare and start in that order, rebuilding the player on every call after the
 * first. Completion, seek and error callbacks go to a MediaPlayerListener attached to each new or
 * reset player.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.FileInputStream;

public class MediaPlayerWrapper implements Channel {
  MediaPlayer mediaPlayer;
  private boolean started;
  MediaPlayerState state = MediaPlayerState.Idle;
  Notifier seekTask = new SimpleNotifier(this, "seekTo");

  @Override
  public String toString() {
    return "state: " + state + ", toString:" + mediaPlayer;
  }

  private static void logCall() {
  }

  private void applyAction(PlayerAction action) {
    tryTransition(action.target, action);
  }

  @Override
  public boolean stop() {
    boolean stopped = false;
    if (PlayerAction.stop.isValidFor(this)) {
      logCall();
      mediaPlayer.stop();
      logStep("stop");
      logCall();
      // Spins with Thread.yield until the player reports it is not playing; isPlaying also returns
      // false once the state no longer allows the query, which ends the loop.
      while (isPlaying()) {
        logDebug("isPlaying()=true, waiting until mediaPlayer stops...");
        Thread.yield();
      }
      logStep("until isPlaying becomes false");
      applyAction(PlayerAction.stop);
      stopped = true;
    }
    return stopped;
  }

  final String getErrorMessage(int errorCode) {
    String message;
    // Only the server-died code gets its own text; every other code maps to the generic message.
    switch (errorCode) {
      case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
        message = "Media server died.";
        break;
      default:
        message = "Unspecified media player error.";
        break;
    }
    return message;
  }

  private static void logStep(String step) {
  }

  final void cancelSeekTask() {
    seekTask.signal();
  }

  private boolean prepareMediaPlayer() {
    try {
      boolean prepared;
      if (PlayerAction.prepare.isValidFor(this)) {
        // The state is advanced before prepare() is called, and the result reports whether it now
        // reads Prepared.
        applyAction(PlayerAction.prepare);
        logCall();
        mediaPlayer.prepare();
        logStep("prepare");
        prepared = state == MediaPlayerState.Prepared;
      } else {
        prepared = false;
      }
      return prepared;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private boolean setDataSourcePath(String path) {
    try {
      if (PlayerAction.setDataSource.isValidFor(this)) {
        logCall();
        FileInputStream stream = new FileInputStream(path);
        try {
          // setDataSource(FileDescriptor) does not need the descriptor after it returns, so the
          // stream is closed in finally whether or not the call throws.
          mediaPlayer.setDataSource(stream.getFD());
        }
        finally {
          stream.close();
        }
        logStep("setDataSource");
        applyAction(PlayerAction.setDataSource);
      }
      // True only when the state reads Initialized, which also holds when the action was refused
      // but the state already was Initialized.
      return state == MediaPlayerState.Initialized;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void logDebug(String message) {
  }

  private boolean isPlaying() {
    return PlayerAction.isPlaying.isValidFor(this) ? mediaPlayer.isPlaying() : false;
  }

  @Override
  public int getStatus() {
    return state.getStateCode();
  }

  @Override
  public boolean play(boolean looping) {
    // Every play after the first releases and recreates the player, so repeated plays start from
    // Idle or Prepared.
    if (started) {
      createPlayer();
      // The new player needs the listeners too, or its end is never reported.
      attachListeners();
    }
    // The boolean results of these three steps are ignored; only the start check decides the
    // return value.
    setDataSourcePath(filePath);
    setLooping(looping);
    prepareMediaPlayer();
    boolean result;
    if (PlayerAction.start.isValidFor(this)) {
      logCall();
      mediaPlayer.start();
      logStep("start");
      applyAction(PlayerAction.start);
      result = state == MediaPlayerState.Started;
    } else {
      result = false;
    }
    // Set even when start was refused, so the next play still recreates the player.
    started = true;
    return result;
  }

  private final MediaPlayerListener eventHandler;
  final FileTask listener;
  /**
   * File path of the audio source.
   */
  private final String filePath;
  /**
   * Content type: the file extension the player was made for, such as "wav".
   */
  private final String contentType;
  /**
   * Raw resource id, used when no file path is given.
   */
  private final int resourceId;
  /**
   * <em>true</em> if this source is a MIDI file.
   */
  private final boolean isMidi;

  public MediaPlayerWrapper(FileTask listener, String contentType, int resourceId) {
    this(listener, contentType, null, resourceId);
  }

  public MediaPlayerWrapper(FileTask listener, String contentType, String filePath) {
    this(listener, contentType, filePath, 0);
  }

  private MediaPlayerWrapper(FileTask listener, String contentType, String filePath, int resourceId) {
    AppActivity.register(this);
    this.listener = listener;
    this.contentType = contentType;
    this.filePath = filePath;
    this.resourceId = resourceId;
    // Matches "mid" anywhere in the lowercased type, not only as the whole type.
    isMidi = contentType.toLowerCase().contains("mid");
    eventHandler = new MediaPlayerListener(this);
    createPlayer();
    attachListeners();
  }

  private void createPlayer() {
    // Releases any current player first, so a replacement never leaves the old one unreleased.
    close();
    if (filePath == null) {// Raw resource
      mediaPlayer = MediaPlayer.create(AppActivity.getContext(), resourceId);
      state = MediaPlayerState.Prepared; // MediaPlayer.create returns an already prepared player
    } else {
      mediaPlayer = new MediaPlayer();
      // A new file-based player reaches its state through the newInstance action rather than a
      // fixed assignment.
      applyAction(PlayerAction.newInstance);
    }
  }

  final boolean resetPlayer() {
    if (PlayerAction.reset.isValidFor(this)) {
      mediaPlayer.reset();
      // Listeners are attached again after reset so callbacks keep reaching eventHandler.
      attachListeners();
      applyAction(PlayerAction.reset);
    }
    return state == MediaPlayerState.Idle;
  }

  private void attachListeners() {
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    mediaPlayer.setOnCompletionListener(eventHandler);
    mediaPlayer.setOnSeekCompleteListener(eventHandler);
    mediaPlayer.setOnErrorListener(eventHandler);
  }

  /**
   * @param looping looping flag. Set to true if we need to loop playback.
   */
  private void setLooping(boolean looping) {
    if (PlayerAction.setLooping.isValidFor(this)) {
      mediaPlayer.setLooping(looping);
    }
  }

  /**
   * Moves to next only if the state differs, Error is left only by a reset action, stop is ignored
   * after PlaybackCompleted, and next.allowedFrom contains the current state; otherwise nothing
   * changes. Example: in Error, transitionToState(Idle) passes a null action and the state stays
   * Error.
   */
  private synchronized void tryTransition(MediaPlayerState next, PlayerAction action) {
    if (state != next) {
      if (state != MediaPlayerState.Error || action == PlayerAction.reset) {
        if (state != MediaPlayerState.PlaybackCompleted || action != PlayerAction.stop) {
          if (next.allowedFrom.contains(state)) {
            setStateInternal(next);
          }
        }
      }
    }
  }

  synchronized void setStateInternal(MediaPlayerState newState) {
    this.state = newState;
  }

  void transitionToState(MediaPlayerState next) {
    tryTransition(next, null);
  }

  @Override
  public void close() {
    if (mediaPlayer != null) {
      if (PlayerAction.release.isValidFor(this)) {
        logCall();
        mediaPlayer.release();
        logStep("release");
        // Nulled so the close call in createPlayer, and any later close, skips the release.
        mediaPlayer = null;
        applyAction(PlayerAction.release);
      }
    }
  }

  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
