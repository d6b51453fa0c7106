/*
 * Wraps text into lines and draws them with a BitmapFont, clipped to a given Rect. setText splits
 * the text at newlines, then wrapLine breaks each paragraph at spaces into lines no wider than
 * maxWidth as measured by the charset. paint lays those lines out from an anchor point and a
 * scroll offset, and getHeight reports their total height. setText must run before paint or
 * getHeight, since both read lines, which starts null.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextBlock
{
  private Vector lines = null;
  private Font font = null;
  private BitmapFont charset = null;
  private int lineColor = 65280;
  /**
   * Holds the caller's clip during paint so it can be restored at the end.
   */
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
      // The first word gets no leading space because candidate still holds the initial literal;
      // every later word is joined with one space.
      candidate = candidate + (candidate == "" ? "" : " ") + word;
      if (this.charset != null) {
        // With no charset, width stays 0 and every word fits, so the whole paragraph becomes one
        // line.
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

    // The last line is added after the loop; with no tokens this adds an empty line.
    target.addElement(new String(line));
  }

  public final void setText(String text, int maxWidth) {
    Vector paragraphs = new Vector();
 
    Tokenizer tokenizer = new Tokenizer(text, "\n");
    while (tokenizer.hasMore()) {
      paragraphs.addElement(tokenizer.nextToken());
    }
    this.lines = new Vector();
    int count = paragraphs.size();
    for (int i = 0; i < count; i++)
      wrapLine(this.lines, (String)paragraphs.elementAt(i), maxWidth);  }

  public final void paint(Graphics graphics, Rect area, int scrollOffset, int anchor) {
    int lineHeight = 0;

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
    // For example, an area with y 100 and height 80 anchored BOTTOM starts at 180.
    if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM)
      startY = area.bottom();
    else if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
      startY = area.y + area.height / 2;
    }
    if ((anchor & Graphics.RIGHT) == Graphics.RIGHT)
      startX = area.right();
    else if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
      startX = area.x + area.width / 2;
    }
    for (int line = 0; line < count; line++) {
      if (this.charset != null) {
        char[] chars = ((String)this.lines.elementAt(line)).toCharArray();
        int drawY = startY + line * lineHeight - scrollOffset;
        int drawX = startX;

        int length = chars.length;
        // Copies the current clip into the charset's clipRect, which drawChar receives as its
        // bounds; the clip is reset from it after each line.
        this.charset.clipRect.x = graphics.getClipX();
        this.charset.clipRect.y = graphics.getClipY();
        this.charset.clipRect.width = graphics.getClipWidth();
        this.charset.clipRect.height = graphics.getClipHeight();

        // BOTTOM moves each line up by a full line height and VCENTER by half.
        if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM)
          drawY -= this.charset.lineHeight;
        else if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
          drawY -= this.charset.lineHeight / 2;
        }

        // LEFT or HCENTER text is drawn forwards; RIGHT applies only when neither is set, and an
        // anchor with none of the three draws nothing.
        if (((anchor & Graphics.LEFT) != Graphics.LEFT) && ((anchor & Graphics.HCENTER) != Graphics.HCENTER)) {
          if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            // Right-aligned: draw from the last character backwards.
            for (int pos = length - 1; pos >= 0; pos--) {
              int glyph;
              if ((glyph = this.charset.indexOf(chars[pos])) == -1) {
                // A character missing from the charset is not drawn but still advances by
                // missingCharWidth, without a gap.
                drawX -= this.charset.missingCharWidth;
              } else {
                drawX -= this.charset.charWidths[glyph];
                this.charset.drawChar(graphics, this.charset.clipRect, drawX, drawY, glyph);
                drawX -= this.charset.charGap;
              }
            }
          }
        }
        else
        {
          if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
            // Centering starts half the measured width left of the centre; e.g. a 60-pixel line
            // centred at 120 starts at 90.
            drawX -= this.charset.measureWidth(chars) / 2;
          }

          for (int pos = 0; pos < length; pos++) {
            int glyph;
            if ((glyph = this.charset.indexOf(chars[pos])) == -1) {
              drawX += this.charset.missingCharWidth;
            } else {
              this.charset.drawChar(graphics, this.charset.clipRect, drawX, drawY, glyph);
              drawX += this.charset.charWidths[glyph];
              drawX += this.charset.charGap;
            }
          }

        }

        graphics.setClip(this.charset.clipRect.x, this.charset.clipRect.y, this.charset.clipRect.width, this.charset.clipRect.height);
      }
    }
    // Restores the clip saved at the start.
    graphics.setClip(this.clipSave.x, this.clipSave.y, this.clipSave.width, this.clipSave.height);
  }

  public final int getHeight() {
    int lineHeight = 0;
    if (this.charset != null)
      lineHeight = this.charset.lineHeight;
    // Returns 0 when there is no charset.
    return this.lines.size() * lineHeight;
  }
}
