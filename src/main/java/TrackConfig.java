/**
 * TrackConfig - Music track configuration passed to the music player
 */
public final class TrackConfig
{
  // Track index constants
  public static int menuIndex = 0;

  public static int game1Index = 1;

  public static int game2Index = 2;
  public static int game3Index = 3;

  /**
   * The track index constants select an entry here. loopFlags and volumes are read by the same
   * index.
   */
  public static final String[] musicFiles =
  {
    "/menu.mid",
    "/game1.mid",
    "/game2.mid",
    "/game3.mid"
  };

  // Loop flags
  public static final byte[] loopFlags =
  {
    0,
    0,
    0,
    0,
    0,
    1,
    1
  };

  // Volume levels
  public static final byte[] volumes =
  {
    4,
    4,
    4,
    4,
    4,
    1,
    2
  };
}
