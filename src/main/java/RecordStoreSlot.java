import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Wraps a single MIDP RecordStore, delegating persistence
 * to a {@link Persistable} implementation.
 */
public final class RecordStoreSlot {

    private String recordStoreName;
    private Persistable saver;
    /**
     * Holds -1 until save, load or createRecord assigns a record id.
     */
    private int recordId = -1;

    /**
     * Creates a RecordStoreSlot for the given store name and Persistable.
     */
    public RecordStoreSlot(String name, Persistable persistable) {
        recordStoreName = name;
        saver = persistable;
    }

    /**
     * Opens the record store, writes data via saver, and updates
     * the first enumerated record.
     */
    public final void save() {
        RecordStore rs = null;

        try {
            // Opened without create, so the store must already exist. createRecord is the only
            // method here that creates it.
            rs = RecordStore.openRecordStore(recordStoreName, false);
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            // Only the first enumerated record is used. In an empty store this throws, and the
            // save is dropped.
            recordId = re.nextRecordId();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            saver.write(dos);

            rs.setRecord(recordId, baos.toByteArray(), 0, baos.toByteArray().length);
            rs.closeRecordStore();
        } catch (Exception e) {
            // ignore
        } finally {
            // Also closes after the in-try close, so the store is released when an earlier step
            // threw. A failing close, or rs still null, is swallowed.
            try {
                rs.closeRecordStore();
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    /**
     * Opens the record store, reads data via saver.
     * @return true if load succeeded, false on error
     */
    public final boolean load() {
        RecordStore rs = null;

        try {
            rs = RecordStore.openRecordStore(recordStoreName, false);
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            // This is the same first-record rule as save(), so load reads what save wrote.
            recordId = re.nextRecordId();

            byte[] data = rs.getRecord(recordId);
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            saver.read(dis);
            rs.closeRecordStore();
        } catch (Exception e) {
            // A missing or empty store, or a read() failure, reports false. The finally block
            // still runs.
            return false;
        } finally {
            try {
                rs.closeRecordStore();
            } catch (Throwable t) {
                // ignore
            }
        }

        return true;
    }

    /**
     * Deletes the existing store, creates a new one, and writes defaults
     * if the store is empty.
     */
    public final void createRecord() {
        try {
            // Deleting first makes the reopened store start empty, so writeDefaults normally runs.
            RecordStore.deleteRecordStore(recordStoreName);
        } catch (Exception e) {
            // store may not exist yet; safe to ignore
        }

        RecordStore rs = null;

        try {
            rs = RecordStore.openRecordStore(recordStoreName, true);

            // Checked because deletion can fail, e.g. while the store is still open. Existing
            // records are then kept and no defaults are added.
            if (rs.getNumRecords() == 0) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                saver.writeDefaults(dos);

                recordId = rs.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);
            }

            rs.closeRecordStore();
        } catch (Exception e) {
            // ignore
        } finally {
            try {
                rs.closeRecordStore();
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    /**
     * Deletes the entire record store.
     * RecordStoreNotFoundException is silently ignored.
     * @return false on any other RecordStoreException
     */
    public final boolean deleteStore() {
        try {
            // A store that does not exist also ends with true.
            RecordStore.deleteRecordStore(recordStoreName);
        } catch (RecordStoreNotFoundException e) {
            // already deleted; ignore
        } catch (RecordStoreException e) {
            return false;
        }

        return true;
    }

    /**
     * Checks whether the record store exists by attempting to open it.
     * @return true if store exists, false if RecordStoreNotFoundException
     */
    public final boolean exists() {
        RecordStore rs = null;

        try {
            // Opened without create, so checking does not make a missing store.
            rs = RecordStore.openRecordStore(recordStoreName, false);
        } catch (RecordStoreNotFoundException e) {
            try {
                rs.closeRecordStore();
            } catch (Throwable t) {
                // ignore
            }
            return false;
        } catch (Exception e) {
            try {
                rs.closeRecordStore();
            } catch (Throwable t) {
                // ignore
            }
            return true;
        } finally {
            try {
                rs.closeRecordStore();
            } catch (Throwable t) {
                // ignore
            }
        }

        return true;
    }
}
