/*
 * Runs the high-score flow: name entry with an on-screen keypad, three per-mode score tables of
 * RecordState rows, and a results page showing a local table, a table received into GameOptions,
 * or a message. The constructor sizes each table from screen height and calls load, which restores
 * GameScreen2's progress fields and the tables from persistent record 1. start(long) opens name
 * entry and creates the Scene that addEntry needs; update feeds typed text until input ends, then
 * addEntry stores the row, sorts the table and calls save, which writes the same layout back.
 */
package unnamed;

public class HighScoreScreen extends TextInput {
	/**
	 * Set by addEntry once a score is stored; drawResults then shows soft key 7 instead of 1 on
	 * the local table page.
	 */
	public static boolean entryAdded;
	/**
	 * Rows per table; the constructor here and GameOptions both overwrite it from screen height,
	 * 10 when taller than 160 pixels, else 5.
	 */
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
	/**
	 * Counts draws of a lit tab arrow; both arrows share it, and once it passes 5 both lights go
	 * out.
	 */
	int litArrowFrames = 0;

	private GameScreen game;
	/**
	 * Indexed [mode][row] for three modes; a null row is empty, and after addEntry the filled rows
	 * are in descending score order.
	 */
	private RecordState[][] entries;
	GameScreen2 controller;

	public HighScoreScreen(GameScreen screen, GameScreen2 controller) {
		super(screen);

		if (GameScreen2.screenHeight > 160) {
			slotsPerGroup = 10;
		} else {
			slotsPerGroup = 5;
		}

		this.game = screen;
		this.entries = new RecordState[3][slotsPerGroup];
		this.controller = controller;
		load();
	}

	/**
	 * Draws the results page named by page together with the scheduler's current index: 6 under
	 * index 1 and 19 under index 2 show the local table for GameScreen2.mode, while 7 under index
	 * 1 and 20 under index 2 show the table received into GameOptions or the answer text. It also
	 * writes the tab arrows' positions into GameScreen's shared button arrays.
	 */
	public void drawResults(Graphics g, int page) {
		int centerX = GameScreen2.screenWidth >> 1;
		int centerY = GameScreen2.screenHeight >> 1;

		if (GameScreen.menuFont == null)
			GameScreen.menuFont = Resources.loadSprites(6144);
		GameScreen.textRenderer.setGlyphTable(GameScreen.menuFont);
		int titleHeight = GameScreen.textRenderer.getHeight();

		GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
		int rowHeight = GameScreen.textRenderer.getHeight();

		int padWidth = GameScreen.textRenderer.getStringAdvance("               ");
		int nameWidth = GameScreen.textRenderer.getStringAdvance("guest");
		int scoreWidth = GameScreen.textRenderer.getStringAdvance("99999");
		// The column width is a padding string plus a sample name plus five digits, so the score
		// column ends at x + tableWidth whatever the score's width.
		int tableWidth = padWidth + nameWidth + scoreWidth;

		// Title sits at y 12, column headers one text row below it and row 0 one row further down;
		// e.g. titleHeight 16 and rowHeight 10 put headers at 38 and row 0 at 48.
		int firstRowY = 12 + titleHeight + (rowHeight << 1);
		// Subtraction binds before the shift, so this centres the table: width 240 and table 180
		// give x 30.
		int x = GameScreen2.screenWidth - tableWidth >> 1;

		String title;
		if ((page == 6) && (this.game.scheduler.getCurrentIndex() == 1)
				|| (page == 19) && (this.game.scheduler.getCurrentIndex() == 2)) {
			int titleId = getTableTitleId();
			if ((page == 6) && (this.game.scheduler.getCurrentIndex() == 1)) {
				title = this.game.getString(titleId);
			} else
				title = this.game.getString(titleId);
		} else
			if (((page != 7) || (this.game.scheduler.getCurrentIndex() != 1))
					&& ((page != 20) || (this.game.scheduler.getCurrentIndex() != 2))) {
				title = null;
			} else {
				title = this.game.getString(49);
			}
		GameScreen.textRenderer.setGlyphTable(GameScreen.menuFont);
		GameScreen.textRenderer.drawString(g, title, GameScreen2.screenWidth >> 1, 12,
				17);

		// title is null for any other code, so this call throws unless the pairing above held.
		if (!title.toUpperCase().equals(
				GameScreen.stringTable.getString(49).toUpperCase())) {
			// Only a title that differs from string 49, ignoring case, gets arrows, so the
			// string-49 title of received tables has none; the four arrow images load on first use
			// and stay cached.
			int halfTitleWidth = GameScreen.textRenderer.getStringAdvance(title) >> 1;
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
			// Arrows stand half the title width plus two arrow widths either side of centre; an
			// 80-pixel title and 10-pixel arrows give 60.
			int arrowOffset = halfTitleWidth + (this.rightArrow.getWidth() << 1);
			// Centres the arrow in the menu-font line that starts at y 12; the subtraction runs
			// before the shift.
			int arrowY = (GameScreen2.menuFontHeight - this.leftArrow.getHeight() >> 1) + 12;
			if (GameScreen3.leftTabArrowLit) {
				g.drawImage(this.leftArrowOn,
						(GameScreen2.screenWidth >> 1) - arrowOffset, arrowY, 20);
				this.litArrowFrames += 1;
			} else {
				g.drawImage(this.leftArrow,
						(GameScreen2.screenWidth >> 1) - arrowOffset, arrowY, 20);
			}

			if (GameScreen3.rightTabArrowLit) {
				g.drawImage(this.rightArrowOn,
						(GameScreen2.screenWidth >> 1) + arrowOffset, arrowY, 24);
				this.litArrowFrames += 1;
			} else {
				g.drawImage(this.rightArrow,
						(GameScreen2.screenWidth >> 1) + arrowOffset, arrowY, 24);
			}

			g.setClip(0, 0, GameScreen2.screenWidth,
					GameScreen2.screenHeight);

			// The left entry matches its drawn x; the right entry is its drawn x minus one arrow
			// width.
			GameScreen.buttonX[GameScreen.arrowLeftButton] = (GameScreen2.screenWidth >> 1)
					- arrowOffset;
			GameScreen.buttonY[GameScreen.arrowLeftButton] = arrowY;
			GameScreen.buttonX[GameScreen.arrowRightButton] = arrowOffset
					+ (GameScreen2.screenWidth >> 1) - this.rightArrow.getWidth();
			GameScreen.buttonY[GameScreen.arrowRightButton] = arrowY;

			// With one arrow lit the lights last six draws; with both lit the count rises by 2 per
			// draw, so they clear sooner.
			if (this.litArrowFrames > 5) {
				GameScreen3.leftTabArrowLit = false;
				GameScreen3.rightTabArrowLit = false;
				this.litArrowFrames = 0;
			}
		}

		GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);

		String nameHeader = this.game.getString(36);
		int nameHeaderWidth = GameScreen.textRenderer.getStringAdvance(nameHeader);
		String scoreHeader = this.game.getString(43);
		int scoreHeaderWidth = GameScreen.textRenderer.getStringAdvance(scoreHeader);

		int nameX = x + (nameWidth - nameHeaderWidth >> 1);
		GameScreen.textRenderer.drawString(g, nameHeader, nameX, 12 + titleHeight + rowHeight,
				20);
		// The score header is centred over the last column, which starts after the name column and
		// the padding.
		GameScreen.textRenderer.drawString(g, scoreHeader,
				x + nameWidth + padWidth + (scoreWidth - scoreHeaderWidth >> 1), 12 + titleHeight + rowHeight, 20);

		// Table pages draw rows only when there is data: row 0 of the current mode for 6 and 19, a
		// non-zero entryCount for 7 and 20; otherwise a message branch below runs.
		if ((((page != 6) && (page != 19)) || (this.entries[GameScreen2.mode][0] != null))
				&& (((page != 7) && (page != 20)) || (this.controller.options.entryCount != 0))) {
			if ((page == 6) && (this.game.scheduler.getCurrentIndex() == 1)
					|| (page == 19) && (this.game.scheduler.getCurrentIndex() == 2)) {
				// local high score table for the current mode
				for (byte row = 0; row < this.entries[GameScreen2.mode].length; row = (byte) (row + 1)) {
					// Names are centred under the name header; scores end at x + tableWidth, e.g.
					// x 30, table 180 and a 24-pixel score start at 186.
					if (this.entries[GameScreen2.mode][row] != null) {
						GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
						GameScreen.textRenderer.drawString(
								g,
								this.entries[GameScreen2.mode][row].label,
								nameX + (nameHeaderWidth >> 1),
								firstRowY + row * rowHeight, 17);

						int scoreX = x + tableWidth
								- GameScreen.textRenderer.getStringAdvance(""
										+ this.entries[GameScreen2.mode][row].score);

						GameScreen.textRenderer.drawString(
								g,
								this.entries[GameScreen2.mode][row].score
										+ "", scoreX, firstRowY
										+ row * rowHeight, 20);
					}
				}

				// Page 19, and page 6 once an entry was added, get soft key 7; page 6 before that
				// gets 1.
				if (page == 19) {
					this.controller.drawSoftKeys(-1, 7, g, false);
					return;
				} else if (page == 6) {
					if (entryAdded) {
						this.controller.drawSoftKeys(-1, 7, g, false);
						return;
					} else {
						this.controller.drawSoftKeys(-1, 1, g, false);
					}
				}
				return;
			} else if ((page == 7) && (this.game.scheduler.getCurrentIndex() == 1)
					|| (page == 20) && (this.game.scheduler.getCurrentIndex() == 2)) {
				// Only the answer "YES" shows the received table; any other answer clears the
				// screen and is drawn as centred text.
				if (GameOptions.answer.equals("YES")) {
					// table received into the options slots
					for (byte row = 0; row < this.controller.options.slots.length; row = (byte) (row + 1)) {
						// Slots at or past entryCount stay hidden even when filled; names here
						// start at x rather than being centred.
						if (this.controller.options.slots[row] != null
								&& row < this.controller.options.entryCount) {
							GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
							GameScreen.textRenderer.drawString(
									g,
									this.controller.options.slots[row].label,
									x,
									firstRowY + row * rowHeight, 20);

							int scoreX = x + tableWidth
									- GameScreen.textRenderer.getStringAdvance(""
											+ this.controller.options.slots[row].score);

							GameScreen.textRenderer.drawString(
									g,
									this.controller.options.slots[row].score
											+ "", scoreX, firstRowY
											+ row * rowHeight, 20);
						}
					}

					if (page == 20) {
						this.controller.drawSoftKeys(-1, 7, g, false);
						return;
					} else if (page == 7) {
						this.controller.drawSoftKeys(-1, 1, g, false);
					}
					return;
				}
				g.setColor(0);
				g.fillRect(0, 0, GameScreen2.screenWidth,
						GameScreen2.screenHeight);
				GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
				GameScreen.textRenderer.drawString(g, GameOptions.answer,
						GameScreen2.screenWidth >> 1,
						GameScreen2.screenHeight >> 1, 17);

				if (page == 20) {
					this.controller.drawSoftKeys(-1, 7, g, false);
				} else if (page == 7) {
					this.controller.drawSoftKeys(-1, 1, g, false);
				}
			}
		} else if (GameOptions.answer.equals("YES")
				&& ((page == 7) || (page == 20))
				|| (page == 6) || (page == 19)) {
			// Reached when a table page has no data and either the page is 6 or 19, or the answer
			// is "YES" on 7 or 20; string 41 is drawn one text line above centre.
			GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
			int messageY = centerY - GameScreen.textRenderer.getHeight();
			GameScreen.textRenderer.drawString(g,
					GameScreen.stringTable.getString(41), centerX, messageY, 17);
			// Pages 6 and 7 pick the right soft key by entryAdded; 19 and 20 put soft key 7 on the
			// left.
			if ((page == 6) || (page == 7)) {
				if (entryAdded) {
					this.controller.drawSoftKeys(-1, 7, g,
							false);
				} else {
					this.controller.drawSoftKeys(-1, 1, g,
							false);
				}
			} else {
				this.controller.drawSoftKeys(7, -1, g, false);
			}
		} else {
			// Remaining case: page 7 or 20 with entryCount 0 and an answer other than "YES"; the
			// answer wraps to screen width and is centred as a block, e.g. 3 lines of 14 on a
			// 320-pixel screen start at y 139.
			g.setColor(0);
			g.fillRect(0, 0, GameScreen2.screenWidth,
					GameScreen2.screenHeight);
			GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
			GameScreen.textLayout.layout(GameScreen.textRenderer,
					GameOptions.answer, GameScreen2.screenWidth);

			GameScreen.textLayout.draw(g,
					GameScreen2.screenWidth
							- GameScreen.textLayout.getWidth() >> 1,
					GameScreen2.screenHeight
							- GameScreen.textLayout.getLineCount()
							* GameScreen.textLayout.getLineHeight() >> 1,
					17);
			if ((page == 6) || (page == 7)) {
				this.controller.drawSoftKeys(-1, 1, g, false);
			} else {
				this.controller.drawSoftKeys(-1, 7, g, false);
			}
		}
	}

	/**
	 * Stores newScore in the first empty row of the mode's table; when every row is taken, the
	 * last row, the lowest once sorted, is overwritten only if newScore beats it. Either way it
	 * switches to page 6, moves screenHandler to state 1, sorts and saves, so start(long) must
	 * have run first. E.g. rows 900, 700, 500, 300, 100 and a new 400 replace 100, then sort to
	 * 900, 700, 500, 400, 300.
	 */
	public void addEntry(String name, long newScore, int mode) {
		int added = 0;

		for (int j = 0; j < this.entries[mode].length; j++) {
			if (this.entries[mode][j] != null) {
				if (j == this.entries[mode].length - 1) {
					if (this.entries[mode][j].score < newScore) {
						this.entries[mode][j].label = name;
						this.entries[mode][j].score = newScore;
					}
					GameScreen3.page = 6;
					GameScreen2.menuSelection = 0;
					this.screenHandler.setState(1, true);
					entryAdded = true;
					added = 1;
				}
			} else {
				this.entries[mode][j] = new RecordState();
				this.entries[mode][j].label = name;
				this.entries[mode][j].score = newScore;
				GameScreen3.page = 6;
				GameScreen2.menuSelection = 0;
				this.screenHandler.setState(1, true);
				entryAdded = true;
				added = 1;
				break;
			}

		}

		sortEntries(false, mode);

		if (added != 0)
			save();
	}

	/**
	 * Exchange sort: each position swaps with any later row that should precede it, so it ends
	 * holding the best of the rest; equal scores are not swapped, and null rows stay in place
	 * while filled rows sort around them.
	 */
	public void sortEntries(boolean ascending, int mode) {
		int i;
		int j;

		if (!ascending) {
			for (i = 0; i < this.entries[mode].length; i++)
				for (j = i + 1; j < this.entries[mode].length; j++) {
					if ((this.entries[mode][i] == null)
							|| (this.entries[mode][j] == null)
							|| (this.entries[mode][i].score >= this.entries[mode][j].score)) {
						continue;
					}
					RecordState swap = this.entries[mode][i];
					this.entries[mode][i] = this.entries[mode][j];
					this.entries[mode][j] = swap;
				}
		} else {
			for (i = 0; i < this.entries[mode].length; i++)
				for (j = i + 1; j < this.entries[mode].length; j++) {
					if ((this.entries[mode][i] == null)
							|| (this.entries[mode][j] == null)
							|| (this.entries[mode][i].score <= this.entries[mode][j].score)) {
						continue;
					}
					RecordState swap = this.entries[mode][i];
					this.entries[mode][i] = this.entries[mode][j];
					this.entries[mode][j] = swap;
				}
		}
	}

	/**
	 * Clears progress and empties every table without saving; unlike resetStats it also zeroes
	 * unlockedCharacters and loadingTicks but leaves cutsceneIndex.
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
	 * Writes into a fresh 512-byte buffer stored as record 1, in the exact order load reads:
	 * level, two longs, three ints, failScore, four ints, then every row of each table. load reads
	 * as many rows per table as this writes, so both must see the same slotsPerGroup.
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
					GameScreen.writeLong(this.entries[j][i].score);
				} else {
					GameScreen.writeString("");
					GameScreen.writeLong(0L);
				}
			}

		this.game.saveData(1, GameScreen.outBuffer);
	}

	public int getTableTitleId() {
		// Modes 0, 1 and 2 name tables 65, 66 and 67; any other mode falls back to 46.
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

	/**
	 * A null buffer means no saved record, so only existing rows are reset; otherwise fields come
	 * back in save's order.
	 */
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
					String label = GameScreen.readString();
					long entryScore = GameScreen.readLong();
					// An empty label marks a row save wrote for null, and rows already filled are
					// kept, though their bytes are still read so later fields stay in step.
					if ((!label.equals(""))
							&& (this.entries[j][i] == null)) {
						this.entries[j][i] = new RecordState();
						this.entries[j][i].label = label;
						this.entries[j][i].score = entryScore;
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
	 * True when level is 1 or more or any table has a row 0; only row 0 is checked, as addEntry
	 * fills rows from the front.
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

	/**
	 * Resets progress fields only; the tables, unlockedCharacters and loadingTicks are left as
	 * they are.
	 */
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
	public void start(long score) {
		this.lastBlinkTime = System.currentTimeMillis();
		this.caretVisible = true;
		this.score = score;
		// Begins text input with an empty name through the inherited String overload.
		start("");
		// A fresh Scene each time; addEntry calls setState on it, so an entry can only be added
		// after this has run.
		this.screenHandler = new Scene();
	}

	public void draw(Graphics g) {
		drawScreen(g);
	}

	public void drawScreen(Graphics g) {
		int layoutHeight = GameScreen2.menuFontHeight * 2
				+ GameScreen2.textFontHeight + GameScreen2.textFontHeight
				+ GameScreen2.textFontHeight * 2 + MenuView.textPad * 6;
		int verticalOffset = (GameScreen2.screenHeight - layoutHeight) >> 1;
		String title1 = GameScreen.stringTable.getString(37);
		String title2 = "" + this.score;
		String label = GameScreen.stringTable.getString(38);
		String name = this.playerName;
		String prompt = GameScreen.stringTable.getString(33);
		// Rows stack from y 12: the score one text line below the title, the label and name each
		// two pads lower, the prompt one pad below the name; textFontHeight 12 and textPad 2 give
		// 14, 26, 42, 58 and 72.
		int title1Y = 12 + MenuView.textPad;
		int score1Y = title1Y + GameScreen2.textFontHeight;
		int labelY = score1Y + GameScreen2.textFontHeight + MenuView.textPad * 2;
		int nameY = labelY + GameScreen2.textFontHeight + MenuView.textPad * 2;
		int promptY = nameY + GameScreen2.textFontHeight + MenuView.textPad;

		GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
		// The name is centred through its left x so the caret can be placed right after its last
		// glyph.
		int nameX = (GameScreen2.screenWidth - GameScreen.textRenderer
				.getStringAdvance(name)) >> 1;
		GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
		GameScreen.textRenderer.drawString(g, title1,
				GameScreen2.screenWidth >> 1, title1Y, 17);

		GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
		GameScreen.textRenderer.drawString(g, title2,
				GameScreen2.screenWidth >> 1, score1Y, 17);

		GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
		GameScreen.textRenderer.drawString(g, label,
				GameScreen2.screenWidth >> 1, labelY, 17);

		GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
		GameScreen.textRenderer.drawString(g, name, nameX, nameY, 20);

		GameScreen.textRenderer.drawString(g, prompt,
				GameScreen2.screenWidth >> 1, promptY, 17);

		if (this.caretVisible) {
			g.setColor(16777215);

			// A 2-pixel bar, one text line tall, at the end of the name.
			GameScreen.fillRect(g, nameX
					+ GameScreen.textRenderer.getStringAdvance(this.playerName), nameY, 2,
					GameScreen2.textFontHeight);
		}

		// Soft key 5 appears on the left only once the name has text.
		if (this.playerName.length() > 0) {
			this.controller.drawSoftKeys(5, 7, g, false);
		} else {
			this.controller.drawSoftKeys(-1, 7, g, false);
		}

		// Keypad images load on the first draw and the buttons are laid out then; layoutX is
		// rounded up to even, e.g. 15 becomes 16.
		if (this.keypadImage == null) {
			this.keypadImage = Resources.getImage(27651);
			this.pressedKeyImage = Resources.getImage(27652);

			int layoutX = (GameScreen2.screenWidth - this.keypadImage
					.getWidth()) >> 1;
			int layoutY = GameScreen2.screenHeight / 2;
			layoutX += layoutX % 2;
			layoutButtons(layoutX, layoutY);
		}

		int boxX = (GameScreen2.screenWidth - this.keypadImage.getWidth()) >> 1;
		int boxY = GameScreen2.screenHeight / 2 + this.keypadImage.getHeight()
				/ 2;

		g.drawImage(this.keypadImage, boxX, boxY, 6);

		if (GameScreen.buttonTouched) {
			// Centres the pressed-key image on a 45-pixel button cell.
			g.drawImage(this.pressedKeyImage,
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
	public void layoutButtons(int x, int y) {
		int rowY = y;
		// Row y is rounded up to even as well, e.g. 161 becomes 162.
		rowY += rowY % 2;
		int key = 0;
		int keyX = x;
		for (int gridRow = 0; gridRow < 3; gridRow++) {
			if (gridRow == 2) {
				// A 220-pixel keypad shifts the third row by 7 + 20 = 27 pixels.
				keyX = x + (7 + this.keypadImage.getWidth() / 11);
			}
			for (int column = 0; column < 4; column++) {
				GameScreen.buttonX[(GameScreen.key1Button + key)] = keyX;
				GameScreen.buttonY[(GameScreen.key1Button + key)] = rowY;

				keyX += 55;
				key = (byte) (key + 1);
			}

			rowY += 55;
			keyX = x;
		}
	}

	public void update() {
		if (updateText()) {
			this.playerName = getText();
			// Typing past maxNameLength records the longer length; when the text later becomes
			// shorter than that, input restarts from the current text and the record clears. E.g.
			// with 5, a sixth character stores 6, and deleting back to five restarts input with
			// those five.
			if (this.playerName.length() > maxNameLength) {
				this.nameLength = this.playerName.length();
			} else if (this.nameLength > this.playerName.length()) {
				this.nameLength = 0;
				start(this.playerName);
			}
			if (!isActive()) {
				this.playerName = getResult();
				// An empty name or one starting with a space reopens input instead of being
				// stored; otherwise the trimmed name goes into the current mode's table.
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
