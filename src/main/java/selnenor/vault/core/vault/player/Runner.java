/*
 * A vault listener that can report whether its player is currently on the server.
 */
package selnenor.vault.core.vault.player;

public class Runner extends Listener {
    public boolean isOnline() {
        return this.getPlayer().isPresent();
    }
}
