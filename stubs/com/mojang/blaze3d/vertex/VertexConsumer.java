// Stand-in for the host (Minecraft/Forge): com.mojang.blaze3d.vertex.VertexConsumer. Not the real class.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Matrix3f;
import com.mojang.math.Matrix4f;
import com.mojang.math.Vector3f;

public interface VertexConsumer {
    /** vertex */
    VertexConsumer m_5483_(double x, double y, double z);

    /** color */
    VertexConsumer m_6122_(int r, int g, int b, int a);

    /** endVertex */
    void m_5752_();

    /** vertex, transformed by the matrix */
    default VertexConsumer m_85982_(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPoint(x, y, z);
        return m_5483_(p.m_122239_(), p.m_122260_(), p.m_122269_());
    }

    /** color from packed argb */
    default VertexConsumer m_193479_(int argb) {
        return m_6122_(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24);
    }

    /** normal, transformed by the matrix: the stand-in keeps no normals */
    default VertexConsumer m_85977_(Matrix3f matrix, float x, float y, float z) {
        return this;
    }
}
