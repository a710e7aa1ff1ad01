/*
 * Walks the carousel to More Games, confirms, and checks the Android view intent Robolectric
 * records.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * More games: its confirmation opens the URL of the MIDlet attributes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class MoreGamesTest
{
	@Test
	public void moreGamesOpensTheAttributeUrl() throws Exception
	{
		Play.toMainMenu(false);
		Menu.right();
		Menu.right();
		// Three steps right from Play reach item 3, More Games.
		Menu.right();
		assertEquals(Menu.MORE_GAMES, GameScreen.defaultItem);
		Menu.label();
		// Page 14 is the confirmation asked before leaving the game.
		assertEquals(14, GameScreen3.page);
		Play.tap(25, 780);
		Play.waitFor(500);
		// Robolectric's shadow keeps started intents, so this reads what the confirmation
		// launched.
		Intent intent = shadowOf(Play.controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The URL comes from the MIDlet attributes of the test setup.
		assertEquals("http://localhost/games", intent.getDataString());
	}
}
