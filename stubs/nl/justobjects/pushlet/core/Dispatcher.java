/*
 * Stand-in for Pushlet's Dispatcher, which no registry serves. It is compiled with the library for
 * its tests and left out of the jar, so an application runs with its real Pushlet.
 */
package nl.justobjects.pushlet.core;

/**
 * Delivers events to the sessions of the SessionManager.
 */
public class Dispatcher {

	private static final Dispatcher instance = new Dispatcher();

	public static Dispatcher getInstance() {
		return instance;
	}

	/**
	 * to the sessions subscribed to the event's subject.
	 */
	public void multicast(Event event) {
		for (Session session : SessionManager.getInstance().getSessions()) {
			if (session.isSubscribed(event.getSubject())) {
				session.receive(event);
			}
		}
	}

	/**
	 * to one session; an unknown id drops the event.
	 */
	public void unicast(Event event, String sessionId) {
		Session session = SessionManager.getInstance().getSession(sessionId);
		if (session != null) {
			session.receive(event);
		}
	}

	/**
	 * to every session.
	 */
	public void broadcast(Event event) {
		for (Session session : SessionManager.getInstance().getSessions()) {
			session.receive(event);
		}
	}
}
