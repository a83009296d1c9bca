// Stand-in for the app's backend: the rows of its in-memory store.
package com.dorvilia.talkpallive.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The store's rows. Every field is read and written under the server's lock. */
final class Records {

    private Records() {
    }

    static final class User {
        int id;
        String phone;
        String username;
        String gender;
        String birthday;
        String channel;
        String profileImageUrl;
        String bio;
        double palCoins;
        int palPoints;
        boolean freeTrialTaken;
        final Set<Integer> invitees = new LinkedHashSet<Integer>();

        JsonObject summary() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("username", username);
            json.addProperty("gender", gender);
            json.addProperty("profile_image_url", profileImageUrl);
            return json;
        }
    }

    static final class Subscription {
        int courseId;
        long dueDate;
    }

    static final class Course {
        int id;
        JsonObject fields = new JsonObject();
        int unlockPoints = 100;
        final List<Plan> plans = new ArrayList<Plan>();
    }

    static final class Plan {
        String id;
        int courseId;
        String period;
        double price;
        String subTitle;
        JsonArray tags = new JsonArray();
    }

    static final class Lesson {
        int id;
        int courseId;
        long time;
        int roomId;
        int broadcasterId;
        JsonObject lecture = new JsonObject();
        JsonObject playback;
        final List<JsonObject> comments = new ArrayList<JsonObject>();
        final List<Reply> replies = new ArrayList<Reply>();
    }

    static final class Reply {
        int id;
        int userId;
        long time;
        Integer score;
        JsonObject fields;
    }

    static final class Room {
        int id;
        boolean live;
        String tbsVersion = "2.0";
        JsonObject currentQuestion;
        /** The student the teacher asked on mic and who has not answered yet (0: none). */
        int micInvitee;
        /** The student broadcasting beside the teacher (0: none). */
        int micUser;
    }

    static final class Review {
        int id;
        int courseId;
        String title;
        JsonArray exercises = new JsonArray();
    }

    static final class Order {
        int id;
        int userId;
        String status;
        /** The part paid in money; the pal coins are the rest of the plan's price. */
        double amount;
        double palCoins;
        Plan plan;
        String courseTitle;
        long createdAt;
    }

    static final class Payment {
        int id;
        int userId;
        double amount;
        boolean paid;
    }

    static final class DailyBonus {
        int id;
        int userId;
        String date;
        int consecutiveDays;
        int nthDayInPeriod;
        boolean taken;
        int palPoints;
    }

    static final class Conversation {
        int id;
        String subject;
        final Set<Integer> participants = new LinkedHashSet<Integer>();
        final List<Message> messages = new ArrayList<Message>();
        final Map<Integer, Integer> lastRead = new LinkedHashMap<Integer, Integer>();
        long updatedAt;
    }

    static final class Message {
        int id;
        int conversationId;
        int senderId;
        String body;
        long createdAt;
    }

    static final class WordRoom {
        int id;
        final Map<Integer, Integer> seats = new LinkedHashMap<Integer, Integer>();
        final Set<Integer> ready = new LinkedHashSet<Integer>();
    }

    static JsonElement copy(JsonElement e) {
        return e == null ? null : e.deepCopy();
    }
}
