/*
 * Runnable that calls openMoreGames on the owner's app with the shared midlet instance, printing
 * any exception's stack trace.
 */
package unnamed;

import main.GameMIDlet;

class AsyncLoader implements Runnable {
  final GameScreen3 owner;

  AsyncLoader(GameScreen3 owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    try {
      owner.app.openMoreGames(GameMIDlet.instance);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
