package selnenor.vault.config.entry;

import java.util.ArrayList;
import java.util.Optional;

/**
 * Entries keyed by vault level; saved as a plain JSON list.
 */
public class LevelEntryList<T extends LevelEntryList.ILevelEntry> extends ArrayList<T> {

    /**
     * An entry serves every level up to its own: the entry with the lowest level at or above the
     * given one, else (above every entry) the highest. Empty only when there are no entries.
     */
    public Optional<T> getForLevel(int level) {
        T match = null;
        T highest = null;
        for (T entry : this) {
            if (entry == null) {
                continue;
            }
            if (entry.getLevel() >= level && (match == null || entry.getLevel() < match.getLevel())) {
                match = entry;
            }
            if (highest == null || entry.getLevel() > highest.getLevel()) {
                highest = entry;
            }
        }
        return Optional.ofNullable(match != null ? match : highest);
    }

    public interface ILevelEntry {
        int getLevel();
    }
}
