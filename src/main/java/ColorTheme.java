/**
 * Groups plain data with no behaviour: per-instance arrays and counters, plus static tables shared
 * by every instance. Every field is public and nothing here checks what is stored, so callers own
 * the ranges and array lengths. The fourteen static six-value tables line up one-to-one with the
 * six-slot instance arrays, and the two seven-value index tables continue one another. The static
 * tables are declared final, but that fixes only the array references; their elements can still be
 * overwritten, and any change is seen by every user of the class.
 */
public final class ColorTheme {
    public int[] scores = new int[5];
    public int[] lives = new int[5];
    public int[] times = new int[5];
    /**
     * This and the next six tables hold three values, each twice in a row, so slots 0–1, 2–3 and
     * 4–5 match; the seven after them repeat one value in all six slots, except mixedPalette,
     * which uses two.
     */
    public static final int[] redPalette = new int[]{16711680, 16711680, 13697070, 13697070, 11862080, 11862080};
    public static final int[] brownPalette = new int[]{7623213, 7623213, 10186044, 10186044, 13274959, 13274959};
    public static final int[] orangePalette = new int[]{16742400, 16742400, 16733962, 16733962, 16726794, 16726794};
    public static final int[] yellowPalette = new int[]{16770560, 16770560, 15777536, 15777536, 15248128, 15248128};
    public static final int[] whitePalette = new int[]{16777215, 16777215, 10264223, 10264223, 7369075, 7369075};
    public static final int[] warmPalette = new int[]{16711680, 16711680, 16742400, 16742400, 16770560, 16770560};
    public static final int[] darkPalette = new int[]{1150032, 1150032, 2726257, 2726257, 4959117, 4959117};
    public static final int[] crimsonPalette = new int[]{16723456, 16723456, 16723456, 16723456, 16723456, 16723456};
    public static final int[] grayPalette = new int[]{14860701, 14860701, 14860701, 14860701, 14860701, 14860701};
    public static final int[] darkRedPalette = new int[]{13172736, 13172736, 13172736, 13172736, 13172736, 13172736};
    public static final int[] whiteFillPalette = new int[]{16777215, 16777215, 16777215, 16777215, 16777215, 16777215};
    public static final int[] mixedPalette = new int[]{10264223, 10264223, 16777215, 16777215, 16777215, 16777215};
    public static final int[] paleWhitePalette = new int[]{16777215, 16777215, 16777215, 16777215, 16777215, 16777215};
    public static final int[] darkGrayPalette = new int[]{11200225, 11200225, 11200225, 11200225, 11200225, 11200225};
    /**
     * Seven consecutive values, 56 through 62; slotIndicesB carries on from 63 to 69 without a
     * gap.
     */
    public static final int[] slotIndicesA = new int[]{56, 57, 58, 59, 60, 61, 62};
    public static final int[] slotIndicesB = new int[]{63, 64, 65, 66, 67, 68, 69};
    public int count;
    public int[] leftOffsets = new int[6];
    public int[] rightOffsets = new int[6];
    public int[] topOffsets = new int[6];
    public int[] bottomOffsets = new int[6];
    public int[] leftBounds = new int[6];
    public int[] rightBounds = new int[6];
    public int[] innerLeft = new int[6];
    public int[] innerRight = new int[6];
    public int[] shadowColors = new int[6];
    public int[] highlightColors = new int[6];
    public int[] textColors = new int[6];
    public int[] fillColors = new int[6];
    public int[] pageIndices = new int[2];
    public int[] stepIndices = new int[2];
    public int selectedIndex;
    public int focusIndex;
    public int scrollOffset;
    public int cursorIndex;
    public int frameCount;
    public int delay;
    public int width;
    public int height;
    public int depth;
    public int flags;
}
