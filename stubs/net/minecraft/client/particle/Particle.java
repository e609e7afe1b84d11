// Stand-in for the host (Minecraft/Forge): a client particle; ticks move and age it, no collision. Not the real class.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;

import java.util.Random;

public abstract class Particle {
    protected double f_107209_, f_107210_, f_107211_; // xo, yo, zo
    protected double f_107212_, f_107213_, f_107214_; // x, y, z
    protected double f_107215_, f_107216_, f_107217_; // xd, yd, zd
    protected boolean f_107219_ = true; // hasPhysics
    protected int f_107224_; // age
    protected int f_107225_; // lifetime
    protected float f_107226_; // gravity
    protected float f_107227_ = 1.0F, f_107228_ = 1.0F, f_107229_ = 1.0F; // rCol, gCol, bCol
    protected float f_107230_ = 1.0F; // alpha
    private static final Random RANDOM = new Random();
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107209_ = this.f_107212_ = x;
        this.f_107210_ = this.f_107213_ = y;
        this.f_107211_ = this.f_107214_ = z;
        this.f_107225_ = (int) (4.0F / (RANDOM.nextFloat() * 0.9F + 0.1F));
    }

    /** tick: remembers the old position, ages (removed past lifetime), falls by gravity, moves, slows. */
    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04D * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        f_107215_ *= 0.98D;
        f_107216_ *= 0.98D;
        f_107217_ *= 0.98D;
    }

    /** render */
    public abstract void m_5744_(VertexConsumer buffer, Camera camera, float partialTicks);

    /** getRenderType */
    public abstract ParticleRenderType m_7556_();

    /** remove */
    public void m_107274_() {
        removed = true;
    }

    /** isAlive */
    public boolean m_107276_() {
        return !removed;
    }

    /** move (the stand-in has no blocks to collide with) */
    public void m_6257_(double dx, double dy, double dz) {
        f_107212_ += dx;
        f_107213_ += dy;
        f_107214_ += dz;
    }

    /** setSize (the stand-in keeps no bounding box) */
    protected void m_107250_(float width, float height) {
    }

    /** setColor */
    public void m_107253_(float r, float g, float b) {
        f_107227_ = r;
        f_107228_ = g;
        f_107229_ = b;
    }

    /** scale */
    public Particle m_6569_(float scale) {
        m_107250_(0.2F * scale, 0.2F * scale);
        return this;
    }

    /** setLifetime */
    public void m_107257_(int lifetime) {
        f_107225_ = lifetime;
    }
}
