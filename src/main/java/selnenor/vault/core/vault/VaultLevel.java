/*
 * Wraps a vault's level; get returns the stored int.
 */
package selnenor.vault.core.vault;

public record VaultLevel(int level) {
    public int get() {
        return this.level;
    }
}
