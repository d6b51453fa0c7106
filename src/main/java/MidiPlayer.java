import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * MIDI and wave audio playback engine supporting 1 sound at a time.
 * Loads named resources from JAR, plays with configurable volume, and manages
 * lifecycle (load/play/stop/close). Uses javax.microedition.media Manager API.
 */
public final class MidiPlayer {

    /**
     * One player slot. Every index into the arrays below is 0.
     */
    private static final int MAX_SOUNDS = 1;
    private static final String[] MIME_TYPES = {"audio/midi", "audio/x-wav"};

    // Whether sound is globally enabled
    private boolean enabled = true;

    // Whether sounds are loaded
    private boolean loaded;

    // Byte data per sound
    private byte[] dataBytes;

    // Resource names for each sound
    private String[] resourceNames;

    // MIME type indices for each sound
    private byte[] mimeIndexes;

    // Per-sound volume levels (0-100)
    private int[] volumes;

    // Player instances for each sound slot
    private Player[] players;

    // Index of currently playing sound (-1 = none)
    private int[] playingIndex;

    public MidiPlayer(int maxSounds) {
        // The parameter is unused; one slot is always allocated.
        int n = MAX_SOUNDS;
        volumes = new int[MAX_SOUNDS];
        players = new Player[MAX_SOUNDS];
        playingIndex = new int[MAX_SOUNDS];

        // Runs once, as MAX_SOUNDS is 1, setting full volume and no track playing.
        while (n-- != 0) {
            volumes[0] = 100;
            playingIndex[0] = -1;
        }
    }

    /**
     * Creates and realizes a player for the given resource and MIME type index.
     * Closes the player on error.
     */
    private Player createPlayer(Player player, String resourceName, int mimeIndex) {
        try {
            // Resource and type come from the arrays given to load(). Type 0 selects MIDI and 1
            // selects WAV.
            player = Manager.createPlayer(
                getClass().getResourceAsStream(resourceName),
                MIME_TYPES[mimeIndex]);
            // Realized here so play() can go straight to prefetch and start.
            player.realize();
            return player;
        } catch (Throwable t) {
            // On failure the partly built player is closed, and the null result makes play()
            // return false.
            if (player != null) {
                player.close();
            }
            return null;
        }
    }

    /**
     * Loads sound metadata (resource paths, types, data) from arrays.
     * Stops any currently playing sounds.
     */
    public final boolean load(String[] names, byte[] types, byte[] data) {
        if (loaded) {
            for (int i = 0; i < dataBytes.length; i++) {
                // The slot is stopped if its track index falls within the old data.
                if (playingIndex[0] == i) {
                    playingIndex[0] = -1;
                    stopPlayer(0);
                }
            }
            dataBytes = null;
            loaded = false;
        }

        dataBytes = data;
        resourceNames = names;
        mimeIndexes = types;
        loaded = true;
        return true;
    }

    /**
     * Plays the sound at the given index, looping.
     * Volume 0 is treated as success. Re-creates player if not same as current.
     * Returns false on playback error.
     */
    public final boolean play(int index, int repeat) {
        if (enabled && loaded) {
            // Zero volume returns success without touching the current player.
            if (volumes[0] == 0) {
                return true; // Zero volume = silent success
            }

            // A different track closes the old player and builds a new one. The same track is
            // stopped and repositioned instead of rebuilt.
            if (playingIndex[0] != index) {
                stopPlayer(0);
                players[0] = createPlayer(players[0], resourceNames[index], mimeIndexes[index]);
            } else {
                try {
                    players[0].stop();
                    players[0].setMediaTime(-1L);
                } catch (Throwable t) {
                    // ignore
                }
            }

            if (players[0] == null) {
                return false;
            }

            // The repeat parameter is unused; playback always loops.
            players[0].setLoopCount(-1);

            try {
                // Prefetched before the volume lookup and start, so the level is set before sound
                // begins. Without a VolumeControl the player keeps its own level.
                players[0].prefetch();

                VolumeControl vc = (VolumeControl) players[0].getControl("VolumeControl");
                if (vc != null) {
                    vc.setLevel(volumes[0]);
                }

                players[0].start();
            } catch (Throwable t) {
                // With nothing marked playing, the next call closes this player and builds a new
                // one.
                playingIndex[0] = -1;
                return false;
            }

            // Recorded only after start succeeded.
            playingIndex[0] = index;
        }

        return true;
    }

    /**
     * Stops all playing sounds and closes their players.
     */
    public final void stopAll() {
        for (int i = 0; i < MAX_SOUNDS; i++) {
            stopPlayer(i);
        }
    }

    /**
     * Stops a single sound slot: stops if STARTED or PREFETCHED, closes,
     * sets player to null and playingIndex to -1.
     */
    private void stopPlayer(int index) {
        if (players[0] == null) {
            return;
        }

        try {
            int state = players[0].getState();
            // Other states need no stop before close.
            if (state == Player.STARTED || state == Player.PREFETCHED) {
                players[0].stop();
            }
        } catch (Throwable t) {
            // ignore
        }

        // Closed in every state, so the next play() must build a new player.
        players[0].close();
        players[0] = null;
        playingIndex[0] = -1;
    }

    /** Enables/disables global sound. Stops all when disabled. */
    public final void setEnabled(boolean flag) {
        enabled = flag;
        // Disabling stops playback at once. Later play() calls return true without playing.
        if (!flag) {
            stopAll();
        }
    }

    /** Returns global sound enabled state. */
    public final boolean isEnabled() {
        return enabled;
    }
}
