package selnenor.vault.core.data.key.registry;

import selnenor.vault.core.data.key.FieldKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FieldRegistry implements Iterable<FieldKey<?>> {
    private final List<FieldKey<?>> keys = new ArrayList<>();

    public void add(FieldKey<?> key) {
        this.keys.add(key);
    }

    /**
     * Puts this registry's fields in front of the subclass registry's and returns that registry.
     */
    public FieldRegistry merge(FieldRegistry subclass) {
        subclass.keys.addAll(0, this.keys);
        return subclass;
    }

    @Override
    public Iterator<FieldKey<?>> iterator() {
        return this.keys.iterator();
    }
}
