package selnenor.vault.core.vault.objective;

import static org.junit.jupiter.api.Assertions.*;

import selnenor.vault.core.data.DataObject;
import selnenor.vault.core.event.CommonEvents;
import selnenor.vault.core.vault.ClientVaults;
import selnenor.vault.core.vault.Vault;
import selnenor.vault.core.vault.objective.greed.GreedRushGoal;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.StandInLog;
import net.minecraft.core.BlockPos;
import net.minecraftforge.client.gui.ForgeIngameGui;

class ClientVaultSyncTest {
    final GreedRushObjective objective = GreedRushObjective.of(3);
    final VaultFixture f = new VaultFixture(objective);

    GreedRushGoal clientGoal() {
        Vault vault = ClientVaults.getActive().orElseThrow();
        // Looks the goal up by the runner's UUID in the vault that ClientVaults holds as active;
        // orElseThrow fails the test when no vault has reached the client.
        return vault.get(Vault.OBJECTIVES).findFirst(GreedRushObjective.class).orElseThrow().get(GreedRushObjective.GOALS).get(f.player.m_142081_());
    }

    @Test
    void changedClientFieldsReachTheRunnersClientUntilItLeaves() {
        f.client();
        f.tick(1);
        UUID id = f.player.m_142081_();
        GreedRushGoal goal = objective.get(GreedRushObjective.GOALS).get(id);
        // Compares only the CLIENT-scoped NBT, so server-only fields may differ without failing.
        assertEquals(goal.writeNbt(DataObject.CLIENT), clientGoal().writeNbt(DataObject.CLIENT));

        goal.set(GreedRushGoal.COIN_STACKS, 4);
        CommonEvents.COIN_STACK_LOOT_GENERATION.post().invoke(new CommonEvents.CoinStackLoot(f.player, new BlockPos(0, 64, 0)));
        f.tick(1);
        // The coin event raises CURRENT on the server copy first; it reaches the client copy only
        // after the next tick.
        assertEquals(goal.get(GreedRushGoal.CURRENT), clientGoal().get(GreedRushGoal.CURRENT));
        assertEquals(3, clientGoal().get(GreedRushGoal.ACTIVE_TIER));

        // Removing the runner's listener and ticking once must leave the client with no active
        // vault.
        f.vault.removeListener(id);
        f.tick(1);
        assertTrue(ClientVaults.getActive().isEmpty());
    }

    long greedTexts() {
        StandInLog.clear();
        new ForgeIngameGui(Minecraft.m_91087_()).render(new PoseStack(), 0);
        // Counts the rendered text lines holding the quoted word Greed, read from StandInLog after
        // clearing it so earlier renders don't count.
        return StandInLog.TEXTS.stream().filter(line -> line.contains("\"Greed\"")).count();
    }

    @Test
    void leavingTheServerDropsItsVaultHud() {
        f.client();
        f.tick(1);
        assertEquals(1, greedTexts());
        // clearLevel posts LoggedOutEvent before nulling the level and player; the new client
        // level gets no tick, so a zero count means the logout cleared the HUD.
        Minecraft.m_91087_().clearLevel();
        f.client(); // the next world the client joins
        assertEquals(0, greedTexts());
    }
}
