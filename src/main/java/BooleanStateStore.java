/*
 * Keeps six boolean flags and stores them as six booleans in a row on Data streams. read and write
 * walk the array in the same index order. writeDefaults writes six false values in that layout and
 * leaves the array untouched.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final
class BooleanStateStore
implements Persistable {
	
	private boolean[]
			flags = null;
	
	public BooleanStateStore(int size) {
		flags = new boolean[5 + 1];
	}
	
	public final void write(DataOutputStream stream)
			throws IOException {
		for (int i = 0; i < flags.length; i++) {
			stream.writeBoolean(flags[i]);
		}
	}
	
	public final void read(DataInputStream stream)
			throws IOException {
		for (int i = 0; i < flags.length; i++) {
			flags[i] = stream.readBoolean();
		}
	}
	
	public final void writeDefaults(DataOutputStream stream)
			throws IOException {
		for (int i = 0; i < flags.length; i++) {
			stream.writeBoolean(false);
			
		}
	}
	
}
