// Stand-in for the host (Minecraft/Forge): com.mojang.math.Matrix3f, the normal matrix. Not the real class.
package com.mojang.math;

public class Matrix3f {
    /** Row-major. */
    private final float[] m;

    public Matrix3f() {
        m = new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1};
    }

    public Matrix3f(Quaternion rotation) {
        m = rotation.toRotation();
    }

    public Matrix3f(Matrix3f other) {
        m = other.m.clone();
    }

    /** this = this * other */
    public void multiply(Matrix3f other) {
        float[] r = new float[9];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                r[row * 3 + col] = m[row * 3] * other.m[col] + m[row * 3 + 1] * other.m[3 + col] + m[row * 3 + 2] * other.m[6 + col];
            }
        }
        System.arraycopy(r, 0, m, 0, 9);
    }

    /** this = this * diag(x, y, z) */
    public void scale(float x, float y, float z) {
        for (int row = 0; row < 3; row++) {
            m[row * 3] *= x;
            m[row * 3 + 1] *= y;
            m[row * 3 + 2] *= z;
        }
    }

    public Vector3f transform(float x, float y, float z) {
        return new Vector3f(m[0] * x + m[1] * y + m[2] * z, m[3] * x + m[4] * y + m[5] * z, m[6] * x + m[7] * y + m[8] * z);
    }
}
