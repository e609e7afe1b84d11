// Stand-in for the host (Minecraft/Forge): the client options the mod reads. Not the real class.
package net.minecraft.client;

public class Options {
    /** particles */
    public ParticleStatus f_92073_ = ParticleStatus.ALL;
    /** hideGui */
    public boolean f_92062_;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    /** getCameraType */
    public CameraType m_92176_() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
