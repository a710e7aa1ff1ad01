/*
 * Callback that receives a player, an event name and a value for that event.
 */
package unnamed;

public interface EventHandler {
    void handle(MediaPlayer2 player, String event, Object value);
}
