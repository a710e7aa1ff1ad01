/*
 * Runs the game's menu scene: load builds a MenuView and rebuilds the stored page, showPage fills
 * that page's entries, render clears the screen and draws it, and onKeyPressed routes keys to
 * scrolling, left/right steps, handleSelect or activateItem. The current page lives in the static
 * page field, and much other state lives in static GameScreen2 fields such as mode, menuSelection,
 * soundLabelId and lives, so it outlasts a reload of the scene. menu is created in load and
 * dropped by unload(false), so render and key handling rely on load having run. A left or right
 * step sets an arrow timer, and tickFlags counts it down once per rendered frame.
 */
package unnamed;

import main.GameMIDlet;

/**
 * Menu scene: page holds the current menu page and indexes menu.entries, so every page number
 * used here must have an entry.
 */
public class GameScreen3 extends Scene
{
	public static int page;

	public static boolean leftTabArrowLit;

	public static boolean rightTabArrowLit;

	/**
	 * Page shown before the latest showPage call; case 1 of showPage stops sounds only when it was
	 * entered from page 0.
	 */
	int previousPage;

	MenuView menu;

	/**
	 * Only the length of the constructor's values matters, because pushCheatA rewrites all four
	 * entries on every call before comparing.
	 */
	int[] cheatSequenceA;

	/**
	 * Last four keys seen on page 2, oldest first; it is set to null after a match and rebuilt
	 * zero-filled on the next key.
	 */
	int[] cheatHistoryA;
	/**
	 * Only its length matters; pushCheatB rewrites all four entries on every call.
	 */
	int[] cheatSequenceB;

	/**
	 * Key history for pushCheatB, kept the same way as cheatHistoryA.
	 */
	int[] cheatHistoryB;

	GameScreen2 game;

	GameScreen app;

	public GameScreen3()
	{
		this.cheatSequenceA = new int[]
			{17, 16, 21, 22};
		this.cheatHistoryA = new int[this.cheatSequenceA.length];
		this.cheatSequenceB = new int[]
			{17, 16, 21, 23};
		this.cheatHistoryB = new int[this.cheatSequenceB.length];
		// Shared game state: the arrow flags, arrowTimer and characterPage used below live on this
		// object.
		this.game = (GameScreen2) getDefaultData();
		settings.delay = 70L;
		settings.skipIntro = true;
		this.app = GameScreen.current;
		// Starts with the first item selected; load copies menuSelection into the current page's
		// selection.
		GameScreen2.menuSelection = 0;
	}

	/**
	 * Switches to page newPage; -1 forces page 0 with a reset and records 0 as the previous page.
	 */
	void showPage(int newPage, boolean reset)
	{
		// Any backdrop image is released on every page change.
		if (GameScreen2.backdrop != null)
		{
			GameScreen2.backdrop = null;
		}
		if (newPage == -1)
		{
			this.previousPage = 0;
			GameScreen3.page = 0;
			newPage = 0;
			reset = true;
		}
		// Recorded before page changes so case 1 can tell whether it was entered from page 0.
		previousPage = GameScreen3.page;
		GameScreen3.page = newPage;
		// Every page starts with four visible entries and layout mode 0; pages 7, 9 and 10 have no
		// case below, so they get only these settings and the optional reset.
		this.menu.setVisibleCount(4);
		this.menu.setLayoutMode(0);
		if (reset)
		{
			this.menu.entries[newPage].reset();
		}
		switch (newPage)
		{
			case 0:
			{
				// The extra item adds a seventh value and alt pair in the middle of the list. In
				// both layouts alt[1] is overwritten with 6 after the initializer.
				if (GameMIDlet.extraItemEnabled)
				{
					int[] values =
						{13, 18, 71, 19, 15, 16, 17};
					int[] alt =
						{5, 8, 10, 14, 1, 2, 3};
					alt[1] = 6;
					int count = values.length;
					this.menu.layoutSelector(count);
					this.menu.setEntryData(newPage, values, alt, -1, -1, count, -1, -1, -1, 70);
					this.menu.layoutItems(newPage, values, count);
					this.app.playSound((byte) 0);

					break;
				}
				int[] values =
					{13, 18, 71, 15, 16, 17};
				int[] alt =
					{5, 8, 10, 1, 2, 3};
				alt[1] = 6;
				int count = values.length;
				this.menu.layoutSelector(count);
				this.menu.setEntryData(newPage, values, alt, -1, -1, count, -1, -1, -1, 70);
				this.menu.layoutItems(newPage, values, count);
				this.app.playSound((byte) 0);

				break;
			}
			case 1:
			{
				// This relies on previousPage being recorded before page was changed at the top of
				// this method.
				if (this.previousPage == 0)
				{
					this.app.stopSounds();
				}
				int[] values =
					{GameScreen2.soundLabelId, 73};
				int[] alt =
					{-1, 11};
				// The second item's alt value depends on whether GameScreen2.highScores has
				// entries: 1 without, 11 with.
				if (!GameScreen2.highScores.hasEntries())
				{
					alt[1] = 1;
				}
				else
				{
					alt[1] = 11;
				}
				int count = values.length;
				this.menu.layoutSelector(count);
				this.menu.setEntryData(newPage, values, alt, -1, -1, count, -1, 0, -1, 1);
				this.menu.layoutItems(newPage, values, count);

				break;
			}
			case 2:
			{
				this.app.stopSounds();
				// Divides the free height by textFontHeight*1.25 using a shift; for example height
				// 344 and textFontHeight 16 give 320/20 = 16. A textFontHeight of 0 would throw
				// ArithmeticException.
				int y =
					(GameScreen2.screenHeight - 24)
						/ (GameScreen2.textFontHeight + (GameScreen2.textFontHeight >> 2));
				String text = GameScreen.stringTable.getString(51);
				this.app.scrollingText.setText(text, y, false);
				this.menu.setEntryData(newPage, null, null, 16, -1, 0, -1, 0, -1, 1);

				break;
			}
			case 3:
			{
				this.app.stopSounds();
				String text = new StringBuilder(String.valueOf(GameScreen.stringTable.getString(30))
					).append("\n").toString();
				// Free height divided by textFontHeight; a textFontHeight of 0 would throw
				// ArithmeticException.
				int y = (GameScreen2.screenHeight - GameScreen2.textFontHeight - 48)
					/ GameScreen2.textFontHeight;
				// For example, height 320 and textFontHeight 16 give (320 - 16 - 48) / 16 = 16.
				this.app.scrollingText.setText(text, y, false);
				this.menu.setEntryData(newPage, null, null, 17, -1, 0, -1, 0, -1, 1);

				break;
			}
			case 4:
			{
				this.app.stopSounds();
				// Lays the text out to the screen width less four textPad. The box is then sized
				// at twice the lines' total height plus two textPad: 'A' height 10, 3 lines and
				// textPad 4 give (10*3 << 1) + 8 = 68.
				GameScreen.textLayout.layout(GameScreen.textRenderer, GameScreen.stringTable
					.getString(24), GameScreen2.screenWidth
					- (MenuView.textPad << 2));
				GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
				MenuView.textHeight = (GameScreen.textRenderer.getStringHeight("A") * GameScreen.textLayout
					.getLineCount() << 1)
					+ (MenuView.textPad << 1);
				// The subtraction binds before the shift, so the box is centred: a height of 320
				// gives (320 - 68) >> 1 = 126.
				MenuView.textY = GameScreen2.screenHeight - MenuView.textHeight >> 1;
				this.menu.setEntryData(newPage, null, null, -1, -1, 0, -1, 0, 2, 3);

				break;
			}
			case 5:
			{
				this.app.stopSounds();
				int[] values =
					{65, 66, 67};
				int[] alt =
					{-1, 12, 13};
				// With unlockedCharacters 0 the last two items get no alt value.
				if (GameScreen2.unlockedCharacters != 0)
				{
					alt[0] = -1;
					alt[1] = 12;
					alt[2] = 13;
				}
				else
				{
					alt[0] = -1;
					alt[1] = -1;
					alt[2] = -1;
				}
				int count = values.length;
				this.menu.layoutSelector(count);
				this.menu.setEntryData(newPage, values, alt, -1, -1, count, -1, 0, -1, 1);
				this.menu.layoutItems(newPage, values, count);

				break;
			}
			case 6:
				this.app.stopSounds();
				this.menu.setEntryData(newPage, null, null, 18, -1, 0, -1, 0, -1, 1);

				break;
			case 8:
			{
				this.app.stopSounds();
				// Entering page 8 sets mode to 0 and clears the new-entry flag that handleSelect
				// checks on page 6.
				GameScreen2.mode = 0;
				HighScoreScreen.entryAdded = false;
				int[] values =
					{46, 49};
				int[] alt =
					{6, 7};
				int count = values.length;
				this.menu.layoutSelector(count);
				this.menu.setEntryData(newPage, values, alt, -1, -1, count, -1, 0, -1, 1);
				this.menu.layoutItems(newPage, values, count);

				break;
			}
			case 11:
			{
				this.app.stopSounds();
				GameScreen.textLayout.layout(GameScreen.textRenderer, GameScreen.stringTable
					.getString(74), GameScreen2.screenWidth
					- (MenuView.textPad << 2));
				GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
				MenuView.textHeight = (GameScreen.textRenderer.getStringHeight("A") * GameScreen.textLayout
					.getLineCount() << 1)
					+ (MenuView.textPad << 1);
				MenuView.textY = GameScreen2.screenHeight - MenuView.textHeight >> 1;
				this.menu.setEntryData(newPage, null, null, -1, -1, 0, 1, 1,
					2, 3);

				break;
			}
			case 12:
			{
				this.app.stopSounds();
				// Pages 12 and 13 build the same text and entry data; they differ only in what
				// activateItem does on them.
				GameScreen.textLayout.layout(GameScreen.textRenderer, GameScreen.stringTable
					.getString(94), GameScreen2.screenWidth
					- (MenuView.textPad << 2));
				GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
				MenuView.textHeight = (GameScreen.textRenderer.getStringHeight("A") * GameScreen.textLayout
					.getLineCount() << 1)
					+ (MenuView.textPad << 1);
				MenuView.textY = GameScreen2.screenHeight - MenuView.textHeight >> 1;
				this.menu.setEntryData(newPage, null, null, -1, -1, 0, -1, 5, 2, 3);

				break;
			}
			case 13:
			{
				this.app.stopSounds();
				GameScreen.textLayout.layout(GameScreen.textRenderer, GameScreen.stringTable
					.getString(94), GameScreen2.screenWidth
					- (MenuView.textPad << 2));
				GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
				MenuView.textHeight = (GameScreen.textRenderer.getStringHeight("A") * GameScreen.textLayout
					.getLineCount() << 1)
					+ (MenuView.textPad << 1);
				MenuView.textY = GameScreen2.screenHeight - MenuView.textHeight >> 1;
				this.menu.setEntryData(newPage, null, null, -1, -1, 0, -1, 5, 2, 3);

				break;
			}
			case 14:
			{
				String text = GameScreen.stringTable.getString(42);
				this.app.stopSounds();
				GameScreen.textLayout.layout(GameScreen.textRenderer, text, GameScreen2.screenWidth
					- (MenuView.textPad << 2));
				GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
				MenuView.textHeight = (GameScreen.textRenderer.getStringHeight("A") * GameScreen.textLayout
					.getLineCount() << 1)
					+ (MenuView.textPad << 1);
				MenuView.textY = GameScreen2.screenHeight - MenuView.textHeight >> 1;
				this.menu.setEntryData(newPage, null, null, 19, -1, 0, 0, 0, 2, 3);

				break;
			}
		}
	}

	@Override
	public void render(Graphics g)
	{
		// The whole screen is filled with colour 0 before any page is drawn.
		g.setColor(0);
		g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
		// The arrow timer is ticked once per rendered frame, before the page is drawn.
		this.tickFlags();
		switch (GameScreen3.page)
		{
			case 0:
			case 5:
				this.menu.stepAnimation();
				this.menu.drawSelected(g, GameScreen3.page);

				break;
			case 6:
			case 7:
				// High-score pages are drawn by highScores rather than by the menu.
				GameScreen2.highScores.drawResults(g, GameScreen3.page);

				break;
			case 10:
				// Page 10 stops sounds on every frame it is drawn.
				this.app.stopSounds();
				this.menu.stepAnimation();
				this.menu.drawCharacterPage(g, this.game.characterPage);

				break;
			default:
				this.menu.stepAnimation();
				this.menu.drawSelected(g, GameScreen3.page);

				break;
		}
		// Records the page that was drawn, after drawing it.
		GameScreen2.drawnMenuPage = GameScreen3.page;
	}

	@Override
	public void unload(boolean released)
	{
		// menu is dropped only when released is false; load rebuilds it.
		if (!released)
		{
			this.menu = null;
		}
	}

	@Override
	public void load(boolean loaded)
	{
		// The reload work runs only when loaded is false.
		if (!loaded)
		{
			if (this.app.introAnimation != null)
			{
				this.app.introAnimation = null;
			}
			// An existing menu is kept, but its images and animation are loaded again on each
			// call.
			if (this.menu == null)
			{
				this.menu = new MenuView(this.game);
			}
			this.menu.loadImages();
			this.menu.initAnimation();
			GameScreen.textFont = Resources.loadSprites(7168);
			this.menu.allocate(8, 16);
			// Rebuilds the current page without reset, then restores the saved selection from
			// menuSelection.
			this.showPage(GameScreen3.page, false);
			this.menu.entries[GameScreen3.page].selection = GameScreen2.menuSelection;
		}
	}

	@Override
	protected void onKeyPressed(int key)
	{
		// Key 15 is then handled exactly like key 29, which calls handleSelect.
		if (key == 15)
		{
			key = 29;
		}
		// Input is ignored until the cheat message counter reaches its length; a cheat match sets
		// it back to 0, briefly blocking keys.
		if (this.menu.cheatMessageFrames >= this.menu.cheatMessageLength)
		{
			// On page 2 every key goes to both sequence checks first and is then still handled as
			// below.
			if (GameScreen3.page == 2)
			{
				this.pushCheatA(key);
				this.pushCheatB(key);
			}
			switch (key)
			{
				case 1:
				case 18:
					// Scrolling applies only to the two scrolling-text pages, 2 and 3.
					if (GameScreen3.page == 2 || GameScreen3.page == 3)
					{
						this.app.scrollingText.scroll(true);
					}

					break;
				case 6:
				case 24:
					if (GameScreen3.page == 2 || GameScreen3.page == 3)
					{
						this.app.scrollingText.scroll(false);
					}

					break;
				case 2:
				case 20:
					this.menu.moveUp(GameScreen3.page);
					// moveUp and moveDown set hiddenA and hiddenB to different pairs; handleKey
					// resets both to 0.
					this.menu.hiddenA = -2;
					this.menu.hiddenB = 0;
					switch (GameScreen3.page)
					{
						case 0:
						case 1:
						case 5:
						case 8:
							this.startMoveLeft();
							this.menu.animFrame = 0;
							this.menu.animState = 0;

							break;
						case 6:
							// Page 6 steps mode back through 0..2, with cycleTab doing the
							// wrap-around.
							GameScreen2.mode = (byte) this.cycleTab(-1);

							break;
						case 10:
							this.startMoveLeft();
							this.menu.animFrame = 0;
							this.menu.animState = 0;
							// On page 10 characterPage toggles between 0 and 1, so both directions
							// behave the same way.
							if (this.game.characterPage == 0)
							{
								this.game.characterPage = 1;
								break;
							}
							this.game.characterPage = 0;

							break;
					}
					break;
				case 21:
					// Key 21 is ignored on the text pages 4, 11, 12, 13 and 14, where only key 27
					// calls activateItem.
					if (GameScreen3.page == 11 || GameScreen3.page == 12 || GameScreen3.page == 13
						|| GameScreen3.page == 4 || GameScreen3.page == 14)
					{
						break;
					}
					this.activateItem();

					break;
				case 5:
				case 22:
					this.menu.moveDown(GameScreen3.page);
					this.menu.hiddenA = 0;
					this.menu.hiddenB = 2;
					switch (GameScreen3.page)
					{
						case 0:
						case 1:
						case 5:
						case 8:
							this.startMoveRight();
							this.menu.animFrame = 0;
							this.menu.animState = 0;

							break;
						case 6:
							GameScreen2.mode = (byte) this.cycleTab(1);

							break;
						case 10:
							this.startMoveRight();
							this.menu.animFrame = 0;
							this.menu.animState = 0;
							if (this.game.characterPage == 1)
							{
								this.game.characterPage = 0;
								break;
							}
							this.game.characterPage = 1;

							break;
					}
					break;
				case 27:
					this.activateItem();

					break;
				case 29:
					this.handleSelect();

					break;
			}
		}
	}

	// Turns the debug flag on when the last four keys match the sequence
	public void pushCheatA(int key)
	{
		// The sequence is written here on each call, replacing the constructor's values.
		this.cheatSequenceA[0] = 10;
		this.cheatSequenceA[1] = 3;
		this.cheatSequenceA[2] = 10;
		this.cheatSequenceA[3] = 3;
		if (this.cheatHistoryA == null)
		{
			this.cheatHistoryA = new int[this.cheatSequenceA.length];
		}
		// Shifts the history left and appends key, so [a, b, c, d] with key k becomes [b, c, d,
		// k].
		for (int i = 0; i < this.cheatSequenceA.length - 1; ++i)
		{
			this.cheatHistoryA[i] = this.cheatHistoryA[i + 1];
		}
		this.cheatHistoryA[this.cheatSequenceA.length - 1] = key;
		// All four slots must match. A fresh zero-filled history cannot match, because the
		// sequence holds no zero.
		boolean match = true;
		for (int i = 0; i < this.cheatSequenceA.length; ++i)
		{
			if (this.cheatSequenceA[i] != this.cheatHistoryA[i])
			{
				match = false;
			}
		}
		if (match)
		{
			// Setting cheatMessageFrames to 0 makes onKeyPressed ignore keys until it reaches
			// cheatMessageLength again. The history is dropped so the same keys do not match a
			// second time.
			GameScreen2.debugFlag = true;
			this.menu.cheatMessageFrames = 0;
			this.cheatHistoryA = null;
		}
	}

	// Turns the debug flag off when the last four keys match the sequence
	public void pushCheatB(int key)
	{
		this.cheatSequenceB[0] = 3;
		this.cheatSequenceB[1] = 10;
		this.cheatSequenceB[2] = 3;
		this.cheatSequenceB[3] = 10;
		if (this.cheatHistoryB == null)
		{
			this.cheatHistoryB = new int[this.cheatSequenceB.length];
		}
		for (int i = 0; i < this.cheatSequenceB.length - 1; ++i)
		{
			this.cheatHistoryB[i] = this.cheatHistoryB[i + 1];
		}
		this.cheatHistoryB[this.cheatSequenceB.length - 1] = key;
		boolean match = true;
		for (int i = 0; i < this.cheatSequenceB.length; ++i)
		{
			if (this.cheatSequenceB[i] != this.cheatHistoryB[i])
			{
				match = false;
			}
		}
		if (match)
		{
			GameScreen2.debugFlag = false;
			this.menu.cheatMessageFrames = 0;
			this.cheatHistoryB = null;
			// A match here also clears the other history, so a partly typed sequence for it starts
			// over.
			this.cheatHistoryA = null;
		}
	}

	public int cycleTab(int delta)
	{
		// Only values outside 0..2 are wrapped: mode 0 with delta -1 gives 2, and mode 2 with
		// delta 1 gives 0. The modulo then leaves an in-range value unchanged.
		GameScreen2.mode += delta;
		if (GameScreen2.mode < 0)
		{
			GameScreen2.mode = 2;
		}
		else if (GameScreen2.mode > 2)
		{
			GameScreen2.mode = 0;
		}
		return GameScreen2.mode % 3;
	}

	@Override
	public void handleKey(int key)
	{
		// Undoes the hiddenA and hiddenB values and the scrolling flag that the up and down key
		// paths set.
		this.menu.hiddenA = 0;
		this.menu.hiddenB = 0;
		MenuView.scrolling = false;
	}

	public void tickFlags()
	{
		switch (GameScreen3.page)
		{
			case 0:
			case 1:
			case 5:
			case 8:
			case 10:
				// Only the pages with left/right stepping count the timer down. With moveDelay 4
				// it goes 3, 2, 1, 0, so an arrow flag is cleared on the fourth frame.
				if (this.game.arrowTimer != 0)
				{
					--this.game.arrowTimer;
				}
				// Once the arrowTimer reaches zero, leftArrowPressed is cleared first, and
				// rightArrowPressed only on a later frame.
				if (this.game.arrowTimer <= 0)
				{
					if (this.game.leftArrowPressed)
					{
						this.game.leftArrowPressed = false;
						break;
					}
					if (this.game.rightArrowPressed)
					{
						this.game.rightArrowPressed = false;
						break;
					}
				}

				break;
		}
	}

	public void startMoveLeft()
	{
		MenuView.scrolling = true;
		this.game.leftArrowPressed = true;
		this.game.rightArrowPressed = false;
		// Both directions set the same arrowTimer counted down by tickFlags; they differ only in
		// which of leftArrowPressed and rightArrowPressed is set.
		this.game.arrowTimer = GameConstants.moveDelay;
	}

	public void startMoveRight()
	{
		MenuView.scrolling = true;
		this.game.leftArrowPressed = false;
		this.game.rightArrowPressed = true;
		this.game.arrowTimer = GameConstants.moveDelay;
	}

	void handleSelect()
	{
		// The checks run in this order, so a new high-score entry on page 6 takes precedence over
		// the other cases.
		if (HighScoreScreen.entryAdded && GameScreen3.page == 6)
		{
			this.showPage(0, true);
			HighScoreScreen.entryAdded = false;
		}
		else if (this.menu.entries[GameScreen3.page].rightSoftKey != -1 && GameScreen3.page == 0
			&& !HighScoreScreen.entryAdded)
		{
			// Page 0 with a right soft key set opens page 4, where activateItem leaves the game.
			this.showPage(4, false);
		}
		else if (GameScreen3.page == 10)
		{
			// Leaving page 10 resets the chosen character and releases its images.
			GameScreen2.character = 0;
			this.showPage(0, false);
			GameScreen2.backdrop = null;
			GameScreen2.lockedCharacterImage = null;
		}
		else if (this.menu.hasExtra(GameScreen3.page))
		{
			// Otherwise the page's extra link, if it has one, chooses the next page.
			this.showPage(this.menu.getExtraIndex(GameScreen3.page), false);
		}
	}

	void activateItem()
	{
		// The selection is taken from GameScreen.lastZoneIndex before acting, overriding any
		// earlier selection.
		this.menu.entries[GameScreen3.page].selection = (byte) GameScreen.lastZoneIndex;
		switch (GameScreen3.page)
		{
			case 0:
				// Items whose labelId is -1 or -2 do nothing here.
				if (this.menu.items[this.menu.entries[GameScreen3.page].selection].labelId != -1
					&& this.menu.items[this.menu.entries[GameScreen3.page].selection].labelId != -2)
				{
					switch (this.menu.items[this.menu.entries[GameScreen3.page].selection].labelId)
					{
						// Sound toggle: label 10 turns sound off and shows 11. Label 11 turns
						// sound on, shows 10 and plays sound 3 after stopping the rest.
						case 10:
							GameScreen2.soundLabelId = 11;
							GameScreen.soundEnabled = false;
							this.app.stopSounds();
							break;
						case 11:
							GameScreen2.soundLabelId = 10;
							GameScreen.soundEnabled = true;
							this.app.stopSounds();
							this.app.playSound((byte) 3);
							break;
						case 18:
							HighScoreScreen.entryAdded = false;
							break;
					}
					break;
				}

				break;
			case 1:
				switch (this.menu.items[this.menu.entries[GameScreen3.page].selection].labelId)
				{
					case 10:
						GameScreen2.soundLabelId = 11;
						GameScreen.soundEnabled = false;
						this.app.stopSounds();
						// Rebuilds page 1 so its first value picks up the new soundLabelId.
						this.showPage(GameScreen3.page, true);
						break;
					case 11:
						GameScreen2.soundLabelId = 10;
						GameScreen.soundEnabled = true;
						this.app.stopSounds();
						this.app.playSound((byte) 3);
						this.showPage(GameScreen3.page, true);
						break;
				}
				break;
			case 4:
				// Page 4 confirms leaving: page goes back to 0 before the game is destroyed.
				GameScreen3.page = 0;
				GameScreen.destroy();

				break;
			case 5:
				if (GameScreen2.exitImage != null)
				{
					GameScreen2.exitImage = null;
				}
				if (this.menu.items[this.menu.entries[GameScreen3.page].selection].labelId != -1
					&& this.menu.items[this.menu.entries[GameScreen3.page].selection].labelId != -2)
				{
					switch (this.menu.items[this.menu.entries[GameScreen3.page].selection].labelId)
					{
						case 65:
							GameScreen2.mode = 0;
							GameScreen2.attemptScore = 0L;
							// lives is refilled only once it has reached 0; a nonzero count
							// carries over.
							if (GameScreen2.lives == 0)
							{
								GameScreen2.lives = GameConstants.defaultLives;
							}
							this.setState(2, true);
							this.app.stopSounds();

							break;
					}
					break;
				}

				break;
			case 10:
				// Only with unlockedCharacters 2 does this start the game. Otherwise the return
				// also skips the icon navigation at the end.
				if (GameScreen2.unlockedCharacters == 2)
				{
					GameScreen2.mode = 0;
					GameScreen2.sceneIndex = 2;
					GameScreen2.phase = 21;
					GameScreen2.loading = true;
					GameScreen2.attemptScore = 0L;
					this.setState(2, true);
					this.app.stopSounds();
					break;
				}

				return;
			case 11:
				// Clears and saves the high scores, then goes on to the icon navigation at the
				// end.
				GameScreen2.highScores.reset();
				GameScreen2.highScores.save();
				GameScreen2.cutsceneIndex = 0;

				break;
			case 12:
				if (GameScreen2.exitImage != null)
				{
					GameScreen2.exitImage = null;
				}
				// Pages 12 and 13 need unlockedCharacters to be nonzero; without it they return
				// before the icon navigation.
				if (GameScreen2.unlockedCharacters != 0)
				{
					GameScreen2.mode = 1;
					GameScreen2.highScores.resetStats();
					GameScreen2.highScores.save();
					this.setState(2, true);
					this.app.stopSounds();
					break;
				}

				return;
			case 13:
				if (GameScreen2.exitImage != null)
				{
					GameScreen2.exitImage = null;
				}
				if (GameScreen2.unlockedCharacters != 0)
				{
					GameScreen2.mode = 2;
					GameScreen2.highScores.resetStats();
					// Page 13 also refills lives, while page 12 keeps the current count.
					GameScreen2.lives = GameConstants.defaultLives;
					GameScreen2.highScores.save();
					this.setState(2, true);
					this.app.stopSounds();
					break;
				}

				return;
			case 14:
				// Runs AsyncLoader on a new thread with this scene, so this method returns at
				// once.
				new Thread(new AsyncLoader(this)).start();

				break;
		}
		// Pages with an icon link move on to it; the page is reset only when the link leads to a
		// different page.
		if (this.menu.hasIcon(GameScreen3.page))
		{
			int iconIndex = this.menu.getIconIndex(GameScreen3.page);
			this.showPage(iconIndex, iconIndex != GameScreen3.page);
		}
	}
}
