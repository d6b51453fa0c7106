import java.util.Random;

public final class RandomUtil
{
  private static Random random = new Random();

  // May be negative; use nextIndex for a non-negative value.
  public static final int nextInt(int bound) {
    return random.nextInt() % bound;
  }

  /**
   * Returns 0 to bound - 1. bound must be positive. A bound of 1 returns 0 without drawing a
   * random number.
   */
  public static final int nextIndex(int bound) {
    if (bound == 1) {
      return 0;
    }
    return Math.abs(random.nextInt() % bound);
  }
}
