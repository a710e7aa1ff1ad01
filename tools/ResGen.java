import java.awt.*;
import java.awt.image.*;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.List;
import javax.imageio.ImageIO;

/** Writes placeholder resources to src/main/resources/res/<id>. Run from the project root: java tools/ResGen.java */
public class ResGen {
	static final File OUT = new File("src/main/resources/res");
	static Font SANS, BOLD;
	static final int W = 480, H = 800, K = 0x101018, WH = 0xFFFFFF, GOLD = 0xFFD040;

	public static void main(String[] a) throws Exception {
		System.setProperty("java.awt.headless", "true");
		OUT.mkdirs();
		String fd = "/usr/share/fonts/truetype/dejavu/DejaVuSans";
		SANS = Font.createFont(Font.TRUETYPE_FONT, new File(fd + ".ttf"));
		BOLD = Font.createFont(Font.TRUETYPE_FONT, new File(fd + "-Bold.ttf"));
		images();
		font(7168, SANS, 15f, WH);       // body text: white, black outline
		font(6144, BOLD, 20f, 0xFFE27A); // titles/menu: bold pale gold, black outline
		List<int[]> t = new ArrayList<>(); // 28673 (atlas 28674): one sprite, only loaded by the code
		t.add(I(0, 0, 0, 0, 48, 48, 0, 0, 48, 0));
		put(28673, table(2, t));
		anims();
		strings();
		names();
		sounds();
	}

	static int[] I(int... v) { return v; }
	static BufferedImage im(int w, int h, int bg) {
		var b = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		if (bg != 0) rect(gr(b), bg, 0, 0, w, h);
		return b;
	}
	static Graphics2D gr(BufferedImage b) {
		var g = b.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return g;
	}
	static void col(Graphics2D g, int c) { g.setColor(new Color(c)); }
	static void rect(Graphics2D g, int c, int x, int y, int w, int h) { col(g, c); g.fillRect(x, y, w, h); }
	static void rr(Graphics2D g, int c, int x, int y, int w, int h, int r) { col(g, c); g.fillRoundRect(x, y, w, h, r, r); }
	static void oval(Graphics2D g, int c, int x, int y, int w, int h) { col(g, c); g.fillOval(x, y, w, h); }
	static void poly(Graphics2D g, int c, int... p) {
		var q = new Polygon();
		for (int i = 0; i < p.length; i += 2) q.addPoint(p[i], p[i + 1]);
		col(g, c); g.fillPolygon(q);
	}
	static void text(Graphics2D g, Font f, float sz, int c, String s, int cx, int cy, int maxW) { // centred, shrunk to fit
		var ft = f.deriveFont(sz);
		while (g.getFontMetrics(ft).stringWidth(s) > maxW && sz > 7) ft = f.deriveFont(sz -= 0.5f);
		var m = g.getFontMetrics(ft);
		g.setFont(ft); col(g, c);
		g.drawString(s, cx - m.stringWidth(s) / 2f, cy + (m.getAscent() - m.getDescent()) / 2f);
	}
	static void put(int id, byte[] d) throws IOException { Files.write(OUT.toPath().resolve("" + id), d); }
	static void save(int id, BufferedImage b) throws IOException { put(id, png(b)); }

	/** Palette PNG (type 3, PLTE + tRNS) for <= 256 colours (all but the font atlases), else RGBA. */
	static byte[] png(BufferedImage b) throws IOException {
		int w = b.getWidth(), h = b.getHeight();
		int[] px = b.getRGB(0, 0, w, h, null, 0, w);
		var pal = new LinkedHashMap<Integer, Integer>();
		for (int i = 0; i < px.length; i++) pal.putIfAbsent(px[i] = px[i] >>> 24 == 0 ? 0 : px[i], pal.size());
		var o = new ByteArrayOutputStream();
		if (pal.size() > 256) { ImageIO.write(b, "png", o); return o.toByteArray(); }
		int n = pal.size(), bits = n <= 2 ? 1 : n <= 4 ? 2 : n <= 16 ? 4 : 8, sz = 1 << bits;
		byte[][] c = new byte[4][sz];
		for (var e : pal.entrySet()) for (int k = 0; k < 4; k++) c[k][e.getValue()] = (byte) (e.getKey() >> (24 - 8 * k));
		var q = new BufferedImage(w, h, bits == 8 ? BufferedImage.TYPE_BYTE_INDEXED : BufferedImage.TYPE_BYTE_BINARY,
				new IndexColorModel(bits, sz, c[1], c[2], c[3], c[0]));
		for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) q.getRaster().setSample(x, y, 0, pal.get(px[y * w + x]));
		ImageIO.write(q, "png", o);
		return o.toByteArray();
	}

	static final String FACE = " 200 200 1A2A40: Q 101018 58 28 84 144 30; Q C 62 32 76 136 28; R FFFFFF 104 58 24 18; R 101018 116 62 8 10";
	// Images: "id w h bg: shape; ..." hex colours (0 = transparent / a hole). R x y w h, O oval, Q round rect +r, P polygon.
	static final String[] IMG = {
		"1024 16 16 0: P FFFFFF 8 0 16 8 8 16 0 8",
		"3072 160 160 0: O 1E9E9E 0 0 160 160", "4096 200 176 0: P F07820 100 0 200 176 0 176", // splashes
		"4097 40 40 0: O F0C020 0 0 40 40",
		"5120 480 560 1C2C5C: Q 8A5A2A 40 470 80 16 6; Q 8A5A2A 200 350 80 16 6; Q 8A5A2A 360 230 80 16 6; Q 8A5A2A 200 110 80 16 6;"
			+ " R 3A2A14 0 530 480 30; Q 101018 222 300 36 52 10; Q 3A78E8 224 302 32 48 10; R FFFFFF 240 312 10 8", // title picture
		"16384 64 32 0: P E0E8F0 16 4 30 28 2 28; P E0E8F0 34 4 62 4 48 28", // scroll arrows, 2 frames
		"18434 480 96 1A2A40: R 4A6A90 0 0 480 4",
		"19456 8 8 0: O 808890 0 0 8 8", "19457 12 12 0: O FFD040 0 0 12 12", // page dots off / on
		"22528 200 200 505860: O 2A2E34 72 48 56 80; O 505860 84 60 32 60; Q 2A2E34 60 90 80 70 10",
		"23552 72 24 0: P F08020 4 2 22 12 4 22; P FFC030 28 2 46 12 28 22; P FFF0A0 52 2 70 12 52 22", // marker, 3 frames
		"24576 64 40 202838: R 5A6A8A 0 0 64 2", // soft-key bar
		"27650 480 400 6AA8E0: R 4A7A2A 0 340 480 60", "63489 480 400 5A3A7A: R 2A2A3A 0 340 480 60", // cutscene backdrops
		"50176 480 100 0: O E8ECF0 20 20 300 60", "51200 160 400 0: R 30303C 20 40 120 360", // cloud / tower overlays
		"27652 53 53 0: Q FFD040 0 0 53 53 14; Q 0 4 4 45 45 10", // keypad highlight
		// HUD (as tall as the soft-key bar, which places the touch zones): holes over the health/power bars;
		// life/coin icons left of the counters
		"28675 120 40 182030: R 5A6A8A 0 38 120 2; R 5A6A8A 29 9 80 9; R 5A6A8A 28 17 80 9; R 0 31 11 76 5; R 0 30 18 77 7",
		"28676 360 40 182030: R 5A6A8A 0 38 360 2; O E03040 296 1 10 10; O E03040 304 1 10 10; P E03040 296 7 314 7 305 19;"
			+ " O FFD040 296 21 18 18; O C89820 301 26 8 8",
		"28678 12 8 2A3448:", "28679 12 8 0: R 2A3448 0 0 2 8; R 2A3448 10 0 2 8", "28680 12 12 2A3448:", // meter top, tile, bottom
		"29696 32 32 0: Q D8DCE4 0 0 32 32 8; R 101018 9 7 5 18; R 101018 18 7 5 18",
		"47104 90 180 0: O E8B820 0 0 180 180", // ending: half disc (mirrored), bands
		"47105 320 60 0: Q C03040 0 0 320 60 16", "49152 320 60 0: Q 3050C0 0 0 320 60 16",
		"52245 80 16 0: Q 8A5A2A 0 0 80 16 6", "52227 80 16 0: Q 5A6A7A 0 0 80 16 6",
		"57344 240 800 0E2A33: O 163A46 120 280 240 240", // menu backdrop, left half
		// high-score arrows right/left on/off; menu footer arrow idle/pressed
		"14336 24 28 0: P FFD040 0 0 24 14 0 28", "14337 24 28 0: P 7888A0 0 0 24 14 0 28", "15360 24 28 0: P FFD040 24 0 0 14 24 28",
		"15361 24 28 0: P 7888A0 24 0 0 14 24 28", "17408 40 40 0: P 6A7A9A 40 0 0 20 40 40", "17409 40 40 0: P FFE040 40 0 0 20 40 40",
		// extras pages pick GameScreen2.startRow 1/2 = kind 3 (orange) / 2 (green)
		"20480" + FACE.replace("C", "F08A24"), "21504" + FACE.replace("C", "3CBF4A"),
		"28674 48 48 0: P E8ECF0 24 4 44 44 4 44"}; // atlas of 28673

	static BufferedImage spec(String l) {
		String[] hs = l.split(":"), h = hs[0].split(" ");
		var b = im(Integer.parseInt(h[1]), Integer.parseInt(h[2]), Integer.parseInt(h[3], 16));
		var g = gr(b);
		if (hs.length > 1) for (String sh : hs[1].trim().split("; *")) {
			String[] t = sh.split(" ");
			int[] v = new int[t.length - 2];
			for (int i = 0; i < v.length; i++) v[i] = Integer.parseInt(t[i + 2]);
			int c = Integer.parseInt(t[1], 16);
			g.setComposite(c == 0 ? AlphaComposite.Clear : AlphaComposite.SrcOver);
			if (t[0].equals("P")) poly(g, c, v);
			else if (t[0].equals("Q")) rr(g, c, v[0], v[1], v[2], v[3], v[4]);
			else if (t[0].equals("O")) oval(g, c, v[0], v[1], v[2], v[3]); else rect(g, c, v[0], v[1], v[2], v[3]);
		}
		return b;
	}

	static void images() throws IOException {
		BufferedImage b; Graphics2D g;
		for (String l : IMG) save(Integer.parseInt(l.substring(0, l.indexOf(' '))), spec(l));
		int[] ci = {25600, 25601, 25602, 26624, 27648, 27649, 63488}, cc = {0x3A78E8, 0x3CBF4A, 0xF08A24, 0x9A4BE0, 0xE23B3B, 0x22C3C3, 0xE8C820};
		for (int i = 0; i < 7; i++) { // cutscene characters, 100x140
			g = gr(b = im(100, 140, 0));
			rr(g, cc[i], 0, 0, 100, 140, 33); rect(g, WH, 60, 23, 25, 17); rect(g, K, 72, 25, 10, 11);
			save(ci[i], b);
		}
		// 27651 keypad (HighScoreScreen.layoutButtons): 55 px pitch, row 3 shifted by 7+220/11, 45 px keys
		g = gr(b = im(220, 160, 0x283040));
		String[] kl = "1,2 abc,3 def,4 ghi,5 jkl,6 mno,7 pqrs,8 tuv,9 wxyz,0,# spc".split(",");
		for (int i = 0; i < 11; i++) {
			int x = (i / 4 == 2 ? 27 : 0) + i % 4 * 55, y = i / 4 * 55;
			String[] t = kl[i].split(" ");
			rr(g, 0xD8DCE4, x, y, 45, 45, 10);
			text(g, BOLD, 18f, K, t[0], x + 22, y + (t.length > 1 ? 16 : 22), 40);
			if (t.length > 1) text(g, SANS, 10f, 0x303848, t[1], x + 22, y + 34, 42);
		}
		save(27651, b);
		String[] bw = {"Back", "Exit", "Menu", "Next", "No", "Retry", "OK"}; // 30720..30726 soft keys; OK = Select/Yes/Save/Submit
		int[] bc = {0x3A5A9A, 0xB02020, 0x7040A0, 0x108070, 0xC05010, 0xB08000, 0x20A040};
		for (int i = 0; i < 7; i++) {
			g = gr(b = im(32, 28, 0)); rr(g, K, 0, 0, 32, 28, 8); rr(g, bc[i], 1, 1, 30, 26, 8);
			text(g, BOLD, 11f, WH, bw[i], 16, 14, 30); save(30720 + i, b);
		}
		// 3 frames side by side: obstacles 40x40; pickups 53248.. 32x32 (coin, power-up, bonus, heal)
		int[] oc = {0xE03030, 0x8A8A92, 0x9A6A30, 0x9A40C0};
		BufferedImage[] ob = new BufferedImage[4], pk = new BufferedImage[4];
		for (int j = 0; j < 4; j++) { ob[j] = im(120, 40, 0); pk[j] = im(96, 32, 0); }
		for (int i = 0; i < 3; i++) {
			int x = i * 40, p = i * 32, c = I(0xE02030, 0xFF4050, 0xFF8090)[i];
			for (int j = 0; j < 4; j++) {
				g = gr(ob[j]);
				if (j == 2) rr(g, oc[j], x + 2, 2, 36, 36, 6); else if (j == 3) poly(g, oc[j], x + 20, 0, x + 40, 20, x + 20, 40, x, 20); else oval(g, oc[j], x + 2, 2, 36, 36);
				rect(g, 0x202020, x + I(18, 28, 16)[i], I(6, 18, 26)[i], 6, 6);
			}
			oval(gr(pk[0]), 0xFFC820, p + 2 + i * 5, 2, 28 - i * 10, 28);
			poly(gr(pk[1]), I(0xA040E0, 0xC070FF, 0xE0B0FF)[i], p + 16, 2, p + 30, 30, p + 2, 30);
			poly(gr(pk[2]), I(0x20B050, 0x40D070, 0x90F0B0)[i], p + 16, 2, p + 30, 16, p + 16, 30, p + 2, 16);
			rect(gr(pk[3]), c, p + 11, 3, 10, 26); rect(gr(pk[3]), c, p + 3, 11, 26, 10);
		}
		for (int j = 0; j < 4; j++) { save(I(43008, 41984, 45056, 44032)[j], ob[j]); save(53248 + j, pk[j]); }
		int[][] bg = {{58368, 0x5C94D0, 0x6AA2DC}, {59392, 0x7A4A8C, 0x86569A}, {60416, 0x3A3A42, 0x46464E}}; // levels, W x H, banded
		for (int[] q : bg) {
			b = im(W, H, q[1]);
			for (int y = 100; y < H; y += 200) rect(gr(b), q[2], 0, y, W, 100);
			save(q[0], b);
		}
		int[] dc = {0xF0F4F8, 0xFFE060, 0xB0E0FF, 0xF0F4F8, 0x80C060, 0xC0A080, 0x9090A0, 0xC0C0D0};
		for (int i = 0; i < 8; i++) { // 61440..61447 decorations
			b = im(64, 64, 0);
			if (i % 2 == 0) oval(gr(b), dc[i], 0, 12, 64, 40); else poly(gr(b), dc[i], 32, 0, 64, 64, 0, 64);
			save(61440 + i, b);
		}
	}

	/** Sprite table: header, then ten 2-byte columns (nibbles 0); a row = one sprite's 10 fields. */
	static byte[] table(int imgLow, List<int[]> rows) throws IOException {
		var bo = new ByteArrayOutputStream();
		var o = new DataOutputStream(bo);
		o.writeShort(imgLow); o.writeByte(0); o.writeShort(20 * rows.size() + 4); o.writeShort(0); o.writeShort(rows.size());
		for (int f = 0; f < 10; f++) for (int[] r : rows) o.writeShort(r[f]);
		return bo.toByteArray();
	}
	// Glyphs 33..126 sorted by code (field 6, unpacked), atlas id+1. Cells span the line height (offsetY 0),
	// so ink height = line height. extra: [0] line height, [1] baseline, [2] space advance, [3],[6] 0.
	static void font(int id, Font base, float size, int rgb) throws IOException {
		var f = base.deriveFont(size);
		var fm = gr(im(1, 1, 0)).getFontMetrics(f);
		int lh = fm.getAscent() + fm.getDescent() + 2, bl = fm.getAscent() + 1, x = 0, y = 0;
		var at = im(256, 16 * lh, 0);
		List<int[]> rows = new ArrayList<>();
		for (char c = 33; c <= 126; c++) {
			int adv = fm.charWidth(c), tw = adv + 12, mn = tw, mx = 0;
			var t = im(tw, lh, 0);
			var g = gr(t); g.setFont(f); col(g, 0);
			for (int d = 0; d < 9; d++) if (d != 4) g.drawString("" + c, 5 + d % 3, bl - 1 + d / 3);
			col(g, rgb); g.drawString("" + c, 6, bl);
			for (int xx = 0; xx < tw; xx++) for (int yy = 0; yy < lh; yy++) if (t.getRGB(xx, yy) >>> 24 != 0) { mn = Math.min(mn, xx); mx = Math.max(mx, xx); }
			int cw = mx - mn + 1;
			if (x + cw > 256) { x = 0; y += lh; }
			at.createGraphics().drawImage(t.getSubimage(mn, 0, cw, lh), x, y, null);
			rows.add(I(mn - 6, 0, x, y, cw, lh, c, 0, adv + 1, 0));
			x += cw + 1;
		}
		rows.get(0)[9] = lh; rows.get(1)[9] = bl; rows.get(2)[9] = fm.charWidth(' ') + 1;
		put(id, table(1, rows));
		save(id + 1, at.getSubimage(0, 0, 256, y + lh));
		System.out.println("font " + id + ": line height " + lh + ", baseline " + bl);
	}

	static void le(ByteArrayOutputStream o, int... v) { for (int x : v) { o.write(x); o.write(x >> 8); } }
	/** Little-endian, 1 group: rects {x,y,w,h}; anims {height, width}, frames {mirrorWidth, x, y, region, ...}. */
	@SafeVarargs
	static void record(int id, int frameId, BufferedImage img, List<int[]> rects, List<int[]>... anims) throws IOException {
		var o = new ByteArrayOutputStream();
		o.write(1); le(o, rects.size() * 8);
		for (int[] r : rects) le(o, r);
		le(o, anims.length);
		for (List<int[]> a : anims) {
			le(o, a.size() - 1, a.get(0)[0], a.get(0)[1]);
			for (int[] f : a.subList(1, a.size())) {
				le(o, f.length / 3, f[0], 0, 0, 1);
				for (int p = 1; p < f.length; p += 3) le(o, f[p], f[p + 1], f[p + 2], 0);
			}
		}
		put(id, o.toByteArray());
		put(frameId, png(img));
	}
	static List<int[]> anim(int h, int w) { List<int[]> a = new ArrayList<>(); a.add(I(h, w)); return a; }
	static List<int[]> rl(int... v) { List<int[]> r = new ArrayList<>(); for (int i = 0; i < v.length; i += 4) r.add(Arrays.copyOfRange(v, i, i + 4)); return r; }

	static void anims() throws IOException {
		BufferedImage b; List<int[]> r, a;
		// 2048 loading: square (callers swap width/height), 11 frames = loading steps
		b = spec("0 220 120 0: R A0A8B8 0 0 120 120; R 181C24 4 4 112 112; R 30C060 120 0 100 100");
		r = rl(0, 0, 120, 120); a = anim(120, 120); a.add(I(120, 0, 0, 0));
		for (int k = 1; k <= 10; k++) { r.add(I(120, 0, 100, 10 * k)); a.add(I(120, 0, 0, 0, 10, 110 - 10 * k, k)); }
		record(2048, 2049, b, r, a);
		// 18432 menu swoosh: plays once, then holds frame 0 (empty)
		a = anim(24, W); a.add(I(W));
		for (int k = 1; k < 6; k++) a.add(I(W, 72 * k - 60, 8, 0));
		record(18432, 18433, im(120, 8, 0xFFE070), rl(0, 0, 120, 8), a);
		// 28672 meter-full banner at (0,4): blinking outline round the power bar
		b = spec("0 82 28 0: R FFE040 0 0 80 2; R FFE040 80 0 2 12; R FFFFFF 0 14 80 2; R FFFFFF 80 14 2 12");
		a = anim(24, 112);
		for (int k = 0; k < 4; k++) { int o = k % 2 * 2; a.add(I(112, 28, 11, o, 28, 21, o, 28, 11, o + 1, 106, 11, o + 1)); }
		record(28672, 28677, b, rl(0, 0, 80, 2, 80, 0, 2, 12, 0, 14, 80, 2, 80, 14, 2, 12), a);
		// 34816 transform effect: its right edge is 40 px right of the player box, so 80 wide centres it
		grow(34816, 90, 50, I(20, 36, 52, 68, 80), I(0xFFF0A0, 0xFFF0A0, 0xFFF0A0, 0xFFF0A0, 0xFFF0A0));
		// 39936 level-clear score bar growing to 220
		r = new ArrayList<>(); a = anim(8, 220);
		for (int k = 0; k < 6; k++) { int w = 40 + 36 * k; r.add(I(0, 0, w, 6)); a.add(I(220, 110 - w / 2, 0, k)); }
		record(39936, 39937, im(220, 6, GOLD), r, a);
		// 40960 level-clear banner at (-20,0); its height places the stats
		a = anim(70, 520); a.add(I(520, 0, 0, 0));
		record(40960, 40961, spec("0 520 70 203A6A: R FFD040 0 64 520 6"), rl(0, 0, 520, 70), a);
		// 46080 hit burst at the player box origin (body centre x = 40)
		grow(46080, 60, 24, I(16, 28, 40, 52, 64, 64), I(0xFF8020, 0xFFD040, 0xFF8020, 0xFFD040, 0xFF8020, 0x8A8A8A));
		// 52224 pickup effect over the player: a rising star
		b = spec("0 24 24 0: P FFF080 12 0 15 9 24 12 15 15 12 24 9 15 0 12 9 9");
		a = anim(96, 48);
		for (int k = 0; k < 6; k++) a.add(I(48, 12, 72 - 14 * k, 0));
		record(52224, 52226, b, rl(0, 0, 24, 24), a);
		// 52225 platform overlay (only loaded): 12 frames (dropHeight) of growing spikes
		b = im(80, 12, 0);
		for (int i = 0; i < 8; i++) poly(gr(b), 0xE03030, i * 10, 12, i * 10 + 5, 0, i * 10 + 10, 12);
		r = new ArrayList<>(); a = anim(12, 80);
		for (int k = 0; k < 12; k++) { r.add(I(0, 11 - k, 80, k + 1)); a.add(I(80, 0, 11 - k, k)); }
		record(52225, 52244, b, r, a);
		player(31744, 1, 0x3A78E8, 0x2450A8); player(35840, 2, 0x3CBF4A, 0x26852F); player(33792, 3, 0xF08A24, 0xB05E10);
		player(36864, 4, 0xE23B3B, 0x9A1E1E); player(32768, 5, 0x22C3C3, 0x128080); player(37888, 6, 0x9A4BE0, 0x6A2AA8);
	}

	/** Anim 0: one circle per frame (rings if colours equal), centred at (40, cy) in an 80 x h box. */
	static void grow(int id, int h, int cy, int[] d, int[] c) throws IOException {
		List<int[]> r = new ArrayList<>(), a = anim(h, 80);
		var b = im(Arrays.stream(d).sum(), d[d.length - 1], 0);
		var g = gr(b);
		g.setStroke(new BasicStroke(4));
		for (int k = 0, x = 0; k < d.length; x += d[k++]) {
			col(g, c[k]);
			if (c[0] == c[1]) g.drawOval(x + 2, 2, d[k] - 4, d[k] - 4); else g.fillOval(x, 0, d[k], d[k]);
			r.add(I(x, 0, d[k], d[k])); a.add(I(80, 40 - d[k] / 2, cy - d[k] / 2, k));
		}
		record(id, id + 1, b, r, a);
	}
	static final int[] UP = {0, -45, -85, -105, -90, -50, 0}, DOWN = {0, -30, -45, -40, -30, -15, 0};
	// Player sheet: one anim per player.state 0..10; part 0 = hit box (hitLayer 0, inside the body),
	// part 1 = body bounds (retryCount 1). Frame counts (GameScene):
	// - idle (0; kinds 1-3 also 1 = facing left): 1, as game keys are only taken at frame 0.
	// - hop/jump: 7; frames 3..6 are the landing window (world scrolls 4 x 30 = a row), the anim ends at
	//   frameCount. Kinds 1-3: 2/4 hop right up/down, 3 hop left, 6/7 9/10 jump up/down facing right/left,
	//   5 unused. Kinds 4-6: 1/2 hop up/down (left = mirrored), 3/4 jump up/down.
	// - fall: kinds 1-3 state 8 holds frame 0: 1. Kinds 4-6 state 5 holds frame 2, drops faster at
	//   frame >= frameCount-1: 3. Kinds 4-6 never use 6..10: 1.
	// Hops move 160 px (lane pitch W/3). Body centred on x=40: kinds 1-3 box 40x48 (landing sets
	// offset.x = platform centre - frameWidth), 4-6 box 80x60. Feet at the box bottom; mirror width 80.
	@SuppressWarnings("unchecked")
	static void player(int id, int kind, int body, int shade) throws IOException {
		boolean pw = kind >= 4;
		int bw = pw ? 44 : 32, bh = pw ? 60 : 48, bx = 40 - bw / 2, ix = pw ? 8 : 6, iy = pw ? 10 : 8, t = pw ? 2 : 0;
		var b = im(5 * bw, bh, 0);
		var g = gr(b);
		List<int[]> r = new ArrayList<>();
		for (int p = 0; p < 5; p++) { // poses: stand R, stand L, air R, air L, fall
			int x = p * bw, top = p == 2 || p == 3 ? 8 : 0, legs = top > 0 ? 6 : 10, ex = p % 2 == 1 ? x + 5 : x + bw - 17;
			if (pw) rr(g, GOLD, x, top, bw, bh - top - legs + 2, 14);
			rr(g, K, x + t, top + t, bw - 2 * t, bh - top - legs - t, 12);
			rr(g, body, x + t + 2, top + t + 2, bw - 2 * t - 4, bh - top - legs - t - 4, 10);
			rect(g, shade, x + t + 2, bh - legs - 10, bw - 2 * t - 4, 6);
			rect(g, K, x + bw / 4 - 3, bh - legs, 7, legs); rect(g, K, x + 3 * bw / 4 - 4, bh - legs, 7, legs);
			if (top > 0) { rect(g, shade, x + 2, 0, 6, 12); rect(g, shade, x + bw - 8, 0, 6, 12); }
			if (p == 4) { rect(g, WH, x + 6, 10, 8, 8); rect(g, WH, x + bw - 14, 10, 8, 8); rect(g, K, x + bw / 2 - 4, 24, 8, 6); }
			else { rect(g, WH, ex, top + 9, 12, 9); rect(g, K, p % 2 == 1 ? ex + 1 : ex + 6, top + 11, 5, 6); }
			r.add(I(x + ix, iy, bw - 2 * ix, bh - iy - 4)); r.add(I(x, 0, bw, bh));
		}
		// per state: {pose} one frame, {-1, dx, up?} 7-frame hop/jump, {-3} 3 fall frames
		int[][] plan = pw ? new int[][]{{0}, {-1, 160, 1}, {-1, 160, 0}, {-1, 0, 1}, {-1, 0, 0}, {-3}, {0}, {0}, {0}, {0}, {0}}
				: new int[][]{{0}, {1}, {-1, 160, 1}, {-1, -160, 1}, {-1, 160, 0}, {-1, -160, 1}, {-1, 0, 1}, {-1, 0, 1}, {4}, {-1, 0, 0}, {-1, 0, 0}};
		List<int[]>[] as = new List[11];
		for (int s = 0; s < 11; s++) {
			var a = as[s] = anim(bh, pw ? 80 : 40);
			int[] pl = plan[s];
			int left = !pw && (s == 3 || s == 5 || s == 7 || s == 10) ? 1 : 0;
			if (pl[0] >= 0) a.add(frame(bx, 0, pl[0], ix, iy));
			else if (pl[0] == -3) for (int k = 0; k < 3; k++) a.add(frame(bx, 0, 4, ix, iy));
			else for (int k = 0; k < 7; k++) a.add(frame(bx + pl[1] * k / 6, (pl[2] == 1 ? UP : DOWN)[k], (k % 6 == 0 ? 0 : 2) + left, ix, iy));
		}
		record(id, id + 1, b, r, as);
	}
	static int[] frame(int x, int y, int pose, int ix, int iy) { return I(80, x + ix, y + iy, 2 * pose, x, y, 2 * pose + 1); }

	/** 1026: u16 count, then s16 length + UTF-8 bytes each (big-endian). */
	static void strings() throws IOException {
		String[] s = new String[95];
		Arrays.fill(s, "Unused");
		String t = "0=Select|1=Back|2=Yes|3=No|5=Save|7=Menu|8=Touch the screen to continue|9=Enable sound?|10=Sound: On"
			+ "|11=Sound: Off|12=Paused|13=Play|15=Options|16=Help|17=About|18=High Scores|19=More Games|21=Resume|22=Select"
			+ "|24=Do you really want to quit?|30=Platform climber v1.0<br><br>Placeholder art and sound. Font: DejaVu Sans.|33=Press Save when done|35=Submit|36=Name|37=New High Score!|38=Enter your name:"
			+ "|39=Next|41=No scores yet|42=Visit our website for more games?|43=Score"
			+ "|45=Quit to the main menu? Progress in this level will be lost.|46=Local Scores|48=Retry|49=Online Scores|50=Results"
			+ "|51=Climb from row to row of platforms until the meter on the left is full.<br><br>CONTROLS<br>Touch the left third"
			+ " of the screen to hop left, the right third to hop right and the middle to jump straight up to the next row."
			+ "<br>Touch the status bar at the top to transform the blue climber, when its health is high enough."
			+ "<br>Touch the button at the bottom left to pause.<br><br>PICKUPS<br>Yellow coin: every 50 coins give an extra life."
			+ "<br>Purple triangle: power-up, a stronger climber for a while.<br>Green diamond: bonus points.<br>Red cross:"
			+ " full health.<br><br>DANGERS<br>Falling objects cost health.<br>Red ledges grow spikes that hurt while you stand on them;"
			+ " some of them also break soon after you step on them.<br>When health runs out, or you miss a platform, you"
			+ " fall and lose a life.<br><br>MODES<br>Adventure: twenty levels with a story; your progress is saved at the"
			+ " start of each level.<br>Arcade and Endless: open once Adventure is finished. Endless keeps the screen moving."
			+ "<br><br>SCORING<br>Each level gives a bonus, points for health and lives left, and 100 points per coin."
			+ "<br>The best scores of each mode are kept in the high score tables.<br><br>TIPS<br>Wait for moving ledges to"
			+ " come close before you hop.<br>Do not stay on spikes.<br>Some levels scroll by themselves: keep climbing!"
			+ "|53=Tap the screen to start|55=Loading...|58=Level score|60=That name is not allowed. Please enter another."
			+ "|61=Total score|62=Ok|65=Adventure|66=Arcade|67=Endless|68=Orange Climber|69=Green Climber|70=Exit"
			+ "|71=Characters|73=Reset Scores|74=Erase all high scores and saved progress?|75=Main Menu|76=You fell! Continue?"
			+ "|77=Continue your saved game?|78=Level bonus|79=Distance|80=Game Over! Try again?"
			+ "|82=An old tower rises above the valley.|83=Our climber looks up. The first ledges are waiting."
			+ "|84=Hop from ledge to ledge and grab the coins.<br>Watch out: things fall from above!"
			+ "|85=The lower floors are behind you. Here the ledges move.|86=Now the way goes down into the old halls."
			+ "|87=The halls are dark and the floors crumble.|88=Far below, a faint light shows the way."
			+ "|89=One more climb: the hardest ledges of all.|90=You made it! The whole valley lies below you."
			+ "|91=Level|92=Complete!|93=Coins|94=Starting a new game will erase your saved progress. Continue?";
		for (String e : t.split("\\|")) s[Integer.parseInt(e.split("=")[0])] = e.substring(e.indexOf('=') + 1);
		var bo = new ByteArrayOutputStream();
		var o = new DataOutputStream(bo);
		o.writeShort(s.length);
		for (String x : s) { byte[] u = x.getBytes("UTF-8"); o.writeShort(u.length); o.write(u); }
		put(1026, bo.toByteArray());
	}

	/** 1025: exactly GameConstants.maxScore = 458 refused names, one per line, then '$'. */
	static void names() throws IOException {
		var n = new ArrayList<>(List.of(("ADMIN ROOT SYSTEM SYSOP NULL NONE TEST CHEAT HACKER MODERATOR OPERATOR SUPPORT SERVER OFFICIAL STAFF"
			+ " DEVELOPER DEBUG UNDEFINED ANONYMOUS WEBMASTER").split(" ")));
		for (int i = 1; n.size() < 458; i++) n.add(String.format("RESERVED%03d", i));
		put(1025, (String.join("\n", n) + "\n$\n").getBytes("ISO-8859-1"));
	}

	/** Sounds: 8 kHz 8-bit mono WAV tones given as frequency, milliseconds pairs. */
	static void sounds() throws IOException {
		put(9216, wav(523, 250, 659, 250, 784, 300)); // slot 0 menu/title
		put(11264, wav(392, 250, 330, 250, 262, 400)); // slot 1 game over
		put(8192, wav(880, 120, 1175, 160)); // slot 2 extra life
		put(10240, wav(1000, 200)); // slot 3 sound on
		put(13312, wav(523, 200, 659, 200, 784, 200, 1047, 350)); // slot 4 ending
	}
	static byte[] wav(int... fm) {
		ByteArrayOutputStream d = new ByteArrayOutputStream(), o = new ByteArrayOutputStream();
		for (int i = 0; i < fm.length; i += 2)
			for (int k = 0, n = 8 * fm[i + 1]; k < n; k++)
				d.write((int) (128 + 80 * Math.min(1, Math.min(k, n - k) / 80.0) * Math.sin(2 * Math.PI * fm[i] * k / 8000.0)));
		o.writeBytes("RIFF".getBytes()); le(o, 36 + d.size(), 0); o.writeBytes("WAVEfmt ".getBytes());
		le(o, 16, 0, 1, 1, 8000, 0, 8000, 0, 1, 8);
		o.writeBytes("data".getBytes()); le(o, d.size(), 0); o.writeBytes(d.toByteArray());
		return o.toByteArray();
	}
}
