import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Wraps text into lines and draws them with a BitmapFont.
 */
public final class TextBlock
{
  private Vector lines = null;
  private Font font = null;
  private BitmapFont charset = null;
  private int lineColor = 65280;
  private Rect clipSave = new Rect();

  public TextBlock(BitmapFont charset) {
    this.charset = charset;
  }

  // Splits one paragraph into lines that fit in maxWidth.
  private void wrapLine(Vector target, String text, int maxWidth)
  {
    String line = "";
    String word = null;
    String candidate = "";
    int width = 0;

    for (Tokenizer tokenizer = new Tokenizer(text, " "); tokenizer.hasMore(); )
    {
      word = tokenizer.nextToken();
      // Adds a space between words, but not before the first word.
      candidate = candidate + (candidate == "" ? "" : " ") + word;
      // Without a charset, width stays 0, so every word fits and each paragraph becomes one line.
      if (this.charset != null) {
        width = this.charset.measureWidth(candidate.toCharArray());
      }
      if (width <= maxWidth)
        line = new String(candidate);
      else {
        // On overflow, the line so far is emitted and the word starts the next line. A word wider
        // than maxWidth stays whole on its own line, with no empty line before a first word.
        if (line.length() > 0)
          target.addElement(new String(line));
        candidate = word;
        line = word;
      }
    }

    // Always adds the final line, even an empty one.
    target.addElement(new String(line));
  }

  public final void setText(String text, int maxWidth) {
    Vector paragraphs = new Vector();
 
    Tokenizer tokenizer = new Tokenizer(text, "\n");
    while (tokenizer.hasMore()) {
      paragraphs.addElement(tokenizer.nextToken());
    }
    // Replaces any previously wrapped lines.
    this.lines = new Vector();
    int count = paragraphs.size();
    for (int i = 0; i < count; i++)
      wrapLine(this.lines, (String)paragraphs.elementAt(i), maxWidth);  }

  public final void paint(Graphics graphics, Rect area, int scrollOffset, int anchor) {
    int lineHeight = 0;

    // The caller's clip is saved here and restored at the end.
    this.clipSave.x = graphics.getClipX();
    this.clipSave.y = graphics.getClipY();
    this.clipSave.width = graphics.getClipWidth();
    this.clipSave.height = graphics.getClipHeight();
    graphics.setClip(area.x, area.y, area.width, area.height);

    if (this.charset != null) {
      lineHeight = this.charset.lineHeight;
    }

    int count = this.lines.size();
    int startX = area.x;
    int startY = area.y;
    // Anchor bits: 0x20 BOTTOM, 0x2 VCENTER, 0x8 RIGHT, 0x1 HCENTER, 0x4 LEFT. For example, an
    // area with y 100 and height 80 anchored BOTTOM starts at 180.
    if ((anchor & 0x20) == 32)
      startY = area.bottom();
    else if ((anchor & 0x2) == 2) {
      startY = area.y + area.height / 2;
    }
    if ((anchor & 0x8) == 8)
      startX = area.right();
    else if ((anchor & 0x1) == 1) {
      startX = area.x + area.width / 2;
    }
    for (int line = 0; line < count; line++) {
      if (this.charset != null) {
        BitmapFont bitmapFont = this.charset;
        char[] chars = ((String)this.lines.elementAt(line)).toCharArray();
        // Each line sits one lineHeight below the previous one, shifted up by scrollOffset.
        int drawY = startY + line * lineHeight - scrollOffset;
        int drawX = startX;

        int length = chars.length;
        // The font's clip is captured per line and put back after the line is drawn.
        bitmapFont.clipRect.x = graphics.getClipX();
        bitmapFont.clipRect.y = graphics.getClipY();
        bitmapFont.clipRect.width = graphics.getClipWidth();
        bitmapFont.clipRect.height = graphics.getClipHeight();

        // BOTTOM lifts the line by a full line height. VCENTER lifts it by half a line height.
        if ((anchor & 0x20) == 32)
          drawY -= bitmapFont.lineHeight;
        else if ((anchor & 0x2) == 2) {
          drawY -= bitmapFont.lineHeight / 2;
        }

        // Lines are drawn only when the anchor has LEFT, HCENTER or RIGHT.
        if (((anchor & 0x4) != 4) && ((anchor & 0x1) != 1)) {
          if ((anchor & 0x8) == 8) {
            // Right-aligned: draw from the last character backwards.
            for (int pos = length - 1; pos >= 0; pos--) {
              int glyph;
              if ((glyph = bitmapFont.indexOf(chars[pos])) == -1) {
                // Unknown characters take up missingCharWidth without drawing anything.
                drawX -= bitmapFont.missingCharWidth;
              } else {
                drawX -= bitmapFont.charWidths[glyph];
                bitmapFont.drawChar(graphics, bitmapFont.clipRect, drawX, drawY, glyph);
                drawX -= bitmapFont.charGap;
              }
            }
          }
        }
        else
        {
          if ((anchor & 0x1) == 1) {
            // Centring starts half the measured width to the left. For example, startX 120 and
            // width 90 give 75.
            drawX -= bitmapFont.measureWidth(chars) / 2;
          }

          for (int pos = 0; pos < length; pos++) {
            int glyph;
            if ((glyph = bitmapFont.indexOf(chars[pos])) == -1) {
              drawX += bitmapFont.missingCharWidth;
            } else {
              bitmapFont.drawChar(graphics, bitmapFont.clipRect, drawX, drawY, glyph);
              drawX += bitmapFont.charWidths[glyph];
              drawX += bitmapFont.charGap;
            }
          }

        }

        graphics.setClip(bitmapFont.clipRect.x, bitmapFont.clipRect.y, bitmapFont.clipRect.width, bitmapFont.clipRect.height);
      }
    }
    graphics.setClip(this.clipSave.x, this.clipSave.y, this.clipSave.width, this.clipSave.height);
  }

  /**
   * Equals the line count times lineHeight, and 0 without a charset. setText must run first.
   */
  public final int getHeight() {
    int lineHeight = 0;
    if (this.charset != null)
      lineHeight = this.charset.lineHeight;
    return this.lines.size() * lineHeight;
  }
}
