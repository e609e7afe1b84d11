package selnenor.vault.task.source;

import lombok.Getter;
import selnenor.vault.core.data.NbtData;
import selnenor.vault.core.random.RandomSource;

/**
 * Where tasks find what they act on, with the randomness they roll with.
 */
@Getter
public abstract class TaskSource implements NbtData {
    protected final RandomSource random;

    protected TaskSource(RandomSource random) {
        this.random = random;
    }
}
