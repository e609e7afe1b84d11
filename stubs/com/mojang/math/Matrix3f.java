// Stand-in for the host (Minecraft/Forge): com.mojang.math.Matrix3f, the normal matrix; the stand-in keeps no normals. Not the real class.
package com.mojang.math;

public class Matrix3f {
}
