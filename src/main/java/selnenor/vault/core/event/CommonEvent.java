package selnenor.vault.core.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.EventPriority;

/**
 * Handlers are kept per owner so that an owner can release all of its handlers at once. They run
 * by priority, then in the order they were registered.
 */
public class CommonEvent<T> {
    static final List<CommonEvent<?>> ALL = new ArrayList<>();

    private final List<Handler<T>> handlers = new ArrayList<>();

    public CommonEvent() {
        ALL.add(this);
    }

    public void register(Object owner, Consumer<T> consumer) {
        this.register(owner, EventPriority.NORMAL, consumer);
    }

    public void register(Object owner, EventPriority priority, Consumer<T> consumer) {
        this.handlers.add(new Handler<>(owner, priority, consumer));
        this.handlers.sort(Comparator.comparing(Handler::priority));
    }

    public T invoke(T data) {
        for (Handler<T> handler : List.copyOf(this.handlers)) {
            handler.consumer().accept(data);
        }
        return data;
    }

    void release(Object owner) {
        this.handlers.removeIf(handler -> handler.owner() == owner);
    }

    private record Handler<T>(Object owner, EventPriority priority, Consumer<T> consumer) {}
}
