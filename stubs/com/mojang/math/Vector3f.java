// Stand-in for the host (Minecraft/Forge): com.mojang.math.Vector3f. Not the real class.
package com.mojang.math;

public class Vector3f {
    private float x, y, z;

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float m_122239_() {
        return x;
    }

    public float m_122260_() {
        return y;
    }

    public float m_122269_() {
        return z;
    }

    /** transform: rotates this vector by the quaternion. */
    public void m_122251_(Quaternion rotation) {
        Vector3f v = new Matrix4f(rotation).transformPoint(x, y, z);
        x = v.x;
        y = v.y;
        z = v.z;
    }

    /** mul */
    public void m_122261_(float f) {
        x *= f;
        y *= f;
        z *= f;
    }

    /** add */
    public void m_122272_(float dx, float dy, float dz) {
        x += dx;
        y += dy;
        z += dz;
    }
}
