/*
 * Playback interface for one media source: set-up, start and stop, seeking and looping.
 */
package unnamed;

public interface MediaPlayer2 {
	long seek(long time);

    void realize();
    
    void prefetch();
    
    void close();
    
    int getState();
    
    void start();
    
    void stop();
    
    void setLoopCount(int count);
}
