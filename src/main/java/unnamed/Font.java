/*
 * Wraps an Android Paint set up from integer face, style and size codes, and keeps built fonts in
 * a static map so that repeated getFont calls with the same codes return one shared object. The
 * constructor applies the face first, then the style, which derives a new typeface from the
 * face's, then the text size, and passes the finished font to AppActivity.registerFont. Equality
 * and hashing use the three codes only. Metric queries refill one reused FontMetricsInt on each
 * call, and toString builds its text once and keeps it.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Wrapper for Android font support.
 */
public final class Font{
   private int face;
   private int style;
   private int size;
   private Paint.FontMetricsInt metrics;
   private Paint paint;
   private char[] charBuffer;
   private String description;

   /**
    * Keyed by the OR of face, style and size, the same value getFont and hashCode compute.
    */
   private static IntHashMap2 cache = new IntHashMap2(5);

   /**
    * get Font with specified face, style, and size
    */
   public static Font getFont(int face, int style, int size) {
      // For example face 32, style 1 and size 16 give key 49; a miss builds the font and stores it
      // before returning it.
      int key = face | style | size;
      Font font = (Font)cache.get(key);
      if (font == null) {
         font = new Font(face, style, size);
         cache.put(key, font);
         return font;
      } else
         return font;
   }

   /**
    * get default system Font
    */
   public static Font getDefaultFont() {
      // Uses key 0, the same entry getFont(0, 0, 0) reads, so both calls share one default font.
      Font font = (Font)cache.get(0);
      if (font == null) {
         font = new Font(0, 0, 0);
         cache.put(0, font);
         return font;
      } else
         return font;
   }

   /**
    * applyFace must run before applyStyle, because applyStyle starts from paint.getTypeface(). An
    * unknown face throws IllegalArgumentException here, before the fields are set or the font is
    * registered or cached.
    */
   private Font(int f, int s, int sz){
      paint = new Paint();
      applyFace(f);
      applyStyle(s);
      setSize(sz);
      face = f;
      style = s;
      size = sz;
      metrics = new Paint.FontMetricsInt();
      charBuffer = new char[1];
      AppActivity.registerFont(this);
   }

    /**
     * Used only by toString; any code other than 1, 2 or 4 is named plain, so a combined style
     * such as 3 shows as plain.
     */
    private String styleName (int s) { 
        switch (s) {
        case 1:
            return "STYLE_BOLD";
        case 2:
            return "STYLE_ITALIC";
        case 4:
            return "STYLE_UNDERLINED";
        default:
            return "STYLE_PLAIN";
        }
    }
    /**
     * Size 8 and any unknown size both fall to the small name.
     */
    private String sizeName (int sz) { 
        switch  (sz) {
        case 16:
            return "SIZE_LARGE";
        case 0:
            return "SIZE_MEDIUM";
        default:
            return "SIZE_SMALL";
        }
    }
    private String faceName (int f) { 
        switch (f) {
        case 32:
            return "FACE_MONOSPACE";
        case 64:
            return "FACE_PROPORTIONAL";
        default:
            return "FACE_SYSTEM";
        }
    }
    
   /**
    * Face 0 maps to serif; any code other than 0, 32 or 64 throws.
    */
   private void applyFace(int f){
      switch (f){
         case 32:
            paint.setTypeface(Typeface.MONOSPACE);
            break;
         case 64:
            paint.setTypeface(Typeface.SANS_SERIF);
            break;
         case 0:
            paint.setTypeface(Typeface.SERIF);
            break;
         default:
            throw new IllegalArgumentException("Font face is not a known type");
      }
   }

   /**
    * Bit 4 turns on underline on its own, so style 4 keeps the face's typeface and only adds
    * underline; style 5 adds underline and bold.
    */
   private void applyStyle(int s){
      if(s == 0){
         paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.NORMAL));
      }else{
         if(((s & 4) == 4)){
            paint.setUnderlineText(true);
         }
         boolean bold = (s & 1) == 1;
         boolean italic = (s & 2) == 2;
         // Bold and italic together must be tested first, or the bold branch alone would drop
         // italic.
         if(bold && italic){
            paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD_ITALIC));
         }else if(bold){
            paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD));
         }else if(italic){
            paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.ITALIC));
         }
      }
   }

   /**
    * Sizes other than 8, 0 and 16 leave the Paint's default text size in place.
    */
   private void setSize(int sz){
      if(sz == 8){
         paint.setTextSize(12);
      }else if(sz == 0){
         paint.setTextSize(16);
      }else if(sz == 16){
         paint.setTextSize(22);
      }
   }

    /*
     * width of the given characters drawn in this font
     */
    public int measureChars (char[] charray, int offset, int length) { 
       // The advance, as Graphics anchors text, so spaces and side bearings count.
       return Math.round(paint.measureText(charray, offset, length));
    }

    /**
     * Compares <code>obj</code> with this <code>Font</code> for equality.
     * other face, style, and size are compared
     */
    @Override
    public boolean equals(Object obj) {
       // Compares the same three codes hashCode combines, so equal fonts have equal hash codes.
       if (obj == null) return false;
       if (!(obj instanceof Font)) return false;
       Font other = (Font)obj;
       if (other.face != face) return false;
       if (other.style != style) return false;
       if (other.size != size) return false;
       return true;
    }

    /** get baseline of the font */
   public int getBaseline(){
      paint.getFontMetricsInt(metrics);
      // Android reports ascent as a negative offset above the baseline, so negating it gives the
      // distance from the top of the text to the baseline.
      return -metrics.ascent;
   }

    /** get height of font */
   public int getHeight () {
      paint.getFontMetricsInt(metrics);
      // With ascent -15, descent 4 and leading 1 the height is 4 + 15 + 1 = 20.
      return metrics.descent-metrics.ascent + metrics.leading;
   }

   protected Paint getPaint(){
      return paint;
   }

    /**
     * hash code for this <code>Font</code> object
     */
    @Override
    public int hashCode() {
       return face | style | size;
    }

    /**
     * Returns a string representation of this <code>Font</code>
     * object. 
     */
    @Override
    public String toString() {
       // The text is built once and kept, since face, style and size never change after
       // construction.
       if (description == null) {
          StringBuilder b = new StringBuilder();
          b.append("Font.getFont(").
              append("Font.").append(faceName(face)).append(", Font.").
              append(styleName(style)).append(", Font.").
              append(sizeName(size)).append(")");
          description = b.toString();
       }
       return description;
    }
}
