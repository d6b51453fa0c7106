/*
 * Draws text from a single font image whose glyphs sit side by side in rows. The constructor reads
 * the glyph list, where each '\n' starts a new row, derives the line height and records each
 * glyph's x and y offset inside the image. drawChar clips to one glyph cell and draws the whole
 * image shifted so that glyph shows, while indexOf and measureWidth map characters to glyph
 * indices and widths.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    // Data
    public short[] charWidths = null;
    public int lineHeight = 0;
    public int missingCharWidth = 0;
    public int charGap = 0;
    public Rect clipRect = new Rect();
    private Image image = null;
    private short[] xOffsets = null;
    private short[] yOffsets = null;
    private char[] chars = null;
    private Rect tempRect = new Rect();

    // Lifecycle
    public BitmapFont(Image image, char[] validCharacters, short[] charWidths, int charGap,
            int missingCharWidth) {
        // Store font details
        this.image = image;
        this.charWidths = charWidths;
        this.missingCharWidth = missingCharWidth;
        this.charGap = charGap;
        // Get the line height
        int lineCount = 1;
        for (int n = 0; n < validCharacters.length; n++) {
            if (validCharacters[n] == '\n')
                lineCount++;
        }
        // Rows share the image height equally; for example, a 48-pixel-high image with two '\n'
        // markers gives three rows of 16.
        lineHeight = image.getHeight() / lineCount;
        // Create the index arrays
        chars = new char[(validCharacters.length - (lineCount - 1))];
        xOffsets = new short[chars.length];
        yOffsets = new short[chars.length];
        // Initialize the offsets
        int j = 0;
        int xOffset = 0;
        int yOffset = 0;
        for (int i = 0; i < validCharacters.length; i++) {
            if (validCharacters[i] != '\n') {
                chars[j] = validCharacters[i];
                xOffsets[j] = (short) xOffset;
                yOffsets[j] = (short) yOffset;
                xOffset += charWidths[j];
                j++;
            } else {
                xOffset = 0;
                yOffset += lineHeight;
            }
        }
    }

    /**
     * index must be a glyph index from indexOf and not -1, since it indexes charWidths and the
     * offset arrays directly.
     */
    public void drawChar(Graphics g, Rect box, int x, int y, int index) {
        // Does the character fall inside the rectangle?
        if (x + charWidths[index] <= box.x ||
                x >= box.x + box.width ||
                y + lineHeight <= box.y ||
                y >= box.y + box.height)
            return;
        // Calculate where the character will be drawn
        tempRect.x = x;
        tempRect.y = y;
        tempRect.width = charWidths[index];
        tempRect.height = lineHeight;
        // Intersect the clipping to draw partial characters
        if (x < box.x) {
            // Trims the cell to the part inside box; for example, a 10-wide glyph at x 5 with
            // box.x 8 becomes x 8, width 7.
            tempRect.x = box.x;
            tempRect.width = charWidths[index] - (box.x - x);
        }
        if (y < box.y) {
            tempRect.y = box.y;
            tempRect.height = lineHeight - (box.y - y);
        }
        if (tempRect.x + tempRect.width > box.x + box.width)
            tempRect.width = tempRect.width - ((tempRect.x + tempRect.width) - (box.x + box.width));
        if (tempRect.y + tempRect.height > box.y + box.height)
            tempRect.height = tempRect.height - ((tempRect.y + tempRect.height) - (box.y + box.height));
        // Display the character
        g.setClip(tempRect.x, tempRect.y, tempRect.width, tempRect.height);
        // The image's top left is placed so this glyph's offset lands on x, y; the clip set above
        // hides the neighbouring glyphs.
        g.drawImage(image, x - xOffsets[index], y - yOffsets[index], Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Linear search in which the first match wins.
     */
    public int indexOf(char c) {
        // Check for the character in the array
        for (int n = 0; n < chars.length; n++) {
            if (chars[n] == c)
                return (n);
        }
        // Else, return no index value
        return (-1);
    }

    final public int measureWidth(char[] charBuffer) {
        // Return the width of a series of characters
        int w = 0;

        // Unknown characters add missingCharWidth with no gap. Known ones add their width plus
        // charGap, so two 6-wide glyphs with gap 1 give 14.
        for (int n = charBuffer.length - 1; n >= 0; n--) {
            int index = indexOf(charBuffer[n]);
            if (index == -1)
                w += missingCharWidth;
            else
                w += charWidths[index] + charGap;
        }

        return (w);
    }

}
