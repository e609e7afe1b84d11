/*
 * The base class for vault objectives, which form a tree through the CHILDREN field. Each
 * lifecycle method (server init, tick and per-listener tick, release, client init and render)
 * hands the call to the child list, so a subclass that overrides one has to call super to keep its
 * subtree running. Kinds are found by their key id: REGISTRY gives loading a factory, and
 * TEMPLATES gives the block that objective placeholders turn into.
 */
package selnenor.vault.core.vault.objective;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import selnenor.vault.block.PlaceholderBlock;
import selnenor.vault.core.Version;
import selnenor.vault.core.data.DataObject;
import selnenor.vault.core.data.adapter.vault.CompoundAdapter;
import selnenor.vault.core.data.key.FieldKey;
import selnenor.vault.core.data.key.SupplierKey;
import selnenor.vault.core.data.key.registry.FieldRegistry;
import selnenor.vault.core.event.CommonEvents;
import selnenor.vault.core.vault.Vault;
import selnenor.vault.core.vault.player.Listener;
import selnenor.vault.core.world.data.entity.PartialCompoundNbt;
import selnenor.vault.core.world.data.tile.PartialBlockState;
import selnenor.vault.core.world.data.tile.PartialTile;
import selnenor.vault.core.world.storage.VirtualWorld;
import selnenor.vault.init.ModBlocks;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A vault objective. Its base lifecycle passes to its children.
 */
public abstract class Objective extends DataObject {
    /**
     * The objective kinds that loading knows, by key id.
     */
    public static final Map<String, SupplierKey<Objective>> REGISTRY = new HashMap<>();
    /**
     * What an objective placeholder becomes in a vault of the objective, by key id.
     */
    private static final Map<String, Supplier<BlockState>> TEMPLATES = Map.of("greed_rush", () -> ModBlocks.GREED_MATRIX.m_49966_());

    public static final FieldRegistry FIELDS = new FieldRegistry();
    /**
     * Children are saved and sent to clients, so the client's tree mirrors the server's.
     */
    public static final FieldKey<Objectives> CHILDREN = FieldKey.of("children", Objectives.class)
            .with(Version.v1_63, CompoundAdapter.of(Objectives::new), DISK.all().or(CLIENT.all()))
            .register(FIELDS);

    protected Objective() {
        // Every objective starts with an empty child list, so get(CHILDREN) is set for any
        // objective built through this constructor.
        this.set(CHILDREN, new Objectives());
    }

    public static void register(SupplierKey<Objective> key) {
        // A second key with the same id replaces the first.
        REGISTRY.put(key.getId(), key);
    }

    public abstract SupplierKey<Objective> getKey();

    public void initServer(VirtualWorld world, Vault vault) {
        this.get(CHILDREN).initServer(world, vault);
    }

    public void tickServer(VirtualWorld world, Vault vault) {
        this.get(CHILDREN).tickServer(world, vault);
    }

    public void tickListener(VirtualWorld world, Vault vault, Listener listener) {
        this.get(CHILDREN).tickListener(world, vault, listener);
    }

    /**
     * Releases every handler this objective registered, then its children.
     */
    public void releaseServer() {
        CommonEvents.release(this);
        this.get(CHILDREN).releaseServer();
    }

    @OnlyIn(Dist.CLIENT)
    public void initClient(Vault vault) {
        this.get(CHILDREN).initClient(vault);
    }

    /**
     * Returns true when it drew (or claimed) the HUD.
     */
    @OnlyIn(Dist.CLIENT)
    public boolean render(Vault vault, PoseStack poseStack, Window window, float partialTicks, Player player) {
        boolean rendered = false;
        for (Objective child : this.get(CHILDREN)) {
            // The |= operator does not short-circuit, so every child renders even after one has
            // returned true.
            rendered |= child.render(vault, poseStack, window, partialTicks, player);
        }
        return rendered;
    }

    public boolean isActive(VirtualWorld world, Vault vault, Objective objective) {
        // Checks by identity: true for this objective or anything in its subtree, searched
        // depth-first.
        if (objective == this) return true;

        for (Objective child : this.get(CHILDREN)) {
            if (child.isActive(world, vault, objective)) return true;
        }
        return false;
    }

    /**
     * Objective placeholders of this vault generate this objective's block, if it has one.
     */
    protected void registerObjectiveTemplate(VirtualWorld world, Vault vault) {
        Supplier<BlockState> block = TEMPLATES.get(this.getKey().getId());
        // Only greed_rush has a block in TEMPLATES; any other kind registers nothing.
        if (block == null) return;

        // The handler is owned by this objective, so CommonEvents.release(this) in releaseServer
        // removes it; it ignores other vaults and placeholders whose target is not OBJECTIVE.
        CommonEvents.PLACEHOLDER_GENERATION.register(this, data -> {
            if (data.getVault() != vault || data.getParent().target != PlaceholderBlock.Type.OBJECTIVE) return;

            // Clearing first makes the block the only success outcome, at weight 1, replacing
            // whatever handlers that ran earlier put there; the failure map is left as it is.
            data.getSuccess().clear();
            data.getSuccess().put(PartialTile.of(PartialBlockState.of(block.get()), PartialCompoundNbt.empty()), 1);
        });
    }
}
