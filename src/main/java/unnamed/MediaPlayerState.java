package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Media player states, each with a delay and the states allowed before it.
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

    List allowedNext;
    private final int delay;

    MediaPlayerState(int i) {
        this.delay = i;
    }

    static
    {
        // Idle, End and Error accept entry from any state.
        Idle.allowedNext = Arrays.asList(MediaPlayerState.copyValues());
        Initialized.allowedNext = Arrays.asList(Idle);
        Preparing.allowedNext = Arrays.asList(Initialized, Stopped);
        Prepared.allowedNext = Arrays.asList(Initialized, Preparing, Stopped);
        Started.allowedNext = Arrays.asList(Prepared, Paused, PlaybackCompleted);
        Stopped.allowedNext = Arrays.asList(Prepared, Started, Paused, PlaybackCompleted);
        Paused.allowedNext = Arrays.asList(Started);
        PlaybackCompleted.allowedNext = Arrays.asList(Started);
        End.allowedNext = Arrays.asList(MediaPlayerState.copyValues());
        Error.allowedNext = Arrays.asList(MediaPlayerState.copyValues());
    }

    public static MediaPlayerState[] copyValues()
    {
        // values() already returns a new array, so the clone yields a second copy.
        return (MediaPlayerState[]) values().clone();
    }

    public int getDelay() {
        return this.delay;
    }
}
