package unnamed;

/**
 * Static tuning values set once at class load; rowSpan is derived and is 4 rows of 30, so 120.
 */
public class GameConstants
{
	public static int moveDelay;
	public static int maxHealth;
	public static int healthBarX;
	public static int healthBarY;
	public static int healthBarWidth;
	public static int healthBarHeight;
	public static int counterInset;
	public static int powerBarX;
	public static int powerBarY;
	public static int powerBarWidth;
	public static int powerBarHeight;
	public static int itemHeight;
	public static int emptyPower;
	public static int fullPower;
	public static int lives;
	public static int obstacleDamage;
	public static int minTransformHealth;
	public static int selectedDefault;
	public static int maxCombo;
	public static int difficultyLevel;
	public static int bossHealth;
	public static int screenLimit;
	public static int platformRows;
	public static int rowHeight;
	public static int rowSpan;
	public static int comboTimeout;
	public static int laneCount;
	public static int bodyLayer;
	public static int offsetX;
	public static int meterMargin;
	public static int smallFont;
	public static int reservedNameCount;
	public static int footerArrowOffsetX;
	public static int footerArrowOffsetY;
	public static int iconGap;
	public static int iconWidth;
	public static int defaultLives;
	public static int drainInterval;
	public static int autoScrollStep;
	public static int cellSize;
	public static int cellPadding;
	public static int cursorAnimDelay;
	public static int maxSpeed;
	public static int spawnInterval;
	public static int hazardFrames;
	public static int bonusMultiplier;
	public static int extraLives;
	public static int powerUpTime;
	public static int obstacleSideSpeed;
	public static int resultOffsetY;
	public static int backgroundItemCount;
	public static int reloadTime;
	public static int panelWidth;
	public static int cutsceneOffsetX;
	public static int hitLayer;
	public static int trackYOffset;
	public static int chargeDrain;
	public static int obstacleCountLow;
	public static int obstacleCountMid;
	public static int obstacleCountHigh;
	public static int hazardDamage;
	public static int initialRow;
	public static int labelTop;
	public static int cursorBaseY;

	static
	{
		// moveDelay is the number of render ticks a menu slide lasts, counted down in
		// GameScreen3.tickFlags.
		GameConstants.moveDelay = 4;
		GameConstants.maxHealth = 100;
		GameConstants.healthBarX = 31;
		GameConstants.healthBarY = 11;
		GameConstants.healthBarWidth = 74;
		GameConstants.healthBarHeight = 5;
		GameConstants.counterInset = 32;
		GameConstants.powerBarX = 31;
		GameConstants.powerBarY = 19;
		GameConstants.powerBarWidth = 74;
		GameConstants.powerBarHeight = 5;
		GameConstants.itemHeight = 30;
		GameConstants.emptyPower = 0;
		GameConstants.fullPower = 15;
		GameConstants.lives = 3;
		GameConstants.obstacleDamage = 2;
		GameConstants.minTransformHealth = 4;
		GameConstants.selectedDefault = 1;
		GameConstants.maxCombo = 6;
		GameConstants.difficultyLevel = 2;
		GameConstants.bossHealth = 40;
		GameConstants.screenLimit = 240;
		GameConstants.platformRows = 6;
		GameConstants.rowHeight = 30;
		// Must follow rowHeight, since static initialisers run in order.
		GameConstants.rowSpan = GameConstants.rowHeight * 4;
		GameConstants.comboTimeout = 10;
		GameConstants.laneCount = 3;
		GameConstants.bodyLayer = 1;
		GameConstants.offsetX = 0;
		GameConstants.meterMargin = 0;
		GameConstants.smallFont = 12;
		GameConstants.reservedNameCount = 458;
		GameConstants.footerArrowOffsetX = 60;
		GameConstants.footerArrowOffsetY = 64;
		GameConstants.iconGap = 20;
		GameConstants.iconWidth = 40;
		// defaultLives is the lives count used when it is still 0, and the value forced on page 13.
		GameConstants.defaultLives = 5;
		GameConstants.drainInterval = 4;
		GameConstants.autoScrollStep = 4;
		GameConstants.cellSize = 16;
		GameConstants.cellPadding = 12;
		GameConstants.cursorAnimDelay = 2;
		GameConstants.maxSpeed = 30;
		GameConstants.spawnInterval = 10;
		GameConstants.hazardFrames = 12;
		GameConstants.bonusMultiplier = 2;
		GameConstants.extraLives = 3;
		GameConstants.powerUpTime = 4;
		GameConstants.obstacleSideSpeed = 2;
		GameConstants.resultOffsetY = 100;
		GameConstants.backgroundItemCount = 4;
		GameConstants.reloadTime = 2;
		GameConstants.panelWidth = 80;
		GameConstants.cutsceneOffsetX = 152;
		// Frame part of a player animation that holds the hit box; bodyLayer is the body.
		GameConstants.hitLayer = 0;
		// The feet stand this far below the platform top, so the landing probe meets it.
		GameConstants.trackYOffset = 5;
		// Power meter units lost every drainInterval ticks.
		GameConstants.chargeDrain = 1;
		// Obstacles in play for levels 0-7, 8-15 and 16-20.
		GameConstants.obstacleCountLow = 2;
		GameConstants.obstacleCountMid = 3;
		GameConstants.obstacleCountHigh = 4;
		// Damage per tick while standing on an active hazard platform.
		GameConstants.hazardDamage = 2;
		// Row the player starts on; row 0 lies below it, in another lane.
		GameConstants.initialRow = 1;
		// Height of the carousel label, which MenuView first places at twice the height of "P".
		GameConstants.labelTop = 52;
		// Y of the menu's cursor sprites.
		GameConstants.cursorBaseY = 100;
	}
}
