import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Loaded images, sprites, bitmap fonts and text groups, each kept by its numeric id. Loading an id
 * that is already loaded keeps it, and unloading only drops the reference. A resource that cannot
 * be read leaves its slot null, so callers may ask for it again.
 */
public final class Assets {

	public static Image[]
			images = new Image[77];
	public static Sprite[]
			sprites = new Sprite[23];
	public static BitmapFont[]
			fonts = new BitmapFont[4];
	public static LocalizedStrings[]
			texts = new LocalizedStrings[1];

	/**
	 * Frame count of each sprite sheet by id. The frames of a sheet sit side by side in one row.
	 */
	private static final int[]
			spriteFrames = { 1, 9, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 14, 7, 1, 1, 1, 1, 1, 2, 6 };

	/**
	 * The glyphs of every font, in image order on one row. Text is upper-cased before drawing.
	 */
	private static final String
			glyphs = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,:;!?'-+=/()%";

	public static void loadImage(int id) {
		if (images[id] == null) {
			images[id] = read("/i" + id + ".png");
		}
	}

	public static void loadImages(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			loadImage(ids[i]);
		}
	}

	public static void unloadImage(int id) {
		images[id] = null;
	}

	public static void unloadImages(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			unloadImage(ids[i]);
		}
	}

	public static void loadSprite(int id) {
		if (sprites[id] == null) {
			Image sheet = read("/s" + id + ".png");
			if (sheet != null) {
				sprites[id] = new Sprite(sheet, sheet.getWidth() / spriteFrames[id], sheet.getHeight());
			}
		}
	}

	public static void loadSprites(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			loadSprite(ids[i]);
		}
	}

	public static void unloadSprite(int id) {
		sprites[id] = null;
	}

	public static void unloadSprites(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			unloadSprite(ids[i]);
		}
	}

	/**
	 * All glyphs of a font have the same width, the image width divided by the glyph count. A
	 * character that is not a glyph, such as a space, takes that width and draws nothing.
	 */
	public static void loadFont(int id) {
		if (fonts[id] == null) {
			Image image = read("/f" + id + ".png");
			if (image != null) {
				short[] widths = new short[glyphs.length()];
				for (int i = 0; i < widths.length; i++) {
					widths[i] = (short) (image.getWidth() / widths.length);
				}
				fonts[id] = new BitmapFont(image, glyphs.toCharArray(), widths, 0, widths[0]);
			}
		}
	}

	/**
	 * Text group id is read from /texts{id}.bin, in the layout LocalizedStrings reads.
	 */
	public static void loadTexts(int id) {
		if (texts[id] == null) {
			texts[id] = new LocalizedStrings(GameMidlet.instance, "/texts" + id + ".bin");
		}
	}

	private static Image read(String name) {
		try {
			return Image.createImage(name);
		} catch (IOException e) {
			return null;
		}
	}
}
