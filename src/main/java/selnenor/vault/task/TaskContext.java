/*
 * Bundles what a task sees while attached and ticking, with a Lombok getter for each field. The
 * vault is null until setVault is called; setVault returns the same context, so a caller can chain
 * it after of.
 */
package selnenor.vault.task;

import lombok.Getter;
import selnenor.vault.core.vault.Vault;
import selnenor.vault.task.source.TaskSource;

import net.minecraft.server.MinecraftServer;

/**
 * What a ticking task sees: its source, the server and the vault.
 */
@Getter
public class TaskContext {
    private final TaskSource source;
    private final MinecraftServer server;
    private Vault vault;

    private TaskContext(TaskSource source, MinecraftServer server) {
        this.source = source;
        this.server = server;
    }

    public static TaskContext of(TaskSource source, MinecraftServer server) {
        return new TaskContext(source, server);
    }

    public TaskContext setVault(Vault vault) {
        this.vault = vault;
        return this;
    }
}
