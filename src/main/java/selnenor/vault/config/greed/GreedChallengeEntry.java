/*
 * Describes one challenge option from config: display text, a challenge crystal id and an
 * inclusive greed tier range.
 */
package selnenor.vault.config.greed;

import com.google.gson.annotations.Expose;

public class GreedChallengeEntry {
    @Expose private String displayName;
    @Expose private String description;
    @Expose private String challengeCrystalId;
    @Expose private int minTier;
    @Expose private int maxTier;

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public String getChallengeCrystalId() {
        return challengeCrystalId;
    }

    public int getMinTier() {
        return minTier;
    }

    public int getMaxTier() {
        return maxTier;
    }

    /**
     * A maxTier of 0 or less means no upper bound: min 3 with max 0 accepts tier 3 and above,
     * while min 3 with max 5 rejects tier 6.
     */
    public boolean isEligibleForTier(int greedTier) {
        if (greedTier < minTier) {
            return false;
        }
        return maxTier <= 0 || greedTier <= maxTier;
    }
}
