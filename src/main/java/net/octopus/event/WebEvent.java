package net.octopus.event;

/**
 * Second name of com.dalretia.base.event.WebEvent, used by the BaseService callers; it adds
 * nothing, so an instance can go wherever the first name is expected.
 */
public interface WebEvent<T> extends com.dalretia.base.event.WebEvent<T> {
}
