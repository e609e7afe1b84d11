// Stand-in for the host (Minecraft/Forge): Entity. Not the real class.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    public Level f_19853_;
    public int f_19797_;
    protected float bbHeight = 1.0F;
    private final EntityType<?> type;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_, deltaMovement = Vec3.f_82478_;

    public Entity(EntityType<?> type, Level level) { this.type = type; this.f_19853_ = level; }

    public EntityType<?> m_6095_() { return type; }
    public int m_142049_() { return id; }
    public UUID m_142081_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public MinecraftServer m_20194_() { return f_19853_ == null ? null : f_19853_.m_142572_(); }
    /**
     * Only the stored position changes here, whereas the real setPos also moves the bounding box.
     */
    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }
    public Vec3 m_20182_() { return position; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    public float m_20206_() { return bbHeight; }

    public double m_20238_(Vec3 v) {
        double dx = m_20185_() - v.f_82479_, dy = m_20186_() - v.f_82480_, dz = m_20189_() - v.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }
}
