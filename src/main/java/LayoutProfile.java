/**
 * Layout metrics picked from a fixed table by the current screen width and height.
 */
public final class LayoutProfile {
    /**
     * Every matched branch sets this between 0 and 102. Like every field, it stays 0 (or false for
     * the booleans) when the constructor matches no screen bracket. Some branches also set 0 on
     * purpose, so a zero here does not by itself show that no branch matched.
     */
    public int bottomMargin;
    /**
     * Together with middleRowY and upperRowY this forms one of seven triples, each evenly spaced
     * to within one unit. For example, 19, 56, 93 steps by 37, and 55, 165, 276 steps by 110 then
     * 111. Every branch sets all three together.
     */
    public int lowerRowY;
    public int middleRowY;
    public int upperRowY;
    /**
     * Takes only 1, 2 or 3 across the table.
     */
    public int shadowOffset;
    /**
     * Zero in most cases. It is negative only in the 128-wide cases up to 149 tall (-2 and -1), in
     * preset 8 (-2) and in preset 11 (-8).
     */
    public int gravityOffset;
    public int paddingTop;
    /**
     * Ranges from -20 to 20. Negative values appear in several cases, so users of this field must
     * accept them.
     */
    public int paddingBottom;
    /**
     * Ranges from -20 to 10. Preset 17 is the only case that makes it negative.
     */
    public int itemSpacing;
    /**
     * Follows the row triple: 10 with rows starting at 19, 16 to 20 at 31, 26 at 41, 34 at 55, 40
     * at 60 or 62, and 54 at 82.
     */
    public int itemLimit;
    /**
     * Set to 2 everywhere except the two inline cases for widths 129 to 176, which set 3.
     */
    public int smallFont;
    public int bodyFont;
    /**
     * Holds only 1 or 2.
     */
    public int scaleMode;
    /**
     * Set to 25 in most cases, 20 in presets 10, 13, 14 and 17 to 19, and 30 only in preset 11.
     */
    public int baseDensity;
    /**
     * Equal to showBorder in every case except presets 15 and 16, where the title is shown without
     * the border.
     */
    public boolean showTitle;
    public boolean showBorder;
    /**
     * False in every inline case and in presets 8 and 11, true in all other presets.
     */
    public boolean animate;
    /**
     * True in all inline cases except 209-220 by up to 176, and among the presets only in 1, 8 and
     * 11.
     */
    public boolean enabled;
    /**
     * True only for the 209-220 inline case and presets 2, 4 and 11.
     */
    public boolean compact;
    /**
     * Ranges from 0 to 6. Zero comes only from the 177-208 width case, so code that divides by
     * this value would fail there.
     */
    public int columns;
    /**
     * Always negative when set, from -190 down to -520.
     */
    public int offsetY;
    public int headerSize;
    /**
     * Equal to listHeight in every case, so changing one without the other breaks a pattern the
     * whole table keeps.
     */
    public int footerSize;
    public int listHeight;
    /**
     * dialogWidth, dialogHeight and dialogRadius get the same number in every case: 61, 83, 85,
     * 104, 124 or 174.
     */
    public int dialogWidth;
    public int dialogHeight;
    public int dialogRadius;
    public int frameWidth;
    public int gap;
    /**
     * Normally positive. It is -1 in the 209-220 inline case and -25 in preset 10, and insetRight
     * matches it in both.
     */
    public int insetLeft;
    public int insetRight;
    public int labelSize;
    public int hintSize;
    /**
     * Always larger than panelMaxWidth, for example 175 against 160 or 350 against 320.
     */
    public int panelWidth;
    public int panelHeight;
    public int panelMaxWidth;
    /**
     * Equal to panelHeight except in the 177-208 case (69 against 70) and preset 15 (106 against
     * 100).
     */
    public int panelMaxHeight;

    /**
     * Reads the static GameView2.screenWidth and screenHeight once, so both must hold the current
     * size before construction. Later changes to them do not update a profile that already exists.
     * Width picks a bracket, then height picks a case within it, and the first bound not exceeded
     * wins. Each matched case assigns all 37 fields: inline for widths up to 220 and through an
     * applyPreset method above that.
     */
    public LayoutProfile() {
        // The width tests are chained with else if, so a screen enters exactly one width bracket.
        // If its height exceeds that bracket's largest bound, no other bracket is tried and every
        // field keeps its default. For example, 128x200 passes width ≤ 128, fails all three height
        // tests and leaves the profile unset. Widths above 480 also match nothing.
        if (GameView2.screenWidth <= 128) {
            // Up to 128x128. This is the only inline case with one column, and it pairs scaleMode
            // 2 with offsetY -200.
            if (GameView2.screenHeight <= 128) {
                this.bottomMargin = 2;
                this.lowerRowY = 19;
                this.middleRowY = 56;
                this.upperRowY = 93;
                this.shadowOffset = 1;
                this.gravityOffset = -2;
                this.paddingTop = 1;
                this.paddingBottom = 0;
                this.itemSpacing = 0;
                this.itemLimit = 10;
                this.smallFont = 2;
                this.bodyFont = 2;
                this.scaleMode = 2;
                this.baseDensity = 25;
                this.showTitle = false;
                this.showBorder = false;
                this.animate = false;
                this.enabled = true;
                this.compact = false;
                this.columns = 1;
                this.offsetY = -200;
                this.headerSize = 18;
                this.footerSize = 23;
                this.listHeight = 23;
                this.dialogWidth = 61;
                this.dialogHeight = 61;
                this.dialogRadius = 61;
                this.frameWidth = 81;
                this.gap = 9;
                this.insetLeft = 5;
                this.insetRight = 5;
                this.labelSize = 42;
                this.hintSize = 34;
                this.panelWidth = 93;
                this.panelHeight = 43;
                this.panelMaxWidth = 86;
                this.panelMaxHeight = 43;
                return;
            }
            // Heights 129 to 149 at widths up to 128. It differs from the case above in
            // bottomMargin 13, gravityOffset -1, paddingTop 2, paddingBottom -2, scaleMode 1, two
            // columns and offsetY -190.
            if (GameView2.screenHeight <= 149) {
                this.bottomMargin = 13;
                this.lowerRowY = 19;
                this.middleRowY = 56;
                this.upperRowY = 93;
                this.shadowOffset = 1;
                this.gravityOffset = -1;
                this.paddingTop = 2;
                this.paddingBottom = -2;
                this.itemSpacing = 0;
                this.itemLimit = 10;
                this.smallFont = 2;
                this.bodyFont = 2;
                this.scaleMode = 1;
                this.baseDensity = 25;
                this.showTitle = false;
                this.showBorder = false;
                this.animate = false;
                this.enabled = true;
                this.compact = false;
                this.columns = 2;
                this.offsetY = -190;
                this.headerSize = 18;
                this.footerSize = 23;
                this.listHeight = 23;
                this.dialogWidth = 61;
                this.dialogHeight = 61;
                this.dialogRadius = 61;
                this.frameWidth = 81;
                this.gap = 9;
                this.insetLeft = 5;
                this.insetRight = 5;
                this.labelSize = 42;
                this.hintSize = 34;
                this.panelWidth = 93;
                this.panelHeight = 43;
                this.panelMaxWidth = 86;
                this.panelMaxHeight = 43;
                return;
            }
            // Heights 150 to 160. It matches the 149 case except for bottomMargin 18,
            // gravityOffset 0, paddingTop 4 and paddingBottom -1. Taller screens at these widths
            // match nothing.
            if (GameView2.screenHeight <= 160) {
                this.bottomMargin = 18;
                this.lowerRowY = 19;
                this.middleRowY = 56;
                this.upperRowY = 93;
                this.shadowOffset = 1;
                this.gravityOffset = 0;
                this.paddingTop = 4;
                this.paddingBottom = -1;
                this.itemSpacing = 0;
                this.itemLimit = 10;
                this.smallFont = 2;
                this.bodyFont = 2;
                this.scaleMode = 1;
                this.baseDensity = 25;
                this.showTitle = false;
                this.showBorder = false;
                this.animate = false;
                this.enabled = true;
                this.compact = false;
                this.columns = 2;
                this.offsetY = -190;
                this.headerSize = 18;
                this.footerSize = 23;
                this.listHeight = 23;
                this.dialogWidth = 61;
                this.dialogHeight = 61;
                this.dialogRadius = 61;
                this.frameWidth = 81;
                this.gap = 9;
                this.insetLeft = 5;
                this.insetRight = 5;
                this.labelSize = 42;
                this.hintSize = 34;
                this.panelWidth = 93;
                this.panelHeight = 43;
                this.panelMaxWidth = 86;
                this.panelMaxHeight = 43;
                return;
            }
        } else if (GameView2.screenWidth <= 176) {
            // Widths 129 to 176 with heights up to 208. Only this bracket sets smallFont to 3. It
            // uses the 31/92/153 rows, itemLimit 19, the 83 dialog and a 127x59 panel.
            if (GameView2.screenHeight <= 208) {
                this.bottomMargin = 0;
                this.lowerRowY = 31;
                this.middleRowY = 92;
                this.upperRowY = 153;
                this.shadowOffset = 2;
                this.gravityOffset = 0;
                this.paddingTop = 4;
                this.paddingBottom = -4;
                this.itemSpacing = 0;
                this.itemLimit = 19;
                this.smallFont = 3;
                this.bodyFont = 3;
                this.scaleMode = 1;
                this.baseDensity = 25;
                this.showTitle = true;
                this.showBorder = true;
                this.animate = false;
                this.enabled = true;
                this.compact = false;
                this.columns = 2;
                this.offsetY = -280;
                this.headerSize = 38;
                this.footerSize = 31;
                this.listHeight = 31;
                this.dialogWidth = 83;
                this.dialogHeight = 83;
                this.dialogRadius = 83;
                this.frameWidth = 114;
                this.gap = 16;
                this.insetLeft = 9;
                this.insetRight = 8;
                this.labelSize = 73;
                this.hintSize = 48;
                this.panelWidth = 127;
                this.panelHeight = 59;
                this.panelMaxWidth = 117;
                this.panelMaxHeight = 59;
                return;
            }
            // Heights 209 to 220. It differs from the case above only in bottomMargin 1 and three
            // columns. Taller screens at these widths stay unset.
            if (GameView2.screenHeight <= 220) {
                this.bottomMargin = 1;
                this.lowerRowY = 31;
                this.middleRowY = 92;
                this.upperRowY = 153;
                this.shadowOffset = 2;
                this.gravityOffset = 0;
                this.paddingTop = 4;
                this.paddingBottom = -4;
                this.itemSpacing = 0;
                this.itemLimit = 19;
                this.smallFont = 3;
                this.bodyFont = 3;
                this.scaleMode = 1;
                this.baseDensity = 25;
                this.showTitle = true;
                this.showBorder = true;
                this.animate = false;
                this.enabled = true;
                this.compact = false;
                this.columns = 3;
                this.offsetY = -280;
                this.headerSize = 38;
                this.footerSize = 31;
                this.listHeight = 31;
                this.dialogWidth = 83;
                this.dialogHeight = 83;
                this.dialogRadius = 83;
                this.frameWidth = 114;
                this.gap = 16;
                this.insetLeft = 9;
                this.insetRight = 8;
                this.labelSize = 73;
                this.hintSize = 48;
                this.panelWidth = 127;
                this.panelHeight = 59;
                this.panelMaxWidth = 117;
                this.panelMaxHeight = 59;
                return;
            }
        } else if (GameView2.screenWidth <= 208) {
            // Widths 177 to 208 with heights up to 208. This is the only case that sets columns to
            // 0, and any taller screen at these widths leaves the profile unset.
            if (GameView2.screenHeight <= 208) {
                this.bottomMargin = 0;
                this.lowerRowY = 31;
                this.middleRowY = 92;
                this.upperRowY = 153;
                this.shadowOffset = 2;
                this.gravityOffset = 0;
                this.paddingTop = 4;
                this.paddingBottom = 2;
                this.itemSpacing = 4;
                this.itemLimit = 20;
                this.smallFont = 2;
                this.bodyFont = 2;
                this.scaleMode = 2;
                this.baseDensity = 25;
                this.showTitle = false;
                this.showBorder = false;
                this.animate = false;
                this.enabled = true;
                this.compact = false;
                this.columns = 0;
                this.offsetY = -330;
                this.headerSize = 36;
                this.footerSize = 32;
                this.listHeight = 32;
                this.dialogWidth = 85;
                this.dialogHeight = 85;
                this.dialogRadius = 85;
                this.frameWidth = 135;
                this.gap = 20;
                this.insetLeft = 7;
                this.insetRight = 8;
                this.labelSize = 68;
                this.hintSize = 55;
                this.panelWidth = 151;
                this.panelHeight = 70;
                this.panelMaxWidth = 140;
                this.panelMaxHeight = 69;
                return;
            }
        } else if (GameView2.screenWidth <= 220) {
            // Widths 209 to 220 with heights up to 176. It keeps the 19/56/93 rows of the smallest
            // screens but takes the 83 dialog and 127x59 panel of the 176-wide cases, with gap 2
            // and both insets -1.
            if (GameView2.screenHeight <= 176) {
                this.bottomMargin = 18;
                this.lowerRowY = 19;
                this.middleRowY = 56;
                this.upperRowY = 93;
                this.shadowOffset = 1;
                this.gravityOffset = 0;
                this.paddingTop = 4;
                this.paddingBottom = 0;
                this.itemSpacing = 2;
                this.itemLimit = 10;
                this.smallFont = 2;
                this.bodyFont = 2;
                this.scaleMode = 2;
                this.baseDensity = 25;
                this.showTitle = true;
                this.showBorder = true;
                this.animate = false;
                this.enabled = false;
                this.compact = true;
                this.columns = 3;
                this.offsetY = -280;
                this.headerSize = 38;
                this.footerSize = 31;
                this.listHeight = 31;
                this.dialogWidth = 83;
                this.dialogHeight = 83;
                this.dialogRadius = 83;
                this.frameWidth = 114;
                this.gap = 2;
                this.insetLeft = -1;
                this.insetRight = -1;
                this.labelSize = 73;
                this.hintSize = 46;
                this.panelWidth = 127;
                this.panelHeight = 59;
                this.panelMaxWidth = 117;
                this.panelMaxHeight = 59;
                return;
            }
        } else if (GameView2.screenWidth <= 240) {
            // Widths 221 to 240 are split into seven height bands, handled by presets 1 to 7 in
            // order. Heights above 432 match none and keep the defaults.
            if (GameView2.screenHeight <= 260) {
                applyPreset1();
                return;
            }
            if (GameView2.screenHeight <= 287) {
                applyPreset2();
                return;
            }
            if (GameView2.screenHeight <= 307) {
                applyPreset3();
                return;
            }
            if (GameView2.screenHeight <= 320) {
                applyPreset4();
                return;
            }
            if (GameView2.screenHeight <= 348) {
                applyPreset5();
                return;
            }
            if (GameView2.screenHeight <= 400) {
                applyPreset6();
                return;
            }
            if (GameView2.screenHeight <= 432) {
                applyPreset7();
                return;
            }
        } else if (GameView2.screenWidth <= 320) {
            // Widths 241 to 320 use preset 8 up to 222 tall, preset 9 up to 240 and preset 10 up
            // to 480. Anything taller stays unset.
            if (GameView2.screenHeight <= 222) {
                applyPreset8();
                return;
            }
            if (GameView2.screenHeight <= 240) {
                applyPreset9();
                return;
            }
            if (GameView2.screenHeight <= 480) {
                applyPreset10();
                return;
            }
        } else if (GameView2.screenWidth <= 352) {
            // Widths 321 to 352 have a single band, heights up to 416.
            if (GameView2.screenHeight <= 416) {
                applyPreset11();
                return;
            }
        } else if (GameView2.screenWidth <= 360) {
            // Widths 353 to 360 use presets 12, 13 and 14 for heights up to 400, 480 and 640.
            if (GameView2.screenHeight <= 400) {
                applyPreset12();
                return;
            }
            if (GameView2.screenHeight <= 480) {
                applyPreset13();
                return;
            }
            if (GameView2.screenHeight <= 640) {
                applyPreset14();
                return;
            }
        } else if (GameView2.screenWidth <= 480) {
            // Widths 361 to 480 use presets 15 to 19. Its last band, 697 to 800, is the tallest
            // height any case covers.
            if (GameView2.screenHeight <= 320) {
                applyPreset15();
                return;
            }
            if (GameView2.screenHeight <= 360) {
                applyPreset16();
                return;
            }
            if (GameView2.screenHeight <= 640) {
                applyPreset17();
                return;
            }
            if (GameView2.screenHeight <= 696) {
                applyPreset18();
                return;
            }
            if (GameView2.screenHeight <= 800) {
                applyPreset19();
                return;
            }
        }
    }

    /**
     * Walks 17 ascending upper bounds and returns the value tied to the first bound the argument
     * does not exceed. Each bound also appears as a height bound in the constructor. The results
     * are not ordered by size: 320 gives 53, 416 gives 98 and 432 gives 55. Zero or negative input
     * gives 39. It reads no instance state and can be called without a profile.
     */
    public static int selectTextSize(int width) {
        if (width <= 128) {
            return 39;
        }
        // Bounds 149 and 160 both return 38, so every argument from 129 to 160 gives 38.
        if (width <= 149) {
            return 38;
        }
        if (width <= 160) {
            return 38;
        }
        if (width <= 208) {
            return 53;
        }
        if (width <= 220) {
            return 53;
        }
        if (width <= 260) {
            return 55;
        }
        if (width <= 287) {
            return 55;
        }
        if (width <= 307) {
            return 55;
        }
        if (width <= 320) {
            return 53;
        }
        if (width <= 348) {
            return 55;
        }
        // Arguments 349 to 400 give 94, the only result between 55 and 98.
        if (width <= 400) {
            return 94;
        }
        if (width <= 416) {
            return 98;
        }
        // Trace: 420 passes 416, stops here and returns 55, lower than both neighbouring bands.
        if (width <= 432) {
            return 55;
        }
        if (width <= 480) {
            return 98;
        }
        if (width <= 640) {
            return 98;
        }
        // Arguments 641 to 800 all give 146, the largest result.
        if (width <= 696) {
            return 146;
        }
        if (width <= 800) {
            return 146;
        }
        // Every argument above 800 returns 0, in line with the constructor, which assigns nothing
        // past its largest bounds.
        return 0;
    }

    /**
     * Uses the same 17 bounds as selectTextSize, but its results rise strictly from 108 to 716.
     * For example, 240 passes 220 and stops at 260, giving 226, and 700 stops at 800, giving 716.
     * Input at or below 128, including negatives, gives 108.
     */
    public static int selectRowHeight(int width) {
        if (width <= 128) {
            return 108;
        }
        if (width <= 149) {
            return 130;
        }
        if (width <= 160) {
            return 140;
        }
        if (width <= 208) {
            return 176;
        }
        if (width <= 220) {
            return 190;
        }
        if (width <= 260) {
            return 226;
        }
        if (width <= 287) {
            return 253;
        }
        if (width <= 307) {
            return 268;
        }
        if (width <= 320) {
            return 288;
        }
        if (width <= 348) {
            return 313;
        }
        if (width <= 400) {
            return 343;
        }
        if (width <= 416) {
            return 357;
        }
        if (width <= 432) {
            return 396;
        }
        if (width <= 480) {
            return 422;
        }
        if (width <= 640) {
            return 581;
        }
        if (width <= 696) {
            return 612;
        }
        if (width <= 800) {
            return 716;
        }
        // Above 800 the result is 0 rather than continuing the rise, so a caller using it as a
        // height gets zero.
        return 0;
    }

    /**
     * For widths 221 to 240 with heights up to 260. Unlike presets 2 to 7, it uses the 31/92/153
     * rows with itemLimit 20, showTitle and showBorder false, and enabled true. It shares their
     * 104 dialog, 164 frame and 175x80 panel.
     */
    private void applyPreset1() {
        this.bottomMargin = 6;
        this.lowerRowY = 31;
        this.middleRowY = 92;
        this.upperRowY = 153;
        this.shadowOffset = 1;
        this.gravityOffset = 0;
        this.paddingTop = 4;
        this.paddingBottom = 2;
        this.itemSpacing = 4;
        this.itemLimit = 20;
        this.smallFont = 2;
        this.bodyFont = 3;
        this.scaleMode = 1;
        this.baseDensity = 25;
        this.showTitle = false;
        this.showBorder = false;
        // Animate is true here and in every later preset except 8 and 11, while no inline case
        // sets it.
        this.animate = true;
        this.enabled = true;
        this.compact = false;
        this.columns = 3;
        this.offsetY = -346;
        this.headerSize = 44;
        this.footerSize = 55;
        this.listHeight = 55;
        this.dialogWidth = 104;
        this.dialogHeight = 104;
        this.dialogRadius = 104;
        this.frameWidth = 164;
        this.gap = 13;
        this.insetLeft = 10;
        this.insetRight = 11;
        this.labelSize = 102;
        this.hintSize = 65;
        this.panelWidth = 175;
        this.panelHeight = 80;
        this.panelMaxWidth = 160;
        this.panelMaxHeight = 80;
    }

    /**
     * Heights 261 to 287 at widths 221 to 240. It switches to the 41/124/207 rows with itemLimit
     * 26 and turns on title and border, with enabled false and compact true. Presets 3 to 7 keep
     * most of these values and change a few fields each.
     */
    private void applyPreset2() {
        this.bottomMargin = 2;
        this.lowerRowY = 41;
        this.middleRowY = 124;
        this.upperRowY = 207;
        this.shadowOffset = 1;
        this.gravityOffset = 0;
        this.paddingTop = 4;
        this.paddingBottom = 0;
        this.itemSpacing = 4;
        this.itemLimit = 26;
        this.smallFont = 2;
        this.bodyFont = 3;
        this.scaleMode = 1;
        this.baseDensity = 25;
        this.showTitle = true;
        this.showBorder = true;
        this.animate = true;
        this.enabled = false;
        this.compact = true;
        this.columns = 3;
        this.offsetY = -350;
        this.headerSize = 44;
        this.footerSize = 55;
        this.listHeight = 55;
        this.dialogWidth = 104;
        this.dialogHeight = 104;
        this.dialogRadius = 104;
        this.frameWidth = 164;
        this.gap = 13;
        this.insetLeft = 10;
        this.insetRight = 11;
        this.labelSize = 102;
        this.hintSize = 65;
        this.panelWidth = 175;
        this.panelHeight = 80;
        this.panelMaxWidth = 160;
        this.panelMaxHeight = 80;
    }

    /**
     * Heights 288 to 307. It matches preset 2 except for itemSpacing 0 and compact false.
     */
    private void applyPreset3() {
        this.bottomMargin = 2;
        this.lowerRowY = 41;
        this.middleRowY = 124;
        this.upperRowY = 207;
        this.shadowOffset = 1;
        this.gravityOffset = 0;
        this.paddingTop = 4;
        this.paddingBottom = 0;
        this.itemSpacing = 0;
        this.itemLimit = 26;
        this.smallFont = 2;
        this.bodyFont = 3;
        this.scaleMode = 1;
        this.baseDensity = 25;
        this.showTitle = true;
        this.showBorder = true;
        this.animate = true;
        this.enabled = false;
        this.compact = false;
        this.columns = 3;
        this.offsetY = -350;
        this.headerSize = 44;
        this.footerSize = 55;
        this.listHeight = 55;
        this.dialogWidth = 104;
        this.dialogHeight = 104;
        this.dialogRadius = 104;
        this.frameWidth = 164;
        this.gap = 13;
        this.insetLeft = 10;
        this.insetRight = 11;
        this.labelSize = 102;
        this.hintSize = 65;
        this.panelWidth = 175;
        this.panelHeight = 80;
        this.panelMaxWidth = 160;
        this.panelMaxHeight = 80;
    }

    /**
     * Heights 308 to 320. It is preset 3 with bottomMargin 6, paddingBottom -4, bodyFont 2 and
     * compact true. It is the only preset for widths 221 to 240 with bodyFont 2.
     */
    private void applyPreset4() {
        this.bottomMargin = 6;
        this.lowerRowY = 41;
        this.middleRowY = 124;
        this.upperRowY = 207;
        this.shadowOffset = 1;
        this.gravityOffset = 0;
        this.paddingTop = 4;
        this.paddingBottom = -4;
        this.itemSpacing = 0;
        this.itemLimit = 26;
        this.smallFont = 2;
        this.bodyFont = 2;
        this.scaleMode = 1;
        this.baseDensity = 25;
        this.showTitle = true;
        this.showBorder = true;
        this.animate = true;
        this.enabled = false;
        this.compact = true;
        this.columns = 3;
        this.offsetY = -350;
        this.headerSize = 44;
        this.footerSize = 55;
        this.listHeight = 55;
        this.dialogWidth = 104;
        this.dialogHeight = 104;
        this.dialogRadius = 104;
        this.frameWidth = 164;
        this.gap = 13;
        this.insetLeft = 10;
        this.insetRight = 11;
        this.labelSize = 102;
        this.hintSize = 65;
        this.panelWidth = 175;
        this.panelHeight = 80;
        this.panelMaxWidth = 160;
        this.panelMaxHeight = 80;
    }

    /**
     * Heights 321 to 348. It matches preset 2 except for bottomMargin 6 and compact false.
     */
    private void applyPreset5() {
        this.bottomMargin = 6;
        this.lowerRowY = 41;
        this.middleRowY = 124;
        this.upperRowY = 207;
        this.shadowOffset = 1;
        this.gravityOffset = 0;
        this.paddingTop = 4;
        this.paddingBottom = 0;
        this.itemSpacing = 4;
        this.itemLimit = 26;
        this.smallFont = 2;
        this.bodyFont = 3;
        this.scaleMode = 1;
        this.baseDensity = 25;
        this.showTitle = true;
        this.showBorder = true;
        this.animate = true;
        this.enabled = false;
        this.compact = false;
        this.columns = 3;
        this.offsetY = -350;
        this.headerSize = 44;
        this.footerSize = 55;
        this.listHeight = 55;
        this.dialogWidth = 104;
        this.dialogHeight = 104;
        this.dialogRadius = 104;
        this.frameWidth = 164;
        this.gap = 13;
        this.insetLeft = 10;
        this.insetRight = 11;
        this.labelSize = 102;
        this.hintSize = 65;
        this.panelWidth = 175;
        this.panelHeight = 80;
        this.panelMaxWidth = 160;
        this.panelMaxHeight = 80;
    }

    /**
     * Heights 349 to 400. It is preset 5 with bottomMargin raised to 40 and labelSize to 104.
     */
    private void applyPreset6() {
        this.bottomMargin = 40;
        this.lowerRowY = 41;
        this.middleRowY = 124;
        this.upperRowY = 207;
        this.shadowOffset = 1;
        this.gravityOffset = 0;
        this.paddingTop = 4;
        this.paddingBottom = 0;
        this.itemSpacing = 4;
        this.itemLimit = 26;
        this.smallFont = 2;
        this.bodyFont = 3;
        this.scaleMode = 1;
        this.baseDensity = 25;
        this.showTitle = true;
        this.showBorder = true;
        this.animate = true;
        this.enabled = false;
        this.compact = false;
        this.columns = 3;
        this.offsetY = -350;
        this.headerSize = 44;
        this.footerSize = 55;
        this.listHeight = 55;
        this.dialogWidth = 104;
        this.dialogHeight = 104;
        this.dialogRadius = 104;
        this.frameWidth = 164;
        this.gap = 13;
        this.insetLeft = 10;
        this.insetRight = 11;
        // Presets 6 and 7 are the only cases at widths 221 to 240 with labelSize 104; presets 1 to
        // 5 use 102.
        this.labelSize = 104;
        this.hintSize = 65;
        this.panelWidth = 175;
        this.panelHeight = 80;
        this.panelMaxWidth = 160;
        this.panelMaxHeight = 80;
    }

    /**
     * Heights 401 to 432, the tallest band at these widths. It matches preset 6 except for
     * bottomMargin 62.
     */
    private void applyPreset7() {
        this.bottomMargin = 62;
        this.lowerRowY = 41;
        this.middleRowY = 124;
        this.upperRowY = 207;
        this.shadowOffset = 1;
        this.gravityOffset = 0;
        this.paddingTop = 4;
        this.paddingBottom = 0;
        this.itemSpacing = 4;
        this.itemLimit = 26;
        this.smallFont = 2;
        this.bodyFont = 3;
        this.scaleMode = 1;
        this.baseDensity = 25;
        this.showTitle = true;
        this.showBorder = true;
        this.animate = true;
        this.enabled = false;
        this.compact = false;
        this.columns = 3;
        this.offsetY = -350;
        this.headerSize = 44;
        this.footerSize = 55;
        this.listHeight = 55;
        this.dialogWidth = 104;
        this.dialogHeight = 104;
        this.dialogRadius = 104;
        this.frameWidth = 164;
        this.gap = 13;
        this.insetLeft = 10;
        this.insetRight = 11;
        this.labelSize = 104;
        this.hintSize = 65;
        this.panelWidth = 175;
        this.panelHeight = 80;
        this.panelMaxWidth = 160;
        this.panelMaxHeight = 80;
    }

    /**
     * Widths 241 to 320 with heights up to 222. It returns to the 31/92/153 rows with itemLimit
     * 16, one column and scaleMode 2. The 104 dialog matches presets 1 to 7, but insetLeft is 13
     * and panelWidth 172 instead of 10 and 175.
     */
    private void applyPreset8() {
        this.bottomMargin = 8;
        this.lowerRowY = 31;
        this.middleRowY = 92;
        this.upperRowY = 153;
        this.shadowOffset = 2;
        // GravityOffset -2 and paddingTop 2 separate this preset from preset 9, together with its
        // four booleans.
        this.gravityOffset = -2;
        this.paddingTop = 2;
        this.paddingBottom = 2;
        this.itemSpacing = 4;
        this.itemLimit = 16;
        this.smallFont = 2;
        this.bodyFont = 2;
        this.scaleMode = 2;
        this.baseDensity = 25;
        this.showTitle = false;
        this.showBorder = false;
        this.animate = false;
        this.enabled = true;
        this.compact = false;
        this.columns = 1;
        this.offsetY = -350;
        this.headerSize = 44;
        this.footerSize = 55;
        this.listHeight = 55;
        this.dialogWidth = 104;
        this.dialogHeight = 104;
        this.dialogRadius = 104;
        this.frameWidth = 164;
        this.gap = 13;
        this.insetLeft = 13;
        this.insetRight = 11;
        this.labelSize = 104;
        this.hintSize = 65;
        this.panelWidth = 172;
        this.panelHeight = 80;
        this.panelMaxWidth = 160;
        this.panelMaxHeight = 80;
    }

    /**
     * Heights 223 to 240 at widths 241 to 320. It is preset 8 with gravityOffset 0, paddingTop 0,
     * showTitle, showBorder and animate true, and enabled false.
     */
    private void applyPreset9() {
        this.bottomMargin = 8;
        this.lowerRowY = 31;
        this.middleRowY = 92;
        this.upperRowY = 153;
        this.shadowOffset = 2;
        this.gravityOffset = 0;
        this.paddingTop = 0;
        this.paddingBottom = 2;
        this.itemSpacing = 4;
        this.itemLimit = 16;
        this.smallFont = 2;
        this.bodyFont = 2;
        this.scaleMode = 2;
        this.baseDensity = 25;
        this.showTitle = true;
        this.showBorder = true;
        this.animate = true;
        this.enabled = false;
        this.compact = false;
        this.columns = 1;
        this.offsetY = -350;
        this.headerSize = 44;
        this.footerSize = 55;
        this.listHeight = 55;
        this.dialogWidth = 104;
        this.dialogHeight = 104;
        this.dialogRadius = 104;
        this.frameWidth = 164;
        this.gap = 13;
        this.insetLeft = 13;
        this.insetRight = 11;
        this.labelSize = 104;
        this.hintSize = 65;
        this.panelWidth = 172;
        this.panelHeight = 80;
        this.panelMaxWidth = 160;
        this.panelMaxHeight = 80;
    }

    /**
     * Heights 241 to 480 at widths 241 to 320, the widest height span of any single case. It uses
     * the 55/165/276 rows, itemLimit 34, baseDensity 20, four columns and the 124 dialog with a
     * 263x120 panel.
     */
    private void applyPreset10() {
        this.bottomMargin = 12;
        this.lowerRowY = 55;
        this.middleRowY = 165;
        this.upperRowY = 276;
        this.shadowOffset = 2;
        this.gravityOffset = 0;
        this.paddingTop = 0;
        this.paddingBottom = 5;
        this.itemSpacing = 5;
        this.itemLimit = 34;
        this.smallFont = 2;
        this.bodyFont = 3;
        this.scaleMode = 1;
        this.baseDensity = 20;
        this.showTitle = true;
        this.showBorder = true;
        this.animate = true;
        this.enabled = false;
        this.compact = false;
        this.columns = 4;
        this.offsetY = -340;
        this.headerSize = 57;
        this.footerSize = 46;
        this.listHeight = 46;
        this.dialogWidth = 124;
        this.dialogHeight = 124;
        this.dialogRadius = 124;
        this.frameWidth = 221;
        this.gap = 15;
        // Both insets are -25, the most negative inset in the table.
        this.insetLeft = -25;
        this.insetRight = -25;
        this.labelSize = 102;
        this.hintSize = 57;
        this.panelWidth = 263;
        this.panelHeight = 120;
        this.panelMaxWidth = 240;
        this.panelMaxHeight = 120;
    }

    /**
     * Widths 321 to 352 with heights up to 416. It uses the 60/183/305 rows and itemLimit 40, and
     * it is the only case with baseDensity 30.
     */
    private void applyPreset11() {
        this.bottomMargin = 0;
        this.lowerRowY = 60;
        this.middleRowY = 183;
        this.upperRowY = 305;
        this.shadowOffset = 1;
        // GravityOffset -8 here and offsetY -520 below are the lowest values those fields take
        // anywhere.
        this.gravityOffset = -8;
        this.paddingTop = 4;
        this.paddingBottom = -4;
        this.itemSpacing = 2;
        this.itemLimit = 40;
        this.smallFont = 2;
        this.bodyFont = 3;
        this.scaleMode = 1;
        this.baseDensity = 30;
        this.showTitle = true;
        this.showBorder = true;
        this.animate = false;
        this.enabled = true;
        this.compact = true;
        this.columns = 3;
        this.offsetY = -520;
        this.headerSize = 57;
        this.footerSize = 46;
        this.listHeight = 46;
        this.dialogWidth = 124;
        this.dialogHeight = 124;
        this.dialogRadius = 124;
        this.frameWidth = 221;
        this.gap = 15;
        this.insetLeft = 7;
        this.insetRight = 7;
        this.labelSize = 102;
        this.hintSize = 89;
        this.panelWidth = 263;
        this.panelHeight = 120;
        this.panelMaxWidth = 240;
        this.panelMaxHeight = 120;
    }

    /**
     * Widths 353 to 360 with heights up to 400. It keeps the 41/124/207 rows and itemLimit 26 of
     * the 240-wide presets but takes the 124 dialog, 221 frame and 263x120 panel of presets 10 and
     * 11.
     */
    private void applyPreset12() {
        this.bottomMargin = 50;
        this.lowerRowY = 41;
        this.middleRowY = 124;
        this.upperRowY = 207;
        this.shadowOffset = 1;
        this.gravityOffset = 0;
        this.paddingTop = 0;
        this.paddingBottom = 0;
        this.itemSpacing = 4;
        this.itemLimit = 26;
        this.smallFont = 2;
        this.bodyFont = 3;
        this.scaleMode = 1;
        this.baseDensity = 25;
        this.showTitle = true;
        this.showBorder = true;
        this.animate = true;
        this.enabled = false;
        this.compact = false;
        this.columns = 4;
        this.offsetY = -430;
        this.headerSize = 57;
        this.footerSize = 46;
        this.listHeight = 46;
        this.dialogWidth = 124;
        this.dialogHeight = 124;
        this.dialogRadius = 124;
        this.frameWidth = 221;
        this.gap = 15;
        this.insetLeft = 15;
        this.insetRight = 15;
        this.labelSize = 102;
        this.hintSize = 97;
        this.panelWidth = 263;
        this.panelHeight = 120;
        this.panelMaxWidth = 240;
        this.panelMaxHeight = 120;
    }

    /**
     * Heights 401 to 480 at widths 353 to 360. It uses the 62/187/311 rows with itemLimit 40,
     * shadowOffset 2 and baseDensity 20.
     */
    private void applyPreset13() {
        this.bottomMargin = 12;
        this.lowerRowY = 62;
        this.middleRowY = 187;
        this.upperRowY = 311;
        this.shadowOffset = 2;
        this.gravityOffset = 0;
        this.paddingTop = 0;
        this.paddingBottom = 12;
        // ItemSpacing 10 goes with paddingBottom 12 here; preset 14 keeps the spacing but lowers
        // the padding to 8.
        this.itemSpacing = 10;
        this.itemLimit = 40;
        this.smallFont = 2;
        this.bodyFont = 3;
        this.scaleMode = 1;
        this.baseDensity = 20;
        this.showTitle = true;
        this.showBorder = true;
        this.animate = true;
        this.enabled = false;
        this.compact = false;
        this.columns = 4;
        this.offsetY = -430;
        this.headerSize = 57;
        this.footerSize = 46;
        this.listHeight = 46;
        this.dialogWidth = 124;
        this.dialogHeight = 124;
        this.dialogRadius = 124;
        this.frameWidth = 221;
        this.gap = 15;
        // Insets 16 and 22 replace the 15 and 15 used by presets 12 and 14.
        this.insetLeft = 16;
        this.insetRight = 22;
        this.labelSize = 102;
        this.hintSize = 97;
        this.panelWidth = 263;
        this.panelHeight = 120;
        this.panelMaxWidth = 240;
        this.panelMaxHeight = 120;
    }

    /**
     * Heights 481 to 640 at widths 353 to 360. It is preset 13 with bottomMargin 80, paddingBottom
     * 8 and both insets 15.
     */
    private void applyPreset14() {
        this.bottomMargin = 80;
        this.lowerRowY = 62;
        this.middleRowY = 187;
        this.upperRowY = 311;
        this.shadowOffset = 2;
        this.gravityOffset = 0;
        this.paddingTop = 0;
        this.paddingBottom = 8;
        this.itemSpacing = 10;
        this.itemLimit = 40;
        this.smallFont = 2;
        this.bodyFont = 3;
        this.scaleMode = 1;
        this.baseDensity = 20;
        this.showTitle = true;
        this.showBorder = true;
        this.animate = true;
        this.enabled = false;
        this.compact = false;
        this.columns = 4;
        this.offsetY = -430;
        this.headerSize = 57;
        this.footerSize = 46;
        this.listHeight = 46;
        this.dialogWidth = 124;
        this.dialogHeight = 124;
        this.dialogRadius = 124;
        this.frameWidth = 221;
        this.gap = 15;
        this.insetLeft = 15;
        this.insetRight = 15;
        this.labelSize = 102;
        this.hintSize = 97;
        this.panelWidth = 263;
        this.panelHeight = 120;
        this.panelMaxWidth = 240;
        this.panelMaxHeight = 120;
    }

    /**
     * Widths 361 to 480 with heights up to 320. It has one column with scaleMode 2, the 104
     * dialog, gap 22 and a 233x100 panel.
     */
    private void applyPreset15() {
        this.bottomMargin = 6;
        this.lowerRowY = 41;
        this.middleRowY = 124;
        this.upperRowY = 207;
        this.shadowOffset = 1;
        this.gravityOffset = 0;
        this.paddingTop = 0;
        this.paddingBottom = 0;
        this.itemSpacing = 0;
        this.itemLimit = 26;
        this.smallFont = 2;
        this.bodyFont = 3;
        this.scaleMode = 2;
        this.baseDensity = 25;
        this.showTitle = true;
        // Presets 15 and 16 are the only cases where showTitle and showBorder differ.
        this.showBorder = false;
        this.animate = true;
        this.enabled = false;
        this.compact = false;
        this.columns = 1;
        this.offsetY = -370;
        this.headerSize = 50;
        this.footerSize = 55;
        this.listHeight = 55;
        this.dialogWidth = 104;
        this.dialogHeight = 104;
        this.dialogRadius = 104;
        this.frameWidth = 164;
        this.gap = 22;
        this.insetLeft = 24;
        this.insetRight = 15;
        this.labelSize = 102;
        this.hintSize = 87;
        this.panelWidth = 233;
        this.panelHeight = 100;
        this.panelMaxWidth = 213;
        // PanelMaxHeight 106 exceeds panelHeight 100 here; in every other case it is equal or one
        // lower.
        this.panelMaxHeight = 106;
    }

    /**
     * Heights 321 to 360 at widths 361 to 480. It keeps preset 15's single column, scaleMode 2 and
     * title without border, but moves to the 263x120 panel with a 240x120 maximum, offsetY -455,
     * gap 16 and both insets 15.
     */
    private void applyPreset16() {
        this.bottomMargin = 26;
        this.lowerRowY = 41;
        this.middleRowY = 124;
        this.upperRowY = 207;
        this.shadowOffset = 1;
        this.gravityOffset = 0;
        this.paddingTop = 0;
        this.paddingBottom = 0;
        this.itemSpacing = 2;
        this.itemLimit = 26;
        this.smallFont = 2;
        this.bodyFont = 3;
        this.scaleMode = 2;
        this.baseDensity = 25;
        this.showTitle = true;
        this.showBorder = false;
        this.animate = true;
        this.enabled = false;
        this.compact = false;
        this.columns = 1;
        this.offsetY = -455;
        this.headerSize = 44;
        this.footerSize = 55;
        this.listHeight = 55;
        this.dialogWidth = 104;
        this.dialogHeight = 104;
        this.dialogRadius = 104;
        this.frameWidth = 164;
        this.gap = 16;
        this.insetLeft = 15;
        this.insetRight = 15;
        this.labelSize = 102;
        this.hintSize = 97;
        this.panelWidth = 263;
        this.panelHeight = 120;
        this.panelMaxWidth = 240;
        this.panelMaxHeight = 120;
    }

    /**
     * Heights 361 to 640 at widths 361 to 480. It uses the largest rows, 82/248/414, with
     * itemLimit 54, shadowOffset 3, the 174 dialog, 287 frame and 350x160 panel, which presets 18
     * and 19 share.
     */
    private void applyPreset17() {
        this.bottomMargin = 20;
        this.lowerRowY = 82;
        this.middleRowY = 248;
        this.upperRowY = 414;
        this.shadowOffset = 3;
        this.gravityOffset = 0;
        this.paddingTop = 0;
        // PaddingBottom and itemSpacing are both -20 here, the only negative itemSpacing in the
        // table.
        this.paddingBottom = -20;
        this.itemSpacing = -20;
        this.itemLimit = 54;
        this.smallFont = 2;
        this.bodyFont = 3;
        this.scaleMode = 1;
        this.baseDensity = 20;
        this.showTitle = true;
        this.showBorder = true;
        this.animate = true;
        this.enabled = false;
        this.compact = false;
        // Four columns here; presets 18 and 19, the next two height bands, use six.
        this.columns = 4;
        this.offsetY = -450;
        this.headerSize = 90;
        this.footerSize = 60;
        this.listHeight = 60;
        this.dialogWidth = 174;
        this.dialogHeight = 174;
        this.dialogRadius = 174;
        this.frameWidth = 287;
        this.gap = 35;
        this.insetLeft = 21;
        this.insetRight = 30;
        this.labelSize = 102;
        this.hintSize = 130;
        this.panelWidth = 350;
        this.panelHeight = 160;
        this.panelMaxWidth = 320;
        this.panelMaxHeight = 160;
    }

    /**
     * Heights 641 to 696 at widths 361 to 480. It is preset 17 with bottomMargin 50, paddingBottom
     * 20, itemSpacing 10 and six columns.
     */
    private void applyPreset18() {
        this.bottomMargin = 50;
        this.lowerRowY = 82;
        this.middleRowY = 248;
        this.upperRowY = 414;
        this.shadowOffset = 3;
        this.gravityOffset = 0;
        this.paddingTop = 0;
        this.paddingBottom = 20;
        this.itemSpacing = 10;
        this.itemLimit = 54;
        this.smallFont = 2;
        this.bodyFont = 3;
        this.scaleMode = 1;
        this.baseDensity = 20;
        this.showTitle = true;
        this.showBorder = true;
        this.animate = true;
        this.enabled = false;
        this.compact = false;
        this.columns = 6;
        this.offsetY = -450;
        this.headerSize = 90;
        this.footerSize = 60;
        this.listHeight = 60;
        this.dialogWidth = 174;
        this.dialogHeight = 174;
        this.dialogRadius = 174;
        this.frameWidth = 287;
        this.gap = 35;
        this.insetLeft = 21;
        this.insetRight = 30;
        this.labelSize = 102;
        this.hintSize = 130;
        this.panelWidth = 350;
        this.panelHeight = 160;
        this.panelMaxWidth = 320;
        this.panelMaxHeight = 160;
    }

    /**
     * Widths 361 to 480 with heights 697 to 800. Its bottomMargin of 102 is the largest in the table.
     */
    private void applyPreset19() {
        this.bottomMargin = 102;
        this.lowerRowY = 82;
        this.middleRowY = 248;
        this.upperRowY = 414;
        this.shadowOffset = 3;
        this.gravityOffset = 0;
        this.paddingTop = 0;
        // PaddingBottom and itemSpacing drop to 0 from preset 18's 20 and 10. Together with
        // bottomMargin, these are this preset's only differences from preset 18.
        this.paddingBottom = 0;
        this.itemSpacing = 0;
        this.itemLimit = 54;
        this.smallFont = 2;
        this.bodyFont = 3;
        this.scaleMode = 1;
        this.baseDensity = 20;
        this.showTitle = true;
        this.showBorder = true;
        this.animate = true;
        this.enabled = false;
        this.compact = false;
        this.columns = 6;
        this.offsetY = -450;
        this.headerSize = 90;
        this.footerSize = 60;
        this.listHeight = 60;
        this.dialogWidth = 174;
        this.dialogHeight = 174;
        this.dialogRadius = 174;
        this.frameWidth = 287;
        this.gap = 35;
        this.insetLeft = 21;
        this.insetRight = 30;
        this.labelSize = 102;
        this.hintSize = 130;
        this.panelWidth = 350;
        this.panelHeight = 160;
        this.panelMaxWidth = 320;
        this.panelMaxHeight = 160;
    }
}
