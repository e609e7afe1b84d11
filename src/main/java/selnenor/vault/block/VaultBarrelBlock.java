/*
 * A VaultChestBlock under its own class, with no behaviour of its own.
 */
package selnenor.vault.block;

public class VaultBarrelBlock extends VaultChestBlock {
    public VaultBarrelBlock(Type type) {
        super(type);
    }
}
