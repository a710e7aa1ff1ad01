/*
 * Draws and measures text from a table of glyph sprites or, when that table is null, from a
 * platform Font. String and single-char entry points copy into one static char buffer shared by
 * every instance, then delegate to the char-array methods. Characters resolve to sprites through
 * findGlyph. The table's first entries also carry metrics: entry 0's extra is the height, 1 the
 * baseline, 2 the advance for missing glyphs and 6 the kerning value.
 */
package unnamed;

public class GlyphTextRenderer {
  /**
   * Grown on demand and never shrunk; each copy overwrites it, so the work on one copy must finish
   * before the next copy.
   */
  private static char[] charBuffer;
  private boolean colorEnabled;
  private int textColor;
  private boolean pendingMeasure;
  private Sprite[] glyphs;
  private IntHashMap glyphMap;
  private Font font = Font.getFont(0, 0, 0);
  private int scaleFactor = 1;

  /**
   * Gives 0 when there is no table, the index is past the array or no glyph matches.
   */
  private int getCharOffsetX(char[] chars, int index) {
    short offsetX = 0;
    if (glyphs != null && index < chars.length) {
      Sprite glyph = findGlyph(chars[index]);
      if (glyph != null) {
        offsetX = glyph.offsetX;
      }
    }
    return offsetX;
  }

  /**
   * Pen sums the advances, while width keeps the right edge of the last matched glyph, offsetX +
   * width + pen before its own advance. Example: A with offsetX 1, width 5, frame 7, then B with
   * offsetX 0, width 6: width is 6 after A and 13 after B.
   */
  private int measureInkWidth(char[] chars, int start, int count, int firstOffsetX) {
    int pen = 0;
    if (glyphs != null) {
      int end = count + start;
      int width = 0;
      for (; start < end; start++) {
        Sprite glyph = findGlyph(chars[start]);
        if (glyph != null) {
          width = glyph.offsetX + glyph.width + pen;
          pen += glyph.frame;
        } else {
          pen += glyphs[2].extra;
        }
      }
      // A negative first offsetX (the first glyph's) is subtracted, widening the result by that
      // bearing.
      return firstOffsetX < 0 ? width - firstOffsetX : width;
    }
    return measureCharsWidth(chars, start, count);
  }

  /**
   * The third argument is an end index, not a count; each glyph's bottom is offsetY + height.
   */
  private int measureInkHeight(char[] chars, int start, int end, int inkTop) {
    int max = 0;
    if (glyphs != null) {
      for (; start < end; start++) {
        Sprite glyph = findGlyph(chars[start]);
        if (glyph != null) {
          short top = glyph.offsetY;
          int bottom = glyph.height + top;
          if (max < bottom) {
            max = bottom;
          }
        }
      }
      // Returns the lowest glyph bottom minus inkTop; with no glyph found the result is simply
      // -inkTop.
      return max - inkTop;
    }
    return font != null ? font.getHeight() : 0;
  }

  private void ensureBuffer(int length) {
    if (charBuffer == null || charBuffer.length < length) {
      charBuffer = new char[length];
    }
  }

  private void copyToBuffer(String s, int offset, int length) {
    ensureBuffer(length);
    s.getChars(offset, offset + length, charBuffer, 0);
  }

  private int getKerningOffset() {
    return glyphs != null ? glyphs[6].extra : 0;
  }

  /**
   * Gives 0 when no glyph matches, leaving measureInkHeight's result unshifted.
   */
  private int measureInkTop(char[] chars, int offset, int count) {
    if (glyphs != null) {
      int end = count + offset;
      int min = Integer.MAX_VALUE;
      for (; offset < end; offset++) {
        Sprite glyph = findGlyph(chars[offset]);
        if (glyph != null && min > glyph.offsetY) {
          min = glyph.offsetY;
        }
      }
      return min == Integer.MAX_VALUE ? 0 : min;
    }
    return 0;
  }

  public int measureStringAdvance(String s, int offset, int length) {
    copyToBuffer(s, offset, length);
    return measureCharsWidth(charBuffer, 0, length);
  }

  public void drawChar(Graphics graphics, char c, int x, int y, int anchor) {
    ensureBuffer(1);
    charBuffer[0] = c;
    drawChars(graphics, charBuffer, 0, 1, x, y, anchor);
  }

  public void drawString(Graphics graphics, String s, int x, int y, int anchor) {
    int length = s.length();
    copyToBuffer(s, 0, length);
    drawChars(graphics, charBuffer, 0, length, x, y, anchor);
  }

  public void drawSubstring(Graphics graphics, String s, int offset, int length, int x, int y, int anchor) {
    copyToBuffer(s, offset, length);
    drawChars(graphics, charBuffer, 0, length, x, y, anchor);
  }

  public void drawChars(Graphics graphics, char[] chars, int offset, int length, int x, int y, int anchor) {
    // BASELINE anchors on the baseline, BOTTOM on the bottom edge; otherwise y is the top.
    if ((anchor & Graphics.BASELINE) != 0) {
      y -= getBaseline();
    } else if ((anchor & Graphics.BOTTOM) != 0) {
      y -= getHeight();
    }
    // With anchor bit 1 or 8 set, x moves left by the width, halved when bit 1 is set: a width of
    // 40 moves x by 20 with bit 1, and by 40 with only bit 8. Kerned tables measure by advances
    // instead of ink.
    if ((anchor & 9) != 0) {
      int firstOffsetX = getCharOffsetX(chars, offset);
      x -= (isKerned() ? measureCharsWidth(chars, offset, length) : measureInkWidth(chars, offset, length, firstOffsetX)) >> (anchor & 1);
    }
    if (glyphs != null) {
      int end = length + offset;
      // Characters without a glyph draw nothing but still advance by entry 2's extra.
      for (; offset < end; offset++) {
        Sprite glyph = findGlyph(chars[offset]);
        if (glyph != null) {
          glyph.draw(graphics, x, y, 0);
          x += glyph.frame;
        } else {
          x += glyphs[2].extra;
        }
      }
      return;
    }
    if (length != 0 && font != null) {
      int savedColor;
      if (graphics.getFont() != font) {
        graphics.setFont(font);
      }
      // Only the low 24 bits are compared, and the caller's color is restored only when it was
      // changed.
      if (colorEnabled) {
        savedColor = graphics.getColor() & 0xffffff;
        if (savedColor != textColor) {
          graphics.setColor(textColor);
        }
      } else {
        savedColor = 0;
      }
      graphics.drawChars(chars, offset, length, x, y, 20);
      if (colorEnabled && savedColor != textColor) {
        graphics.setColor(savedColor);
      }
    }
  }

  public int measureStringHeight(String s, int offset, int length) {
    copyToBuffer(s, offset, length);
    return measureCharsHeight(charBuffer, 0, length);
  }

  public int measureCharsWidth(char[] chars, int offset, int length) {
    int width = 0;
    if (glyphs != null) {
      int end = length + offset;
      for (; offset < end; offset++) {
        Sprite glyph = findGlyph(chars[offset]);
        width += glyph != null ? glyph.frame : glyphs[2].extra;
      }
      return width;
    }
    if (length != 0 && font != null) {
      width = font.measureChars(chars, offset, length);
    }
    return width;
  }

  /**
   * The map wins when it holds the char. Otherwise a binary search over the whole array reads each
   * tileX as a char, so entries must be sorted by tileX ascending. Returns null when nothing
   * matches.
   */
  public Sprite findGlyph(char c) {
    Sprite glyph = null;
    if (glyphs != null) {
      if (glyphMap != null) {
        glyph = (Sprite) glyphMap.get(c);
      }
      if (glyph == null) {
        int high = glyphs.length - 1;
        int low = 0;
        while (low <= high) {
          int mid = low + high >> 1;
          char midChar = (char) glyphs[mid].tileX;
          if (midChar < c) {
            low = mid + 1;
            continue;
          }
          if (midChar <= c) {
            return glyphs[mid];
          }
          high = mid - 1;
        }
        return glyph;
      }
    }
    return glyph;
  }

  public void setGlyphTable(Sprite[] glyphTable) {
    this.glyphs = glyphTable;
    // A value of 255 in entry 3 marks a packed table, which is unpacked once here
    if (this.glyphs != null && glyphTable[3].extra == 255) {
      // Clearing the marker makes a later call with the same table skip the unpacking.
      glyphTable[3].extra = 0;
      short total = 0;
      for (int i = 0; i < glyphTable.length; i++) {
        Sprite glyph = glyphTable[i];
        // tileX becomes a running char code, each entry adding offsetX as the high byte and
        // offsetY as the low byte: low bytes 65 then 1 give codes 65 and 66. The old tileX and
        // tileY become the bearings.
        total += (glyph.offsetX << 8) + (glyph.offsetY & 0xff);
        glyph.offsetX = glyph.tileX;
        glyph.offsetY = glyph.tileY;
        glyph.tileX = total;
      }
      return;
    }
  }

  public int measureCharWidth(char c) {
    ensureBuffer(1);
    charBuffer[0] = c;
    return measureCharsWidth(charBuffer, 0, 1);
  }

  public int measureCharsHeight(char[] chars, int offset, int length) {
    int inkTop;
    // The ink top applies only to the first measure after pendingMeasure was set, then
    // is cleared.
    if (pendingMeasure) {
      pendingMeasure = false;
      inkTop = measureInkTop(chars, offset, length);
    } else {
      inkTop = 0;
    }
    return measureInkHeight(chars, offset, offset + length, inkTop);
  }

  public boolean isKerned() {
    return getKerningOffset() != 0;
  }

  public boolean hasGlyphs() {
    return glyphs != null;
  }

  public Sprite[] getGlyphs() {
    return glyphs;
  }

  public int measureCharHeight(char c) {
    ensureBuffer(1);
    charBuffer[0] = c;
    return measureCharsHeight(charBuffer, 0, 1);
  }
  
  public int getBaseline() {
    int baseline = 0;
    if (glyphs != null) {
      baseline = glyphs[1].extra;
    } else if (font != null) {
      baseline = font.getBaseline();
    }
    return baseline;
  }

  public int getHeight() {
    return glyphs != null ? glyphs[0].extra : font != null ? font.getHeight() : 0;
  }

  public int getStringAdvance(String s) {
    return measureStringAdvance(s, 0, s.length());
  }

  public int getStringHeight(String s) {
    return measureStringHeight(s, 0, s.length());
  }
}
