/*
 * Each constant pairs a media player call with the state the call leads to and the list of states
 * in which the call is permitted. The target is null for calls such as setVolume, seekTo or
 * getDuration. isValidFor compares a wrapper's current state against that list. It first resets a
 * player found in Error, so the check runs on the state left by resetPlayer. release and
 * newInstance accept whatever states copyValues returns.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public enum PlayerAction {
  setVolume(null, Arrays.asList(MediaPlayerState.Idle, MediaPlayerState.Initialized, MediaPlayerState.Stopped, MediaPlayerState.Prepared, MediaPlayerState.Started, MediaPlayerState.Paused, MediaPlayerState.PlaybackCompleted)),
  start(MediaPlayerState.Started, Arrays.asList(MediaPlayerState.Prepared, MediaPlayerState.Started, MediaPlayerState.Paused, MediaPlayerState.PlaybackCompleted)),
  stop(MediaPlayerState.Stopped, Arrays.asList(MediaPlayerState.Prepared, MediaPlayerState.Started, MediaPlayerState.Stopped, MediaPlayerState.Paused, MediaPlayerState.PlaybackCompleted)),
  setLooping(null, Arrays.asList(MediaPlayerState.Idle, MediaPlayerState.Initialized, MediaPlayerState.Stopped, MediaPlayerState.Prepared, MediaPlayerState.Started, MediaPlayerState.Paused, MediaPlayerState.PlaybackCompleted)),
  /**
   * Allowed only from Idle, leading to Initialized.
   */
  setDataSource(MediaPlayerState.Initialized, Arrays.asList(MediaPlayerState.Idle)),
  setAudioStreamType(null, Arrays.asList(MediaPlayerState.Idle, MediaPlayerState.Initialized, MediaPlayerState.Stopped, MediaPlayerState.Prepared, MediaPlayerState.Started, MediaPlayerState.Paused, MediaPlayerState.PlaybackCompleted)),
  seekTo(null, Arrays.asList(MediaPlayerState.Prepared, MediaPlayerState.Started, MediaPlayerState.Paused, MediaPlayerState.PlaybackCompleted)),
  /**
   * Among the explicitly listed constants, only this one includes Error.
   */
  reset(MediaPlayerState.Idle, Arrays.asList(MediaPlayerState.Idle, MediaPlayerState.Initialized, MediaPlayerState.Prepared, MediaPlayerState.Started, MediaPlayerState.Paused, MediaPlayerState.Stopped, MediaPlayerState.PlaybackCompleted, MediaPlayerState.Error)),
  prepare(MediaPlayerState.Prepared, Arrays.asList(MediaPlayerState.Initialized, MediaPlayerState.Stopped)),
  prepareAsync(MediaPlayerState.Preparing, Arrays.asList(MediaPlayerState.Initialized, MediaPlayerState.Stopped)),
  /**
   * Pausing is permitted only from Started or Paused.
   */
  pause(MediaPlayerState.Paused, Arrays.asList(MediaPlayerState.Started, MediaPlayerState.Paused)),

  getCurrentPosition(null, Arrays.asList(MediaPlayerState.Idle, MediaPlayerState.Initialized, MediaPlayerState.Prepared, MediaPlayerState.Started, MediaPlayerState.Paused, MediaPlayerState.Stopped, MediaPlayerState.PlaybackCompleted)),
  getDuration(null, Arrays.asList(MediaPlayerState.Prepared, MediaPlayerState.Started, MediaPlayerState.Paused, MediaPlayerState.Stopped, MediaPlayerState.PlaybackCompleted)),
  isPlaying(null, Arrays.asList(MediaPlayerState.Idle, MediaPlayerState.Initialized, MediaPlayerState.Prepared, MediaPlayerState.Started, MediaPlayerState.Paused, MediaPlayerState.Stopped, MediaPlayerState.PlaybackCompleted)),

  release(MediaPlayerState.End, Arrays.asList(MediaPlayerState.copyValues())),
  newInstance(MediaPlayerState.Idle, Arrays.asList(MediaPlayerState.copyValues()));

  final MediaPlayerState target;
  /**
   * Raw list of MediaPlayerState values; membership is tested with contains.
   */
  private final List validStates;


  PlayerAction(MediaPlayerState toState, List fromState) {
    // target state of the method
    this.target = toState;
    // states in which the method can be called
    this.validStates = fromState;
  }

  private boolean allowsState(MediaPlayerState state) {
    return validStates.contains(state);
  }

  /**
   * Not a pure check: a player in Error is reset first, and the result then depends on the state
   * resetPlayer leaves behind.
   */
  public boolean isValidFor(MediaPlayerWrapper player) {
    if( player.state == MediaPlayerState.Error ) {
      player.resetPlayer();
    }
    return allowsState(player.state);
  }
}
