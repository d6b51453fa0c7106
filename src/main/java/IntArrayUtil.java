/**
 * Treats an int array as a set of slots in which -9999999 marks a free one. clearSlots frees every
 * slot, addToSlot fills the first free slot, and addIfAbsent skips values already present.
 */
public final class IntArrayUtil
{
  // Marks a free slot.
  public static void clearSlots(int[] array)
  {
    for (int i = 0; i < array.length; i++)
      array[i] = -9999999;
  }

  public static boolean contains(int[] array, int value)
  {
    int index = -1;
    for (int i = 0; i < array.length; i++) {
      if (array[i] == value) {
        index = i;
        break;
      }
    }
    return index != -1;
  }
  public static void addIfAbsent(int[] array, int value) {
    if (!contains(array, value))
      addToSlot(array, value);
  }

  public static void addToSlot(int[] array, int value)
  {
    // With no free slot left, the value is dropped without any signal.
    for (int i = 0; i < array.length; i++)
      if (array[i] == -9999999) {
        array[i] = value;
        return;
      }
  }
}
