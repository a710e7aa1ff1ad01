/*
 * Scrolls a repeating background image vertically for the current level and draws it, with overlay
 * items on levels 12 and up. All control state is static on GameScreen2 (level, mode,
 * climbDirection, scrollEnabled, worldScrolling, phase, screen size), so it must be set before
 * construction and before each paint. The constructor allocates cells for every level and row,
 * then initLayout positions them, loads the images and places the items. Each paint may first
 * reset positions, then moves rows through scrollForward or scrollBackward, draws them and, in
 * modes 1 and 2, wraps a row that has left the screen. Levels 8 to 11 move only primaryCells;
 * other levels move secondaryCells in step.
 */
package unnamed;

public class Scroller {
	
	/**
	 * Changed inside the per-row loops of scrollForward and scrollBackward, so with count 2 one
	 * call adds or subtracts twice the step.
	 */
	short scrollOffset;	/* total distance scrolled */
	/**
	 * Picked by level in loadBackground and drawn at every row position; release sets it to null.
	 */
	GameImage backImage;

	/**
	 * Cached from backImage by loadBackground; paint uses it for the visibility test and as the
	 * spacing when wrapping a row.
	 */
	public int imageHeight;

	public int imageWidth;

	/** Cell positions, indexed by level and row */
	Cell[][] primaryCells = new Cell[20][50];
	Cell[][] secondaryCells = new Cell[20][50];
	Cell[] items = new Cell[20];
	
	/** Images for the items */
	GameImage[] itemImages = new GameImage[GameConstants.backgroundItemCount];

	
	/**
	 * Rows per level, sizing the inner cell arrays. resetPositions writes row 1 and paint modes 1
	 * and 2 read rows 0 and 1, so count must be at least 2.
	 */
	short count;
	/**
	 * 0 makes the next paint call resetPositions once and then set it to 1; setting it back to 0
	 * forces another reset.
	 */
	public int initState = 0;

	/**
	 * Level must be 0 to 19 and the GameScreen2 state must already be set, because initLayout
	 * reads them before this returns.
	 */
	public Scroller(short count) {
		this.count = count;
		
		for (int i = 0; i < 20; i++) {
			primaryCells[i] = new Cell[count];
			for (int k = 0; k < count; k++) {
				primaryCells[i][k] = new Cell(this);
			}
			secondaryCells[i] = new Cell[count];
			for (int k = 0; k < count; k++) {
				secondaryCells[i][k] = new Cell(this);
			}
		}
		
		// Replaces the 20-slot array from the field initializer, so items is sized by backgroundItemCount
		// to match itemImages.
		items = new Cell[GameConstants.backgroundItemCount];
		for (int k = 0; k < GameConstants.backgroundItemCount; k++) {
			items[k] = new Cell(this);
		}
		
		// Runs last because resetPositions writes into the cells allocated above.
		initLayout();
	}
	
	/**
	 * Default layout of two rows per level.
	 */
	public Scroller() {
		count = 2;
		// Same allocation as the other constructor, with count fixed at 2.
		for (int i = 0; i < 20; i++) {
			primaryCells[i] = new Cell[count];
			for (int k = 0; k < count; k++) {
				primaryCells[i][k] = new Cell(this);
			}
			secondaryCells[i] = new Cell[count];
			for (int k = 0; k < count; k++) {
				secondaryCells[i][k] = new Cell(this);
			}
		}
		
		items = new Cell[GameConstants.backgroundItemCount];
		for (int k = 0; k < GameConstants.backgroundItemCount; k++) {
			items[k] = new Cell(this);
		}
		
		initLayout();
	}
	
	public void paint(Graphics g) {
		// Lazy reset on the first paint, so positions use the screen size and direction current at
		// draw time.
		if (initState == 0) {
			initState = 1;
			resetPositions();
		}
		
		// Mode 0 draws only rows that overlap the screen and never wraps them. Modes 1 and 2
		// always draw rows 0 and 1 and wrap them. Any other mode draws no background.
		switch(GameScreen2.mode) {
		case 0:
				// With levelType 2 the background scrolls every frame; otherwise it moves only
				// while worldScrolling is set.
				if (GameScreen2.levelType == 2) {
					switch (GameScreen2.climbDirection) {
					case 0:
						scrollForward();
						break;
					case 1:
						scrollBackward();
						break;
					}
				} else {
					switch (GameScreen2.climbDirection) {
					case 0:
						if (GameScreen2.worldScrolling)
							scrollForward();
						break;
					case 1:
						if (GameScreen2.worldScrolling) 
							scrollBackward();
						break;
					}
				}
				
				for (int row = 0; row < count; row++) {
					// A row counts as visible if any part touches the screen. With imageHeight 320
					// and screenHeight 320, a row at -320 ends exactly at 0 and is still drawn.
					if ((primaryCells[GameScreen2.level][row].posY + imageHeight >= 0 && primaryCells[GameScreen2.level][row].posY <= GameScreen2.screenHeight)) {
						if (GameScreen2.level >= 8 && GameScreen2.level <= 11) {
							g.drawImage(backImage, (primaryCells[GameScreen2.level][row].posX), primaryCells[GameScreen2.level][row].posY, 20);
						} else {
							g.drawImage(backImage, (primaryCells[GameScreen2.level][row].posX), primaryCells[GameScreen2.level][row].posY, 20);
						}
						// Rows are scanned in ascending order, so endRow ends as the
						// highest-indexed visible row.
						GameScreen2.endRow = row;
					} 
				}
			break;
		// Mode 1 needs both scrollEnabled and worldScrolling before it moves anything.
		case 1:
			if (GameScreen2.scrollEnabled) {
				switch (GameScreen2.climbDirection) {
				case 0:
					if (GameScreen2.worldScrolling)
						scrollForward();
					break;
				case 1:
					if (GameScreen2.worldScrolling) 
						scrollBackward();
					break;
				}
			}
			
			// Wrapping happens after drawing, so a row that has just left the screen is drawn once
			// more at its old position before it is moved.
			for (int row = 0; row < 2; row++) {
				g.drawImage(backImage, (primaryCells[GameScreen2.level][row].posX), primaryCells[GameScreen2.level][row].posY, 20);
				// A row that has slid to or past the bottom is placed one image height above the
				// other row. With imageHeight 400, screenHeight 400, row 0 at 400 and row 1 at 0,
				// row 0 moves to -400.
				if (primaryCells[GameScreen2.level][row].posY >= GameScreen2.screenHeight) {
					if (row == 0) {
						if (GameScreen2.level >= 8 && GameScreen2.level <= 11) {
							primaryCells[GameScreen2.level][row].posY = primaryCells[GameScreen2.level][1].posY - imageHeight;
						} else {
							primaryCells[GameScreen2.level][row].posY = primaryCells[GameScreen2.level][1].posY - imageHeight;
							secondaryCells[GameScreen2.level][row].posY = secondaryCells[GameScreen2.level][1].posY - imageHeight;
						}
					} else {
						if (GameScreen2.level >= 8 && GameScreen2.level <= 11) {
							primaryCells[GameScreen2.level][row].posY = primaryCells[GameScreen2.level][0].posY - imageHeight;
						} else {
							primaryCells[GameScreen2.level][row].posY = primaryCells[GameScreen2.level][0].posY - imageHeight;
							secondaryCells[GameScreen2.level][row].posY = secondaryCells[GameScreen2.level][0].posY - imageHeight;
						}
					}
				} else if (primaryCells[GameScreen2.level][row].posY + imageHeight <= 0) {
					if (row == 0) {
						if (GameScreen2.level >= 8 && GameScreen2.level <= 11) {
							primaryCells[GameScreen2.level][row].posY = primaryCells[GameScreen2.level][1].posY + imageHeight;
						} else {
							primaryCells[GameScreen2.level][row].posY = primaryCells[GameScreen2.level][1].posY + imageHeight;
							secondaryCells[GameScreen2.level][row].posY = secondaryCells[GameScreen2.level][1].posY + imageHeight;
						}
					} else {
						if (GameScreen2.level >= 8 && GameScreen2.level <= 11) {
							primaryCells[GameScreen2.level][row].posY = primaryCells[GameScreen2.level][0].posY + imageHeight;
						} else {
							primaryCells[GameScreen2.level][row].posY = primaryCells[GameScreen2.level][0].posY + imageHeight;
							secondaryCells[GameScreen2.level][row].posY = secondaryCells[GameScreen2.level][0].posY + imageHeight;
						}
						
					}
				}
			}
			break;
		// Mode 2 scrolls whenever scrollEnabled is set and ignores worldScrolling; drawing and
		// wrapping match mode 1.
		case 2:
			if (GameScreen2.scrollEnabled) {
				switch (GameScreen2.climbDirection) {
				case 0:
					scrollForward();
					break;
				case 1:
					scrollBackward();
					break;
				}
			}
			
			for (int row = 0; row < 2; row++) {
				g.drawImage(backImage, (primaryCells[GameScreen2.level][row].posX), primaryCells[GameScreen2.level][row].posY, 20);
				if (primaryCells[GameScreen2.level][row].posY >= GameScreen2.screenHeight) {
					if (row == 0) {
						if (GameScreen2.level >= 8 && GameScreen2.level <= 11) {
							primaryCells[GameScreen2.level][row].posY = primaryCells[GameScreen2.level][1].posY - imageHeight;
						} else {
							primaryCells[GameScreen2.level][row].posY = primaryCells[GameScreen2.level][1].posY - imageHeight;
							secondaryCells[GameScreen2.level][row].posY = secondaryCells[GameScreen2.level][1].posY - imageHeight;
						}
					} else {
						if (GameScreen2.level >= 8 && GameScreen2.level <= 11) {
							primaryCells[GameScreen2.level][row].posY = primaryCells[GameScreen2.level][0].posY - imageHeight;
						} else {
							primaryCells[GameScreen2.level][row].posY = primaryCells[GameScreen2.level][0].posY - imageHeight;
							secondaryCells[GameScreen2.level][row].posY = secondaryCells[GameScreen2.level][0].posY - imageHeight;
						}
					}
				} else if (primaryCells[GameScreen2.level][row].posY + imageHeight <= 0) {
					if (row == 0) {
						if (GameScreen2.level >= 8 && GameScreen2.level <= 11) {
							primaryCells[GameScreen2.level][row].posY = primaryCells[GameScreen2.level][1].posY + imageHeight;
						} else {
							primaryCells[GameScreen2.level][row].posY = primaryCells[GameScreen2.level][1].posY + imageHeight;
							secondaryCells[GameScreen2.level][row].posY = secondaryCells[GameScreen2.level][1].posY + imageHeight;
						}
					} else {
						if (GameScreen2.level >= 8 && GameScreen2.level <= 11) {
							primaryCells[GameScreen2.level][row].posY = primaryCells[GameScreen2.level][0].posY + imageHeight;
						} else {
							primaryCells[GameScreen2.level][row].posY = primaryCells[GameScreen2.level][0].posY + imageHeight;
							secondaryCells[GameScreen2.level][row].posY = secondaryCells[GameScreen2.level][0].posY + imageHeight;
						}
					}
				}
			}
			break;
		}
		
		// Items are painted after the background so they appear on top of it.
		if (GameScreen2.level >= 12) {
			paintItems(g);
		}
	}

	/**
	 * Moves each visible item and then draws it. In phase 27 items stay where they are but are
	 * still drawn.
	 */
	public void paintItems(Graphics g) {
		for (int i = 0; i < GameConstants.backgroundItemCount; i++) {
			if (items[i].visible) {
				if (GameScreen2.phase != 27) {
					
					// When worldScrolling is set, items step by rowHeight; in two-slot mode or mode
					// 2 they step by autoScrollStep, but only while an action is pending.
					if (GameScreen2.levelType != 2 && GameScreen2.mode != 2) {
						if (GameScreen2.worldScrolling) {
							switch (GameScreen2.climbDirection) {
							case 0:
								items[i].posY += GameConstants.rowHeight;
								// An item below the screen is moved up by 1.25 screen heights.
								// With screenHeight 320, posY 330 becomes 330 - 400 = -70.
								if (items[i].posY > GameScreen2.screenHeight) {
									items[i].posY = items[i].posY - (GameScreen2.screenHeight + (GameScreen2.screenHeight / 4)); 
								}
								break;
							case 1:
								items[i].posY -= GameConstants.rowHeight;
								// An item more than its own height above the top is moved down by
								// the same 1.25 screen heights.
								if (items[i].posY < 0 - itemImages[i].getHeight()) {
									items[i].posY = items[i].posY + (GameScreen2.screenHeight + (GameScreen2.screenHeight / 4));
								}
								break;
							}
						} 
					} else {
						switch (GameScreen2.climbDirection) {
						case 0:
							if ((GameScreen2.levelType == 2 || GameScreen2.mode == 2) 
									&& GameScreen2.scrollEnabled) {
								items[i].posY += GameConstants.autoScrollStep;
							}
							// This wrap check runs even on frames where the item was not moved.
							if (items[i].posY > GameScreen2.screenHeight) {
								items[i].posY = items[i].posY - (GameScreen2.screenHeight + (GameScreen2.screenHeight / 4));
							}
							 
							break;
						case 1:
							if ((GameScreen2.levelType == 2 || GameScreen2.mode == 2)  
									&& GameScreen2.scrollEnabled) {
								items[i].posY -= GameConstants.autoScrollStep;
							}
							if (items[i].posY < 0 - itemImages[i].getHeight()) {
								items[i].posY = items[i].posY + (GameScreen2.screenHeight + (GameScreen2.screenHeight / 4));
							}
							break;
						}
					}
				}
				
				g.drawImage(itemImages[i], items[i].posX, items[i].posY, 20);
			}
		}
	}

	/**
	 * Levels come in groups of four that share an image. A level outside 0 to 19 matches no case
	 * and keeps the previous image.
	 */
	public void loadBackground() {
		switch (GameScreen2.level) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 16:
		case 17:
		case 18:
		case 19:
			backImage = Resources.getImage(58368);
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 12:
		case 13:
		case 14:
		case 15:
			backImage = Resources.getImage(59392);
			break;
		case 8:
		case 9:
		case 10:
		case 11:
			backImage = Resources.getImage(60416);
			break;
		}
		// Must run before paint, because the visibility and wrap arithmetic read these sizes.
		imageHeight = backImage.getHeight();
		imageWidth = backImage.getWidth();
		
		// Item images load only here, so placeItems and paintItems depend on this running first
		// for levels 12 and up.
		if (GameScreen2.level >= 12) {
			loadItemImages();
		}
	}
	
	/**
	 * Row 0 starts at the top of the screen; each later row sits a whole screen height away, above
	 * it for climbDirection 0 or below it for climbDirection 1.
	 */
	public void resetPositions() {
		// Only rows 0 and 1 get posX reset, and only row 0 gets posY here. With count 3,
		// screenHeight 320 and climbDirection 0, the rows end at 0, -320 and -640.
		primaryCells[GameScreen2.level][1].posX = 0;
		primaryCells[GameScreen2.level][0].posX = 0;
		primaryCells[GameScreen2.level][0].posY = 0;
		secondaryCells[GameScreen2.level][1].posX = 0;
		secondaryCells[GameScreen2.level][0].posX = 0;
		secondaryCells[GameScreen2.level][0].posY = 0;
		
		/* position each row after the first, above or below the screen */
		switch (GameScreen2.climbDirection) {
		case 0:
			if (GameScreen2.level >= 8 && GameScreen2.level <= 11) {
				for (int row = 1; row < this.count; row++) {
					primaryCells[GameScreen2.level][row].posY = (0 - (GameScreen2.screenHeight * row));
				}
			} else {
				for (int row = 1; row < this.count; row++) {
					primaryCells[GameScreen2.level][row].posY = (0 - (GameScreen2.screenHeight * row));
					secondaryCells[GameScreen2.level][row].posY = (0 - (GameScreen2.screenHeight * row));
				}
			}
			break;
		case 1:
			if (GameScreen2.level >= 8 && GameScreen2.level <= 11) {
				for (int row = 1; row < this.count; row++) {
					primaryCells[GameScreen2.level][row].posY = (0 + (GameScreen2.screenHeight * row));
				}
			} else {
				for (int row = 1; row < this.count; row++) {
					primaryCells[GameScreen2.level][row].posY = (0 + (GameScreen2.screenHeight * row));
					secondaryCells[GameScreen2.level][row].posY = (0 + (GameScreen2.screenHeight * row));
				}
			}
			break;
		}
	}
	
	/**
	 * Order matters: placeItems reads itemImages, which loadBackground loads, so items must be
	 * placed last.
	 */
	public void initLayout() {
		resetPositions();
		loadBackground();
		getLoopLength();
		if (GameScreen2.level >= 12)
			placeItems();
	}
	
	/**
	 * Only the first four items are placed, so backgroundItemCount must be at least 4. Items 1 and 3 are
	 * centred across the screen width, and item 2 sits against the right edge.
	 */
	public void placeItems() {
		/* position the items */
		items[0].posX = 0;
		// Item 0 sits on the left edge, centred vertically; with screenHeight 320 and an image 40
		// high, posY is 140.
		items[0].posY = (GameScreen2.screenHeight - itemImages[0].getHeight()) / 2;
		items[0].visible = true;
		items[1].posX = (GameScreen2.screenWidth - itemImages[1].getWidth()) / 2;
		items[1].posY = 20;
		items[1].visible = true;
		items[2].posX = (GameScreen2.screenWidth - itemImages[2].getWidth());
		// Item 2 is flush right, three of its own heights above the bottom edge.
		items[2].posY = GameScreen2.screenHeight - (itemImages[2].getHeight() * 3);
		items[2].visible = true;

		items[3].visible = true;
		items[3].posX = (GameScreen2.screenWidth - itemImages[3].getWidth()) / 2;
		// Item 3's bottom edge sits 20 pixels above the bottom of the screen.
		items[3].posY = GameScreen2.screenHeight - itemImages[3].getHeight() - 20;
	}
	
	/**
	 * Drops the background and the item images; the next initLayout loads them again.
	 */
	public void release() {
		backImage = null;
		releaseItemImages();
	}

	/**
	 * Keeps the array and clears each slot; loadItemImages allocates a new array when it runs
	 * again.
	 */
	public void releaseItemImages() {
		for (int i = 0; i < GameConstants.backgroundItemCount; i++) {
			itemImages[i] = null;
		}
	}
	
	/**
	 * Each item gets a consecutive resource id from a base chosen by level. Since loadBackground
	 * calls this only for level 12 and up, levels 12 to 15 use one base and 16 to 19 the other.
	 */
	public void loadItemImages () {
		/* load corresponding items images for background */
		itemImages = new GameImage[GameConstants.backgroundItemCount];
		for (int i = 0; i < GameConstants.backgroundItemCount; i++) {
			if (GameScreen2.level >= 11 && GameScreen2.level <= 15) {
				itemImages[i] = Resources.getImage(61444 + i);
			} else {
				itemImages[i] = Resources.getImage(61440 + i);
			}
		}
	}
	
	public int getLoopLength() {
		// Total height of one loop of rows; for example 2 rows at screenHeight 320 give 640. A
		// count of 0 or less falls back to one screen height.
		if (count > 0) return count * GameScreen2.screenHeight; else return GameScreen2.screenHeight;
	}
	
	/**
	 * Does nothing in phases 2, 27, 29 and 32 or when scrollEnabled is false. Otherwise it moves
	 * every row of the current level down: by autoScrollStep in mode 2 or when levelType is 2,
	 * else by rowHeight. A mode outside 0 to 2 moves nothing.
	 */
	public void scrollForward() {
		if (GameScreen2.phase != 32
				&& GameScreen2.phase != 27
				&& GameScreen2.phase != 2
				&& GameScreen2.phase != 29
				&& GameScreen2.scrollEnabled) {
				
				for (int row = 0; row < count; row++) {
					switch(GameScreen2.mode) {
					case 0:
					case 1:
						if (GameScreen2.levelType == 2) {
							
							if (GameScreen2.level >= 8 && GameScreen2.level <= 11) {
								primaryCells[GameScreen2.level][row].posY += GameConstants.autoScrollStep;
							} else {
								primaryCells[GameScreen2.level][row].posY += GameConstants.autoScrollStep;
								secondaryCells[GameScreen2.level][row].posY += GameConstants.autoScrollStep;
							}
							
							scrollOffset += GameConstants.autoScrollStep;
						} else {
							
							if (GameScreen2.level >= 8 && GameScreen2.level <= 11) {
								primaryCells[GameScreen2.level][row].posY += GameConstants.rowHeight;
							} else {
								primaryCells[GameScreen2.level][row].posY += GameConstants.rowHeight;
								secondaryCells[GameScreen2.level][row].posY += GameConstants.rowHeight;
							}
							
							scrollOffset += GameConstants.rowHeight;
						}
						break;
					case 2:
						if (GameScreen2.level >= 8 && GameScreen2.level <= 11) {
							primaryCells[GameScreen2.level][row].posY += GameConstants.autoScrollStep;
						} else {
							primaryCells[GameScreen2.level][row].posY += GameConstants.autoScrollStep;
							secondaryCells[GameScreen2.level][row].posY += GameConstants.autoScrollStep;
						}
						
						scrollOffset += GameConstants.autoScrollStep;
						break;
					}
				}
			}
	}
	
	/**
	 * Mirrors scrollForward with subtraction, so a forward call followed by a backward call under
	 * the same state puts every cell and scrollOffset back where they were.
	 */
	public void scrollBackward() {
		if (GameScreen2.phase != 32
				&& GameScreen2.phase != 27
				&& GameScreen2.phase != 2
				&& GameScreen2.phase != 29
				&& GameScreen2.scrollEnabled) {
			
				for (int row = 0; row < count; row++) {
					switch(GameScreen2.mode) {
					case 0:
					case 1:
						if (GameScreen2.levelType == 2) {
							
							if (GameScreen2.level >= 8 && GameScreen2.level <= 11) {
								primaryCells[GameScreen2.level][row].posY -= GameConstants.autoScrollStep;
							} else {
								primaryCells[GameScreen2.level][row].posY -= GameConstants.autoScrollStep;
								secondaryCells[GameScreen2.level][row].posY -= GameConstants.autoScrollStep;
							}
							
							scrollOffset -= GameConstants.autoScrollStep;
						} else {
							if (GameScreen2.level >= 8 && GameScreen2.level <= 11) {
								primaryCells[GameScreen2.level][row].posY -= GameConstants.rowHeight;
							} else {
								primaryCells[GameScreen2.level][row].posY -= GameConstants.rowHeight;
								secondaryCells[GameScreen2.level][row].posY -= GameConstants.rowHeight;
							}
							
							scrollOffset -= GameConstants.rowHeight;
						}
						break;
					case 2:
						if (GameScreen2.level >= 8 && GameScreen2.level <= 11) {
							primaryCells[GameScreen2.level][row].posY -= GameConstants.autoScrollStep;
						} else {
							primaryCells[GameScreen2.level][row].posY -= GameConstants.autoScrollStep;
							secondaryCells[GameScreen2.level][row].posY -= GameConstants.autoScrollStep;
						}
						
						scrollOffset -= GameConstants.autoScrollStep;
						break;
					}
				}
			}
	}
}
