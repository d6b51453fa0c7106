/*
 * Stores a fixed record of sixteen ints and one UTF string through the Persistable methods. read
 * and write use the same field order. writeDefaults emits that same layout filled with zeros and
 * an empty name, which matches a freshly built object. The layout is purely positional, with no
 * tags or lengths per field, so a record can only be read by code that uses this exact order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SaveData2
implements Persistable {
    private int version = 0;
    private String playerName = "";
    private int scoreTotal = 0;
    private int bestScore = 0;
    public int level = 0;
    public int coins = 0;
    public int lives = 0;
    public int hits = 0;
    public int kills = 0;
    public int timeLeft = 0;
    public int stars = 0;
    public int bonus = 0;
    public int combo = 0;
    public int maxCombo = 0;
    public int tries = 0;
    public int wins = 0;
    public int losses = 0;

    @Override
    public final void read(DataInputStream dataInputStream) throws IOException {
        this.version = dataInputStream.readInt();
        this.playerName = dataInputStream.readUTF();
        this.scoreTotal = dataInputStream.readInt();
        this.bestScore = dataInputStream.readInt();
        this.level = dataInputStream.readInt();
        this.coins = dataInputStream.readInt();
        this.lives = dataInputStream.readInt();
        this.hits = dataInputStream.readInt();
        this.kills = dataInputStream.readInt();
        this.timeLeft = dataInputStream.readInt();
        this.stars = dataInputStream.readInt();
        this.bonus = dataInputStream.readInt();
        this.combo = dataInputStream.readInt();
        this.maxCombo = dataInputStream.readInt();
        this.tries = dataInputStream.readInt();
        this.wins = dataInputStream.readInt();
        this.losses = dataInputStream.readInt();
    }

    @Override
    public final void write(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.version);
        // writeUTF stores a two-byte length before the modified UTF-8 bytes, so a name longer than
        // 65535 encoded bytes throws UTFDataFormatException.
        dataOutputStream.writeUTF(this.playerName);
        dataOutputStream.writeInt(this.scoreTotal);
        dataOutputStream.writeInt(this.bestScore);
        dataOutputStream.writeInt(this.level);
        dataOutputStream.writeInt(this.coins);
        dataOutputStream.writeInt(this.lives);
        dataOutputStream.writeInt(this.hits);
        dataOutputStream.writeInt(this.kills);
        dataOutputStream.writeInt(this.timeLeft);
        dataOutputStream.writeInt(this.stars);
        dataOutputStream.writeInt(this.bonus);
        dataOutputStream.writeInt(this.combo);
        dataOutputStream.writeInt(this.maxCombo);
        dataOutputStream.writeInt(this.tries);
        dataOutputStream.writeInt(this.wins);
        dataOutputStream.writeInt(this.losses);
    }

    @Override
    public final void writeDefaults(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(0);
        dataOutputStream.writeUTF("");
        dataOutputStream.writeInt(0);
        dataOutputStream.writeInt(0);
        dataOutputStream.writeInt(0);
        dataOutputStream.writeInt(0);
        dataOutputStream.writeInt(0);
        dataOutputStream.writeInt(0);
        dataOutputStream.writeInt(0);
        dataOutputStream.writeInt(0);
        dataOutputStream.writeInt(0);
        dataOutputStream.writeInt(0);
        dataOutputStream.writeInt(0);
        dataOutputStream.writeInt(0);
        dataOutputStream.writeInt(0);
        dataOutputStream.writeInt(0);
        dataOutputStream.writeInt(0);
    }
}
