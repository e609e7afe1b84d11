/*
 * Holds named SkillStyle entries read from the greed_gui_styles config; reset sets them to an
 * empty map.
 */
package selnenor.vault.config.greed;

import com.google.gson.annotations.Expose;

import selnenor.vault.config.Config;
import selnenor.vault.config.entry.SkillStyle;

import java.util.HashMap;

public class GreedGUIConfig extends Config {
    @Expose
    private HashMap<String, SkillStyle> styles;

    @Override
    public String getName() {
        return "greed/greed_gui_styles";
    }

    /**
     * Returns the map field itself, so changes made by callers alter this config.
     */
    public HashMap<String, SkillStyle> getStyles() {
        return styles;
    }

	@Override
	protected void reset() {
		this.styles = new HashMap<>();
	}

}
