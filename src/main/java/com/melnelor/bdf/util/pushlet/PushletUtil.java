/*
 * Pushes server-side messages to Pushlet clients through the shared Dispatcher, building one data
 * Event per call. Messages go to a channel's subscribers by multicast, to one live session by
 * unicast, or to all sessions by broadcast with the target login name carried as a field.
 */
package com.melnelor.bdf.util.pushlet;

import com.melnelor.bdf.util.string.StringUtil;

import java.util.Map;

import nl.justobjects.pushlet.core.Dispatcher;
import nl.justobjects.pushlet.core.Event;
import nl.justobjects.pushlet.core.SessionManager;

/** 
 * 服务器推送工具类.
 *
 */

public class PushletUtil {
	
	/**
	 * Field key under which sendMessage and sendBroadcast put the message text.
	 */
	private static String PLATFORM_MESSAGE = "UNI_CAST_MESSAGE";
	
	/**
	 * 根据频道发送消息.
	 * @param msgMap 消息map
	 * @param channel 频道，为空时使用/msg
	 */
	public static void sendMessageByChannel(Map<String, String> msgMap, String channel){
		if(StringUtil.isEmpty(channel))channel ="/msg";
		if(msgMap == null || msgMap.isEmpty()) return;
		Dispatcher dis = Dispatcher.getInstance();
		Event evt = Event.createDataEvent(channel);
		// Each map entry becomes one event field, so the map's keys are the field names the client
		// reads.
		for (String key : msgMap.keySet()) {
			evt.setField(key, msgMap.get(key));
		}
		dis.multicast(evt);
	}
	
	public static void sendMessageByChannel(Map<String, String> msgMap){
		sendMessageByChannel(msgMap, "/msg");
	}
	
	
	/**
	 * 向客户端发送消息.
	 * @param sessionId 客户端sessionId
	 * @param msg 消息内容.
	 */
	public static void sendMessage(String sessionId, String msg) {

		// For an unknown or ended session the message is dropped with no error.
		if (StringUtil.isNotEmpty(sessionId) && SessionManager.getInstance().hasSession(sessionId)) {
			Event event = Event.createDataEvent("message");
			event.setField(PLATFORM_MESSAGE, msg);
			Dispatcher.getInstance().unicast(event, sessionId);
		}
	}
	/**
	 * 广播通知客户端,向客户端发送消息
	 * @param msg 消息内容
	 * @param userLoginName 接收用户登录名
	 */
	public static void sendBroadcast(String msg, String userLoginName){
		Event event = Event.createDataEvent("message");
	    event.setField(PLATFORM_MESSAGE, msg);
	    event.setField("toUserLoginName", userLoginName);
	    Dispatcher.getInstance().broadcast(event);
	}
	
}
