/*
 * The single completion state that StatCollector stores in its COMPLETION field.
 */
package selnenor.vault.core.vault.player;

public enum Completion {
    COMPLETED
}
