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
        poses.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    /** pushPose */
    public void m_85836_() {
        Pose last = poses.peek();
        poses.push(new Pose(new Matrix4f(last.pose), new Matrix3f(last.normal)));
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
        Pose last = poses.peek();
        last.pose.multiply(Matrix4f.createScaleMatrix(x, y, z));
        if (x == y && y == z) {
            if (x < 0) {
                last.normal.scale(-1, -1, -1);
            }
        } else {
            last.normal.scale(1 / x, 1 / y, 1 / z);
        }
    }

    /** mulPose */
    public void m_85845_(Quaternion rotation) {
        Pose last = poses.peek();
        last.pose.multiply(new Matrix4f(rotation));
        last.normal.multiply(new Matrix3f(rotation));
    }

    /** last */
    public Pose m_85850_() {
        return poses.peek();
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_85861_() {
            return pose;
        }

        public Matrix3f m_85864_() {
            return normal;
        }
    }
}
