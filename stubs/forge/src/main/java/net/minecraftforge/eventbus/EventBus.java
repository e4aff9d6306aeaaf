/*
 * Stand-in for Forge 1.20.1's event bus, with the members the parts call; it hands dispatch on to
 * the real net.neoforged:bus.
 */
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;

public final class EventBus {
	private final IEventBus bus = BusBuilder.builder().build();

	/** Makes each static @SubscribeEvent method of the class a listener of its parameter's event type. */
	public void register(Class<?> listenerClass) {
		// Takes only a class, so only static listeners; Forge's register also takes an object.
		for (Method method : listenerClass.getMethods()) {
			if (Modifier.isStatic(method.getModifiers()) && method.isAnnotationPresent(SubscribeEvent.class)) {
				addStaticListener(method.getParameterTypes()[0].asSubclass(Event.class), method);
			}
		}
	}

	private <T extends Event> void addStaticListener(Class<T> eventType, Method method) {
		bus.addListener(eventType, event -> {
			try {
				method.invoke(null, event);
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException("Listener " + method + " failed", ex);
			}
		});
	}

	/** Makes the consumer a listener of the event type that it takes. */
	public <T extends Event> void addListener(Consumer<T> listener) {
		bus.addListener(listener);
	}

	/** Calls every listener of the event's type. */
	public <T extends Event> T post(T event) {
		return bus.post(event);
	}
}
