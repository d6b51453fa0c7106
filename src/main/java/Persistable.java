import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Interface for classes that support binary persistence
 * to DataOutputStream and DataInputStream streams.
 */
public interface Persistable {

    void write(DataOutputStream dos) throws IOException;

    void read(DataInputStream dis) throws IOException;

    /**
     * Used by RecordStoreSlot.createRecord for a fresh store. read() must accept what this writes.
     */
    void writeDefaults(DataOutputStream dos) throws IOException;
}
