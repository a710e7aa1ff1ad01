/*
 * Word-wraps a string to a pixel width and draws the result. layout measures glyphs through the
 * font and stores each line as a (start, length) pair of shorts in lineBounds. When a line
 * overflows, it moves the break back to the last space, '@' or '-' when one is found. draw and the
 * height getters read those pairs, so layout must run before them. reset returns to no text and
 * zero lines.
 */
package unnamed;

public class TextLayout {
	private static final char[] DEFAULT_BREAK_CHARS = {' ', '@', '-'};

	private String text;
	private short[] lineBounds;
	private char[] breakChars;
	private int width;
	private GlyphTextRenderer font;
	private int fontHeight;
	private int leading;
	private int alpha = 255;
	private GameCanvas renderContext;

	public TextLayout(GameCanvas renderContext) {
		this.renderContext = renderContext;
		this.reset();
	}

	/**
	 * draw calls this only when alpha is not 255; each sprite's frame is set to the alpha value.
	 */
	private static void applyAlpha(Sprite[] sprites, int alpha) {
		Sprite.makeUnique(sprites);

		for (int i = 0; i < sprites.length; i++) {
			sprites[i].setFrame(alpha);
		}
	}

	/**
	 * Returns the number of lines, which is half the length of the new lineBounds.
	 */
	public int layout(GlyphTextRenderer font, String text, int width) {
		this.text = text;
		this.width = width;
		int textLength = text.length();

		this.font = font;
		this.fontHeight = this.font.getHeight();

		// First pass counts the lines, second pass stores (start, length) pairs.
		short[] bounds = null;
		for (int pass = 0; pass < 2; pass++) {
			int boundsIndex = 0;
			for (int pos = 0; pos < textLength;) {
				int lineWidth = 0;
				int lineStart = pos;
				boolean skipBreakChar;

				int nextStep;
				while (true) {
					// lineWidth can pass width only after one over-wide glyph was taken as the
					// line's first char.
					if (lineWidth > width || pos >= textLength) {
						skipBreakChar = false;
						nextStep = 1;
						break;
					}

					char ch = text.charAt(pos);

					// One leading space per line is dropped from the line's start.
					if (lineStart == pos && ch == ' ') {
						lineStart++;
						if (++pos >= textLength) {
							skipBreakChar = false;
							nextStep = 1;
							break;
						}

						ch = text.charAt(pos);
					}

					if (ch == '\n' || ch == '\r') {
						skipBreakChar = true;

						// A "\r\n" pair is consumed as one break by stepping over both chars.
						if (ch == '\r' && pos + 1 < textLength && text.charAt(pos + 1) == '\n') {
							nextStep = 2;
						} else {
							nextStep = 1;
						}
						break;
					}

					int charWidth = this.font.measureCharWidth(ch);
					// A char that does not fit ends the line, but each line takes at least one char,
					// so a glyph wider than width gets a line of its own.
					if (lineWidth + charWidth > width && pos > lineStart) {
						nextStep = 1;
						skipBreakChar = false;
						break;
					}

					pos++;
					lineWidth += charWidth;
				}

				// A line that wrapped before the end of the text backs up to a break char if one
				// lies inside it.
				if (!skipBreakChar && pos < textLength) {
					int lastBreak = -1;

					for (int k = 0; k < this.breakChars.length; k++) {
						char breakChar = this.breakChars[k];

						int breakPos = StringUtil.lastIndexOf(text, breakChar, lineStart + 1, pos);
						if (lastBreak < breakPos
								&& (breakChar != '-' || breakPos + 1 >= textLength || !Character.isDigit(text.charAt(breakPos + 1)))) {
							lastBreak = breakPos;
						}
					}

					if (lastBreak != -1 && lastBreak > lineStart && lastBreak < pos) {
						// Example: width 10 and glyphs 3 wide, "ab cd" overflows at 'c' (pos 3).
						// If the search finds the space at 2, the line is (0, 2) and the step of 1
						// skips the space.
						if (text.charAt(lastBreak) == ' ') {
							skipBreakChar = true;
							pos = lastBreak;
						} else {
							pos = lastBreak + 1;
							skipBreakChar = false;
						}
					}
				}

				// bounds is null on the counting pass, so only boundsIndex advances there.
				if (bounds != null) {
					bounds[boundsIndex] = (short) lineStart;
					bounds[boundsIndex + 1] = (short) (pos - lineStart);
				}

				boundsIndex += 2;

				if (!skipBreakChar) {
					// A line ending without a consumed break char resumes at pos itself.
					nextStep = 0;
				}

				pos += nextStep;
			}

			if (bounds == null) {
				bounds = new short[boundsIndex];
			}
		}

		this.lineBounds = bounds;

		return this.getLineCount();
	}

	public void draw(Graphics graphics, int x, int y, int flags) {
		if (this.text != null) {
			// An alpha of 255 means the font glyphs are drawn unchanged.
			if (this.font.hasGlyphs() && this.alpha != 0xFF) {
				applyAlpha(this.font.getGlyphs(), alpha);
			}

			// HCENTER anchors x at the layout centre, RIGHT at its right edge.
			int lineX = (flags & Graphics.HCENTER) == Graphics.HCENTER ? (this.width >> 1) + x
					: (flags & Graphics.RIGHT) == Graphics.RIGHT ? this.width + x : x;

			int clipY = graphics.getClipY();
			int clipHeight = graphics.getClipHeight();
			int lineHeight = this.getLineHeight();

			int i = 0;

			int clipBottom = clipY + clipHeight;

			// Skip lines above the clip area.
			if (y < clipY) {
				// Example: clipY 50, y 10, lineHeight 12 gives i = 3 and y = 46.
				i = (clipY - y) / lineHeight;
				y += i * lineHeight;
			}

			int lineBoundsLength = this.lineBounds.length;
			for (int idx = i << 1; idx < lineBoundsLength && y <= clipBottom; idx += 2, y += lineHeight) {
				short start = this.lineBounds[idx];
				short length = this.lineBounds[idx + 1];

				if (length > 0) {
					this.font.drawSubstring(graphics, this.text, start, length, lineX, y, flags);
				}
			}
		}
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.getLineHeight() * this.getLineCount();
	}

	public int getLineCount() {
		// Each line occupies two shorts.
		return this.lineBounds.length >> 1;
	}

	public int getLineHeight() {
		return this.fontHeight + this.leading;
	}

	public void reset() {
		this.text = null;
		this.leading = 0;
		this.fontHeight = 0;
		this.width = 0;
		this.font = null;
		this.lineBounds = new short[0];
		this.breakChars = DEFAULT_BREAK_CHARS;
	}
}
