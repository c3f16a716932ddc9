/*
 * Stand-in for Pushlet's Event, which no registry serves. It is compiled with the library for its
 * tests and left out of the jar, so an application runs with its real Pushlet.
 */
package nl.justobjects.pushlet.core;

import java.util.HashMap;
import java.util.Map;

/**
 * A data event: a subject and named text fields.
 */
public class Event {

	private final String subject;
	private final Map<String, String> fields = new HashMap<String, String>();

	private Event(String subject) {
		this.subject = subject;
	}

	public static Event createDataEvent(String subject) {
		return new Event(subject);
	}

	public String getSubject() {
		return subject;
	}

	public void setField(String name, String value) {
		fields.put(name, value);
	}

	public String getField(String name) {
		return fields.get(name);
	}
}
