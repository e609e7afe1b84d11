// Stand-in for the host (Minecraft/Forge): com.mojang.math.Matrix4f, an affine 4x4 matrix. Not the real class.
package com.mojang.math;

public class Matrix4f {
    /** Row-major. */
    private final float[] m = new float[16];

    /** Stand-in: starts as the identity. */
    public Matrix4f() {
        m[0] = m[5] = m[10] = m[15] = 1;
    }

    public Matrix4f(Matrix4f other) {
        m_162210_(other);
    }

    public Matrix4f(Quaternion rotation) {
        float[] r = rotation.toRotation();
        for (int row = 0; row < 3; row++) {
            System.arraycopy(r, row * 3, m, row * 4, 3);
        }
        m[15] = 1;
    }

    public static Matrix4f createScaleMatrix(float x, float y, float z) {
        Matrix4f s = new Matrix4f();
        s.m[0] = x;
        s.m[5] = y;
        s.m[10] = z;
        return s;
    }

    public static Matrix4f createTranslateMatrix(float x, float y, float z) {
        Matrix4f t = new Matrix4f();
        t.m[3] = x;
        t.m[7] = y;
        t.m[11] = z;
        return t;
    }

    /** load: copies the other matrix into this one. */
    public void m_162210_(Matrix4f other) {
        System.arraycopy(other.m, 0, m, 0, 16);
    }

    /** this = this * other */
    public void multiply(Matrix4f other) {
        float[] r = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float sum = 0;
                for (int n = 0; n < 4; n++) {
                    sum += m[row * 4 + n] * other.m[n * 4 + col];
                }
                r[row * 4 + col] = sum;
            }
        }
        System.arraycopy(r, 0, m, 0, 16);
    }

    /** Stand-in: transforms the point (x, y, z, 1). */
    public Vector3f transformPoint(float x, float y, float z) {
        return new Vector3f(m[0] * x + m[1] * y + m[2] * z + m[3], m[4] * x + m[5] * y + m[6] * z + m[7], m[8] * x + m[9] * y + m[10] * z + m[11]);
    }
}
