/*
 * Holds the required ingredients of one altar infusion; the list is kept exactly as passed in.
 */
package selnenor.vault.altar;

import java.util.List;

public class AltarInfusionRecipe {
    private final List<RequiredItems> requiredItems;

    public AltarInfusionRecipe(List<RequiredItems> requiredItems) {
        this.requiredItems = requiredItems;
    }

    public List<RequiredItems> getRequiredItems() {
        return this.requiredItems;
    }
}
