/*
 * Adds a filtered way to register on a CommonEvent of Data:
 * in(world).at(phase).of(block).register(owner, handler) wraps the handler in a check, so it runs
 * only for matching uses, while the plain register methods still see every use. All handlers run,
 * so when several set a result, the last one to run decides it.
 */
package selnenor.vault.core.event.common;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import selnenor.vault.core.event.CommonEvent;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A player using a block. A handler that sets a result stops the use with that result.
 */
public class BlockUseEvent extends CommonEvent<BlockUseEvent.Data> {
    public Filter in(Level world) {
        return new Filter(world);
    }

    public enum Phase {
        /** Before any other use handling. */
        HEAD
    }

    /**
     * Registers handlers for uses in one world, at one phase, of one block.
     */
    @RequiredArgsConstructor
    public class Filter {
        private final Level world;
        private Phase phase;
        private Block block;

        public Filter at(Phase phase) {
            this.phase = phase;
            return this;
        }

        public Filter of(Block block) {
            this.block = block;
            return this;
        }

        public void register(Object owner, Consumer<Data> consumer) {
            // The wrapper is stored under the given owner at normal priority, so releasing that
            // owner removes it; it passes data on only when the world is the same object, the
            // phase is equal and m_60713_ accepts the filter's block.
            BlockUseEvent.this.register(owner, data -> {
                if (data.world == this.world && data.phase == this.phase && data.state.m_60713_(this.block)) consumer.accept(data);
            });
        }
    }

    @Getter
    @RequiredArgsConstructor
    public static class Data {
        private final Level world;
        private final Phase phase;
        private final Player player;
        private final InteractionHand hand;
        private final BlockPos pos;
        private final BlockState state;
        @Setter
        private InteractionResult result;
    }
}
