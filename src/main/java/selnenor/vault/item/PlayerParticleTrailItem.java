/*
 * Lets a player set their own particle trail by using the item. The use handler reads a trail type
 * name from the stack's tag. On the server side it stores a trail entry with that type and the
 * tag's colour under the player's id. Nothing in the handler changes the stack.
 */
package selnenor.vault.item;

import selnenor.vault.world.data.PlayerParticleTrailData;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Gives its user a particle trail: the stack's tag names the trail type ({@code "type"}) and its
 * packed RGB colour ({@code "colour"}).
 */
public class PlayerParticleTrailItem extends Item {
    public PlayerParticleTrailItem() {
        super(new Item.Properties());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        CompoundTag tag = stack.m_41783_();
        // A missing tag, or a name that matches no constant, yields empty; matching is
        // case-sensitive, so "HEART" works but "heart" does not.
        Optional<TrailType> type = tag == null ? Optional.empty() : TrailType.byName(tag.m_128461_("type"));
        // Without a valid type, the handler returns before any trail is stored.
        if (type.isEmpty()) {
            return InteractionResultHolder.m_19098_(stack);
        }
        // Trail data is stored only through the server player's server; on the client side the
        // handler just returns the result below.
        if (player instanceof ServerPlayer serverPlayer) {
            PlayerParticleTrailData.get(serverPlayer.m_20194_()).setTrail(player.m_142081_(), new PlayerParticleTrailData.TrailEntry(type.get(), tag.m_128451_("colour")));
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    public enum TrailType {
        DUST,
        HEART,
        FLAME,
        SOUL,
        SCRAPE,
        GRID_GATEWAY;

        /**
         * Searches the constants by exact name; unlike valueOf, an unknown name gives empty
         * instead of throwing.
         */
        public static Optional<TrailType> byName(String name) {
            return Arrays.stream(values()).filter(type -> type.name().equals(name)).findFirst();
        }
    }
}
