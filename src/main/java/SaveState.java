/*
 * Serializes a player record for Persistable: a version, a name, coins, a best value and a list of
 * ItemData, each item written as kind, label, rank and score. read must consume fields in exactly
 * the order write produces them, since the stream carries no field tags.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class SaveState
  implements Persistable
{
  private int version;
  private String name;
  private int coins;
  private int best;
  public Vector items = null;

  public SaveState() {
    this.version = 0;
    this.name = "";
    this.coins = 0;
    this.best = 0;
    this.items = new Vector();
  }

  public final void read(DataInputStream in)
    throws IOException
  {
    this.version = in.readInt();
    this.name = in.readUTF();
    this.coins = in.readInt();
    this.best = in.readInt();
    // Clears old items first, so reading into a reused object replaces the list rather than
    // appending to it.
    this.items.removeAllElements();
    // A count of 0, as writeDefaults writes, leaves items empty; a negative count also adds none.
    int count = in.readInt();
    for (int i = 0; i < count; i++) {
      ItemData item = new ItemData();
      item.kind = in.readInt();
      item.label = in.readUTF();
      item.rank = in.readInt();
      item.score = in.readInt();
      this.items.addElement(item);
    }
  }

  public final void write(DataOutputStream out)
    throws IOException
  {
    out.writeInt(this.version);
    out.writeUTF(this.name);
    out.writeInt(this.coins);
    out.writeInt(this.best);
    int count = this.items.size();
    out.writeInt(count);
    ItemData item = null;
    for (int i = 0; i < count; i++) {
      item = (ItemData)this.items.elementAt(i);
      out.writeInt(item.kind);
      out.writeUTF(item.label);
      out.writeInt(item.rank);
      out.writeInt(item.score);
    }
  }

  /**
   * Writes the four header fields with zero values and an empty name, then an item count of 0,
   * so that read takes it as a record with no items.
   */
  public final void writeDefaults(DataOutputStream out)
    throws IOException
  {
    out.writeInt(0);
    out.writeUTF(""); out.writeInt(0);
    out.writeInt(0);
    out.writeInt(0);
  }
}
