/*
 * Collects ready-made adapters for common value types, plus the two factories that build them. of
 * turns a write call and a read function into an adapter that ignores the Sync. typed stores an
 * NbtData value's own compound under the key, with its kind name added under "type". On read,
 * typed asks the factory for an instance of that kind and fills it.
 */
package selnenor.vault.core.data.adapter;

import selnenor.vault.core.data.NbtData;
import selnenor.vault.core.data.Sync;
import selnenor.vault.core.data.adapter.vault.CompoundAdapter;
import selnenor.vault.task.Task;
import selnenor.vault.task.source.EntityTaskSource;
import selnenor.vault.task.source.TaskSource;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class Adapters {
    public static final Adapter<java.util.UUID> UUID = of(CompoundTag::m_128362_, CompoundTag::m_128342_);
    /**
     * Named for its compact network form; in NBT it is a plain int.
     */
    public static final Adapter<Integer> INT_SEGMENTED_3 = of(CompoundTag::m_128405_, CompoundTag::m_128451_);
    public static final Adapter<Long> LONG = of(CompoundTag::m_128356_, CompoundTag::m_128454_);
    public static final Adapter<String> STRING = of(CompoundTag::m_128359_, CompoundTag::m_128461_);
    /**
     * Stored as the location's string form and rebuilt from that string on read.
     */
    public static final Adapter<ResourceLocation> RESOURCE_LOCATION = of((nbt, key, value) -> nbt.m_128359_(key, value.toString()),
            (nbt, key) -> ResourceLocation.m_135820_(nbt.m_128461_(key)));
    /**
     * A field with no value: only its presence counts.
     */
    public static final Adapter<Void> FLAG = of((nbt, key, value) -> nbt.m_128379_(key, true), (nbt, key) -> null);
    /**
     * The stack is saved into a new compound nested under the key, and rebuilt from that compound
     * on read.
     */
    public static final Adapter<ItemStack> ITEM_STACK = of((nbt, key, value) -> nbt.m_128365_(key, value.m_41739_(new CompoundTag())),
            (nbt, key) -> ItemStack.m_41712_(nbt.m_128469_(key)));
    /**
     * On read, the stored type name is looked up in Task.TYPES, and what that returns is called to
     * make a blank task, which readNbt then fills.
     */
    public static final Adapter<Task> TASK_NBT = typed(Task::getType, type -> Task.TYPES.get(type).get());
    public static final Adapter<TaskSource> TASK_SOURCE_NBT = CompoundAdapter.of(EntityTaskSource::new);

    private Adapters() {
    }

    public static <E extends Enum<E>> Adapter<E> ofEnum(Class<E> type) {
        // Stores the constant's name, so reordering constants keeps old data readable but renaming
        // one does not. An unknown name throws IllegalArgumentException from Enum.valueOf.
        return of((nbt, key, value) -> nbt.m_128359_(key, value.name()), (nbt, key) -> Enum.valueOf(type, nbt.m_128461_(key)));
    }

    /**
     * Data of several kinds: the kind's id is stored beside its data and picks the factory on read.
     */
    public static <T extends NbtData> Adapter<T> typed(Function<T, String> typeOf, Function<String, ? extends T> factory) {
        return new Adapter<>() {
            @Override
            public void write(CompoundTag nbt, String key, T value, Sync sync) {
                // The kind name is added after writeNbt, so it replaces any "type" key the value
                // wrote itself.
                CompoundTag data = value.writeNbt(sync);
                data.m_128359_("type", typeOf.apply(value));
                nbt.m_128365_(key, data);
            }

            @Override
            public T read(CompoundTag nbt, String key, Sync sync) {
                CompoundTag data = nbt.m_128469_(key);
                // The instance is built from the type name alone and only then filled by readNbt,
                // so the factory must not need the stored fields.
                T value = factory.apply(data.m_128461_("type"));
                value.readNbt(data, sync);
                return value;
            }
        };
    }

    /**
     * The Sync is dropped, so adapters built here write the same data for disk and for the client.
     */
    public static <T> Adapter<T> of(Writer<T> writer, BiFunction<CompoundTag, String, T> reader) {
        return new Adapter<>() {
            @Override
            public void write(CompoundTag nbt, String key, T value, Sync sync) {
                writer.write(nbt, key, value);
            }

            @Override
            public T read(CompoundTag nbt, String key, Sync sync) {
                return reader.apply(nbt, key);
            }
        };
    }

    public interface Writer<T> {
        void write(CompoundTag nbt, String key, T value);
    }
}
