/*
 * Holds the sound, vibration and music switches in static fields, so every instance shares them,
 * and creating an instance resets all three to true. read and write use the same three-boolean
 * order. writeDefaults writes three true values in that layout.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class OptionFlags
implements Persistable {
	
	public static boolean
	soundEnabled;
	private static boolean
	vibrationEnabled, musicEnabled;
	
	public OptionFlags() {
		super();
		soundEnabled = true;
		vibrationEnabled = true;
		musicEnabled = true;
		
	}
	
	public final void read(DataInputStream stream)
			throws IOException {
		soundEnabled = stream.readBoolean();
		vibrationEnabled = stream.readBoolean();
		musicEnabled = stream.readBoolean();
	}
	
	public final void write(DataOutputStream stream)
			throws IOException {
		stream.writeBoolean(soundEnabled);
		stream.writeBoolean(vibrationEnabled);
		stream.writeBoolean(musicEnabled);
	}
	
	public final void writeDefaults(DataOutputStream stream)
			throws IOException {
		stream.writeBoolean(true);
		stream.writeBoolean(true);
		stream.writeBoolean(true);
	}
}
