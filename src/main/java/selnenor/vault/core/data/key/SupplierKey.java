package selnenor.vault.core.data.key;

import selnenor.vault.core.Version;

import java.util.function.Supplier;

/**
 * An id with the factory that makes a fresh instance of its kind, used when loading.
 */
public class SupplierKey<T> {
    private final String id;
    private Supplier<? extends T> factory;

    private SupplierKey(String id) {
        this.id = id;
    }

    public static <T> SupplierKey<T> of(String id, Class<T> type) {
        return new SupplierKey<>(id);
    }

    public SupplierKey<T> with(Version since, Supplier<? extends T> factory) {
        this.factory = factory;
        return this;
    }

    public String getId() {
        return this.id;
    }

    public T create() {
        return this.factory.get();
    }
}
