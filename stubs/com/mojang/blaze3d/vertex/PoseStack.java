// Stand-in for the host (Minecraft/Forge): com.mojang.blaze3d.vertex.PoseStack, a stack of real matrices. Not the real class.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Matrix3f;
import com.mojang.math.Matrix4f;
import com.mojang.math.Quaternion;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f()));
    }

    /** pushPose */
    public void m_85836_() {
        poses.push(new Pose(new Matrix4f(poses.peek().pose)));
    }

    /** popPose */
    public void m_85849_() {
        poses.pop();
    }

    /** translate */
    public void m_85837_(double x, double y, double z) {
        poses.peek().pose.multiply(Matrix4f.createTranslateMatrix((float) x, (float) y, (float) z));
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        poses.peek().pose.multiply(Matrix4f.createScaleMatrix(x, y, z));
    }

    /** mulPose */
    public void m_85845_(Quaternion rotation) {
        poses.peek().pose.multiply(new Matrix4f(rotation));
    }

    /** last */
    public Pose m_85850_() {
        return poses.peek();
    }

    public static final class Pose {
        final Matrix4f pose;
        /**
         * The normal matrix is a fresh Matrix3f that pushPose, scale and mulPose never change. In
         * Minecraft's PoseStack, pushPose copies it and scale and mulPose update it too.
         */
        final Matrix3f normal = new Matrix3f();

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f m_85861_() {
            return pose;
        }

        public Matrix3f m_85864_() {
            return normal;
        }
    }
}
