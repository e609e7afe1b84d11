// Stand-in for the host (Minecraft/Forge): DeferredRegister. Not the real class.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modid, name));
        // Unlike Forge, a duplicate name or a registration after the register event is not
        // rejected here; a duplicate name fails later, in the registry's register.
        entries.put(object, sup);
        return object;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void register(IEventBus bus) {
        bus.addListener(EventPriority.NORMAL, false, RegistryEvent.Register.class, event -> {
            if (event.getRegistry() != registry) return;
            entries.forEach((object, sup) -> {
                T value = sup.get();
                ((ForgeRegistryEntry) value).setRegistryName(object.getId());
                registry.register(value);
                ((RegistryObject) object).value = value;
            });
        });
    }
}
