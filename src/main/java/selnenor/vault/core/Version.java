/*
 * Two version constants. Declaration order sets their ordinal and compareTo order, with v1_63
 * first.
 */
package selnenor.vault.core;

public enum Version {
    v1_63,
    v1_68
}
