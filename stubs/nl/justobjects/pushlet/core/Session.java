/*
 * Stand-in for Pushlet's Session, which no registry serves. It is compiled with the library for its
 * tests and left out of the jar, so an application runs with its real Pushlet.
 */
package nl.justobjects.pushlet.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One client: the subjects it subscribed to and the events it received.
 */
public class Session {

	private final String id;
	private final Set<String> subjects = new HashSet<String>();
	private final List<Event> events = new ArrayList<Event>();

	Session(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void subscribe(String subject) {
		subjects.add(subject);
	}

	boolean isSubscribed(String subject) {
		return subjects.contains(subject);
	}

	void receive(Event event) {
		events.add(event);
	}

	public List<Event> getEvents() {
		return events;
	}
}
