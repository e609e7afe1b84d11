// Stand-in for the host (Minecraft/Forge): com.mojang.math.Quaternion, a rotation. Not the real class.
package com.mojang.math;

public class Quaternion {
    final float i, j, k, r;

    public Quaternion(float i, float j, float k, float r) {
        this.i = i;
        this.j = j;
        this.k = k;
        this.r = r;
    }

    public Quaternion(Vector3f axis, float angle, boolean degrees) {
        float half = (degrees ? (float) Math.toRadians(angle) : angle) / 2.0F;
        float s = (float) Math.sin(half);
        this.i = axis.m_122239_() * s;
        this.j = axis.m_122260_() * s;
        this.k = axis.m_122269_() * s;
        this.r = (float) Math.cos(half);
    }

    /** Row-major 3x3 rotation matrix of this (unit) quaternion. */
    float[] toRotation() {
        return new float[]{
                1 - 2 * (j * j + k * k), 2 * (i * j - k * r), 2 * (i * k + j * r),
                2 * (i * j + k * r), 1 - 2 * (i * i + k * k), 2 * (j * k - i * r),
                2 * (i * k - j * r), 2 * (j * k + i * r), 1 - 2 * (i * i + j * j)};
    }
}
