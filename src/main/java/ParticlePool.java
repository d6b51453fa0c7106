import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Fixed pool of 320 particles kept in parallel static arrays. A slot is free when xs holds
 * -9999999.
 */
public final class ParticlePool {

    // Positions are stored multiplied by 10; -9999999 marks a free slot
    private static int[] xs = new int[320];
    private static int[] ys = new int[320];
    private static int[] velocityX = new int[320];
    private static int[] velocityY = new int[320];
    private static int[] accelX = new int[320];
    private static int[] accelY = new int[320];
    private static int[] sizes = new int[320];
    private static int[] colors = new int[320];
    private static int[] lifetimes = new int[320];
    private static Sprite[] sprites = new Sprite[320];
    private static int[] frames = new int[320];

    public static void clear() {
        // Mark every slot as free and drop the sprite references
        IntArrayUtil.clearSlots(xs);
        for (int index = 0; index < sprites.length; index++) {
            sprites[index] = null;
        }

        System.gc();
    }

    public static int spawn(
            int x, int y, int velX, int velY, int accX, int accY, int size, int color,
            int life
    ) {
        // Searches from the last slot down. It returns the slot index, or -1 when all 320 are in
        // use.
        int index = xs.length - 1;

        while (index >= 0) {
            if (xs[index] == -9999999) {
                sprites[index] = null;
                frames[index] = 0;
                // Positions are stored times 10, so velocities and accelerations work in tenths of
                // a pixel. For example, velX 15 moves 1.5 pixels per update.
                xs[index] = x * 10;
                ys[index] = y * 10;
                velocityX[index] = velX;
                velocityY[index] = velY;
                accelX[index] = accX;
                accelY[index] = accY;
                sizes[index] = size;
                colors[index] = color;
                lifetimes[index] = life;
                return index;
            }

            index--;
        }

        return -1;
    }

    public static void update() {
        int index = xs.length - 1;

        while (index >= 0) {
            if (xs[index] != -9999999) {
                // A particle moves for life updates and is freed on the next one. For example,
                // life 3 moves three times and is freed on the fourth; life 0 is freed on the
                // first update.
                if (lifetimes[index] > 0) {
                    lifetimes[index]--;
                    xs[index] += velocityX[index];
                    ys[index] += velocityY[index];
                    velocityX[index] += accelX[index];
                    velocityY[index] += accelY[index];
                } else {
                    xs[index] = -9999999;
                }
            }

            index--;
        }
    }

    public static void paint(Graphics g) {
        int x = 0;
        int y = 0;
        int index = xs.length - 1;

        while (index >= 0) {
            if (xs[index] != -9999999) {
                // Integer division truncates toward zero, so negative positions round toward zero.
                x = xs[index] / 10;
                y = ys[index] / 10;
                if (sprites[index] != null) {
                    sprites[index].setPosition(
                            x - sprites[index].getWidth() / 2,
                            y - sprites[index].getHeight() / 2
                    );
                    sprites[index].setFrame(frames[index]);
                    sprites[index].paint(g);
                } else {
                    // Particles without a sprite are drawn as filled squares
                    int half = sizes[index] / 2;
                    g.setColor(colors[index]);
                    g.fillRect(
                            x - half,
                            y - half,
                            sizes[index],
                            sizes[index]
                    );
                }
            }

            index--;
        }
    }
}
