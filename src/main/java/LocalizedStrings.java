import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Reads a resource file containing string entries.
 * Layout: number of entries (int), then UTF key and UTF value pairs.
 * Provides indexed string lookups with a Hashtable cache for fast
 * repeated access.
 */
public final class LocalizedStrings {

    private String resourcePath;
    private MIDlet midlet;
    private Hashtable cache = null;

    public LocalizedStrings(MIDlet midlet, String resourcePath) {
        this.resourcePath = resourcePath;
        this.midlet = midlet;
        this.cache = new Hashtable();
    }

    /**
     * The first request for an index scans the resource. Later requests for the same index are
     * answered from the cache.
     */
    public final String getText(int idx) {
        // Keys in the resource are matched as the decimal text of idx, e.g. 8 becomes "8".
        String key = String.valueOf(idx);

        if (cache.containsKey(key)) {
            return (String) cache.get(key);
        }

        String value = loadString(key);
        // A missing text is not cached: Hashtable takes no null value.
        if (value != null)
            cache.put(key, value);
        return value;
    }

    /**
     * Opens the resource, reads the string count,
     * and scans through entries until the matching key is found.
     */
    private String loadString(String key) {
        // Each call reopens the resource and scans from its start, so a lookup reads up to count
        // entries.
        InputStream in = null;
        DataInputStream dis = null;

        try {
            in = midlet.getClass().getResourceAsStream(resourcePath);
            dis = new DataInputStream(in);

            // A count of zero or less ends the scan at once with null.
            int count = dis.readInt();

            while (count > 0) {
                String entryKey = dis.readUTF();
                String entryValue = dis.readUTF();

                if (entryKey.equals(key)) {
                    // Leading and trailing whitespace of the stored value is dropped.
                    return entryValue.trim();
                }
                count--;
            }

            return null;
        } catch (Throwable e) {
            // errors yield null
        } finally {
            if (in != null) {
                try { in.close(); } catch (Exception e) { /* ignore */ }
            }
        }

        return null;
    }
}
