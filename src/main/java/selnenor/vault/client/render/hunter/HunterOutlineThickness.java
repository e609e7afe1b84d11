/*
 * The three outline thickness choices: normal, thin and thick.
 */
package selnenor.vault.client.render.hunter;

public enum HunterOutlineThickness {
    NORMAL,
    THIN,
    THICK
}
