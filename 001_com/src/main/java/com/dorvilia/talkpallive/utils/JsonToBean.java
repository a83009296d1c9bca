/*
 * Turns incoming messages, each a JsonElement, into event codes and model objects. Event messages
 * are JSON arrays whose element 0 names the event. Callers map that name to a TYPE_ constant with
 * getEventType and then call the matching parse method. Each parse method reads the payload at
 * index 1 (index 2 for emoji and vote) and hands it to GsonUtil. Notification messages are JSON
 * objects instead, and getNotificationType and parseUnreadCount read them whole. JSON failures
 * caught here are printed and yield TYPE_ERROR, null or 0 rather than reaching the caller.
 */
package com.dorvilia.talkpallive.utils;

import com.google.gson.JsonElement;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.model.Answer;
import com.dorvilia.talkpallive.model.Broadcast;
import com.dorvilia.talkpallive.model.EmojiBean;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.model.Leaderboard;
import com.dorvilia.talkpallive.model.MyMessage;
import com.dorvilia.talkpallive.model.NewMsgCount;
import com.dorvilia.talkpallive.model.NotificationBean;
import com.dorvilia.talkpallive.model.Rank;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.model.VoteBean;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonToBean {

	/**
	 * These are the codes returned by getEventType. TYPE_NEW_MESSAGE_COUNT is also returned by
	 * getNotificationType, and TYPE_NEW_MESSAGE comes only from getNotificationType.
	 */
	public static final int TYPE_EXERCISE = 0;
	public static final int TYPE_RANK = 1;
	public static final int TYPE_START_ANSWER = 2;
	public static final int TYPE_JOIN = 3;
	public static final int TYPE_LEAVE = 4;
	public static final int TYPE_LEADERBOARD = 5;
	public static final int TYPE_CHAT_MESSAGE = 6;
	public static final int TYPE_LIKE = 7;

    public static final int TYPE_FREE_TALK = 8;
    public static final int TYPE_START_BROADCAST = 9;
    public static final int TYPE_END_BROADCAST = 10;

    public static final int TYPE_REQUEST_VIDEO_CHAT = 11;
    public static final int TYPE_END_VIDEO_CHAT = 12;

	public static final int TYPE_EMOJI = 13;
	public static final int TYPE_VOTE = 14;
	public static final int TYPE_REPLY = 15;

	/**
	 * TYPE_ERROR is both the code for the "error" event and the fallback for unknown names or
	 * unparsable input, so a caller cannot tell these cases apart by the code alone.
	 */
	public static final int TYPE_ERROR = -1;

	public static final int TYPE_NEW_MESSAGE_COUNT = 101;
	public static final int TYPE_NEW_MESSAGE = 102;


	/**
	 * Reads element 0, which must be a string, and compares it exactly, so case and spaces matter.
	 * For example, ["join", {...}] gives TYPE_JOIN, while ["Join"] or an empty array gives
	 * TYPE_ERROR. The two video-chat names use underscores where the others use spaces.
	 */
	public static int getEventType(JsonElement response) {
		int result = TYPE_ERROR;
		try {
			// Re-parses the Gson element's text with org.json. A JSON object instead of an array
			// throws JSONException here, and the result stays TYPE_ERROR.
			JSONArray jsonArray = new JSONArray(response.toString());
			String event = (String) jsonArray.get(0);

			if ("exercise".equals(event)) {
				result = TYPE_EXERCISE;
			} else if ("rank".equals(event)) {
				result = TYPE_RANK;
			} else if ("start answer".equals(event)) {
				result = TYPE_START_ANSWER;
			} else if ("leaderboard".equals(event)) {
				result = TYPE_LEADERBOARD;
			} else if ("join".equals(event)) {
				result = TYPE_JOIN;
			} else if ("leave".equals(event)) {
				result = TYPE_LEAVE;
			} else if ("chat message".equals(event)) {
				result = TYPE_CHAT_MESSAGE;
			} else if ("like".equals(event)) {
				result = TYPE_LIKE;
			} else if ("emoji".equals(event)) {
				result = TYPE_EMOJI;
			} else if ("vote".equals(event)) {
				result = TYPE_VOTE;
			} else if ("error".equals(event)) {
				result = TYPE_ERROR;
			} else if ("reply".equals(event)) {
				result = TYPE_REPLY;
			} else if ("free talk".equals(event)) {
				result = TYPE_FREE_TALK;
			} else if ("new message count".equals(event)) {
				result = TYPE_NEW_MESSAGE_COUNT;
			} else if ("start broadcast".equals(event)) {
				result = TYPE_START_BROADCAST;
			} else if ("end broadcast".equals(event)) {
				result = TYPE_END_BROADCAST;
			} else if ("request_video_chat".equals(event)) {
				result = TYPE_REQUEST_VIDEO_CHAT;
			} else if ("end_video_chat".equals(event)) {
				result = TYPE_END_VIDEO_CHAT;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Expects a JSON object, not an array. Its whole text is bound to NotificationBean, and the
	 * event field picks the code: "new message count" gives TYPE_NEW_MESSAGE_COUNT, "new_message"
	 * gives TYPE_NEW_MESSAGE, and anything else gives TYPE_ERROR. The catch takes every Exception,
	 * so a failed bind also ends as TYPE_ERROR.
	 */
	public static int getNotificationType(JsonElement response) {
		int result = TYPE_ERROR;
		try {
			String jsonString = response.toString();

			NotificationBean notification = GsonUtil.fromJson(jsonString, NotificationBean.class);
			
			// L.error prints only while L.isDebug() returns true.
			L.error(jsonString);
			if ("new message count".equals(notification.getEvent())) {
				result = TYPE_NEW_MESSAGE_COUNT;
			} else if ("new_message".equals(notification.getEvent())) {
				result = TYPE_NEW_MESSAGE;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads the payload at index 1 as a string and binds it straight to Exercise. An array with
	 * fewer than two elements throws JSONException, which leaves the result null.
	 */
	public static Exercise parseExercise(JsonElement response) {
		Exercise exercise = null;
		try {
			JSONArray jsonArray = new JSONArray(response.toString());

			// For a nested object or array, getString returns its JSON text, and GsonUtil then
			// parses that text.
			String jsonString = jsonArray.getString(1);

			exercise = GsonUtil.fromJson(jsonString, Exercise.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return exercise;
	}

	/**
	 * Same steps as parseExercise, binding the index-1 payload to Broadcast.
	 */
	public static Broadcast parseBroadcast(JsonElement response) {
		Broadcast broadcast = null;
		try {
			JSONArray jsonArray = new JSONArray(response.toString());

			String jsonString = jsonArray.getString(1);

			broadcast = GsonUtil.fromJson(jsonString, Broadcast.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return broadcast;
	}

	public static Rank parseRank(JsonElement response) {
		Rank rank = null;
		try {
			JSONArray jsonArray = new JSONArray(response.toString());

			String jsonString = jsonArray.getString(1);

			// Wraps the payload as the value of a data field, so Rank binds it through a field
			// rather than as a top-level value. For example, [a,b] becomes {data:[a,b]}.
			String json = "{data:" + jsonString + "}";
			rank = GsonUtil.fromJson(json, Rank.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rank;
	}

	/**
	 * Binds the index-1 payload to Answer; the result is null if the JSON step fails.
	 */
	public static Answer parseAnswer(JsonElement response) {
		Answer answer = null;
		try {
			JSONArray jsonArray = new JSONArray(response.toString());

			String jsonString = jsonArray.getString(1);

			answer = GsonUtil.fromJson(jsonString, Answer.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return answer;
	}

	public static Leaderboard parseLeaderboard(JsonElement response) {
		Leaderboard leaderboard = null;
		try {
			JSONArray jsonArray = new JSONArray(response.toString());

			String jsonString = jsonArray.getString(1);

			// Uses the same {data:...} wrapping as parseRank.
			String json = "{data:" + jsonString + "}";
			leaderboard = GsonUtil.fromJson(json, Leaderboard.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return leaderboard;
	}
	
	public static MyMessage parseMyMessage(JsonElement response) {
		MyMessage myMessage = null;
		try {
			JSONArray jsonArray = new JSONArray(response.toString());

			String jsonString = jsonArray.getString(1);

			// Uses the same {data:...} wrapping as parseRank.
			String json = "{data:" + jsonString + "}";
			myMessage = GsonUtil.fromJson(json, MyMessage.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return myMessage;
	}
	
	public static UserInfoBean parseUserInfo(JsonElement response) {
		UserInfoBean userInfoBean = null;
		try {
			JSONArray jsonArray = new JSONArray(response.toString());

			String jsonString = jsonArray.getString(1);

			// Uses the same {data:...} wrapping as parseRank.
			String json = "{data:" + jsonString + "}";
			userInfoBean = GsonUtil.fromJson(json, UserInfoBean.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfoBean;
	}

	/**
	 * Reads index 2, not 1. For ["emoji", x, {...}], the element at index 1 is skipped and only
	 * the third element is bound to EmojiBean.
	 */
	public static EmojiBean parseEmojiBean(JsonElement response) {
		EmojiBean emojiBean = null;
		try {
			JSONArray jsonArray = new JSONArray(response.toString());

			String jsonString = jsonArray.getString(2);

			emojiBean = GsonUtil.fromJson(jsonString, EmojiBean.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return emojiBean;
	}

	/**
	 * Like parseEmojiBean, reads the payload at index 2 rather than index 1.
	 */
	public static VoteBean parseVoteBean(JsonElement response) {
		VoteBean voteBean = null;
		try {
			JSONArray jsonArray = new JSONArray(response.toString());

			String jsonString = jsonArray.getString(2);

			voteBean = GsonUtil.fromJson(jsonString, VoteBean.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return voteBean;
	}

	/**
	 * Returns the index-1 element as plain text without binding it to a model. getErrorMessage
	 * below routes here.
	 */
	public static String parseMessageText(JsonElement response) {
		String text = null;
		try {
			JSONArray jsonArray = new JSONArray(response.toString());
			text = jsonArray.getString(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text;
	}


	/**
	 * Same steps as parseMessageText: returns the index-1 text, or null when the array has fewer
	 * than two elements.
	 */
	public static String parseDataString(JsonElement response) {
		String text = null;
		try {
			JSONArray jsonArray = new JSONArray(response.toString());
			text = jsonArray.getString(1);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text;
	}


    /**
     * Binds the whole object to NewMsgCount and reads data.unread_count. Any exception, including
     * a missing data part, leaves the count at 0, so 0 also stands for failure.
     */
    public static int parseUnreadCount(JsonElement response) {
        int count = 0;
        String jsonString = response.toString();
        try {
            NewMsgCount newMsg = GsonUtil.fromJson(jsonString, NewMsgCount.class);
            count =  newMsg.getData().getUnread_count();
        } catch (Exception e) {
            e.printStackTrace();
        }
		return count;
	}

	// names some callers use for the parsers above
	public static int getType(JsonElement response) { return getNotificationType(response); }
	public static int getUnreadCount(JsonElement response) { return parseUnreadCount(response); }
	/**
	 * Routes to getEventType, which reads event arrays. getType above uses getNotificationType,
	 * which reads notification objects, so the two are not interchangeable.
	 */
	public static int getMessageType(JsonElement response) { return getEventType(response); }
	public static Broadcast toBroadcast(JsonElement response) { return parseBroadcast(response); }
	public static Exercise toExercise(JsonElement response) { return parseExercise(response); }
	public static MyMessage toMyMessage(JsonElement response) { return parseMyMessage(response); }
	public static UserInfoBean toUserInfo(JsonElement response) { return parseUserInfo(response); }
	public static VoteBean toVoteBean(JsonElement response) { return parseVoteBean(response); }
	/**
	 * Returns the index-1 element as raw text through parseMessageText.
	 */
	public static String getErrorMessage(JsonElement response) { return parseMessageText(response); }
}
