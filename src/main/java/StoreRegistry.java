/**
 * Lazily creates one RecordStoreSlot per ID and caches it in stores: 0 settings, 1 local score, 2
 * achievements, 3 saved game, 4 gallery. Each slot pairs a record store name with its static
 * handler. loadStore does nothing when the slot is already filled, and an ID outside 0 to 4 throws
 * on the array access. unloadStore clears the slot so the next loadStore builds a fresh one, then
 * requests garbage collection.
 */
public final class StoreRegistry
{
  public static RecordStoreSlot[] stores = new RecordStoreSlot[5];
  
  private static OptionFlags settingsHandler = new OptionFlags();
  public static SaveState scoreHandler = new SaveState();
  public static SaveData2 achievementHandler = new SaveData2();
  public static SaveData2 savedGameHandler = new SaveData2();
  private static BooleanStateStore galleryHandler = new BooleanStateStore(6);
  
  public static void loadStore(int aID)
  {
    if(stores[aID] != null)
    {
      return;
    }
    
    switch(aID)
    {
      case 0: //settings
        stores[aID] = new RecordStoreSlot("settings.conf", settingsHandler);
        return;
        
      case 1: //local score
        stores[aID] = new RecordStoreSlot("localScore.conf", scoreHandler);
        return;
        
      case 2: //achievements
        stores[aID] = new RecordStoreSlot("achievements.conf", achievementHandler);
        return;
        
      case 3: //saved game
        stores[aID] = new RecordStoreSlot("savedGame.conf", savedGameHandler);
        return;
        
      case 4: //gallery
        stores[aID] = new RecordStoreSlot("gallery.conf", galleryHandler);
        break;
        
      default:
        break;
    }
  }
  
  public static void unloadStore(int aID)
  {
    stores[aID] = null;
    System.gc();
  }
}
