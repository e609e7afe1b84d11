/*
 * Holds the mod's static event objects and the data classes their handlers receive. Each
 * CommonEvent adds itself to CommonEvent.ALL when it is constructed, and that includes the post
 * event inside each Loot and the BlockUseEvent, so release can drop an owner's handlers from every
 * one of them. invoke returns the same data object it was given, so whatever handlers change, such
 * as PlaceholderGeneration's maps or ObjectivePieceGeneration's probability, is seen by the code
 * that fired it.
 */
package selnenor.vault.core.event;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import selnenor.vault.block.PlaceholderBlock;
import selnenor.vault.core.event.common.BlockUseEvent;
import selnenor.vault.core.vault.Vault;
import selnenor.vault.core.vault.player.Listener;
import selnenor.vault.core.world.data.tile.PartialTile;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.world.BlockEvent;

/**
 * The mod's own events. ENTITY_DROPS, PLAYER_MINE and BLOCK_USE carry the host's events (see
 * HostEvents); the others are fired by the vault's world and loot generation.
 */
public class CommonEvents {
    public static final CommonEvent<PlaceholderProcessing> PLACEHOLDER_PROCESSING = new CommonEvent<>();
    public static final CommonEvent<PlaceholderGeneration> PLACEHOLDER_GENERATION = new CommonEvent<>();
    public static final CommonEvent<ListenerData> LISTENER_JOIN = new CommonEvent<>();
    public static final CommonEvent<ListenerData> LISTENER_LEAVE = new CommonEvent<>();
    public static final CommonEvent<ObjectivePieceGeneration> OBJECTIVE_PIECE_GENERATION = new CommonEvent<>();
    /**
     * Loot wraps an event rather than being one, so handlers register on
     * CHEST_LOOT_GENERATION.post().
     */
    public static final Loot<ChestLoot> CHEST_LOOT_GENERATION = new Loot<>();
    public static final Loot<CoinStackLoot> COIN_STACK_LOOT_GENERATION = new Loot<>();
    public static final CommonEvent<BlockEvent.BreakEvent> PLAYER_MINE = new CommonEvent<>();
    public static final CommonEvent<LivingDropsEvent> ENTITY_DROPS = new CommonEvent<>();
    public static final BlockUseEvent BLOCK_USE = new BlockUseEvent();

    /**
     * Drops every handler the owner registered on any event.
     */
    public static void release(Object owner) {
        // Owners are matched by identity, so the same object that registered must be passed; an
        // owner with no handlers leaves every event unchanged.
        CommonEvent.ALL.forEach(event -> event.release(owner));
    }

    /**
     * A loot event; post() is fired once the loot has been generated.
     */
    public static class Loot<T> {
        /**
         * Created together with the Loot, so this event also enters CommonEvent.ALL and is covered
         * by release.
         */
        private final CommonEvent<T> post = new CommonEvent<>();

        public CommonEvent<T> post() {
            return this.post;
        }
    }

    @Getter
    @AllArgsConstructor
    public static class PlaceholderProcessing {
        private final Context context;
        private final PartialTile tile;
    }

    @Getter
    @AllArgsConstructor
    public static class Context {
        private final Vault vault;
    }

    /**
     * What a placeholder (the parent) may become: success and failure map tiles to weights.
     */
    @Getter
    public static class PlaceholderGeneration {
        private final Vault vault;
        private final Parent parent;
        /**
         * Both maps start empty and, being LinkedHashMaps, keep the order in which handlers put
         * tiles; putting a tile again replaces its weight.
         */
        private final Map<PartialTile, Integer> success = new LinkedHashMap<>();
        private final Map<PartialTile, Integer> failure = new LinkedHashMap<>();

        public PlaceholderGeneration(Vault vault, PlaceholderBlock.Type target) {
            this.vault = vault;
            this.parent = new Parent(target);
        }
    }

    /**
     * Lombok gives a constructor that takes the target; the field is public and has no getter.
     */
    @AllArgsConstructor
    public static class Parent {
        public final PlaceholderBlock.Type target;
    }

    @Getter
    @AllArgsConstructor
    public static class ListenerData {
        private final Vault vault;
        private final Listener listener;
    }

    /**
     * The probability is the chance a generated objective piece is a cash-out piece.
     */
    @Getter
    @Setter
    @RequiredArgsConstructor
    public static class ObjectivePieceGeneration {
        private final Vault vault;
        /**
         * Not final, so the Lombok constructor takes only the vault and this starts at 0; handlers
         * change it through setProbability.
         */
        private float probability;
    }

    @Getter
    @AllArgsConstructor
    public static class ChestLoot {
        private final Player player;
        private final BlockState state;
        private final BlockPos pos;
    }

    @Getter
    @AllArgsConstructor
    public static class CoinStackLoot {
        private final Player player;
        private final BlockPos pos;
    }
}
