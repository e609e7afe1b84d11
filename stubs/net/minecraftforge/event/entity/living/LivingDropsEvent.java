// Stand-in for the host (Minecraft/Forge): LivingDropsEvent. Not the real class.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Holds no drops collection or looting level, unlike Forge's event, which offers getDrops and
 * getLootingLevel.
 */
@Cancelable
public class LivingDropsEvent extends Event {
    private final LivingEntity entity;
    private final DamageSource source;

    public LivingDropsEvent(LivingEntity entity, DamageSource source) {
        this.entity = entity;
        this.source = source;
    }

    public LivingEntity getEntityLiving() {
        return entity;
    }

    public DamageSource getSource() {
        return source;
    }
}
