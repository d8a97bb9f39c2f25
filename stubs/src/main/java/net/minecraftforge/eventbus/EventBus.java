// Stand-in for Forge's EventBus: listeners whose parameter type fits, highest priority first, skipped once canceled.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {}

    private final List<Listener> listeners = new ArrayList<>();
    private final Set<Object> registered = new HashSet<>();

    @Override
    public void register(Object target) {
        // Only a Class is taken, and only its static handlers are kept; Forge would also register
        // an object's instance methods, which this stub ignores.
        if (!(target instanceof Class<?> type) || !registered.add(target)) return;
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || !Modifier.isStatic(method.getModifiers())) continue;
            method.setAccessible(true);
            // The annotation's receiveCanceled is ignored and always false here, unlike Forge.
            listeners.add(new Listener(method.getParameterTypes()[0], subscribe.priority(), false, event -> invoke(method, event)));
        }
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(eventType, priority, receiveCanceled, event -> consumer.accept((T) event)));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> fitting = listeners.stream().filter(l -> l.type.isInstance(event)).sorted(Comparator.comparing(Listener::priority)).toList();
        for (Listener listener : fitting) if (!event.isCanceled() || listener.receiveCanceled) listener.call.accept(event);
        return event.isCanceled();
    }
}
