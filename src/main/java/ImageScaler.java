/*
 * Resizes an Image by nearest-neighbour sampling, using either one factor for both axes or
 * separate factors, both in thousandths.
 */
import javax.microedition.lcdui.Image;

public final class ImageScaler {
    public static Image scaleImage(Image image, int scale) {
        return ImageScaler.scaleImage(image, scale, scale, 0);
    }

    // scale factors are in thousandths of the original size (nearest-neighbour sampling)
    public static Image scaleImage(Image image, int scaleX, int scaleY, int flags) {
        int width = image.getWidth();
        int height = image.getHeight();
        // The division truncates: a 64-pixel width at 1500 becomes 96, and at 10 it becomes 0.
        int newWidth = width * scaleX / 1000;
        int newHeight = height * scaleY / 1000;
        int[] scaled = new int[newWidth * newHeight];
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        int[] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        for (int y = 0; y < newHeight; ++y) {
            for (int x = 0; x < newWidth; ++x) {
                // Each target pixel copies source pixel (x * width / newWidth, y * height /
                // newHeight); scaling 64 to 96, x = 95 reads column 63.
                scaled[x + y * newWidth] = source[x * width / newWidth + y * height / newHeight * width];
            }
        }
        return Image.createRGBImage(scaled, newWidth, newHeight, true);
    }
}
