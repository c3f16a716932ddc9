/*
 * Creates two sessions subscribed to /msg and /news and checks how PushletUtil routes events.
 * sendMessageByChannel without a subject reaches /msg, with a subject it reaches that channel, and
 * an empty map sends nothing. sendMessage reaches only the named session under UNI_CAST_MESSAGE
 * and drops unknown names. sendBroadcast appends the message and toUserLoginName to both sessions.
 */
package com.melnelor.bdf.util.pushlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import nl.justobjects.pushlet.core.Event;
import nl.justobjects.pushlet.core.Session;
import nl.justobjects.pushlet.core.SessionManager;

import org.junit.jupiter.api.Test;

/**
 * Sessions are made through the Pushlet stand-in's SessionManager, as a browser would.
 */
class PushletUtilTest {

	@Test
	void pushesToChannelSessionAndAll() {
		Session onMsg = SessionManager.getInstance().createSession("onMsg");
		onMsg.subscribe("/msg");
		Session onNews = SessionManager.getInstance().createSession("onNews");
		onNews.subscribe("/news");

		Map<String, String> msg = new LinkedHashMap<>();
		msg.put("text", "hi");
		PushletUtil.sendMessageByChannel(msg);
		PushletUtil.sendMessageByChannel(msg, "/news");
		PushletUtil.sendMessageByChannel(new LinkedHashMap<>(), "/news");
		// onMsg has one event, from the send without a subject; the later sends to /news do not
		// reach it.
		assertEquals(1, onMsg.getEvents().size());
		assertEquals("hi", onMsg.getEvents().get(0).getField("text"));
		assertEquals("/news", onNews.getEvents().get(0).getSubject());
		// Two sends went to /news but only one arrived, since the empty map is not sent.
		assertEquals(1, onNews.getEvents().size());

		PushletUtil.sendMessage("onNews", "to one");
		PushletUtil.sendMessage("nobody", "lost");
		// The unicast to onNews and the one to the unknown name leave onMsg unchanged.
		assertEquals(1, onMsg.getEvents().size());
		assertEquals("to one", onNews.getEvents().get(1).getField("UNI_CAST_MESSAGE"));

		PushletUtil.sendBroadcast("to all", "ann");
		for (Session session : new Session[] { onMsg, onNews }) {
			// The broadcast must be the newest event of every session.
			Event last = session.getEvents().get(session.getEvents().size() - 1);
			assertEquals("to all", last.getField("UNI_CAST_MESSAGE"));
			assertEquals("ann", last.getField("toUserLoginName"));
		}
		assertTrue(SessionManager.getInstance().hasSession("onMsg"));
	}
}
