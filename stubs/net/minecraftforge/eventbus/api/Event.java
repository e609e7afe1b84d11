// Stand-in for the host (Minecraft/Forge): Event. Not the real class.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!getClass().isAnnotationPresent(Cancelable.class)) {
            throw new UnsupportedOperationException("Not a cancelable event: " + getClass().getName());
        }
        canceled = cancel;
    }
}
