/*
 * Lists player states, each with a numeric code and a list of the states it may be entered from.
 * The lists are filled in the static block because a constant cannot name constants declared after
 * it in its constructor arguments. Idle, End and Error accept every state, while the others name
 * specific predecessors.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Media player states, each with its player state code and the states allowed before it.
 */
public enum MediaPlayerState {
    Idle(200),
    Initialized(200),
    Preparing(200),
    Prepared(300),
    Started(400),
    Stopped(300),
    Paused(300),
    PlaybackCompleted(300),
    End(0),
    Error(200);

    /**
     * Raw list that stays null until the static block has run.
     */
    List allowedFrom;
    private final int stateCode;

    MediaPlayerState(int stateCode) {
        this.stateCode = stateCode;
    }

    static
    {
        Idle.allowedFrom = Arrays.asList(MediaPlayerState.copyValues());
        Initialized.allowedFrom = Arrays.asList(Idle);
        Preparing.allowedFrom = Arrays.asList(Initialized, Stopped);
        Prepared.allowedFrom = Arrays.asList(Initialized, Preparing, Stopped);
        Started.allowedFrom = Arrays.asList(Prepared, Paused, PlaybackCompleted);
        Stopped.allowedFrom = Arrays.asList(Prepared, Started, Paused, PlaybackCompleted);
        Paused.allowedFrom = Arrays.asList(Started);
        PlaybackCompleted.allowedFrom = Arrays.asList(Started);
        End.allowedFrom = Arrays.asList(MediaPlayerState.copyValues());
        Error.allowedFrom = Arrays.asList(MediaPlayerState.copyValues());
    }

    public static MediaPlayerState[] copyValues()
    {
        return values().clone();
    }

    public int getStateCode() {
        return this.stateCode;
    }
}
