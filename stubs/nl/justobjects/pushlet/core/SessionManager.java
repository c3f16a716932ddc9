/*
 * Stand-in for Pushlet's SessionManager, which no registry serves. It is compiled with the library
 * for its tests and left out of the jar, so an application runs with its real Pushlet.
 */
package nl.justobjects.pushlet.core;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sessions by id.
 */
public class SessionManager {

	private static final SessionManager instance = new SessionManager();

	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();

	public static SessionManager getInstance() {
		return instance;
	}

	/**
	 * Made by the side that plays the browser.
	 */
	public Session createSession(String id) {
		Session session = new Session(id);
		sessions.put(id, session);
		return session;
	}

	public boolean hasSession(String id) {
		return sessions.containsKey(id);
	}

	Session getSession(String id) {
		return sessions.get(id);
	}

	Collection<Session> getSessions() {
		return sessions.values();
	}
}
