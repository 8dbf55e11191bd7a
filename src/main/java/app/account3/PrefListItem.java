package app.account3;

public final class PrefListItem {

    public final int mode;

    public String title;

    public String subtitle;

    public final int level;

    /**
     * A defaultsMask with the 8 bit set forces level 2 and discards the level argument. For
     * example, mask 9 gives level 2, while mask 7 keeps the passed level.
     */
    /** An item at the default level (2), as the preference list builds its rows. */
    public PrefListItem(final int listMode, String label, String description) {
        this(listMode, label, description, 2, 8);
    }

    public PrefListItem(final int listMode, String label, String description, int level,  int defaultsMask) {
        // bit 8 of the mask selects the default level
        if ((defaultsMask & 8) != 0) {
            level = 2;
        }

        this.mode = listMode;
        this.title = label;
        this.subtitle = description;
        this.level = level;
    }
}
