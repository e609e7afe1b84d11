// Stand-in for the host (Minecraft/Forge): a plain event bus. Not the real class.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Type genericType, Consumer<Event> handler) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        int found = 0;
        for (Method method : type.getMethods()) {
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(method.getModifiers()) != isClass) continue;
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + method + " must take a single Event");
            }
            Type generic = null;
            if (RegistryEvent.class.isAssignableFrom(params[0]) && method.getGenericParameterTypes()[0] instanceof ParameterizedType p) {
                generic = p.getActualTypeArguments()[0];
                generic = generic instanceof ParameterizedType raw ? raw.getRawType() : generic instanceof Class<?> ? generic : null;
            }
            add(new Listener(sub.priority(), sub.receiveCanceled(), params[0], generic, event -> {
                try {
                    method.invoke(isClass ? null : target, event);
                } catch (InvocationTargetException e) {
                    // Handlers run through reflection here, so a checked exception from a handler
                    // arrives wrapped in IllegalStateException, while Forge calls handlers through
                    // generated classes and rethrows what they throw.
                    if (e.getCause() instanceof RuntimeException r) throw r;
                    if (e.getCause() instanceof Error err) throw err;
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
            found++;
        }
        if (found == 0) throw new IllegalArgumentException(type + " has no @SubscribeEvent methods, but register was called anyway.");
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        // No generic filter is set, so a RegistryEvent.Register listener added here gets every
        // registry's event, while Forge's addListener rejects generic events and asks for
        // addGenericListener.
        add(new Listener(priority, receiveCancelled, eventType, null, event -> consumer.accept(eventType.cast(event))));
    }

    private void add(Listener listener) {
        listeners.add(listener);
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            if (listener.type().isInstance(event) && (!event.isCanceled() || listener.receiveCanceled())
                    && (listener.genericType() == null || !(event instanceof RegistryEvent.Register<?> r) || listener.genericType().equals(r.getRegistry().getRegistrySuperType()))) {
                listener.handler().accept(event);
            }
        }
        return event.isCanceled();
    }
}
