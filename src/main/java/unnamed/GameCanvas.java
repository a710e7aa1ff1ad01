/*
 * Runs a game on its own thread and gives a subclass frame pacing, per-frame key state, pointer
 * forwarding, screen clipping and letterboxing, string tables, save slots and big-endian
 * serialization helpers. The constructor starts the thread, but run first waits for showNotify and
 * then enters a loop. Each pass of the loop picks up resizes, handles pending hide and show
 * requests, paces the frame, runs queued work, calls update, then paints through render. Key
 * events on the UI thread go into a back buffer under keyLock, and swapBuffers publishes that
 * buffer as the frame's key state. The static read and write helpers share inBuffer/inPos and
 * outBuffer/outPos, so a caller must set the array and cursor before using them.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public abstract class GameCanvas extends BufferedScreen implements Runnable {
   /**
    * Filled on the first updateCrc call and reused after that.
    */
   private static int[] crcTable = null;
   /**
    * Source array for the read helpers; each read advances inPos by the bytes it consumes, with no
    * bounds check beyond the array's own.
    */
   public static byte[] inBuffer;
   /**
    * Target array for the write helpers; the caller must size it, because writes advance outPos
    * and throw at the array end.
    */
   public static byte[] outBuffer;
   public static int inPos;
   public static int outPos;
   public static GameCanvas instance;
   static Thread gameThread;
   /**
    * Shared lifecycle value: 0 after construction, 3 once run enters its main loop, 4 after
    * shutdownAudio. The loop exits on 4, and setState/setGameState ignore later exit requests.
    */
   private static volatile byte state;
   /**
    * Set only by showNotify; run spins in 50 ms steps until it is true.
    */
   private static volatile boolean everShown;
   private static int screenWidth;
   private static int screenHeight;
   /**
    * When non-null, a pressed code found in this array does not set keyChanged; when null, every
    * press sets it.
    */
   private static int[] keyCodes = null;
   /**
    * Maps key slots 1..63 to platform key codes. Several slots share a code (for example slots 1
    * and 30), so one event can update more than one slot. Slots left at 0 never match, because
    * setKeyState rejects code 0.
    */
   private static final int[] keyMap;
   private static byte keyMask = 63;
   private static int keyDefault;
   /**
    * Time of the previous frame, written at the end of updateTiming; flushKeys measures soft-key
    * expiry against it.
    */
   private long lastTime;
   AudioManager audio;
   /**
    * Queue of Runnables drained in order by runPendingTasks, guarded by getLock.
    */
   private Vector pendingTasks;
   private volatile boolean hasTasks;
   private volatile boolean hasPending;
   private volatile int pendingId;
   private volatile byte[] pendingData;
   private Object lock;
   private boolean initialized;
   boolean needsRepaint;
   private boolean sizeChanged;
   private boolean pendingReset;
   private boolean resized;
   /**
    * Raw UTF-8 bytes of the string table; kept only until buildStrings has decoded them into
    * strings.
    */
   private byte[] stringBytes;
   /**
    * Start offset of each entry in stringBytes, plus one trailing end offset, so entry i spans
    * offsets[i]..offsets[i+1].
    */
   private char[] stringOffsets;
   private String[] strings;
   private GlyphTextRenderer font;
   /**
    * Enables text-entry tracking in handleKey and flushKeys, and keeps digit codes out of slot
    * mapping in setKeyState.
    */
   private volatile boolean keyTracking;
   private boolean frameSkipped;
   private boolean profiling;
   private int[] profileData;
   private int clipWidth;
   private int clipHeight;
   private int offsetX;
   private int offsetY;
   /**
    * Copy of repaintNeeded taken before each render; black borders are painted only on frames
    * where it is true.
    */
   private volatile boolean letterbox;
   private volatile boolean repaintNeeded;
   /**
    * Time of the last hide or show request; handleState waits until 750 ms have passed since it
    * before finishing a show.
    */
   private volatile long pressTime;
   private boolean forceFrame;
   private boolean keyChanged;
   private boolean keyChangedPrev;
   private volatile boolean softKeyHeld;
   private volatile int lastKey;
   private volatile int keyHoldFrames;
   private volatile long keyTime;
   private volatile int keyCase;
   private volatile char keyChar;
   private volatile boolean keyPressed;
   private volatile int prevCase;
   private volatile char prevChar;
   private volatile boolean prevPressed;
   private boolean resetTiming;
   private int accumDelay;
   private Object keyLock = new Object();
   /**
    * Front key state read by the game, one byte per slot: the low 6 bits count presses (saturating
    * at 63), bit 64 means held, and bit 128 means released.
    */
   private byte[] keyStates = new byte[64];
   /**
    * Back key state written by input events under keyLock and exchanged with keyStates in
    * swapBuffers.
    */
   private byte[] keyStatesBack = new byte[64];
   private int dirtyA = 1;
   private int dirtyB = 1;
   private int dirtyC = 1;
   private final Object drawLock = new Object();
   /**
    * Frame length in ms handed to the game, kept between minFrameDelay and maxFrameDelay by
    * updateTiming.
    */
   private int frameDelay = 10;
   private int minFrameDelay = 10;
   private int maxFrameDelay = 100;
   /**
    * Field initializers run in order, so this takes the value 10 already assigned to
    * minFrameDelay.
    */
   private int targetDelay = this.minFrameDelay;
   private int targetMax;
   private int requestedWidth;
   private int requestedHeight;
   /**
    * Pending visibility request: -1 none, 1 hide, 2 show. Written by setGameState and cleared by
    * handleState or waitForStop while holding the gameThread monitor.
    */
   private volatile int gameState;
   /**
    * Starts at 2; handleState sets it to 1 while a request is being handled, and run skips normal
    * frames while it is 1.
    */
   private int screenState;
   private long startTime;
   protected MidletHost host;

   /**
    * The thread starts before the setup calls below, but run does nothing until showNotify sets
    * everShown. updateScreenSize then fills the static sizes and the clip area.
    */
   public GameCanvas(MidletHost host) {
      super(false);
      this.targetMax = this.maxFrameDelay;
      this.requestedWidth = -1;
      this.requestedHeight = -1;
      this.gameState = -1;
      this.screenState = 2;
      this.setFullScreenMode(true);
      this.startTime = System.currentTimeMillis();
      instance = this;
      this.host = host;
      state = 0;
      everShown = false;
      gameThread = new Thread(this);
      gameThread.start();
      this.clampSizes();
      this.onSetup();
      this.updateScreenSize();
   }

   /**
    * With a null Graphics nothing is drawn; repaintNeeded is set so the next frame tries again.
    */
   private void render(Graphics g) {
      if (g == null) {
         this.repaintNeeded = true;
      } else {
         this.getScreenWidth();
         this.getScreenHeight();
         // A border exists whenever setScreenSize chose a clip smaller or larger than the canvas.
         boolean hasBorder = screenWidth != this.clipWidth || screenHeight != this.clipHeight;
         if (hasBorder) {
            int border;
            if (this.letterbox) {
               // The bottom band takes the larger half of an odd gap. For screenHeight 481 and
               // clipHeight 400, offsetY is 40 and border is 41, so the top band covers rows 0..39
               // and the bottom band covers rows 440..480.
               border = screenHeight - this.clipHeight + 1 >>> 1;
               g.setColor(-16777216);
               if (border > 0) {
                  if (this.offsetY > 0) {
                     g.fillRect(0, 0, screenWidth, this.offsetY);
                  }

                  g.fillRect(0, screenHeight - border, screenWidth, border);
               }

               // The side bands are limited to the clip rows, because the top and bottom bands
               // already cover the full width.
               border = screenWidth - this.clipWidth + 1 >>> 1;
               if (border > 0) {
                  if (this.offsetX > 0) {
                     g.fillRect(0, this.offsetY, this.offsetX, this.clipHeight);
                  }

                  g.fillRect(screenWidth - border, this.offsetY, border, this.clipHeight);
               }
            }

            // After translating, paint draws from (0,0) inside the centred area. A negative offset
            // shifts a clip larger than the screen so it stays centred.
            g.translate(this.offsetX, this.offsetY);
         }

         this.clipView(g);
         this.paint(g);
      }
   }

   /**
    * Table-driven CRC step over data[offset..offset+length). The caller passes in the running
    * value and applies any final complement, so calls can be chained by passing each result into
    * the next call.
    */
   public static int updateCrc(int crc, byte[] data, int offset, int length) {
      if (crcTable == null) {
         crcTable = new int[256];

         // PNG's CRC-32 table, reflected polynomial 0xEDB88320
         for(int i = 0; i < 256; ++i) {
            int c = i;
            for(int bit = 0; bit < 8; ++bit) {
               c = (c & 1) != 0 ? 0xEDB88320 ^ c >>> 1 : c >>> 1;
            }
            crcTable[i] = c;
         }
      }

      // Each byte selects a table entry using the low byte of crc xor that byte; the entry is then
      // xored with crc shifted right by 8.
      for(int i = 0; i < length; ++i) {
         crc = crc >>> 8 ^ crcTable[(crc ^ data[offset + i]) & 255];
      }

      return crc;
   }

   public static GameImage createRgbImage(int[] rgb, int width, int height, boolean alpha) {
      Resources.noop();
      GameImage image = GameImage.createRGBImage(rgb, width, height, alpha);
      Resources.noop();
      return image;
   }

   public static void fillRect(Graphics g, int x, int y, int width, int height) {
      g.fillRect(x, y, width, height);
   }

   public static void appendNumber(StringBuffer buffer, int value) {
      appendNumberPadded(buffer, value, 0);
   }

   public static void appendNumberPadded(StringBuffer buffer, int value, int minDigits) {
      appendNumberFull(buffer, value, minDigits, buffer.length());
   }

   /**
    * Every digit is inserted at the same pos, so each new, more significant digit pushes the
    * earlier ones right. For value 305 with minDigits 5, the inserts give "5", "05", "305", then
    * two '0' pads give "00305".
    */
   public static void appendNumberFull(StringBuffer buffer, int value, int minDigits, int pos) {
      // The sign goes in first and pos moves past it, so digits and padding follow the '-'.
      if (value < 0) {
         buffer.insert(pos, '-');
         value = -value;
         ++pos;
      }

      // Padding applies only on this path; values of 65536 and above are appended by
      // StringBuffer.insert without zero padding.
      if (value < 65536) {
         do {
            // value / 10 without division, exact for values below 65536
            int quotient = 52429 * value >>> 19;
            // Subtracts quotient*10, written as (q<<3)+(q<<1). For 305 the quotient is 30 and the
            // digit is 5.
            buffer.insert(pos, (char)(value - ((quotient << 3) + (quotient << 1)) + '0'));
            --minDigits;
            value = quotient;
         } while(value != 0);

         while(minDigits > 0) {
            --minDigits;
            buffer.insert(pos, '0');
         }

      } else {
         buffer.insert(pos, value);
      }
   }

   public static void setGameThread(Thread thread) {
      gameThread = thread;
   }

   /**
    * Big-endian: the high byte is written first, matching readShort.
    */
   public static void writeShort(short value) {
      outBuffer[outPos] = (byte)(value >> 8);
      ++outPos;
      outBuffer[outPos] = (byte)value;
      ++outPos;
   }

   /**
    * The last four bytes are reserved for the checksum. The CRC of everything before them is
    * computed from the fixed seed, complemented and stored big-endian, so data must be at least 4
    * bytes long.
    */
   public static void writeChecksum(byte[] data) {
      int end = data.length - 4;
      int crc = ~updateCrc(-1269336406, data, 0, end);
      data[end] = (byte)(crc >> 24);
      data[end + 1] = (byte)(crc >> 16);
      data[end + 2] = (byte)(crc >> 8);
      data[end + 3] = (byte)crc;
   }

   private boolean testFlag(byte key, byte mask) {
      return (this.keyState(key) & mask) != 0;
   }

   /**
    * Values of zero or less return at once. Interruption is swallowed, so the sleep can end early
    * without notice.
    */
   public static void sleep(int millis) {
      if (millis > 0) {
         if (millis >= 50) {
            Thread.yield();
         }

         try {
            Thread.sleep(millis);
         } catch (InterruptedException e) {
         }
      }

   }

   public static void writeInt(int value) {
      outBuffer[outPos] = (byte)(value >> 24);
      ++outPos;
      outBuffer[outPos] = (byte)(value >> 16);
      ++outPos;
      outBuffer[outPos] = (byte)(value >> 8);
      ++outPos;
      outBuffer[outPos] = (byte)value;
      ++outPos;
   }

   /**
    * Accepts 0, 1 or 2 and passes a platform value to AppActivity; any other value returns false
    * without a call. queryOrientation maps those platform values back.
    */
   private boolean setOrientation(int orientation) {
      boolean result = true;
      switch(orientation) {
      case 0:
         AppActivity.getInstance().setRequestedOrientation(-1);
         break;
      case 1:
         AppActivity.getInstance().setRequestedOrientation(1);
         break;
      case 2:
         AppActivity.getInstance().setRequestedOrientation(0);
         break;
      default:
         result = false;
      }

      return result;
   }

   static {
      keyMap = new int[64];
      keyMap[1] = -1;
      keyMap[2] = -3;
      keyMap[3] = 35;
      keyMap[4] = -8;
      keyMap[5] = -4;
      keyMap[6] = -2;
      keyMap[7] = -8;
      keyMap[8] = -5;
      keyMap[9] = -10;
      keyMap[10] = 42;
      keyMap[11] = -16;
      keyMap[12] = -17;
      keyMap[13] = -13;
      keyMap[14] = -14;
      keyMap[15] = -9;

      // Slots 16..25 take the character codes of '0'..'9' (48..57).
      for(int i = 0; i < 10; ++i) {
         keyMap[i + 16] = i + 48;
      }

      keyMap[27] = -6;
      keyMap[29] = -7;
      keyMap[30] = -1;
      keyMap[31] = -2;
      keyMap[32] = -3;
      keyMap[33] = -4;
      keyMap[34] = -5;
      keyMap[35] = -23;
      keyMap[36] = -20;
      keyMap[37] = -21;
      keyMap[39] = -22;
      keyMap[40] = -15;
      keyDefault = 1;
   }

   /**
    * Gives the slot for codes 1..63; zero and codes outside that range give -1, which keyState
    * reads as 0.
    */
   private int keyIndex(int key) {
      if (key != 0 && key < 64 && key >= 0) {
         return key < 0 ? 63 - key : key;
      } else {
         return -1;
      }
   }

   private int normalizeKey(int key) {
      return key;
   }

   /**
    * Runs only when keyTracking is on. It records the typed character, the key and the time for
    * flushKeys and the game to read during the next frame.
    */
   private void handleKey(int key) {
      if (this.keyTracking && key != 0) {
         long time = System.currentTimeMillis();
         boolean mapped = false;
         int pos = 0;

         while(pos < "".length()) {
            short entryLength = (short)"".charAt(pos);
            if ((short)"".charAt(pos + 1) == key) {
               this.keyChar = "".charAt(pos + 0 + 2);
               if (this.keyChar >= 'a' && this.keyChar <= 'z' && this.keyCase != 0) {
                  this.keyChar = (char)(this.keyChar - 32);
               }

               mapped = true;
               if (!this.softKeyHeld && this.keyCase == 1) {
                  this.keyCase = 0;
               }
               break;
            }

            pos += entryLength;
         }

         // Printable ASCII, backspace (8) and newline (10) pass through as the typed character.
         if (!mapped && (key >= 32 && key <= 127 || key == 8 || key == 10)) {
            this.keyChar = (char)key;
            this.softKeyHeld = false;
            this.keyPressed = false;
            // A nonzero keyCase upper-cases a..z by subtracting 32, so 'a' (97) becomes 'A' (65).
            // keyCase 1 is one-shot and drops back to 0 after one character.
            if (this.keyChar >= 'a' && this.keyChar <= 'z' && this.keyCase != 0) {
               this.keyChar = (char)(this.keyChar - 32);
            }

            if (this.keyCase == 1) {
               this.keyCase = 0;
            }
         }

         this.lastKey = key;
         this.keyHoldFrames = 0;
         this.keyTime = time;
      }

   }

   private Object getLock() {
      if (this.lock == null) {
         this.lock = new Object();
      }

      return this.lock;
   }

   public static boolean readBoolean() {
      return readByte() != 0;
   }

   public static byte readByte() {
      return inBuffer[inPos++];
   }

   /**
    * Java evaluates operands left to right, so the first byte read becomes the high byte. The
    * second is masked with 255 so its sign does not spread into the high bits.
    */
   public static short readShort() {
      return (short)(inBuffer[inPos++] << 8 | inBuffer[inPos++] & 255);
   }

   public static char readChar() {
      return (char)readShort();
   }

   public static int readInt() {
      return inBuffer[inPos++] << 24 | (inBuffer[inPos++] & 255) << 16 | (inBuffer[inPos++] & 255) << 8 | inBuffer[inPos++] & 255;
   }

   /**
    * The low word is masked to 32 bits so a negative second int does not overwrite the high word.
    */
   public static long readLong() {
      return (long)readInt() << 32 | (long)readInt() & 4294967295L;
   }

   /**
    * The length is an unsigned 16-bit count, and each byte becomes one char from 0 to 255. This
    * matches writeString, so chars above 255 do not survive a round trip.
    */
   public static String readString() {
      char length = readChar();
      char[] chars = new char[length];

      for(int i = 0; i < length; ++i) {
         chars[i] = (char)(inBuffer[inPos + i] & 255);
      }

      inPos += length;
      return new String(chars);
   }

   /**
    * Reverses setOrientation's mapping; any platform value other than 0 or 1 reports 0.
    */
   private int queryOrientation() {
      byte orientation = 0;
      switch(AppActivity.getInstance().getRequestedOrientation()) {
         case 0:
            orientation = 2;
            break;
         case 1:
            orientation = 1;
      }

      return orientation;
   }

   private void waitForOrientation() {
      boolean portrait = false;
      boolean fixed = false;
      if ("PORTRAIT".equalsIgnoreCase("NONE")) {
         portrait = true;
         fixed = true;
      } else if ("LANDSCAPE".equalsIgnoreCase("NONE")) {
         portrait = false;
         fixed = true;
      }

      if (fixed) {
         int orientation;
         if (portrait) {
            if (true) {
               orientation = 1;
            } else {
               orientation = 2;
            }
         } else if (true) {
            orientation = 2;
         } else {
            orientation = 1;
         }

         this.setOrientation(orientation);
         long deadline = System.currentTimeMillis() + 250L;

         while(System.currentTimeMillis() < deadline) {
            sleep(20);
            if (this.getOrientation() == orientation) {
               if (0 != orientation) {
                  while(System.currentTimeMillis() < deadline && !this.resized) {
                     sleep(20);
                  }
               }

               return;
            }
         }

      }
   }

   private void onResumed() {
   }

   /**
    * strings is cleared first so that getString reads from the raw arrays. Those arrays are
    * dropped only after every entry has been decoded, leaving one String per entry.
    */
   private void buildStrings() {
      this.strings = null;
      if (this.stringBytes != null) {
         String[] table = new String[this.stringOffsets.length - 1];

         for(int i = 0; i < table.length; ++i) {
            table[i] = this.getString(i);
         }

         this.strings = table;
         this.stringBytes = null;
         this.stringOffsets = null;
      }

   }

   public static void writeLong(long value) {
      writeInt((int)(value >> 32));
      writeInt((int)value);
   }

   /**
    * state is set to 4 before anything else, so a second exit request returns early in setState
    * and the run loop stops on its next check.
    */
   private void shutdownAudio() {
      state = 4;
      Resources.clearCache();
      if (this.audio != null) {
         this.audio.shutdown();
      }

   }

   /**
    * Handles visibility requests until none is pending. The first pass locks input and sets
    * forceFrame so run still produces a frame while screenState is 1. A hide request is cleared at
    * once and leaves screenState at 1, which pauses normal frames. A show request waits until the
    * canvas is shown and 750 ms have passed since pressTime, then unlocks input, resets state via
    * setState(2) and restores screenState 2.
    */
   private void handleState() {
      while(this.gameState != -1) {
         if (this.screenState != 1) {
            InputQueue.setLocked(true);
            InputQueue.flushPressed();
            InputQueue.setPaused(false);
            this.setState(1);
            this.screenState = 1;
            this.forceFrame = true;
         }

         Thread thread = gameThread;
         if (thread == null) {
            break;
         }

         // Locking the same monitor as setGameState means the request is cleared only if it has
         // not been replaced in the meantime.
         synchronized(thread) {
            if (this.gameState == 1) {
               this.gameState = -1;
            }
         }

         while(this.gameState == 2 && !this.isShown()) {
            sleep(50);
         }

         while(this.gameState == 2 && this.isShown()) {
            if ((int)(System.currentTimeMillis() - this.pressTime) < 750) {
               sleep(250);
            } else {
               synchronized(thread) {
                  // If another request arrived, the loop condition fails and the outer loop
                  // handles the new value.
                  if (this.gameState == 2) {
                     this.gameState = -1;
                  } else {
                     continue;
                  }
               }

               this.setState(2);
               InputQueue.setPaused(false);
               InputQueue.setLocked(false);
               this.screenState = 2;
               this.setState(5);
            }
         }
      }

   }

   private final void onBeforeFrame() {
   }

   private final void onAfterFrame() {
   }

   public static Thread getGameThread() {
      return gameThread;
   }

   /**
    * Before the main loop, waits in 100 ms steps for a show request to arrive and consumes it. A
    * pending hide request keeps it waiting; state 4 ends the wait.
    */
   private void waitForStop() {
      if (this.gameState != -1) {
         while(state != 4) {
            synchronized(gameThread) {
               if (this.gameState == 2) {
                  this.gameState = -1;
                  return;
               }
            }

            sleep(100);
         }

      }
   }

   private void clearPendingKeys() {
   }

   private void onFrameStart() {
   }

   /**
    * Expires a held soft key 750 ms after its last use. It then moves this frame's character, case
    * and press into the prev fields and clears the current ones, so the prev fields describe only
    * the frame just finished.
    */
   private void flushKeys() {
      if (this.keyTracking) {
         if (this.softKeyHeld && this.lastTime - this.keyTime >= 750L) {
            this.softKeyHeld = false;
            if (this.keyCase == 1) {
               this.keyCase = 0;
            }
         }

         this.prevCase = this.keyCase;
         this.prevChar = this.keyChar;
         this.keyChar = 0;
         this.prevPressed = this.keyPressed;
         this.keyPressed = false;
      }

   }

   private void onLoad() {
   }

   private void beginSession() {
      InputQueue.initialize();
   }

   private void notifyLayout() {
      InputQueue.updateBounds();
   }

   private void onSizeChanged() {
   }

   /**
    * Orders targetDelay and targetMax into a minimum of at least 0 and a maximum of at least 1;
    * the defaults give 10 and 100.
    */
   private void clampSizes() {
      this.minFrameDelay = Math.min(this.targetDelay, this.targetMax);
      this.minFrameDelay = Math.max(this.minFrameDelay, 0);
      this.maxFrameDelay = Math.max(this.targetDelay, this.targetMax);
      this.maxFrameDelay = Math.max(this.maxFrameDelay, 1);
   }

   private long now() {
      return System.currentTimeMillis();
   }

   /**
    * Sets frameDelay from the real time between frames. If frames finish faster than
    * minFrameDelay, the shortfall builds up in accumDelay (limited to ±500), and once it passes 40
    * the method sleeps an eighth of it. Example: accumDelay 36, elapsed 2, minFrameDelay 10 gives
    * adjust 8, so accumDelay becomes 44; adding elapsed makes 46, and the method sleeps 5 ms. If
    * the measured time is then 7 ms, accumDelay falls to 39.
    */
   private void updateTiming() {
      long time = this.now();
      // After a pause or state change, the gap since the last frame is not used; pacing restarts
      // from minFrameDelay with an empty accumulator.
      if (this.resetTiming) {
         this.resetTiming = false;
         this.frameDelay = this.minFrameDelay;
         this.accumDelay = 0;
         if (this.profiling) {
            this.frameSkipped = true;
         }
      } else {
         int elapsed = (int)(time - this.lastTime);
         int target;
         if (elapsed < this.minFrameDelay) {
            target = this.minFrameDelay;
         } else {
            target = elapsed;
         }

         if (this.profiling) {
            this.profileData[1] = elapsed;
         }

         if (elapsed < 0) {
            elapsed = 0;
         }

         // Positive only when the frame was shorter than minFrameDelay; a slow frame adds nothing
         // here.
         int adjust = target - elapsed;
         if (adjust > 250) {
            adjust = 250;
         } else if (adjust < -250) {
            adjust = -250;
         }

         this.accumDelay += adjust;
         if (this.accumDelay > 500) {
            this.accumDelay = 500;
         } else if (this.accumDelay < -500) {
            this.accumDelay = -500;
         }

         if (this.accumDelay > 40) {
            this.accumDelay -= -elapsed;
            sleep(this.accumDelay / 8);
            time = this.now();
            int raw = (int)(time - this.lastTime);
            int actual = Math.max(raw, 0);
            if (this.profiling) {
               int slept = this.accumDelay / 8;
               int expected = this.profileData[1] + slept;
               if (actual >= expected) {
                  this.profileData[4] = actual - expected;
                  this.profileData[3] = 0;
               } else {
                  this.profileData[4] = 0;
                  this.profileData[3] = expected - actual;
                  slept -= expected - actual;
               }

               this.profileData[2] = slept;
            }

            this.accumDelay += -actual;
         } else if (this.profiling) {
            this.profileData[2] = 0;
            this.profileData[4] = 0;
            this.profileData[3] = 0;
         }

         // A long stall is capped, so elapsed 250 with maxFrameDelay 100 reports 100 rather than
         // one large step.
         int delay;
         if (target > this.maxFrameDelay) {
            delay = this.maxFrameDelay;
         } else {
            delay = target;
         }

         this.frameDelay = delay;
         if (this.profiling) {
            this.profileData[5] = this.frameDelay;
         }
      }

      this.lastTime = time;
   }

   private final void onBeforeUpdate() {
   }

   private void onAfterPaint() {
   }

   private void onSetup() {
   }

   private void onInit() {
   }

   /**
    * Runs at the top of each game-loop pass, so a size change flagged on the UI thread is applied
    * on the game thread before the next frame.
    */
   private void checkResize() {
      if (this.resized) {
         if (this.updateScreenSize()) {
            this.setState(4);
         }

         this.resized = false;
         this.onResumed();
      }

   }

   /**
    * Copies the current canvas size into the static fields, then reapplies the last requested clip
    * size so the offsets are recomputed for the new size.
    */
   private boolean updateScreenSize() {
      int width = this.getWidth();
      int height = this.getHeight();
      screenWidth = width;
      screenHeight = height;
      if (true) {
         this.setScreenSize(this.requestedWidth, this.requestedHeight);
      }

      return true;
   }

   private byte keyState(byte key) {
      int index = this.keyIndex(key);
      return index >= 0 ? this.keyStates[index] : 0;
   }

   public static void writeChar(char value) {
      writeShort((short)value);
   }

   /**
    * Runs on the input thread under keyLock, the same lock swapBuffers and resetKeys hold. While
    * keyTracking is on, digit codes 48..57 are left to text entry. A press on a slot already held
    * in the back buffer is ignored, so auto-repeat does not raise the count.
    */
   private void setKeyState(int keyCode, boolean pressed) {
      if (keyCode != 0) {
         synchronized(this.keyLock) {
            if (pressed) {
               boolean known = false;
               if (keyCodes != null) {
                  for(int i = keyCodes.length - 1; i >= 0; --i) {
                     if (keyCode == keyCodes[i]) {
                        known = true;
                        break;
                     }
                  }
               }

               if (!known) {
                  this.keyChanged = true;
               }
            }

            for(int i = 1; i < 64; ++i) {
               if (keyMap[i] == keyCode && (!this.keyTracking || keyCode < 48 || keyCode > 57) && (!pressed || (this.keyStatesBack[i] & 64) == 0)) {
                  this.setKeyFlag(i, pressed);
               }
            }
         }

      }
   }

   /**
    * A release marks bit 128 only if the slot was held, and keeps the count. A press and release
    * inside one frame therefore leaves 1|128 = 129, and the press is still seen.
    */
   private void setKeyFlag(int index, boolean pressed) {
      byte count = (byte)(this.keyStatesBack[index] & 63);
      if (pressed) {
         if (count < 63) {
            ++count;
         }

         this.keyStatesBack[index] = (byte)(count | 64);
         this.keyChanged = true;
      } else if ((this.keyStatesBack[index] & 64) != 0) {
         this.keyStatesBack[index] = (byte)(count | 128);
      }

   }

   /**
    * The first char gives the byte count n, and the next n chars give the low 8 bits of each byte.
    */
   public static byte[] unpackBytes(String packed) {
      byte[] bytes = new byte[packed.charAt(0)];
      int bitPos = 0;

      for(int i = 1; i < packed.length(); ++i) {
         char c = packed.charAt(i);
         if (i <= bytes.length) {
            bytes[i - 1] = (byte)c;
         } else {
            // remaining chars carry the high bit of seven bytes each
            for(int shift = 7; shift > 0 && bitPos < bytes.length; --shift) {
               // Each extra char supplies bit 7 for up to seven bytes in a row, starting from its
               // lowest bit. An extra char value of 5 (binary 101) sets the high bit of the next
               // byte and of the byte two after it.
               bytes[bitPos] |= (byte)(c << shift & 128);
               ++bitPos;
            }
         }
      }

      return bytes;
   }

   /**
    * Writes the length as a 16-bit value, then the low byte of each char; readString reverses
    * this.
    */
   public static void writeString(String s) {
      int length = s.length();
      writeChar((char)length);

      for(int i = 0; i < length; ++i) {
         outBuffer[outPos] = (byte)s.charAt(i);
         ++outPos;
      }

   }

   @Override
   public final void hideNotify() {
      this.setGameState(1);
   }

   @Override
   public final void showNotify() {
      this.setGameState(2);
      everShown = true;
   }

   public void clipView(Graphics g) {
      g.setClip(0, 0, this.clipWidth, this.clipHeight);
   }

   /**
    * Forwards to InputQueue only when it is enabled. Kind 1 marks a press; recordDrag uses 2 and
    * recordRelease uses 3.
    */
   final void recordPress(int x, int y, int id, long time) {
      if (InputQueue.isEnabled()) {
         InputQueue.postEvent((byte)0, x, y, (byte)1, time);
      }

   }

   public void saveState(OutputStream out) {
   }

   /**
    * 3 shuts down and exits the host once; after that state is 4 and later calls return. 0, 1 and
    * 2 force a repaint, restart frame pacing and clear key state.
    */
   public void setState(int newState) {
      if (newState == 3) {
         if (state == 4) {
            return;
         }

         this.shutdownAudio();
         this.host.exit();
      }

      if (newState == 0 || newState == 1 || newState == 2) {
         this.repaintNeeded = true;
         this.resetTiming = true;
         this.resetKeys();
         this.onSizeChanged();
      }

   }

   final void recordRelease(int x, int y, int id, long time) {
      if (InputQueue.isEnabled()) {
         InputQueue.postEvent((byte)0, x, y, (byte)3, time);
      }

   }

   public void loadState(InputStream in) {
   }

   public abstract void update();

   /**
    * Reads the whole file for the slot, one byte at a time through the buffer; available() only
    * sets the starting capacity. A missing file or a read error returns null.
    */
   public byte[] readPersistent(int slot) {
      String name = "JgDataPersistence" + slot;
      byte[] data = null;

      try {
         BufferedInputStream in = new BufferedInputStream(AppActivity.getInstance().openFileInput(name));
         int available = in.available();
         ByteArrayOutputStream out = new ByteArrayOutputStream(available > 0 ? available : 1024);

         try {
            while(true) {
               int b = in.read();
               if (b == -1) {
                  data = out.toByteArray();
                  break;
               }

               out.write(b);
            }
         } catch (IOException e) {
            data = null;
         }

         in.close();
         out.close();
      } catch (IOException e) {
         data = null;
      }

      return data;
   }

   public boolean setOrientationWait(int orientation) {
      boolean result = this.setOrientation(orientation);
      sleep(20);
      return result;
   }

   /**
    * Uses the decoded array when it exists; otherwise it decodes the slice on demand as UTF-8 and
    * returns null if decoding throws.
    */
   public final String getString(int index) {
      String s;
      if (this.strings != null) {
         s = this.strings[index];
      } else {
         char start = this.stringOffsets[index];
         int length = this.stringOffsets[index + 1] - start;
         if (this.stringOffsets[0] != 0) {
            length -= 2;
         }

         s = null;

         try {
            s = new String(this.stringBytes, start, length, "UTF-8");
         } catch (Exception e) {
         }
      }

      return s;
   }

   /**
    * Reads a big-endian count n, then n entries, each a short length followed by that many bytes.
    * The raw buffer is the resource size minus 2*(n+1) bytes, which are the count and length
    * fields. Example: "hi" and "abc" make 11 bytes, the buffer holds 5, and the offsets are 0, 2,
    * 5.
    */
   public final void loadStringTable(int resourceId) {
      this.strings = null;
      this.stringBytes = null;
      this.stringOffsets = null;
      Resources.noop();
      if (resourceId != -1) {
         // An exception while reading is swallowed; buildStrings still runs on whatever was
         // loaded.
         try (DataInputStream in = Resources.openStream(resourceId)) {
            this.stringOffsets = new char[in.readShort() + 1];
            this.stringBytes = new byte[Resources.getSize(resourceId) - (this.stringOffsets.length << 1)];
            int i = 0;

            char offset;
            short length;
            for(offset = 0; i < this.stringOffsets.length - 1; offset = (char)(offset + length)) {
               this.stringOffsets[i] = offset;
               length = in.readShort();
               if (length > 0) {
                  in.readFully(this.stringBytes, offset, length);
               }

               ++i;
            }

            this.stringOffsets[i] = offset;
         } catch (Exception e) {
         }

         this.buildStrings();
      }

   }

   /**
    * Ignored after shutdown. For hide or show during the main loop, audio is stopped, and a hide
    * also pauses InputQueue. The request and its timestamp are then stored together under the
    * gameThread monitor for handleState.
    */
   public void setGameState(int newState) {
      if (state != 4) {
         if (newState == 3) {
            this.setState(newState);
         } else if (newState == 1 || newState == 2) {
            if (state == 3) {
               if (newState == 1) {
                  if (this.audio != null) {
                     this.audio.stop(-1);
                  }

                  InputQueue.setPaused(true);
               } else if (this.audio != null) {
                  this.audio.stop(-1);
               }
            }

            if (gameThread == null) {
               this.gameState = newState;
               this.pressTime = System.currentTimeMillis();
            } else {
               synchronized(gameThread) {
                  this.gameState = newState;
                  this.pressTime = System.currentTimeMillis();
               }
            }
         } else {
            this.setState(newState);
         }
      }

   }

   final void recordDrag(int x, int y, int id, long time) {
      if (InputQueue.isEnabled()) {
         InputQueue.postEvent((byte)0, x, y, (byte)2, time);
      }

   }

   public boolean openUrl(String url) {
      return this.doPlatformRequest(url);
   }

   public final MidletHost getHost() {
      return this.host;
   }

   /**
    * Checks the volatile flags first so most frames take no lock. It then delivers the pending
    * data once and runs queued tasks in order while holding the lock; run calls it before update
    * on each frame.
    */
   void runPendingTasks() {
      if (this.hasPending || this.hasTasks) {
         synchronized(this.getLock()) {
            if (this.hasPending) {
               this.hasPending = false;
               this.onDataLoaded(this.pendingId, this.pendingData);
               this.pendingData = null;
            }

            if (!this.hasTasks || this.pendingTasks == null) {
               return;
            }

            while(!this.pendingTasks.isEmpty()) {
               Runnable task = (Runnable)this.pendingTasks.elementAt(0);
               this.pendingTasks.removeElementAt(0);
               task.run();
            }

            this.hasTasks = false;
         }
      }

   }

   public int getOrientation() {
      return this.queryOrientation();
   }

   public GlyphTextRenderer getFont() {
      if (this.font == null) {
         this.font = new GlyphTextRenderer();
      }

      return this.font;
   }

   public int getFontHeight() {
      return this.getFont().getHeight();
   }

   /**
    * After the exchange, the new back buffer keeps only the held bit, with its count reset to 0,
    * so wasKeyPressed reports only presses from the last frame. A slot that was pressed and
    * released in the same frame (129) becomes 193 in front: counted, held and released.
    */
   public void swapBuffers() {
      synchronized(this.keyLock) {
         this.clearPendingKeys();
         byte[] swap = this.keyStates;
         this.keyStates = this.keyStatesBack;
         this.keyStatesBack = swap;

         for(int i = 0; i < 64; ++i) {
            this.keyStatesBack[i] = (byte)(this.keyStates[i] & 64);
            if ((this.keyStates[i] & 63) != 0) {
               this.keyStates[i] = (byte)(this.keyStates[i] | 64);
            }
         }

         this.keyChangedPrev = this.keyChanged;
         this.keyChanged = false;
         this.dirtyA = 1;
         this.dirtyB = 1;
         this.dirtyC = 1;
         this.flushKeys();
         this.onFrameStart();
      }
   }

   /**
    * Only sets flags here; checkResize does the resize work on the game thread.
    */
   @Override
   protected void sizeChanged(int width, int height) {
      this.requestRepaint();
      this.resized = true;
   }

   /**
    * True if the slot's press count for the frame just published is nonzero.
    */
   public boolean wasKeyPressed(byte key) {
      return this.testFlag(key, (byte)63);
   }

   /**
    * A null array deletes the slot's file and returns whether that worked. A failed write still
    * closes the stream and returns false.
    */
   public boolean saveData(int slot, byte[] data) {
      boolean ok = true;
      String name = "JgDataPersistence" + slot;
      if (data != null) {
         try {
            FileOutputStream out = AppActivity.getInstance().openFileOutput(name, 0);

            try {
               out.write(data);
            } catch (IOException e) {
               ok = false;
            }

            out.close();
         } catch (IOException e) {
            ok = false;
         }
      } else {
         ok = AppActivity.getInstance().deleteFile(name);
      }

      return ok;
   }

   /**
    * A slot held in front gets 128 in the back buffer, so the next swap shows a release instead of
    * a key that stays down. Every front count and flag is cleared.
    */
   public void resetKeys() {
      synchronized(this.keyLock) {
         for(int i = 1; i < 64; ++i) {
            if ((this.keyStates[i] & 64) != 0) {
               this.keyStatesBack[i] = -128;
            } else {
               this.keyStatesBack[i] = 0;
            }

            this.keyStates[i] = 0;
         }

         this.keyChanged = false;
         this.keyChangedPrev = false;
         this.dirtyA = 1;
         this.dirtyB = 1;
         this.dirtyC = 1;
      }
   }

   public int getFrameDelay() {
      return this.frameDelay;
   }

   public void resetTimer() {
      this.frameDelay = this.minFrameDelay;
      this.resetTiming = true;
   }

   public int getScreenWidth() {
      return screenWidth;
   }

   public int getScreenHeight() {
      return screenHeight;
   }

   public int getClipWidth() {
      return this.clipWidth;
   }

   public int getClipHeight() {
      return this.clipHeight;
   }

   public int getOffsetX() {
      return this.offsetX;
   }

   public int getOffsetY() {
      return this.offsetY;
   }

   public void requestRepaint() {
      this.repaintNeeded = true;
   }

   @Override
   protected void pointerPressed(int x, int y) {
      this.recordPress(x, y, 0, 0L);
      super.pointerPressed(x, y);
   }

   public void onDataLoaded(int id, byte[] data) {
   }

   @Override
   protected void pointerReleased(int x, int y) {
      this.recordRelease(x, y, 0, 0L);
      super.pointerReleased(x, y);
   }

   @Override
   protected void pointerDragged(int x, int y) {
      this.recordDrag(x, y, 0, 0L);
      super.pointerDragged(x, y);
   }

   public abstract void paint(Graphics g);

   synchronized void markInitialized(boolean flag) {
      if (!this.initialized) {
         this.initialized = true;
         this.needsRepaint = true;
         this.sizeChanged = true;
         this.pendingReset = true;
      }

   }

   /**
    * Audio is stopped before the request. If the host reports true, the game asks to exit through
    * setGameState(3). Any Throwable makes the result false.
    */
   public boolean doPlatformRequest(String url) {
      boolean ok = true;
      if (this.audio != null) {
         this.audio.stop(-1);
      }

      try {
         if (this.getHost().platformRequest(url)) {
            this.setGameState(3);
         }
      } catch (Throwable e) {
         ok = false;
      }

      return ok;
   }

   /**
    * Slot state is updated before text handling, and the platform handler runs last.
    */
   @Override
   protected void keyPressed(int keyCode) {
      keyCode = this.normalizeKey(keyCode);
      this.setKeyState(keyCode, true);
      this.handleKey(keyCode);
      super.keyPressed(keyCode);
   }

   /**
    * Setup runs only after the first show and a consumed show request. Each pass of the loop then
    * picks up resizes, handles visibility, and either runs a full frame or sleeps 100 ms and marks
    * timing for reset so the idle gap is not counted.
    */
   @Override
   public final void run() {
      while(!everShown) {
         sleep(50);
      }

      this.waitForOrientation();
      this.beginSession();
      this.onInit();
      this.onLoad();
      this.waitForStop();
      this.resized = false;
      this.updateScreenSize();
      // Once state is 3, setGameState stops audio on hide and show, and setState(0) starts with
      // clean keys and timing.
      state = 3;
      this.setState(0);
      System.gc();
      System.runFinalization();
      System.gc();
      System.runFinalization();

      while(state != 4) {
         this.checkResize();
         this.forceFrame = false;
         this.onBeforeFrame();
         this.handleState();
         if (this.isShown() && this.screenState != 1 || this.forceFrame) {
            this.updateTiming();
            this.onAfterFrame();
            this.onAfterPaint();
            this.runPendingTasks();
            this.update();
            // Checked after update and after audio, so a shutdown requested by either stops before
            // anything more is drawn.
            if (state == 4) {
               return;
            }

            // Audio runs only on normal frames, not on frames forced by handleState during a
            // visibility change.
            if (this.audio != null && this.isShown() && this.screenState != 1 && !this.forceFrame) {
               this.onBeforeUpdate();
               this.audio.run();
            }

            if (state == 4) {
               return;
            }

            if (this.isShown() && this.screenState != 1 || this.forceFrame) {
               this.letterbox = this.repaintNeeded;
               this.repaintNeeded = false;
               this.render(this.getGraphics());
               this.flush();
            }
         } else {
            sleep(100);
            this.resetTiming = true;
         }

         Thread.yield();
      }

      // Resets InputQueue and clears the static instance once the loop ends at state 4.
      if (state == 4) {
         InputQueue.negate(false);
         InputQueue.setEnabled(false);
         InputQueue.reset();
         InputQueue.setLocked(false);
         InputQueue.setPaused(false);
         instance = null;
      }

   }

   @Override
   protected void keyReleased(int keyCode) {
      keyCode = this.normalizeKey(keyCode);
      this.setKeyState(keyCode, false);
      super.keyReleased(keyCode);
   }

   /**
    * A width or height of 0 or less means the full screen dimension. The values are stored so
    * updateScreenSize can reapply them after a resize.
    */
   public void setScreenSize(int width, int height) {
      this.repaintNeeded = true;
      this.requestedWidth = width;
      this.requestedHeight = height;
      int fullWidth = this.getScreenWidth();
      int fullHeight = this.getScreenHeight();
      if (width <= 0) {
         width = fullWidth;
      }

      if (height <= 0) {
         height = fullHeight;
      }

      this.clipWidth = width;
      this.clipHeight = height;
      this.offsetX = fullWidth - width;
      this.offsetY = fullHeight - height;
      // Adding 1 before the arithmetic shift makes negative gaps round toward zero: a gap of -81
      // gives -40 instead of -41, while 81 gives 40.
      if (this.offsetX < 0) {
         ++this.offsetX;
      }

      if (this.offsetY < 0) {
         ++this.offsetY;
      }

      this.offsetX >>= 1;
      this.offsetY >>= 1;
      this.notifyLayout();
   }
}
