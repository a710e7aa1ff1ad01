package unnamed;


/**
 * Holds the menu entries and their items, tracks which rows of the selected entry are on screen,
 * and lays out and draws the menu screens. The static text fields are shared by every instance.
 */
public class MenuView {
	public static int textY;
	public static int textHeight;
	public static int textPad;
	public static boolean scrolling;
	GameScreen2 host;
	GameScreen screen;
	public int arrowFrame;
	int labelWidth = 0;
	int labelX = 0;
	int labelY = 0;
	int labelPad = 0;
	int focusRow = 0;
	int focusCol = 0;
	public SpriteData animation;
	public int firstVisible = 0;
	public int stepSize = 1;
	int pageIndex = 0;
	public GameImage markerImage;
	public GameImage footerImage;
	public GameImage cursorImage;
	public GameImage dotImageOn;
	public GameImage dotImageOff;
	public GameImage arrowImageIdle;
	public GameImage arrowImagePressed;
	/** The y-coordinate of the cursor animation, in pixels. */
	int baseY = GameConstants.cursorBaseY;
	int animPhase = 0;
	int animTimer = 0;
	public PlaybackState[] items;
	public ActorState[] entries;
	public int[] visibleRows;
	public IntPoint[] rowPositions;

	public byte textState;
	public byte textMode;
	/** Blink counter for the highlighted label. */
	int blinkPhase = 0;
	/** The layout mode to use. A value of 0 lays the rows out vertically. */
	public int layoutMode;
	/** The number of visible entries, at most 8. */
	public int visibleCount;
	/** If true, wrap around at the end of a menu; i.e., go from the last
	 * entry to the first, and vice versa. */
	public boolean wrapAround;
	/** Shift applied to the row height to get the spacing between rows. */
	public int rowShift;
	/** Bounds of the selector area. */
	public Bounds selectorBounds;
	/** The number of visible rows. */
	public int visibleItems;
	/** Bounds of the highlighted label. */
	public Bounds labelBox;
	/** The item count. */
	public int itemCount;
	/** The entry count. */
	public int entryCount;
	public byte animFrame;
	public byte animState;
	public Bounds tempBox;
	public byte hiddenA;
	public byte hiddenB;
	public final int cheatMessageLength = 20;
	public int cheatMessageFrames = 20;
	boolean hasScrollUp;
	boolean hasScrollDown;

	/**
	 * Instantiates the menu view.
	 * 
	 * @param host The shared game state. This class relies on several of its
	 *        properties.
	 */
	public MenuView(GameScreen2 host) {
		screen = GameScreen.current;
		this.host = host;
		items = null;
		entries = null;
		visibleRows = null;
		rowPositions = null;
		layoutMode = 0;
		visibleCount = 4;
		wrapAround = true;
		// Taller screens use a smaller shift, which gives a larger gap between rows. With
		// menuFontHeight 16, the shift of 1 gives 8 and the shift of 2 gives 4.
		if (GameScreen2.screenHeight > 220) {
			rowShift = 1;
		} else {
			rowShift = 2;
		}
		reset();
		textPad = 4;
		labelBox = new Bounds();
		GameScreen.textRenderer.setGlyphTable(GameScreen.menuFont);
		labelWidth = GameScreen.textRenderer.getStringAdvance("MORE GAMES");
		// Centres the label horizontally. With a screen width of 240 and a label 80 wide, x = 120
		// - 40 = 80.
		labelX = (GameScreen2.screenWidth >> 1) - (labelWidth >> 1);
		// The label sits two text heights down from the top of the screen.
		labelY = GameScreen.textRenderer.getStringHeight("P") << 1;
		labelBox.set((labelX), labelY, 0, 0);
		tempBox = new Bounds();
	}

	/**
	 * Positions the rows of a menu entry according to the active layout mode.
	 * 
	 * @param state The index of the menu entry.
	 * @param itemIndices The item indices; -1 marks a gap.
	 * @param visibleItems The number of items to consider.
	 */
	public void layoutItems(int state, int[] itemIndices, int visibleItems) {
		if ((state < 0) || (state >= entryCount)
				|| (visibleItems <= 0)
				|| (visibleItems > itemCount)) {
			return;
		}
		prepareEntry(state);
		int cached = GameScreen2.menuFontHeight;
		// Rounds an odd row height up to even, so the halves and quarters taken below divide
		// evenly. For example, 15 becomes 16.
		if (cached % 2 != 0) {
			cached++;
		}
		// finds the number of gaps
		int gapCount = 0;
		if (itemIndices != null) {
			for (int i = 0; i < visibleItems; i++) {
				// Only the first visibleItems slots are read, so itemIndices must hold at least
				// that many values.
				if (itemIndices[i] == -1) {
					gapCount++;
				}
			}
		}
		int actualVisibleItems = visibleItems - gapCount;
		// Gaps take no row. What remains is capped at the number of rows that can be shown.
		if (actualVisibleItems > visibleCount) {
			actualVisibleItems = visibleCount;
		}
		switch (layoutMode) {
			case 0:
				this.visibleItems = actualVisibleItems;
				int x = GameScreen2.screenWidth >> 1;
				// Centres the block of rows vertically. Each row takes menuFontHeight plus three
				// quarters of the rounded height. With a height of 16, 4 rows and a screen of 320,
				// y = (320 - (64 + 48)) / 2 = 104.
				int y = (GameScreen2.screenHeight - (GameScreen2.menuFontHeight * actualVisibleItems
						+ ((cached >> 1) + (cached >> 2)) * actualVisibleItems)) >> 1;
				// When the rows are taller than the screen, they start one row height from the top
				// instead of at a zero or negative y.
				if (y <= 0) {
					y = GameScreen2.menuFontHeight;
				}
				int i = 0;
				while (i < actualVisibleItems) {
					items[i].posX = x;
					items[i].posY = y;
					// In scene 1, the menu, every item shares the y of the label box. Otherwise
					// each item uses its own row y.
					if (GameScreen2.sceneIndex == 1) {
						GameScreen.listX = (GameScreen2.screenWidth >> 2) - (GameScreen2.screenWidth >> 4);
						GameScreen.itemY[i] = labelBox.y;
						GameScreen.viewHeight = GameScreen2.menuFontHeight;
					} else {
						GameScreen.listX = GameScreen2.screenWidth >> 2;
						GameScreen.itemY[i] = items[i].posY;
					}
					rowPositions[i].x = items[i].posX;
					rowPositions[i].y = items[i].posY;
					// Advances by 1.75 row heights. With a height of 16 the step is 8 + 4 + 16 =
					// 28.
					y += (cached >> 1) + (cached >> 2) + cached;
					i = i + 1;
				}
				// The arrows are placed only when prepareEntry() found more than 4 items. The down
				// arrow goes below the last row position of the whole array, not below the last
				// row in use.
				if ((hasScrollDown) || (hasScrollUp)) {
					GameScreen.buttonX[GameScreen.upButton] =
							rowPositions[0].x - (GameScreen2.scrollArrowImage.getWidth() >> 1);
					GameScreen.buttonY[GameScreen.upButton] =
							rowPositions[0].y - (GameScreen2.scrollArrowImage.getHeight() << 2);
					GameScreen.buttonX[GameScreen.downButton] =
							rowPositions[0].x - (GameScreen2.scrollArrowImage.getWidth() >> 1);
					int runTotal =
							rowPositions[rowPositions.length - 1].y + GameScreen2.menuFontHeight
									+ (GameScreen2.scrollArrowImage.getHeight() >> 1) + (GameScreen2.menuFontHeight >> 1);
					GameScreen.buttonY[GameScreen.downButton] = runTotal +
							GameScreen2.scrollArrowImage.getHeight();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Sets the data for an entry.
	 * 
	 * @param state The index of the entry.
	 * @param indices The item indices; -1 marks a gap. May be null.
	 * @param itemIcons Optional icon indices, matching the positions in
	 *        indices.
	 * @param titleId The title text index, or -1.
	 * @param parentId The parent index.
	 * @param total The number of values to read from indices.
	 * @param iconIndex The entry's icon index, or -1.
	 * @param extraIndex The entry's extra index, or -1.
	 * @param leftSoftKey The left soft key.
	 * @param rightSoftKey The right soft key.
	 */
	public void setEntryData(int state, int[] indices, int[] itemIcons,
			int titleId, int parentId, int total, int iconIndex, int extraIndex, int leftSoftKey,
			int rightSoftKey) {
		if ((state < 0) || (state >= entryCount)) {
			return;
		}
		// Every item is cleared before the new data is copied in, so no marker from the previous
		// entry survives.
		clearVisibleRows();
		for (int i = 0; i < itemCount; i++) {
			items[i].reset();
		}
		entries[state].titleId = titleId;
		entries[state].parentId = parentId;
		entries[state].leftSoftKey = leftSoftKey;
		entries[state].rightSoftKey = rightSoftKey;
		int gapCount = 0;
		if (indices != null) {
			int j = 0;
			gapCount = 0;
			for (int i = 0; i < total; i++) {
				// Gaps are skipped, so the items are packed with no holes. The icon at the same
				// source position travels with each item.
				if (indices[i] != -1) {
					items[j].labelId = indices[i];
					if (itemIcons != null && i < itemIcons.length) {
						items[j].targetPage = itemIcons[i];
					}
					j++;
					// Any index past the last item overwrites the last slot instead of throwing.
					if (j >= items.length) {
						j = items.length - 1;
					}
				} else {
					gapCount++;
				}
			}
		} else {
			// With no indices, every item is marked -2. drawEntry() and drawEntryText() test for
			// -2 and draw no rows in that case.
			for (int j = itemCount - 1; j >= 0; j--) {
				items[j].labelId = -2;
			}
		}
		if (indices != null) {
			// The item count is the number of non-gap values. For example, total 5 with one -1
			// gives 4.
			entries[state].itemCount = (byte) (total - gapCount);
		} else {
			entries[state].itemCount = 0;
		}
		// A selection that falls outside the packed items is moved back to the first row.
		if ((entries[state].selection < 0)
				|| (entries[state].selection >= entries[state].itemCount)) {
			entries[state].selection = 0;
		}
		entries[state].iconIndex = (byte) iconIndex;
		entries[state].extraIndex = extraIndex;
	}

	public void drawPageDots(Graphics g, int total, int selected) {
		int y = GameScreen2.screenHeight - 10;
		// Centres a row of dots, each spaced by the width of the on image plus 3. With 2 dots 8
		// pixels wide on a 240-wide screen, x = (240 - 22) / 2 = 109.
		int x = (GameScreen2.screenWidth - ((dotImageOn.getWidth() + 3) * total)) / 2;
		for (int i = 0; i < total; i++) {
			if (i != selected) {
				g.drawImage(dotImageOff, x + ((dotImageOn.getWidth() + 3) * i), y, 20);
			} else {
				g.drawImage(dotImageOn, x + ((dotImageOn.getWidth() + 3) * i),
						y - ((dotImageOn.getHeight() >> 1) - (dotImageOff.getHeight() >> 1)),
						20);
			}
		}
	}

	void clearVisibleRows() {
		// The loop bound is visibleCount, so both arrays must hold at least that many slots.
		for (int i = visibleCount - 1; i >= 0; i--) {
			visibleRows[i] = -1;
			rowPositions[i].set(-1, -1);
		}
		visibleItems = 0;
	}

	public void loadFocusImages() {
		if (markerImage == null) {
			markerImage = Resources.getImage(23552);
		}
		if (GameScreen.menuFont == null) {
			GameScreen.menuFont = Resources.loadSprites(6144);
		}
	}

	public void releaseFocusImages() {
		if (GameScreen.menuFont != null) {
			GameScreen.menuFont = null;
		}
		if (markerImage != null) {
			markerImage = null;
		}
	}

	public void loadImages() {
		if (footerImage == null) {
			footerImage = Resources.getImage(18434);
		}
		if (cursorImage == null) {
			cursorImage = Resources.getImage(1024);
		}
		if (dotImageOff == null) {
			dotImageOff = Resources.getImage(19456);
		}
		if (dotImageOn == null) {
			dotImageOn = Resources.getImage(19457);
		}
		if (arrowImageIdle == null) {
			arrowImageIdle = Resources.getImage(17408);
		}
		if (arrowImagePressed == null) {
			arrowImagePressed = Resources.getImage(17409);
		}
		if (GameScreen.menuFont == null) {
			GameScreen.menuFont = Resources.loadSprites(6144);
		}
	}

	public void releaseImages() {
		if (footerImage != null) {
			footerImage = null;
		}
		if (cursorImage != null) {
			cursorImage = null;
		}
		if (arrowImageIdle != null) {
			arrowImageIdle = null;
		}
		if (arrowImagePressed != null) {
			arrowImagePressed = null;
		}
		if (dotImageOff != null) {
			dotImageOff = null;
		}
		if (dotImageOn != null) {
			dotImageOn = null;
		}
		if (GameScreen.menuFont != null) {
			GameScreen.menuFont = null;
		}
	}

	/**
	 * Creates and loads the animation if it does not exist yet.
	 */
	public void initAnimation() {
		if (animation == null) {
			animation = new SpriteData();
			animation.loadFrame(18433);
			animation.readData(18432);
		}
	}

	public void stepAnimation() {
		switch (animState) {
			case 0:
				animFrame++;
				// The first animation plays once. When it reaches its last frame, the state moves
				// to 1, which then holds the frame at 0.
				if (animFrame == animation.animations[0].frameCount) {
					animFrame = 0;
					animState = 1;
				}
				break;
			case 1:
				animFrame = 0;
				break;
			default:
				break;
		}
	}

	public void onIdle() {}

	void prepareEntry(int state) {
		int i;
		hasScrollUp = false;
		hasScrollDown = false;
		// A scroll offset of 0 is taken as unset and is derived from the selection, three rows
		// above it. The clamp below keeps it at 0 or more. For example, selection 5 gives 2, and
		// selection 1 gives 0.
		if (entries[state].scrollOffset == 0) {
			entries[state].scrollOffset = entries[state].selection - 3;
		}
		if (entries[state].scrollOffset < 0) {
			entries[state].scrollOffset = 0;
		}
		// More than 4 items enables both scroll arrows.
		if (entries[state].itemCount > 4) {
			hasScrollUp = true;
			hasScrollDown = true;
		}
		// The visible rows are filled consecutively from the scroll offset, without checking them
		// against the entry's item count.
		for (i = 0; (i < visibleCount) && (i < itemCount); i++) {
			visibleRows[i] = (entries[state].scrollOffset + i);
		}
	}

	/**
	 * Computes the selector bounds.
	 * 
	 * @param visibleItems The number of rows to reserve.
	 */
	public void layoutSelector(int visibleItems) {
		selectorBounds.reset();
		if (visibleItems > visibleCount) {
			visibleItems = visibleCount;
		}
		int cached = GameScreen2.menuFontHeight;
		if (cached % 2 != 0) {
			cached++;
		}
		int offsetY = cached >> rowShift;
		int tmpCached = GameScreen2.menuFontHeight;
		// The margin is twice the row height, first rounded down to even. A height of 15 gives 28.
		int margin = (tmpCached % 2 != 0 ? tmpCached - 1 : tmpCached) * 2;
		if (margin % 2 != 0) {
			margin--;
		}
		selectorBounds.x = 0;
		selectorBounds.width = GameScreen2.screenWidth;
		// The height is the row gaps plus one extra row height plus every row. With a height of
		// 16, 3 rows and a shift of 2, this is 2*4 + 16 + 48 = 72.
		selectorBounds.height = (visibleItems - 1) * offsetY + (cached + visibleItems * cached);
		if (selectorBounds.height > GameScreen2.screenHeight - margin) {
			selectorBounds.height = GameScreen2.screenHeight - margin;
		}
		// The height is kept even so that the centred y below is exact.
		if (selectorBounds.height % 2 != 0) {
			selectorBounds.height--;
		}
		selectorBounds.y = (GameScreen2.screenHeight - selectorBounds.height) >> 1;
	}

	/**
	 * Moves one item down in the specified menu entry.
	 * 
	 * @param entryState The menu entry state.
	 */
	public void moveDown(int entryState) {
		if (layoutMode == 0) {
			// At the last item, the selection either wraps to the top or stays put, depending on
			// wrapAround.
			if (entries[entryState].selection < entries[entryState].itemCount - 1) {
				entries[entryState].selection++;
				// When the selection passes the bottom visible row, the window scrolls so that the
				// selection becomes its bottom row. Slots past the item count are marked -1.
				// visibleItems must be at least 1 here, or the index below is -1.
				if (entries[entryState].selection > visibleRows[visibleItems - 1]) {
					int flags = entries[entryState].selection - (visibleItems - 1);
					entries[entryState].scrollOffset = flags;
					for (int i = 0; i < visibleCount; i++) {
						if (flags + i < entries[entryState].itemCount) {
							visibleRows[i] = flags + i;
						} else {
							visibleRows[i] = -1;
						}
					}
				}
			} else if (wrapAround) {
				entries[entryState].selection = 0;
				entries[entryState].scrollOffset = 0;
				for (int i = 0; (i < visibleCount) && (i < itemCount); i++) {
					visibleRows[i] = i;
				}
			}
		}
	}

	/**
	 * Moves one item up in the specified menu entry.
	 * 
	 * @param entryState The index of the current state.
	 */
	public void moveUp(int entryState) {
		if (layoutMode != 0) {
			return;
		}
		if (entries[entryState].selection > 0) {
			entries[entryState].selection--;
			// Moving above the top visible row scrolls the window so that the selection becomes
			// its first row.
			if (entries[entryState].selection < visibleRows[0]) {
				byte b = entries[entryState].selection;
				entries[entryState].scrollOffset = b;
				for (int i = 0; i < visibleCount; i++) {
					if (b + i < entries[entryState].itemCount) {
						visibleRows[i] = b + i;
					} else {
						visibleRows[i] = -1;
					}
				}
			}
		} else if ((entries[entryState].itemCount > 1) && (wrapAround)) {
			entries[entryState].selection = (byte) (entries[entryState].itemCount - 1);
			if (entries[entryState].selection > visibleItems - 1) {
				byte b = entries[entryState].selection;
				// The offset places the last item in the fourth row and clamps at 0. The rows are
				// then filled backwards from the last item, so the last item sits in the bottom
				// slot.
				entries[entryState].scrollOffset = entries[entryState].selection - 3;
				if (entries[entryState].scrollOffset < 0) {
					entries[entryState].scrollOffset = 0;
				}
				int i;
				int i2 = visibleCount - 1;
				i = b;
				for (; i2 >= 0; i2--) {
					visibleRows[i2] = i;
					i--;
				}
			}
		}
	}

	/**
	 * Returns true if an icon index is set for the selected item or the entry.
	 * 
	 * @param state The state to check.
	 */
	public boolean hasIcon(int state) {
		// The selection must index a valid item, because its icon is checked before the entry's
		// own icon.
		return (items[entries[state].selection].targetPage != -1)
				|| (entries[state].iconIndex != -1);
	}

	/**
	 * Returns true if an extra index is set for the specified entry.
	 * 
	 * @param state The state to check.
	 */
	public boolean hasExtra(int state) {
		return entries[state].extraIndex != -1;
	}

	/**
	 * Returns the icon index for the specified entry.
	 * 
	 * @param state The current state.
	 * @return The icon index, or -1.
	 */
	public int getIconIndex(int state) {
		// An item's own icon takes precedence over the icon of the entry.
		return (items[entries[state].selection].targetPage != -1)
				? items[entries[state].selection].targetPage
				: ((entries[state].iconIndex != -1)
						? entries[state].iconIndex
						: -1);
	}

	public int getExtraIndex(int state) {
		return (entries[state].extraIndex != -1)
				? entries[state].extraIndex
				: -1;
	}

	/**
	 * Sets the number of visible entries. Values above 8, or above the rows that allocate() made,
	 * are ignored.
	 * 
	 * @param n The new number.
	 */
	public void setVisibleCount(int n) {
		// Negative values are accepted.
		if (n <= 8 && (visibleRows == null || n <= visibleRows.length)) {
			this.visibleCount = n;
		}
	}

	/**
	 * Sets the layout mode to 0 or 1; other values are ignored.
	 * 
	 * @param layout The new layout mode.
	 */
	public void setLayoutMode(int layout) {
		if ((layout < 2) && (layout >= 0)) {
			layoutMode = layout;
		}
	}

	public void drawEntry(Graphics g, int state) {
		// This sets the selector y on every draw, so any value set by layoutSelector() is
		// overwritten before the menu is drawn.
		selectorBounds.y = 68;
		if (state == -1) {
			return;
		}
		g.setColor(0);
		g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
		g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
		if (state == 2) {
			if (entries[state].titleId != -1) {
				GameScreen.textRenderer.setGlyphTable(GameScreen.menuFont);
				GameScreen.textRenderer.drawString(g, GameScreen.stringTable.getString(entries[state].titleId),
						GameScreen2.screenWidth >> 1, 8, 17);
			}
			screen.scrollingText.draw(g, this.selectorBounds.y, true);
			g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
		} else if (state == 3) {
			GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
			host.drawBorderedBox(g, 0, textY - textPad, GameScreen2.screenWidth,
					textHeight, 0);
			GameScreen.textLayout.draw(g, textPad,
					textY
							+ ((textHeight - (GameScreen.textRenderer.getStringHeight("A") * GameScreen.textLayout
									.getLineCount())) >> 2),
					17);
		} else {
			GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
			g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
			GameScreen.lastZoneIndex = entries[state].selection;
			int count = visibleItems;
			// When the first item is -2 with no uri, which is how setEntryData() leaves an entry
			// with null indices, no rows are drawn.
			int i = ((items[0].labelId == -2) && (items[0].uri == null)) ? 0 : count;
			// Drawing stops at the first empty slot or gap item.
			for (int k = 0; (k < i) && (visibleRows[k] != -1)
					&& (items[visibleRows[k]].labelId != -1); k++) {
				int row = visibleRows[k];
				GameScreen.textRenderer.setGlyphTable(GameScreen.menuFont);
				if (((items[row].labelId != -2) || (items[row].uri == null))
						&& (items[row].labelId != -1)
						&& (items[row].labelId != -2)) {
					if (entries[state].selection == row) {
						GameScreen.textRenderer.getStringAdvance(GameScreen.stringTable.getString(22).toUpperCase());
						// The marker frame advances on each draw of the selected row and cycles
						// through 0, 1 and 2.
						if (arrowFrame < 2) {
							arrowFrame++;
						} else {
							arrowFrame = 0;
						}
						int textWidth = GameScreen.textRenderer.getStringAdvance(GameScreen.stringTable.getString(11).toUpperCase());
						int markerX = GameScreen2.centerX - (textWidth >> 1) - markerImage.getWidth() / 3;
						int charHeight = GameScreen.textRenderer.measureCharHeight('A');
						int markerY = rowPositions[k].y - (charHeight >> 1);
						switch (arrowFrame) {
							// The marker image holds three frames side by side. A clip one third
							// wide, with the image shifted left by 0, 1 or 2 thirds, shows one
							// frame.
							case 0:
								g.setClip(markerX, markerY, markerImage.getWidth() / 3,
										markerImage.getHeight());
								g.drawImage(markerImage, markerX, markerY, 20);
								g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
								break;
							case 1:
								g.setClip(markerX, markerY, markerImage.getWidth() / 3,
										markerImage.getHeight());
								g.drawImage(markerImage, markerX - (markerImage.getWidth() / 3), markerY, 20);
								g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
								break;
							case 2:
								g.setClip(markerX, markerY, markerImage.getWidth() / 3,
										markerImage.getHeight());
								g.drawImage(markerImage,
										markerX - ((markerImage.getWidth() / 3) << 1), markerY, 20);
								g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
								break;
							default:
								break;
						}
					}
					String label = GameScreen.stringTable.getString(items[row].labelId);
					GameScreen.textRenderer.drawString(g, label, GameScreen2.screenWidth >> 1, rowPositions[k].y,
							17);
				}
			}
		}
		// Both branches make the same call.
		if (state == 2) {
			host.drawSoftKeys(entries[state].leftSoftKey, entries[state].rightSoftKey, g,
					true);
		} else {
			host.drawSoftKeys(entries[state].leftSoftKey, entries[state].rightSoftKey, g,
					true);
		}
		g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
	}

	public void drawCharacterPage(Graphics g, int page) {
		GameScreen2.drawBackdrop(g);
		drawFooter(g);
		String str;
		int tempX;
		int tempY;
		int strW;
		int strX;
		switch (page) {
			case 0:
				// Page 0 shows the first character's image only when unlockedCharacters is 1 or
				// more. Otherwise it shows the locked image. Page 1 needs 2 or more.
				if (GameScreen2.unlockedCharacters >= 1) {
					if (GameScreen2.firstCharacterImage == null) {
						GameScreen2.firstCharacterImage = Resources.getImage(20480);
					}
					if (GameScreen2.firstCharacterImage != null) {
						int x = (GameScreen2.screenWidth >> 1) - (GameScreen2.firstCharacterImage.getWidth() >> 1);
						int y = (GameScreen2.screenHeight >> 1) - (GameScreen2.firstCharacterImage.getHeight() >> 1);
						str = GameScreen.stringTable.getString(68);
						int w = GameScreen.textRenderer.getStringAdvance(str.toUpperCase());
						int x2 = (GameScreen2.screenWidth >> 1) - (w >> 1);
						int y2 = y - (GameScreen.textRenderer.getHeight() << 1);
						g.drawImage(GameScreen2.firstCharacterImage, x, y, 20);
						GameScreen.textRenderer.drawString(g, str.toUpperCase(), x2, y2, 20);
					}
					GameScreen2.character = 1;
					pageIndex = 0;
				} else {
					if (GameScreen2.lockedCharacterImage == null) {
						GameScreen2.lockedCharacterImage = Resources.getImage(22528);
					}
					tempX = (GameScreen2.screenWidth >> 1) - (GameScreen2.lockedCharacterImage.getWidth() >> 1);
					tempY = (GameScreen2.screenHeight >> 1) - (GameScreen2.lockedCharacterImage.getHeight() >> 1);
					if (GameScreen2.lockedCharacterImage != null) g.drawImage(GameScreen2.lockedCharacterImage, tempX, tempY,
							20);
				}
				break;
			case 1:
				if (GameScreen2.unlockedCharacters >= 2) {
					if (GameScreen2.secondCharacterImage == null) {
						GameScreen2.secondCharacterImage = Resources.getImage(21504);
					}
					if (GameScreen2.secondCharacterImage != null) {
						int x = (GameScreen2.screenWidth >> 1)
								- (GameScreen2.secondCharacterImage.getWidth() >> 1);
						int y = (GameScreen2.screenHeight >> 1)
								- (GameScreen2.secondCharacterImage.getHeight() >> 1);
						str = GameScreen.stringTable.getString(69);
						strW = GameScreen.textRenderer.getStringAdvance(str.toUpperCase());
						strX = (GameScreen2.screenWidth >> 1) - (strW >> 1);
						int y2 = y - (GameScreen.textRenderer.getHeight() << 1);
						g.drawImage(GameScreen2.secondCharacterImage, x, y, 20);
						GameScreen.textRenderer.drawString(g, str.toUpperCase(), strX, y2, 20);
					}
					GameScreen2.character = 2;
					pageIndex = 1;
				} else {
					if (GameScreen2.lockedCharacterImage == null) {
						GameScreen2.lockedCharacterImage = Resources.getImage(22528);
					}
					tempX = (GameScreen2.screenWidth >> 1) - (GameScreen2.lockedCharacterImage.getWidth() >> 1);
					tempY = (GameScreen2.screenHeight >> 1) - (GameScreen2.lockedCharacterImage.getHeight() >> 1);
					if (GameScreen2.lockedCharacterImage != null) g.drawImage(GameScreen2.lockedCharacterImage, tempX, tempY,
							20);
				}
				break;
			default:
				break;
		}
		// While no character is unlocked, the left soft key is hidden with -1.
		if (GameScreen2.unlockedCharacters == 0) {
			host.drawSoftKeys(-1, 1, g, false);
		} else {
			host.drawSoftKeys(0, 1, g, false);
		}
		drawPageDots(g, 2, page);
	}

	/**
	 * Draws the label of the selected row and the page dots.
	 * 
	 * @param g The graphics instance to use.
	 * @param state The state number of the entry to draw.
	 */
	public void drawEntryText(Graphics g, int state) {
		int y = 0;
		int i;
		int x;
		GameScreen2.menuSelection = entries[state].selection;
		int count = visibleItems;
		// This uses the same empty-entry test as drawEntry().
		i = ((items[0].labelId == -2) && (items[0].uri == null)) ? 0 : count;
		int k = 0;
		for (; (k < i) && (visibleRows[k] != -1)
				&& (items[visibleRows[k]].labelId != -1); k++) {
			int row = visibleRows[k];
			GameScreen.textRenderer.setGlyphTable(GameScreen.menuFont);
			if ((items[row].labelId != -1)
					&& (items[row].labelId != -2)
					&& (entries[state].selection == row)) {
				GameScreen.stringTable.getString(items[row].labelId);
				GameScreen.defaultItem = (byte) row;
				String label2 = GameScreen.stringTable.getString(items[row].labelId);
				int textWidth = GameScreen.textRenderer.getStringAdvance(label2.toUpperCase());
				// viewWidth is one and a half times the label width. A label 40 wide gives 60.
				GameScreen.viewWidth = (textWidth >> 1) + textWidth;
				labelWidth = textWidth;
				labelX = (GameScreen2.screenWidth >> 1) - (labelWidth >> 1);
				labelY = GameConstants.labelTop;
				labelBox.set((labelX), labelY, textWidth, GameScreen.textRenderer.getStringHeight("P"));
				x = labelX;
				y = labelY;
				if ((hiddenA == 0) && (hiddenB == 0)) {
					if (label2.equals(GameScreen.stringTable.getString(19))) {
						// this label blinks
						if (blinkPhase < 14) {
							blinkPhase++;
						} else {
							blinkPhase = 0;
						}
						if (blinkPhase >= 0 && blinkPhase <= 7) {
							GameScreen.textRenderer.drawString(g, label2.toUpperCase(), x,
									y, 20);
						}
					} else {
						GameScreen.textRenderer.drawString(g, label2.toUpperCase(), x, y, 20);
					}
				}
				int charWidth = GameScreen.textRenderer.measureCharWidth('A');
				if (state == 5) {
					String str = GameScreen.stringTable.getString(66);
					String str2 = GameScreen.stringTable.getString(67);
					if (str.equals(label2)) {
						if (GameScreen2.unlockedCharacters == 0 && (hiddenA == 0) && (hiddenB == 0)) {
							GameScreen.textRenderer.drawChar(g, '#', x + textWidth +
									(charWidth >> 1), y, 20);
							// Drawing the marker also sets the entry's left soft key to -1, and
							// this lasts until setEntryData() runs again.
							entries[state].leftSoftKey = -1;
						}
					} else if (str2.equals(label2) && GameScreen2.unlockedCharacters == 0
							&& (hiddenA == 0) && (hiddenB == 0)) {
						GameScreen.textRenderer.drawChar(g, '#', x + textWidth +
								(charWidth >> 1), y, 20);
						entries[state].leftSoftKey = -1;
					}
				}
				if (state == 1 && GameScreen.stringTable.getString(73).equals(label2)
						&& !GameScreen2.highScores.hasEntries() && GameScreen2.unlockedCharacters == 0
						&& (hiddenA == 0) && (hiddenB == 0)) {
					GameScreen.textRenderer.drawChar(g, '#', x + textWidth +
							(charWidth >> 1), y, 20);
					entries[state].leftSoftKey = -1;
				}
			}
		}
		// The dots use the entry's item count and selection, not the visible rows.
		drawPageDots(g, entries[state].itemCount, entries[state].selection);
	}

	/**
	 * Releases the allocated arrays.
	 */
	public void destroy() {
		if (visibleRows != null) {
			visibleRows = null;
		}
		if (rowPositions != null) {
			// Clears each slot up to visibleCount, so visibleCount must not be larger than the
			// array made in allocate().
			for (int i = visibleCount - 1; i >= 0; i--) {
				rowPositions[i] = null;
			}
			rowPositions = null;
		}
		if (items != null) {
			for (int i = itemCount - 1; i >= 0; i--) {
				if (items[i] != null) {
					items[i] = null;
				}
			}
			items = null;
		}
		if (entries != null) {
			for (int i = entryCount - 1; i >= 0; i--) {
				if (entries[i] != null) {
					entries[i] = null;
				}
			}
			entries = null;
		}
	}

	/**
	 * Draws the screen of the specified menu entry.
	 * 
	 * @param g The graphics instance to use.
	 * @param entryState The index of the entry.
	 */
	public void drawSelected(Graphics g, int entryState) {
		selectorBounds.y = 68;
		if (entryState != -1 && entries[entryState].titleId != -1) {
			g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
			GameScreen.textRenderer.setGlyphTable(GameScreen.menuFont);
			GameScreen.textRenderer.drawString(g,
					GameScreen.stringTable.getString(entries[entryState].titleId),
					GameScreen2.screenWidth >> 1, 12, 17);
		}
		if (entryState == -1) {
			return;
		}
		switch (entryState) {
			case 2:
			case 3:
				GameScreen2.drawBackdrop(g);
				if (entries[entryState].titleId != -1) {
					g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
					GameScreen.textRenderer.setGlyphTable(GameScreen.menuFont);
					GameScreen.textRenderer.drawString(g,
							GameScreen.stringTable.getString(entries[entryState].titleId),
							GameScreen2.screenWidth >> 1, 12, 17);
				}
				screen.scrollingText.draw(g, selectorBounds.y, true);
				g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
				// The counter counts up and stops at cheatMessageLength. While it is below the limit,
				// entry 2 covers the menu with the message.
				cheatMessageFrames++;
				if (cheatMessageFrames >= cheatMessageLength) {
					cheatMessageFrames = cheatMessageLength;
				}
				if (entryState == 2 && cheatMessageFrames < cheatMessageLength) {
					String message = GameScreen2.debugFlag ? "Cheat Activated." : "Cheat Deactivated.";
					g.setColor(0);
					g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
					GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
					GameScreen.textRenderer.drawString(g, message, GameScreen2.screenWidth >> 1,
							(GameScreen2.screenHeight >> 1) - (screen.getFontHeight() >> 1), 17);
				}
				break;
			case 4:
			case 11:
			case 12:
			case 13:
			case 14:
				GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
				host.drawBorderedBox(g, 0, textY - textPad, GameScreen2.screenWidth,
						textHeight, 0);
				GameScreen.textLayout.draw(g, textPad,
						textY
								+ ((textHeight - (GameScreen.textRenderer.getStringHeight("A") * GameScreen.textLayout
										.getLineCount())) >> 2),
						17);
				break;
			default:
				g.setColor(0);
				g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
				drawFooter(g);
				g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
				drawEntryText(g, entryState);
				break;
		}
		host.drawSoftKeys(entries[entryState].leftSoftKey, entries[entryState].rightSoftKey, g,
				true);
	}

	/**
	 * Draws the footer and the (optional) logo.
	 * 
	 * @param g The graphics instance to use.
	 */
	public void drawFooter(Graphics g) {
		g.drawImage(footerImage, (GameScreen2.screenWidth >> 1)
				- (footerImage.getWidth() >> 1), GameScreen2.screenHeight
				- footerImage.getHeight(), 20);
		if (host.leftArrowPressed) {
			g.drawImage(arrowImagePressed, (GameScreen2.screenWidth >> 1)
					- GameConstants.footerArrowOffsetX, GameScreen2.screenHeight
					- GameConstants.footerArrowOffsetY,
					20);
		} else {
			g.drawImage(arrowImageIdle, (GameScreen2.screenWidth >> 1)
					- GameConstants.footerArrowOffsetX, GameScreen2.screenHeight
					- GameConstants.footerArrowOffsetY, 20);
		}
		if (host.rightArrowPressed) {
			GameScreen2.drawMirrored(g, arrowImagePressed, (GameScreen2.screenWidth >> 1)
					+ GameConstants.footerArrowOffsetX
					- arrowImageIdle.getWidth(),
					GameScreen2.screenHeight - GameConstants.footerArrowOffsetY,
					arrowImageIdle.getWidth(), arrowImageIdle.getHeight(), 0, 0,
					GameScreen2.MIRROR_HORIZONTAL);
		} else {
			GameScreen2.drawMirrored(g, arrowImageIdle, (GameScreen2.screenWidth >> 1)
					+ GameConstants.footerArrowOffsetX
					- arrowImageIdle.getWidth(),
					GameScreen2.screenHeight - GameConstants.footerArrowOffsetY,
					arrowImageIdle.getWidth(), arrowImageIdle.getHeight(), 0, 0,
					GameScreen2.MIRROR_HORIZONTAL);
		}
		if (scrolling) {
			animation.drawAnimation(g, GameScreen2.viewport, false, 0, animFrame,
					0, GameScreen2.screenHeight
							- 610, 0);
		} else {
			scrolling = false;
		}
		// The phase counts down from 7, one step every cursorAnimDelay frames, and restarts at 7 when it
		// reaches 0. Each pair of phases picks a cursor pose.
		if (animPhase > 0) {
			if (animTimer >= GameConstants.cursorAnimDelay) {
				animPhase--;
				animTimer = 0;
			}
			if (animTimer < GameConstants.cursorAnimDelay) {
				animTimer++;
			}
		} else {
			animPhase = 7;
		}
		switch (animPhase) {
			case 0:
			case 1:
				g.drawImage(cursorImage, (GameScreen2.screenWidth >> 1)
						- (cursorImage.getWidth() >> 1), baseY, 20);
				g.drawImage(cursorImage, (GameScreen2.screenWidth >> 1)
						- (cursorImage.getWidth() >> 1), baseY
						- (cursorImage.getWidth() >> 1), 20);
				break;
			case 2:
			case 3:
				g.drawImage(cursorImage, (GameScreen2.screenWidth >> 1)
						- (cursorImage.getWidth() >> 1), (baseY >> 1)
						- (cursorImage.getWidth() >> 1), 20);
				g.drawImage(cursorImage, (GameScreen2.screenWidth >> 1)
						- (cursorImage.getWidth() >> 1) + 6, baseY, 20);
				break;
			case 4:
			case 5:
				g.drawImage(cursorImage, (GameScreen2.screenWidth >> 1)
						- (cursorImage.getWidth() >> 1), baseY - (baseY >> 2), 20);
				g.drawImage(cursorImage, (GameScreen2.screenWidth >> 1)
						- (cursorImage.getWidth() >> 1), baseY
						+ (baseY >> 1), 20);
				break;
			case 6:
			case 7:
				g.drawImage(cursorImage, (GameScreen2.screenWidth >> 1)
						- (cursorImage.getWidth() >> 1) - 6, baseY, 20);
				g.drawImage(cursorImage, (GameScreen2.screenWidth >> 1)
						- (cursorImage.getWidth() >> 1), baseY
						- (cursorImage.getWidth() >> 1), 20);
				break;
			default:
				break;
		}
		// Outside menu page 10, the glyph table is switched to the menu font.
		if (GameScreen3.page != 10) {
			GameScreen.textRenderer.setGlyphTable(GameScreen.menuFont);
		}
	}

	/**
	 * Allocates the item and entry arrays. Does nothing if either count is 0.
	 * 
	 * @param itemCount The maximum number of items in a single menu entry.
	 * @param entryCount The number of menu entries.
	 */
	public void allocate(int itemCount, int entryCount) {
		// A zero count returns before destroy(), so the existing arrays and counts stay in place.
		if ((itemCount == 0) || (entryCount == 0))
			return;
		// Drops the old arrays first so that a second call fully replaces them. destroy() walks
		// them using the previous visibleCount, itemCount and entryCount, so these must not be
		// changed before it runs.
		destroy();
		selectorBounds = new Bounds();
		// The arrays below are sized from visibleCount; setVisibleCount() keeps it within them.
		visibleCount = 4;
		visibleRows = new int[visibleCount];
		rowPositions = new IntPoint[visibleCount];
		// GameScreen.itemY is reallocated here at the same size, so layoutItems() can write one y
		// value for each visible row.
		GameScreen.itemY = new int[visibleCount];
		for (int i = visibleCount - 1; i >= 0; i--) {
			rowPositions[i] = new IntPoint();
		}
		this.itemCount = itemCount;
		items = new PlaybackState[itemCount];
		for (int i = itemCount - 1; i >= 0; i--) {
			items[i] = new PlaybackState(this);
		}
		this.entryCount = entryCount;
		entries = new ActorState[entryCount];
		for (int i = entryCount - 1; i >= 0; i--) {
			entries[i] = new ActorState(this);
		}
		// This runs after the arrays exist, so reset() now clears the visible rows and resets
		// every item and entry. The call in the constructor has no arrays yet and only sets
		// visibleItems to 0.
		reset();
	}

	/**
	 * Re-initializes all slots and resets the content.
	 */
	public void reset() {
		if (visibleRows != null) {
			clearVisibleRows();
		}
		visibleItems = 0;
		if (items != null) {
			for (int i = itemCount - 1; i >= 0; i--) {
				items[i].reset();
			}
		}
		if (entries != null) {
			for (int i = entryCount - 1; i >= 0; i--) {
				entries[i].reset();
			}
		}
	}
}
