package selnenor.vault.config.entry;

/**
 * A named GUI style. The greed GUI only reads which styles exist, so it holds no values.
 */
public class SkillStyle {
}
