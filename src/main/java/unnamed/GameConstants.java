package unnamed;

/**
 * Static tuning values set once at class load; rowSpan is derived and is 4 rows of 30, so 120.
 */
public class GameConstants
{
	public static int moveDelay;
	public static int startBalance;
	public static int hudTop;
	public static int hudIconSize;
	public static int menuWidth;
	public static int menuPadding;
	public static int tileSize;
	public static int cursorSize;
	public static int textLineGap;
	public static int optionsWidth;
	public static int optionsPadding;
	public static int itemHeight;
	public static int startIndex;
	public static int frameDelay;
	public static int lives;
	public static int playerCount;
	public static int speedLevels;
	public static int selectedDefault;
	public static int maxCombo;
	public static int difficultyLevel;
	public static int bossHealth;
	public static int screenLimit;
	public static int pageCount;
	public static int rowHeight;
	public static int rowSpan;
	public static int comboTimeout;
	public static int shotsPerTurn;
	public static int retryCount;
	public static int offsetX;
	public static int offsetY;
	public static int smallFont;
	public static int maxScore;
	public static int timeLimit;
	public static int bufferSize;
	public static int iconGap;
	public static int iconWidth;
	public static int defaultLevel;
	public static int stepsPerMove;
	public static int stepsPerTurn;
	public static int cellSize;
	public static int cellPadding;
	public static int minSpeed;
	public static int maxSpeed;
	public static int spawnInterval;
	public static int dropHeight;
	public static int bonusMultiplier;
	public static int extraLives;
	public static int powerUpTime;
	public static int shieldTime;
	public static int pointsPerKill;
	public static int ammoCapacity;
	public static int reloadTime;
	public static int panelWidth;
	public static int panelHeight;
	public static int hitLayer;
	public static int trackYOffset;
	public static int chargeDrain;
	public static int obstacleCountLow;
	public static int obstacleCountMid;
	public static int obstacleCountHigh;
	public static int cellSize2;
	public static int initialRow;
	public static int labelTop;
	public static int cursorBaseY;

	static
	{
		// moveDelay is the number of render ticks a menu slide lasts, counted down in
		// GameScreen3.tickFlags.
		GameConstants.moveDelay = 4;
		GameConstants.startBalance = 100;
		GameConstants.hudTop = 31;
		GameConstants.hudIconSize = 11;
		GameConstants.menuWidth = 74;
		GameConstants.menuPadding = 5;
		GameConstants.tileSize = 32;
		GameConstants.cursorSize = 31;
		GameConstants.textLineGap = 19;
		GameConstants.optionsWidth = 74;
		GameConstants.optionsPadding = 5;
		GameConstants.itemHeight = 30;
		GameConstants.startIndex = 0;
		GameConstants.frameDelay = 15;
		GameConstants.lives = 3;
		GameConstants.playerCount = 2;
		GameConstants.speedLevels = 4;
		GameConstants.selectedDefault = 1;
		GameConstants.maxCombo = 6;
		GameConstants.difficultyLevel = 2;
		GameConstants.bossHealth = 40;
		GameConstants.screenLimit = 240;
		GameConstants.pageCount = 6;
		GameConstants.rowHeight = 30;
		// Must follow rowHeight, since static initialisers run in order.
		GameConstants.rowSpan = GameConstants.rowHeight * 4;
		GameConstants.comboTimeout = 10;
		GameConstants.shotsPerTurn = 3;
		GameConstants.retryCount = 1;
		GameConstants.offsetX = 0;
		GameConstants.offsetY = 0;
		GameConstants.smallFont = 12;
		GameConstants.maxScore = 458;
		GameConstants.timeLimit = 60;
		GameConstants.bufferSize = 64;
		GameConstants.iconGap = 20;
		GameConstants.iconWidth = 40;
		// defaultLevel is the lives count used when it is still 0, and the value forced on page 13.
		GameConstants.defaultLevel = 5;
		GameConstants.stepsPerMove = 4;
		GameConstants.stepsPerTurn = 4;
		GameConstants.cellSize = 16;
		GameConstants.cellPadding = 12;
		GameConstants.minSpeed = 2;
		GameConstants.maxSpeed = 30;
		GameConstants.spawnInterval = 10;
		GameConstants.dropHeight = 12;
		GameConstants.bonusMultiplier = 2;
		GameConstants.extraLives = 3;
		GameConstants.powerUpTime = 4;
		GameConstants.shieldTime = 2;
		GameConstants.pointsPerKill = 100;
		GameConstants.ammoCapacity = 4;
		GameConstants.reloadTime = 2;
		GameConstants.panelWidth = 80;
		GameConstants.panelHeight = 152;
		// Frame part of a player animation that holds the hit box; retryCount is the body.
		GameConstants.hitLayer = 0;
		// The feet stand this far below the platform top, so the landing probe meets it.
		GameConstants.trackYOffset = 5;
		// Power meter units lost every stepsPerMove ticks.
		GameConstants.chargeDrain = 1;
		// Obstacles in play for levels 0-7, 8-15 and 16-20.
		GameConstants.obstacleCountLow = 2;
		GameConstants.obstacleCountMid = 3;
		GameConstants.obstacleCountHigh = 4;
		// Damage per tick while standing on an active hazard platform.
		GameConstants.cellSize2 = 2;
		// Row the player starts on; row 0 lies below it, in another lane.
		GameConstants.initialRow = 1;
		// Height of the carousel label, which MenuView first places at twice the height of "P".
		GameConstants.labelTop = 52;
		// Y of the menu's cursor sprites.
		GameConstants.cursorBaseY = 100;
	}
}
