package unnamed;

public class HighScoreScreen extends TextInput {
	public static boolean entryAdded;
	public static int slotsPerGroup = 1;
	public static int maxNameLength = 5;
	private long lastBlinkTime;

	public GameImage keypadImage;
	public GameImage pressedKeyImage;
	private GameImage leftArrowOn;
	private GameImage leftArrow;
	private GameImage rightArrowOn;
	private GameImage rightArrow;

	Scene screenHandler;
	int rowCount = 2;
	public long score = 0L;
	public String playerName = "";
	int nameLength = 0;
	int litArrowFrames = 0;

	private GameScreen game;
	private RecordState[][] entries;
	GameScreen2 controller;

	public HighScoreScreen(GameScreen paramGameScreen, GameScreen2 Controller) {
		super(paramGameScreen);

		if (GameScreen2.screenHeight > 160) {
			slotsPerGroup = 10;
		} else {
			slotsPerGroup = 5;
		}

		this.game = paramGameScreen;
		this.entries = new RecordState[3][slotsPerGroup];
		this.controller = Controller;
		load();
	}

	public void drawResults(Graphics paramGraphics, int paramInt) {
		int i = GameScreen2.screenWidth >> 1;
		int j = GameScreen2.screenHeight >> 1;

		if (GameScreen.menuFont == null)
			GameScreen.menuFont = Resources.loadSprites(6144);
		GameScreen.textRenderer.setGlyphTable(GameScreen.menuFont);
		int k = GameScreen.textRenderer.getHeight();

		GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
		int i1 = GameScreen.textRenderer.getHeight();

		int i2 = GameScreen.textRenderer.getStringAdvance("               ");
		int n = GameScreen.textRenderer.getStringAdvance("guest");
		int k1 = GameScreen.textRenderer.getStringAdvance("99999");
		// The column width is a padding string plus a sample name plus five digits, so the score
		// column ends at x + i3 whatever the score's width.
		int i3 = i2 + n + k1;

		// Rows begin below the title and the header row, with a spare row height between them: 12
		// + title height + 2 × row height.
		int m = 12 + k + (i1 << 1);
		int x = GameScreen2.screenWidth - i3 >> 1;

		String str1;
		// Table titles appear only when the screen code agrees with the scheduler state: 6 and 7
		// go with state 1, 19 and 20 with state 2.
		if ((paramInt == 6) && (this.game.scheduler.getCurrentIndex() == 1)
				|| (paramInt == 19) && (this.game.scheduler.getCurrentIndex() == 2)) {
			int mod = getTableTitleId();
			if ((paramInt == 6) && (this.game.scheduler.getCurrentIndex() == 1)) {
				str1 = this.game.getString(mod);
			} else
				str1 = this.game.getString(mod);
		} else
			if (((paramInt != 7) || (this.game.scheduler.getCurrentIndex() != 1))
					&& ((paramInt != 20) || (this.game.scheduler.getCurrentIndex() != 2))) {
				str1 = null;
			} else {
				str1 = this.game.getString(49);
			}
		GameScreen.textRenderer.setGlyphTable(GameScreen.menuFont);
		GameScreen.textRenderer.drawString(paramGraphics, str1, GameScreen2.screenWidth >> 1, 12,
				17);

		// str1 is null for any other code, so this call throws unless the pairing above held.
		if (!str1.toUpperCase().equals(
				GameScreen.stringTable.getString(49).toUpperCase())) {
			int i6 = GameScreen.textRenderer.getStringAdvance(str1) >> 1;
			if (this.leftArrowOn == null) {
				this.leftArrowOn = Resources.getImage(15360);
			}
			if (this.rightArrowOn == null) {
				this.rightArrowOn = Resources.getImage(14336);
			}
			if (this.leftArrow == null) {
				this.leftArrow = Resources.getImage(15361);
			}
			if (this.rightArrow == null) {
				this.rightArrow = Resources.getImage(14337);
			}
			// Arrows sit two arrow widths beyond each half of the title. For a 60-pixel title and
			// 8-pixel arrows, each arrow is 30 + 16 = 46 pixels from centre.
			int i7 = i6 + (this.rightArrow.getWidth() << 1);
			int i8 = (GameScreen2.menuFontHeight - this.leftArrow.getHeight() >> 1) + 12;
			if (GameScreen3.leftTabArrowLit) {
				paramGraphics.drawImage(this.leftArrowOn,
						(GameScreen2.screenWidth >> 1) - i7, i8, 20);
				this.litArrowFrames += 1;
			} else {
				paramGraphics.drawImage(this.leftArrow,
						(GameScreen2.screenWidth >> 1) - i7, i8, 20);
			}

			if (GameScreen3.rightTabArrowLit) {
				paramGraphics.drawImage(this.rightArrowOn,
						(GameScreen2.screenWidth >> 1) + i7, i8, 24);
				this.litArrowFrames += 1;
			} else {
				paramGraphics.drawImage(this.rightArrow,
						(GameScreen2.screenWidth >> 1) + i7, i8, 24);
			}

			paramGraphics.setClip(0, 0, GameScreen2.screenWidth,
					GameScreen2.screenHeight);

			// Touch targets for the two arrows are recorded at the spots where they were just
			// drawn.
			GameScreen.buttonX[GameScreen.arrowLeftButton] = (GameScreen2.screenWidth >> 1)
					- i7;
			GameScreen.buttonY[GameScreen.arrowLeftButton] = i8;
			GameScreen.buttonX[GameScreen.arrowRightButton] = i7
					+ (GameScreen2.screenWidth >> 1) - this.rightArrow.getWidth();
			GameScreen.buttonY[GameScreen.arrowRightButton] = i8;

			// Once the two flags have added more than five draws between them, both flags are
			// cleared and the count restarts.
			if (this.litArrowFrames > 5) {
				GameScreen3.leftTabArrowLit = false;
				GameScreen3.rightTabArrowLit = false;
				this.litArrowFrames = 0;
			}
		}

		GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);

		String str2 = this.game.getString(36);
		int i4 = GameScreen.textRenderer.getStringAdvance(str2);
		String str3 = this.game.getString(43);
		int i5 = GameScreen.textRenderer.getStringAdvance(str3);

		int j2 = x + (n - i4 >> 1);
		GameScreen.textRenderer.drawString(paramGraphics, str2, j2, 12 + k + i1,
				20);
		GameScreen.textRenderer.drawString(paramGraphics, str3,
				x + n + i2 + (k1 - i5 >> 1), 12 + k + i1, 20);

		// Draws a table only when the chosen table has at least one entry; local tables test the
		// first slot, received tables test entryCount.
		if ((((paramInt != 6) && (paramInt != 19)) || (this.entries[GameScreen2.mode][0] != null))
				&& (((paramInt != 7) && (paramInt != 20)) || (this.controller.options.entryCount != 0))) {
			if ((paramInt == 6) && (this.game.scheduler.getCurrentIndex() == 1)
					|| (paramInt == 19) && (this.game.scheduler.getCurrentIndex() == 2)) {
				// local high score table for the current mode
				for (byte b = 0; b < this.entries[GameScreen2.mode].length; b = (byte) (b + 1)) {
					if (this.entries[GameScreen2.mode][b] != null) {
						GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
						GameScreen.textRenderer.drawString(
								paramGraphics,
								this.entries[GameScreen2.mode][b].label,
								j2 + (i4 >> 1),
								m + b * i1, 17);

						// Scores are right-aligned, so each x is the column end minus the width of
						// that score.
						int i9 = x + i3
								- GameScreen.textRenderer.getStringAdvance(""
										+ this.entries[GameScreen2.mode][b].timestamp);

						GameScreen.textRenderer.drawString(
								paramGraphics,
								this.entries[GameScreen2.mode][b].timestamp
										+ "", i9, m
										+ b * i1, 20);
					}
				}

				if (paramInt == 19) {
					this.controller.drawSoftKeys(-1, 7, paramGraphics, false);
					return;
				} else if (paramInt == 6) {
					if (entryAdded) {
						this.controller.drawSoftKeys(-1, 7, paramGraphics, false);
						return;
					} else {
						this.controller.drawSoftKeys(-1, 1, paramGraphics, false);
					}
				}
				return;
			} else if ((paramInt == 7) && (this.game.scheduler.getCurrentIndex() == 1)
					|| (paramInt == 20) && (this.game.scheduler.getCurrentIndex() == 2)) {
				// A received table is shown only when the reply text is exactly "YES"; any other
				// reply is drawn full screen as a message.
				if (GameOptions.answer.equals("YES")) {
					// table received into the options slots
					for (byte b = 0; b < this.controller.options.slots.length; b = (byte) (b + 1)) {
						if (this.controller.options.slots[b] != null
								&& b < this.controller.options.entryCount) {
							GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
							GameScreen.textRenderer.drawString(
									paramGraphics,
									this.controller.options.slots[b].label,
									x,
									m + b * i1, 20);

							int i9 = x + i3
									- GameScreen.textRenderer.getStringAdvance(""
											+ this.controller.options.slots[b].timestamp);

							GameScreen.textRenderer.drawString(
									paramGraphics,
									this.controller.options.slots[b].timestamp
											+ "", i9, m
											+ b * i1, 20);
						}
					}

					if (paramInt == 20) {
						this.controller.drawSoftKeys(-1, 7, paramGraphics, false);
						return;
					} else if (paramInt == 7) {
						this.controller.drawSoftKeys(-1, 1, paramGraphics, false);
					}
					return;
				}
				paramGraphics.setColor(0);
				paramGraphics.fillRect(0, 0, GameScreen2.screenWidth,
						GameScreen2.screenHeight);
				GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
				GameScreen.textRenderer.drawString(paramGraphics, GameOptions.answer,
						GameScreen2.screenWidth >> 1,
						GameScreen2.screenHeight >> 1, 17);

				if (paramInt == 20) {
					this.controller.drawSoftKeys(-1, 7, paramGraphics, false);
				} else if (paramInt == 7) {
					this.controller.drawSoftKeys(-1, 1, paramGraphics, false);
				}
			}
		} else if (GameOptions.answer.equals("YES")
				&& ((paramInt == 7) || (paramInt == 20))
				|| (paramInt == 6) || (paramInt == 19)) {
			GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
			int i10 = j - GameScreen.textRenderer.getHeight();
			GameScreen.textRenderer.drawString(paramGraphics,
					GameScreen.stringTable.getString(41), i, i10, 17);
			if ((paramInt == 6) || (paramInt == 7)) {
				if (entryAdded) {
					this.controller.drawSoftKeys(-1, 7, paramGraphics,
							false);
				} else {
					this.controller.drawSoftKeys(-1, 1, paramGraphics,
							false);
				}
			} else {
				this.controller.drawSoftKeys(7, -1, paramGraphics, false);
			}
		} else {
			paramGraphics.setColor(0);
			paramGraphics.fillRect(0, 0, GameScreen2.screenWidth,
					GameScreen2.screenHeight);
			GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
			GameScreen.textLayout.layout(GameScreen.textRenderer,
					GameOptions.answer, GameScreen2.screenWidth);

			GameScreen.textLayout.draw(paramGraphics,
					GameScreen2.screenWidth
							- GameScreen.textLayout.getWidth() >> 1,
					GameScreen2.screenHeight
							- GameScreen.textLayout.getLineCount()
							* GameScreen.textLayout.getLineHeight() >> 1,
					17);
			if ((paramInt == 6) || (paramInt == 7)) {
				this.controller.drawSoftKeys(-1, 1, paramGraphics, false);
			} else {
				this.controller.drawSoftKeys(-1, 7, paramGraphics, false);
			}
		}
	}

	/**
	 * Puts the name into the first empty slot of the mode's table. When every slot is full, it
	 * replaces the last slot only if the new score is higher. The table is then sorted highest
	 * first, and it is saved only when a slot was used.
	 */
	public void addEntry(String paramString, long paramLong, int paramInt) {
		int i = 0;

		for (int j = 0; j < this.entries[paramInt].length; j++) {
			if (this.entries[paramInt][j] != null) {
				// The full-table branch finishes the entry screen even when the score is too low
				// to replace anything.
				if (j == this.entries[paramInt].length - 1) {
					if (this.entries[paramInt][j].timestamp < paramLong) {
						this.entries[paramInt][j].label = paramString;
						this.entries[paramInt][j].timestamp = paramLong;
					}
					GameScreen3.page = 6;
					GameScreen2.menuSelection = 0;
					this.screenHandler.setState(1, true);
					entryAdded = true;
					i = 1;
				}
			} else {
				this.entries[paramInt][j] = new RecordState();
				this.entries[paramInt][j].label = paramString;
				this.entries[paramInt][j].timestamp = paramLong;
				GameScreen3.page = 6;
				GameScreen2.menuSelection = 0;
				this.screenHandler.setState(1, true);
				entryAdded = true;
				i = 1;
				break;
			}

		}

		sortEntries(false, paramInt);

		if (i != 0)
			save();
	}

	/**
	 * Simple exchange sort over one mode's table: false puts higher scores first, true puts lower
	 * scores first. Pairs with a null slot are skipped, so nulls stay where they are.
	 */
	public void sortEntries(boolean paramBoolean, int paramInt) {
		int i;
		int j;

		if (!paramBoolean) {
			for (i = 0; i < this.entries[paramInt].length; i++)
				for (j = i + 1; j < this.entries[paramInt].length; j++) {
					if ((this.entries[paramInt][i] == null)
							|| (this.entries[paramInt][j] == null)
							|| (this.entries[paramInt][i].timestamp >= this.entries[paramInt][j].timestamp)) {
						continue;
					}
					RecordState localRecordState = this.entries[paramInt][i];
					this.entries[paramInt][i] = this.entries[paramInt][j];
					this.entries[paramInt][j] = localRecordState;
				}
		} else {
			for (i = 0; i < this.entries[paramInt].length; i++)
				for (j = i + 1; j < this.entries[paramInt].length; j++) {
					if ((this.entries[paramInt][i] == null)
							|| (this.entries[paramInt][j] == null)
							|| (this.entries[paramInt][i].timestamp <= this.entries[paramInt][j].timestamp)) {
						continue;
					}
					RecordState localRecordState = this.entries[paramInt][i];
					this.entries[paramInt][i] = this.entries[paramInt][j];
					this.entries[paramInt][j] = localRecordState;
				}
		}
	}

	/**
	 * Zeroes the counters and then removes every entry. The first loop's inner bound uses the
	 * current mode's length; all rows have the same length.
	 */
	public void reset() {
		GameScreen2.level = 0;
		GameScreen2.totalScore = 0L;
		GameScreen2.attemptScore = 0L;
		GameScreen2.unlockedCharacters = 0;
		GameScreen2.lives = GameConstants.defaultLives;
		GameScreen2.coins = 0;
		GameScreen2.failScore = 0L;
		GameScreen2.savedLives = GameConstants.defaultLives;
		GameScreen2.savedCoins = 0;
		GameScreen2.character = 0;
		GameScreen2.loadingTicks = 0L;

		for (int j = 0; j < 3; j++) {
			for (int i = 0; i < this.entries[GameScreen2.mode].length; i++) {
				if (this.entries[j][i] != null) {
					this.entries[j][i].reset();
				}
			}
		}

		for (int j = 0; j < 3; j++)
			for (int i = 0; i < this.entries[j].length; i++)
				if (this.entries[j][i] != null)
					this.entries[j][i] = null;
	}

	/**
	 * The field order here must match load exactly: level, two longs, four ints, one long, four
	 * ints, then every slot of all three tables as a label and a score.
	 */
	public void save() {
		GameScreen.outPos = 0;
		GameScreen.outBuffer = new byte[512];

		GameScreen.writeInt(GameScreen2.level);

		GameScreen.writeLong(GameScreen2.totalScore);
		GameScreen.writeLong(GameScreen2.attemptScore);

		GameScreen.writeInt(GameScreen2.unlockedCharacters);
		GameScreen.writeInt(GameScreen2.lives);
		GameScreen.writeInt(GameScreen2.coins);
		GameScreen.writeLong(GameScreen2.failScore);
		GameScreen.writeInt(GameScreen2.savedLives);
		GameScreen.writeInt(GameScreen2.savedCoins);
		GameScreen.writeInt(GameScreen2.character);
		GameScreen.writeInt(GameScreen2.cutsceneIndex);

		for (int j = 0; j < 3; j++)
			for (int i = 0; i < this.entries[j].length; i++) {
				if (this.entries[j][i] != null) {
					GameScreen.writeString(this.entries[j][i].label);
					GameScreen.writeLong(this.entries[j][i].timestamp);
				} else {
					// Empty slots are written as an empty label with score 0, which load treats as
					// "no entry".
					GameScreen.writeString("");
					GameScreen.writeLong(0L);
				}
			}

		this.game.saveData(1, GameScreen.outBuffer);
	}

	/**
	 * Returns the label index for the title of the current mode's table; any mode outside 0 to 2
	 * falls back to 46.
	 */
	public int getTableTitleId() {
		int i = 46;
		switch (GameScreen2.mode) {
			case 0:
				i = 65;
				break;
			case 1:
				i = 66;
				break;
			case 2:
				i = 67;
				break;
		}
		return i;
	}

	public void load() {
		GameScreen.inPos = 0;
		GameScreen.inBuffer = this.game.readPersistent(1);
		if (GameScreen.inBuffer != null) {
			GameScreen2.level = GameScreen.readInt();
			GameScreen2.totalScore = GameScreen.readLong();
			GameScreen2.attemptScore = GameScreen.readLong();
			GameScreen2.unlockedCharacters = GameScreen.readInt();
			GameScreen2.lives = GameScreen.readInt();
			GameScreen2.coins = GameScreen.readInt();
			GameScreen2.failScore = GameScreen.readLong();
			GameScreen2.savedLives = GameScreen.readInt();
			GameScreen2.savedCoins = GameScreen.readInt();
			GameScreen2.character = GameScreen.readInt();
			GameScreen2.cutsceneIndex = GameScreen.readInt();

			for (int j = 0; j < 3; j++) {
				for (int i = 0; i < this.entries[j].length; i++) {
					String str = GameScreen.readString();
					long l = GameScreen.readLong();
					// Empty labels stay null, and a slot that is already filled is never
					// overwritten.
					if ((!str.equals(""))
							&& (this.entries[j][i] == null)) {
						this.entries[j][i] = new RecordState();
						this.entries[j][i].label = str;
						this.entries[j][i].timestamp = l;
					}
				}
			}
		} else {
			for (int j = 0; j < 3; j++)
				for (int i = 0; i < this.entries[GameScreen2.mode].length; i++)
					if (this.entries[j][i] != null)
						this.entries[j][i].reset();
		}
	}

	/**
	 * True once play has reached level 1 or any table has a first entry.
	 */
	public boolean hasEntries() {
		boolean flag = false;

		if (GameScreen2.level >= 1) {
			flag = true;
		}
		for (int b = 0; b < 3; b++) {
			if (entries[b][0] != null) {
				flag = true;
			}
		}
		return flag;
	}

	public void resetStats() {
		GameScreen2.level = 0;
		GameScreen2.totalScore = 0L;
		GameScreen2.attemptScore = 0L;
		GameScreen2.lives = GameConstants.defaultLives;
		GameScreen2.coins = 0;
		GameScreen2.failScore = 0L;
		GameScreen2.savedLives = GameConstants.defaultLives;
		GameScreen2.savedCoins = 0;
		GameScreen2.character = 0;
		GameScreen2.cutsceneIndex = 0;
	}

	/**
	 * Opens name entry for the given score with an empty name and the caret shown.
	 */
	public void start(long paramLong) {
		this.lastBlinkTime = System.currentTimeMillis();
		this.caretVisible = true;
		this.score = paramLong;
		start("");
		this.screenHandler = new Scene();
	}

	public void draw(Graphics paramGraphics) {
		drawScreen(paramGraphics);
	}

	public void drawScreen(Graphics paramGraphics) {
		// Total height of the five text rows and the gaps between them.
		int layoutHeight = GameScreen2.menuFontHeight * 2
				+ GameScreen2.textFontHeight + GameScreen2.textFontHeight
				+ GameScreen2.textFontHeight * 2 + MenuView.textPad * 6;
		int verticalOffset = (GameScreen2.screenHeight - layoutHeight) >> 1;
		String title1 = GameScreen.stringTable.getString(37);
		String title2 = "" + this.score;
		String label = GameScreen.stringTable.getString(38);
		String name = this.playerName;
		String prompt = GameScreen.stringTable.getString(33);
		int title1Y = 12 + MenuView.textPad;
		int score1Y = title1Y + GameScreen2.textFontHeight;
		int labelY = score1Y + GameScreen2.textFontHeight + MenuView.textPad * 2;
		int nameY = labelY + GameScreen2.textFontHeight + MenuView.textPad * 2;
		int promptY = nameY + GameScreen2.textFontHeight + MenuView.textPad;

		GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
		int nameX = (GameScreen2.screenWidth - GameScreen.textRenderer
				.getStringAdvance(name)) >> 1;
		GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
		GameScreen.textRenderer.drawString(paramGraphics, title1,
				GameScreen2.screenWidth >> 1, title1Y, 17);

		GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
		GameScreen.textRenderer.drawString(paramGraphics, title2,
				GameScreen2.screenWidth >> 1, score1Y, 17);

		GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
		GameScreen.textRenderer.drawString(paramGraphics, label,
				GameScreen2.screenWidth >> 1, labelY, 17);

		GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
		GameScreen.textRenderer.drawString(paramGraphics, name, nameX, nameY, 20);

		GameScreen.textRenderer.drawString(paramGraphics, prompt,
				GameScreen2.screenWidth >> 1, promptY, 17);

		if (this.caretVisible) {
			paramGraphics.setColor(16777215);

			GameScreen.fillRect(paramGraphics, nameX
					+ GameScreen.textRenderer.getStringAdvance(this.playerName), nameY, 2,
					GameScreen2.textFontHeight);
		}

		if (this.playerName.length() > 0) {
			this.controller.drawSoftKeys(5, 7, paramGraphics, false);
		} else {
			this.controller.drawSoftKeys(-1, 7, paramGraphics, false);
		}

		if (this.keypadImage == null) {
			this.keypadImage = Resources.getImage(27651);
			this.pressedKeyImage = Resources.getImage(27652);

			int layoutX = (GameScreen2.screenWidth - this.keypadImage
					.getWidth()) >> 1;
			int layoutY = GameScreen2.screenHeight / 2;
			// Rounds odd x positions up to the next even value, the same step layoutButtons
			// applies to y.
			layoutX += layoutX % 2;
			layoutButtons(layoutX, layoutY);
		}

		int boxX = (GameScreen2.screenWidth - this.keypadImage.getWidth()) >> 1;
		int boxY = GameScreen2.screenHeight / 2 + this.keypadImage.getHeight()
				/ 2;

		paramGraphics.drawImage(this.keypadImage, boxX, boxY, 6);

		if (GameScreen.buttonTouched) {
			// Centres the pressed-key image on a 45-pixel button cell.
			paramGraphics.drawImage(this.pressedKeyImage,
					GameScreen.buttonX[GameScreen.lastTouchedButton]
							- ((this.pressedKeyImage.getWidth() - 45) >> 1),
					GameScreen.buttonY[GameScreen.lastTouchedButton]
							- ((this.pressedKeyImage.getHeight() - 45) >> 1), 20);
		}
	}

	/**
	 * Places a grid of 3 rows by 4 buttons on a 55-pixel pitch, stored from key1Button onward. The
	 * third row is shifted right by 7 plus one eleventh of the title width.
	 */
	public void layoutButtons(int paramInt1, int paramInt2) {
		int i = paramInt2;
		i += i % 2;
		int j = 0;
		int k = paramInt1;
		for (int i1 = 0; i1 < 3; i1++) {
			if (i1 == 2) {
				k = paramInt1 + (7 + this.keypadImage.getWidth() / 11);
			}
			for (int m = 0; m < 4; m++) {
				GameScreen.buttonX[(GameScreen.key1Button + j)] = k;
				GameScreen.buttonY[(GameScreen.key1Button + j)] = i;

				k += 55;
				j = (byte) (j + 1);
			}

			i += 55;
			k = paramInt1;
		}
	}

	public void update() {
		if (updateText()) {
			this.playerName = getText();
			// A name longer than maxNameLength records its length; once the text is shorter than
			// that again, input restarts from the current text.
			if (this.playerName.length() > maxNameLength) {
				this.nameLength = this.playerName.length();
			} else if (this.nameLength > this.playerName.length()) {
				this.nameLength = 0;
				start(this.playerName);
			}
			if (!isActive()) {
				this.playerName = getResult();
				// A name that is empty or starts with a space sends the player back to entry
				// instead of being saved.
				if ((this.playerName.equals("")) || (" ".equals("" + this.playerName.charAt(0))))
					start("");
				else
					addEntry(this.playerName.trim(),
							this.score, GameScreen2.mode);
			}
			// Caret blink: shown for 500 ms, hidden until 1000 ms have passed, then the cycle
			// restarts.
			if (System.currentTimeMillis() - this.lastBlinkTime > 500L
					&& this.caretVisible) {
				this.caretVisible = false;
			} else if (System.currentTimeMillis() - this.lastBlinkTime > 1000L) {
				this.lastBlinkTime = System.currentTimeMillis();
				this.caretVisible = true;
			}
		}
	}
}
