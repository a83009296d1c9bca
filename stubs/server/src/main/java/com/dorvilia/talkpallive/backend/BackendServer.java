// Stand-in for the app's backend: the REST API, the config files and the ActionCable socket, served from memory.
package com.dorvilia.talkpallive.backend;

import com.dorvilia.talkpallive.backend.Records.Conversation;
import com.dorvilia.talkpallive.backend.Records.Course;
import com.dorvilia.talkpallive.backend.Records.DailyBonus;
import com.dorvilia.talkpallive.backend.Records.Lesson;
import com.dorvilia.talkpallive.backend.Records.Message;
import com.dorvilia.talkpallive.backend.Records.Order;
import com.dorvilia.talkpallive.backend.Records.Payment;
import com.dorvilia.talkpallive.backend.Records.Plan;
import com.dorvilia.talkpallive.backend.Records.Reply;
import com.dorvilia.talkpallive.backend.Records.Review;
import com.dorvilia.talkpallive.backend.Records.Room;
import com.dorvilia.talkpallive.backend.Records.User;
import com.dorvilia.talkpallive.backend.Records.WordRoom;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * A small working replacement for the app's backend. It starts empty, as a new server would:
 * accounts are made through the API (pins are written to the log and readable through
 * {@link #pinFor}), and the content a real server's staff would publish (courses, lessons,
 * banners, plans, reviews, replays, config files, conversations) is added through this object's
 * methods by tests and runs. Billing is a stand-in: an order or recharge paid through WeChat stays
 * unpaid until {@link #markOrderPaid} or {@link #markPaymentPaid} is called.
 *
 * <p>All state is guarded by this object's monitor.
 */
public class BackendServer {

    static final Logger LOG = Logger.getLogger("talkpal.backend");
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long LESSON_LENGTH = 2L * 60 * 60 * 1000;
    private static final int PAGE = 20;

    private final MockWebServer http = new MockWebServer();
    private final CableHub cable = new CableHub(this);
    private final SecureRandom random = new SecureRandom();

    private int nextId = 1;
    private final Map<String, String> pins = new HashMap<String, String>();
    private final Map<String, Integer> wechatCodes = new HashMap<String, Integer>();
    private final Map<String, Integer> tokens = new HashMap<String, Integer>();
    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final Map<Integer, Map<Integer, Long>> subscriptions = new HashMap<Integer, Map<Integer, Long>>();
    private final Map<Integer, Course> courses = new LinkedHashMap<Integer, Course>();
    private final Map<Integer, Lesson> lessons = new LinkedHashMap<Integer, Lesson>();
    private final Map<Integer, Room> rooms = new LinkedHashMap<Integer, Room>();
    private final Map<Integer, Review> reviews = new LinkedHashMap<Integer, Review>();
    private final List<JsonObject> banners = new ArrayList<JsonObject>();
    private final Map<Integer, Order> orders = new LinkedHashMap<Integer, Order>();
    private final Map<Integer, Payment> payments = new LinkedHashMap<Integer, Payment>();
    private final Map<Integer, DailyBonus> dailyBonuses = new LinkedHashMap<Integer, DailyBonus>();
    private final Map<Integer, String> chestDays = new HashMap<Integer, String>();
    private final Map<Integer, Conversation> conversations = new LinkedHashMap<Integer, Conversation>();
    private final Map<Integer, WordRoom> wordRooms = new LinkedHashMap<Integer, WordRoom>();
    private final Map<String, Map<Integer, Integer>> wordScores = new HashMap<String, Map<Integer, Integer>>();
    private final Map<String, JsonElement> entities = new HashMap<String, JsonElement>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final List<Map<String, String>> visits = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> events = new ArrayList<Map<String, String>>();
    private final List<JsonObject> feedbacks = new ArrayList<JsonObject>();
    private final List<JsonObject> devices = new ArrayList<JsonObject>();
    private int freeTrialCourse;
    private int freeTrialDays;

    public BackendServer() {
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return handle(request);
                } catch (RuntimeException e) {
                    LOG.warning("500 " + request.getMethod() + " " + request.getPath() + ": " + e);
                    return errors(500, "base", "Internal Server Error");
                }
            }
        });
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts on a free port of the loopback address. */
    public BackendServer start() throws IOException {
        return start(0);
    }

    public BackendServer start(int port) throws IOException {
        http.start(InetAddress.getByName("127.0.0.1"), port);
        cable.startPings();
        LOG.info("backend stand-in listening on " + url());
        return this;
    }

    public int getPort() {
        return http.getPort();
    }

    /** The base URL, e.g. http://127.0.0.1:8080 — the value for the app's talkpal.server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getPort();
    }

    public void shutdown() throws IOException {
        cable.stop();
        http.shutdown();
    }

    // ---------------------------------------------------------------- calls for tests and runs

    /** How many HTTP requests have reached the server so far. */
    public int requestCount() {
        return http.getRequestCount();
    }

    /** The pin last issued for a phone number (also written to the log), or null. */
    public synchronized String pinFor(String phoneNumber) {
        return pins.get(phoneKey(phoneNumber));
    }

    /**
     * A WeChat authorization code for a user, as WeChat hands one to the app when the user allows
     * the sign-in; it is good for one login at {@code wechat/verify}.
     */
    public synchronized String wechatCodeFor(int userId) {
        String code = hex(8);
        wechatCodes.put(code, userId);
        return code;
    }

    /** Registers a user directly, as the registration endpoint would; returns the id. */
    public synchronized int addUser(String phoneNumber, String username) {
        User user = new User();
        user.id = nextId++;
        user.phone = phoneNumber;
        user.username = username;
        user.gender = "male";
        users.put(user.id, user);
        return user.id;
    }

    /** Issues a new token for the user, as a login would. */
    public synchronized String issueToken(int userId) {
        requireUser(userId);
        String token = hex(16);
        tokens.put(token, userId);
        return token;
    }

    public synchronized void setPalCoins(int userId, double coins) {
        requireUser(userId).palCoins = coins;
    }

    public synchronized double getPalCoins(int userId) {
        return requireUser(userId).palCoins;
    }

    public synchronized void setPalPoints(int userId, int points) {
        requireUser(userId).palPoints = points;
    }

    public synchronized int getPalPoints(int userId) {
        return requireUser(userId).palPoints;
    }

    /** True when the user holds a subscription to the course that is not past due. */
    public synchronized boolean isSubscribed(int userId, int courseId) {
        Long due = subscriptionsOf(userId).get(courseId);
        return due != null && due > System.currentTimeMillis();
    }

    /** Adds a course; category is one of "primary", "featured", "open", "1-on-1". */
    public synchronized int addCourse(String title, String category) {
        Course course = new Course();
        course.id = nextId++;
        course.fields.addProperty("title", title);
        course.fields.addProperty("category", category);
        course.fields.addProperty("is_public", true);
        courses.put(course.id, course);
        return course.id;
    }

    /** Merges fields into a course (cover, description, features, objectives, schedule, instructor…). */
    public synchronized void updateCourse(int courseId, JsonObject fields) {
        merge(requireCourse(courseId).fields, fields);
    }

    public synchronized void setUnlockPoints(int courseId, int points) {
        requireCourse(courseId).unlockPoints = points;
    }

    /** Sets a user's avatar (as an upload through PUT account/profile_image would). */
    public synchronized void setProfileImageUrl(int userId, String url) {
        requireUser(userId).profileImageUrl = url;
    }

    /** Subscribes a user to a course until a time (in the past: an expired subscription). */
    public synchronized void setSubscription(int userId, int courseId, long dueMillis) {
        requireUser(userId);
        requireCourse(courseId);
        subscriptionsOf(userId).put(courseId, dueMillis);
    }

    /** Checks a user in on the day of a time (days ago for a streak); returns the bonus id, or 0 if that day is taken. */
    public synchronized int addDailyBonus(int userId, long dayMillis) {
        requireUser(userId);
        DailyBonus bonus = checkInOn(userId, dayMillis);
        return bonus == null ? 0 : bonus.id;
    }

    /** Makes POST bonuses/free_trial subscribe a user once to this course for the given days. */
    public synchronized void setFreeTrialCourse(int courseId, int days) {
        requireCourse(courseId);
        freeTrialCourse = courseId;
        freeTrialDays = days;
    }

    /** Adds a subscription plan, period like "1 m", "30 d", "1 y"; returns the plan id. */
    public synchronized String addPlan(int courseId, String period, double price, String subTitle, String... tags) {
        Course course = requireCourse(courseId);
        Plan plan = new Plan();
        plan.id = String.valueOf(nextId++);
        plan.courseId = courseId;
        plan.period = period;
        plan.price = price;
        plan.subTitle = subTitle;
        for (String tag : tags) plan.tags.add(tag);
        course.plans.add(plan);
        return plan.id;
    }

    /** Adds a room without a lesson (e.g. a quiz room); returns its id. */
    public synchronized int addRoom() {
        return newRoom().id;
    }

    /** Adds a room under a given id (e.g. the quiz room the plugin names); returns it. */
    public synchronized int addRoom(int roomId) {
        Room room = new Room();
        room.id = roomId;
        rooms.put(roomId, room);
        nextId = Math.max(nextId, roomId + 1);
        return roomId;
    }

    /** Adds a lesson of a course at a time, taught by a user, with its own room; returns the lesson id. */
    public synchronized int addLesson(int courseId, long timeMillis, String title, int broadcasterId) {
        requireCourse(courseId);
        requireUser(broadcasterId);
        Lesson lesson = new Lesson();
        lesson.id = nextId++;
        lesson.courseId = courseId;
        lesson.time = timeMillis;
        lesson.broadcasterId = broadcasterId;
        lesson.roomId = newRoom().id;
        lesson.lecture.addProperty("id", lesson.id);
        lesson.lecture.addProperty("title", title);
        lesson.lecture.add("playlist", new JsonArray());
        lessons.put(lesson.id, lesson);
        return lesson.id;
    }

    /**
     * Merges fields into a lesson's lecture (description, cover, playlist…). Its "id" is the
     * lesson's own until set here: an id that {@link #addReview} gave makes the lesson a class
     * of that review's lecture.
     */
    public synchronized void updateLecture(int lessonId, JsonObject fields) {
        merge(requireLesson(lessonId).lecture, fields);
    }

    public synchronized int roomOfLesson(int lessonId) {
        return requireLesson(lessonId).roomId;
    }

    public synchronized void setRoomLive(int roomId, boolean live) {
        requireRoom(roomId).live = live;
    }

    public synchronized void setCurrentQuestion(int roomId, JsonObject exercise) {
        requireRoom(roomId).currentQuestion = exercise == null ? null : exercise.deepCopy();
    }

    /** Sets a lesson's recorded playback: the video and its timed instructions. It then counts as a replay. */
    public synchronized void setPlayback(int lessonId, String videoRecordedUrl, JsonArray instructions) {
        JsonObject playback = new JsonObject();
        playback.addProperty("video_recorded_url", videoRecordedUrl);
        playback.add("instructions", instructions == null ? new JsonArray() : instructions.deepCopy());
        requireLesson(lessonId).playback = playback;
    }

    /** Adds a review (a set of exercises to watch) to a course; returns its id. */
    public synchronized int addReview(int courseId, String title, JsonArray exercises) {
        requireCourse(courseId);
        Review review = new Review();
        review.id = nextId++;
        review.courseId = courseId;
        review.title = title;
        if (exercises != null) review.exercises = exercises.deepCopy();
        reviews.put(review.id, review);
        return review.id;
    }

    /** Adds a banner to banner set 1; returns its id. */
    public synchronized int addBanner(String title, String linkTo, String mediaUrl) {
        JsonObject banner = new JsonObject();
        int id = nextId++;
        banner.addProperty("id", id);
        banner.addProperty("title", title);
        banner.addProperty("link_to", linkTo);
        JsonObject media = new JsonObject();
        media.addProperty("url", mediaUrl);
        banner.add("media", media);
        banners.add(banner);
        return id;
    }

    /** Publishes an entity served at GET entities/{name} (review-replay, products_config). */
    public synchronized void putEntity(String name, JsonElement value) {
        entities.put(name, value.deepCopy());
    }

    /**
     * Publishes a file at a path, e.g. "static/app_config_android.json",
     * "static/BeginnerTutorials.json", "uploads/config.json".
     */
    public synchronized void putFile(String path, String content) {
        files.put(stripSlash(path), content.getBytes(UTF8));
    }

    public synchronized int addConversation(String subject, int... participantIds) {
        Conversation conversation = new Conversation();
        conversation.id = nextId++;
        conversation.subject = subject;
        for (int id : participantIds) {
            requireUser(id);
            conversation.participants.add(id);
        }
        conversation.updatedAt = System.currentTimeMillis();
        conversations.put(conversation.id, conversation);
        return conversation.id;
    }

    /** Posts a message as a participant, as POST conversations/{id}/messages does; returns its id. */
    public synchronized int postMessage(int conversationId, int senderId, String body) {
        Conversation conversation = conversations.get(conversationId);
        if (conversation == null) throw new IllegalArgumentException("no conversation " + conversationId);
        if (!conversation.participants.contains(senderId)) {
            throw new IllegalArgumentException("user " + senderId + " is not in conversation " + conversationId);
        }
        return createMessage(conversation, senderId, body).id;
    }

    /** Unread messages of a user over all conversations. */
    public synchronized int unreadCount(int userId) {
        int count = 0;
        for (Conversation c : conversations.values()) {
            if (c.participants.contains(userId)) count += unread(c, userId);
        }
        return count;
    }

    public synchronized void addInvitee(int inviterId, int inviteeId) {
        requireUser(inviteeId);
        requireUser(inviterId).invitees.add(inviteeId);
    }

    /** Adds points to a user's word-guessing score in a game's leaderboard. */
    public synchronized void addWordGuessingScore(String game, int userId, int score) {
        requireUser(userId);
        Map<Integer, Integer> scores = wordScores.get(game);
        if (scores == null) wordScores.put(game, scores = new LinkedHashMap<Integer, Integer>());
        Integer old = scores.get(userId);
        scores.put(userId, (old == null ? 0 : old) + score);
    }

    public synchronized int addWordGuessingRoom() {
        WordRoom room = new WordRoom();
        room.id = nextId++;
        wordRooms.put(room.id, room);
        return room.id;
    }

    /** Seat (1–6) of a user in a word-guessing room, 0 when not seated. */
    public synchronized int seatOf(int wordRoomId, int userId) {
        WordRoom room = wordRooms.get(wordRoomId);
        if (room == null) return 0;
        for (Map.Entry<Integer, Integer> e : room.seats.entrySet()) {
            if (e.getValue() == userId) return e.getKey();
        }
        return 0;
    }

    /**
     * Pushes a frame [event, payload(, extra)] to everyone in a room, as the teacher's side
     * does. An "exercise" frame also becomes the room's current question; "start broadcast" and
     * "end broadcast" set the room live or not.
     */
    public void pushToRoom(int roomId, String event, JsonElement... parts) {
        JsonArray frame = new JsonArray();
        frame.add(event);
        for (JsonElement part : parts) frame.add(part == null ? JsonNull.INSTANCE : part);
        synchronized (this) {
            Room room = requireRoom(roomId);
            if ("exercise".equals(event) && parts.length > 0 && parts[0].isJsonObject()) {
                room.currentQuestion = parts[0].getAsJsonObject().deepCopy();
            } else if ("start broadcast".equals(event)) {
                room.live = true;
            } else if ("end broadcast".equals(event)) {
                room.live = false;
            }
            cable.broadcast(CableHub.ROOM, String.valueOf(roomId), frame);
        }
    }

    /** The teacher asks a student in the room on mic: ["request_video_chat", student] goes to that student only. */
    public synchronized void requestVideoChat(int roomId, int userId) {
        Room room = requireRoom(roomId);
        room.micInvitee = userId;
        JsonArray frame = new JsonArray();
        frame.add("request_video_chat");
        frame.add(userSummary(userId));
        cable.sendToUser(CableHub.ROOM, String.valueOf(roomId), userId, frame);
    }

    /** The teacher takes the student on mic off it: ["end_video_chat", student] goes to that student. */
    public synchronized void endVideoChat(int roomId) {
        Room room = requireRoom(roomId);
        if (room.micUser == 0) return;
        JsonArray frame = new JsonArray();
        frame.add("end_video_chat");
        frame.add(userSummary(room.micUser));
        cable.sendToUser(CableHub.ROOM, String.valueOf(roomId), room.micUser, frame);
        room.micUser = 0;
    }

    /** The student asked on mic who has not answered yet (0: none). */
    public synchronized int micInvitee(int roomId) {
        return requireRoom(roomId).micInvitee;
    }

    /** The student on mic (0: none). */
    public synchronized int micUser(int roomId) {
        return requireRoom(roomId).micUser;
    }

    /** A student's accept_video_chat or reject_video_chat; only the one asked is taken on mic. */
    synchronized void answerVideoChat(String roomId, int userId, boolean accepted) {
        Room room = rooms.get(Integer.parseInt(roomId));
        if (room == null || room.micInvitee != userId) return;
        room.micInvitee = 0;
        if (accepted) room.micUser = userId;
    }

    /** Pushes one of the word game's frames ({type:…}) to everyone in a word-guessing room. */
    public synchronized void pushToWordGuessingRoom(int wordRoomId, JsonObject frame) {
        cable.broadcast(CableHub.WORD_ROOM, String.valueOf(wordRoomId), frame);
    }

    /** Distinct users subscribed to a room's channel now. */
    public synchronized int liveViews(int roomId) {
        return cable.audience(CableHub.ROOM, String.valueOf(roomId)).size();
    }

    /** The WeChat part of an order was paid: the order completes and its subscription starts. */
    public synchronized void markOrderPaid(int orderId) {
        Order order = orders.get(orderId);
        if (order == null || !"Processing".equals(order.status)) {
            throw new IllegalStateException("order " + orderId + " is not awaiting payment");
        }
        completeOrder(order);
    }

    public synchronized String orderStatus(int orderId) {
        Order order = orders.get(orderId);
        return order == null ? null : order.status;
    }

    /** Ids of a user's orders, oldest first. */
    public synchronized List<Integer> orderIds(int userId) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Order o : orders.values()) if (o.userId == userId) ids.add(o.id);
        return ids;
    }

    /** Ids of a user's recharges, oldest first. */
    public synchronized List<Integer> paymentIds(int userId) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Payment p : payments.values()) if (p.userId == userId) ids.add(p.id);
        return ids;
    }

    public synchronized void markPaymentPaid(int paymentId) {
        Payment payment = payments.get(paymentId);
        if (payment == null || payment.paid) {
            throw new IllegalStateException("recharge " + paymentId + " is not awaiting payment");
        }
        payment.paid = true;
        requireUser(payment.userId).palCoins += payment.amount;
    }

    public synchronized boolean isPaymentPaid(int paymentId) {
        Payment payment = payments.get(paymentId);
        return payment != null && payment.paid;
    }

    public synchronized List<Map<String, String>> visits() {
        return new ArrayList<Map<String, String>>(visits);
    }

    public synchronized List<Map<String, String>> events() {
        return new ArrayList<Map<String, String>>(events);
    }

    public synchronized List<JsonObject> feedbacks() {
        return new ArrayList<JsonObject>(feedbacks);
    }

    public synchronized List<JsonObject> devices() {
        return new ArrayList<JsonObject>(devices);
    }

    public synchronized List<JsonObject> comments(int lessonId) {
        return new ArrayList<JsonObject>(requireLesson(lessonId).comments);
    }

    /** The replies (answers) posted to a lesson, each with user_id and its fields. */
    public synchronized List<JsonObject> replies(int lessonId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Reply r : requireLesson(lessonId).replies) {
            JsonObject json = r.fields.deepCopy();
            json.addProperty("id", r.id);
            json.addProperty("user_id", r.userId);
            list.add(json);
        }
        return list;
    }

    /** The user's fields as GET users/{id} renders them (the "data" member). */
    public synchronized JsonObject user(int userId) {
        return userJson(requireUser(userId));
    }

    // ---------------------------------------------------------------- dispatch

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replace("{id}", "([^/]+)"));
            this.open = open;
            this.handler = handler;
        }
    }

    private interface Handler {
        MockResponse handle(Call call);
    }

    /** One request as the handlers see it. */
    private final class Call {
        final RecordedRequest request;
        final HttpUrl url;
        final List<String> args = new ArrayList<String>();
        User user;
        Bodies body;

        Call(RecordedRequest request) {
            this.request = request;
            String host = request.getHeader("Host");
            HttpUrl u = HttpUrl.parse("http://" + (host == null ? "127.0.0.1" : host) + request.getPath());
            this.url = u;
        }

        Bodies body() {
            if (body == null) body = Bodies.read(request);
            return body;
        }

        int intArg(int i) {
            return Integer.parseInt(args.get(i));
        }

        String query(String name) {
            return url.queryParameter(name);
        }

        String base() {
            return url.scheme() + "://" + url.host() + ":" + url.port();
        }
    }

    private final List<Route> routes = new ArrayList<Route>();

    {
        // Account
        route("POST", "phone_numbers", true, new Handler() { public MockResponse handle(Call c) { return issuePin(c); } });
        route("POST", "phone_numbers/verify", true, new Handler() { public MockResponse handle(Call c) { return verify(c); } });
        route("POST", "wechat/verify", true, new Handler() { public MockResponse handle(Call c) { return wechatLogin(c); } });
        route("POST", "users", true, new Handler() { public MockResponse handle(Call c) { return register(c); } });
        route("GET", "users/{id}", false, new Handler() { public MockResponse handle(Call c) { return showUser(c); } });
        route("PUT", "users/{id}", false, new Handler() { public MockResponse handle(Call c) { return updateUser(c); } });
        route("PUT", "account/profile_image", false, new Handler() { public MockResponse handle(Call c) { return profileImage(c); } });
        route("POST", "devices", false, new Handler() { public MockResponse handle(Call c) { return device(c); } });
        route("GET", "users/{id}/invitees", false, new Handler() { public MockResponse handle(Call c) { return invitees(c); } });
        // Courses (the catalogue and lesson lists are public: some of the app's screens ask without a token)
        route("GET", "courses", true, new Handler() { public MockResponse handle(Call c) { return listCourses(c); } });
        route("GET", "users/{id}/subscriptions", false, new Handler() { public MockResponse handle(Call c) { return mySubscriptions(c, false); } });
        route("GET", "users/{id}/subscriptions/one_on_one", false, new Handler() { public MockResponse handle(Call c) { return mySubscriptions(c, true); } });
        route("GET", "courses/{id}/lessons/recent", true, new Handler() { public MockResponse handle(Call c) { return recentLessons(c); } });
        route("GET", "courses/{id}/lectures/recent", true, new Handler() { public MockResponse handle(Call c) { return recentLessons(c); } });
        route("GET", "users/{id}/schedule", true, new Handler() { public MockResponse handle(Call c) { return schedule(c); } });
        route("GET", "banner_sets/{id}/banners", true, new Handler() { public MockResponse handle(Call c) { return banners(c); } });
        route("GET", "courses/{id}/reviews", false, new Handler() { public MockResponse handle(Call c) { return courseReviews(c); } });
        route("GET", "courses/{id}/playbacks", false, new Handler() { public MockResponse handle(Call c) { return coursePlaybacks(c); } });
        route("GET", "courses/{id}/ranking", false, new Handler() { public MockResponse handle(Call c) { return ranking(c); } });
        route("GET", "courses/{id}/subscription_plans", true, new Handler() { public MockResponse handle(Call c) { return plans(c); } });
        route("GET", "entities/{id}", false, new Handler() { public MockResponse handle(Call c) { return entity(c); } });
        route("GET", "replays", false, new Handler() { public MockResponse handle(Call c) { return replays(c); } });
        route("GET", "reviews/{id}", false, new Handler() { public MockResponse handle(Call c) { return review(c); } });
        route("GET", "lessons/{id}/playback", false, new Handler() { public MockResponse handle(Call c) { return playback(c); } });
        // Money
        route("POST", "orders", false, new Handler() { public MockResponse handle(Call c) { return createOrder(c, false); } });
        route("POST", "orders/wechat_pay", false, new Handler() { public MockResponse handle(Call c) { return createOrder(c, true); } });
        route("DELETE", "orders/{id}", false, new Handler() { public MockResponse handle(Call c) { return cancelOrder(c); } });
        route("GET", "users/{id}/orders", false, new Handler() { public MockResponse handle(Call c) { return userOrders(c); } });
        route("POST", "payments", false, new Handler() { public MockResponse handle(Call c) { return recharge(c); } });
        // Bonuses
        route("GET", "daily_bonuses", false, new Handler() { public MockResponse handle(Call c) { return dailyBonusList(c); } });
        route("POST", "daily_bonuses", false, new Handler() { public MockResponse handle(Call c) { return checkIn(c); } });
        route("GET", "daily_bonuses/{id}/bonus", false, new Handler() { public MockResponse handle(Call c) { return takeBonus(c); } });
        route("POST", "bonuses/chest", false, new Handler() { public MockResponse handle(Call c) { return chest(c); } });
        route("POST", "bonuses/unlock_course", false, new Handler() { public MockResponse handle(Call c) { return unlockCourse(c); } });
        route("POST", "bonuses/free_trial", false, new Handler() { public MockResponse handle(Call c) { return freeTrial(c); } });
        // Messages, feedback, tracking
        route("GET", "users/{id}/inbox", false, new Handler() { public MockResponse handle(Call c) { return inbox(c); } });
        route("GET", "conversations/{id}/messages", false, new Handler() { public MockResponse handle(Call c) { return messages(c); } });
        route("POST", "conversations/{id}/messages", false, new Handler() { public MockResponse handle(Call c) { return sendMessage(c); } });
        route("POST", "conversations/read", false, new Handler() { public MockResponse handle(Call c) { return markRead(c); } });
        route("POST", "feedbacks", false, new Handler() { public MockResponse handle(Call c) { return feedback(c); } });
        route("POST", "ahoy/visits", true, new Handler() { public MockResponse handle(Call c) { return ahoy(c, visits); } });
        route("POST", "ahoy/events", true, new Handler() { public MockResponse handle(Call c) { return ahoy(c, events); } });
        // Rooms and games
        route("GET", "rooms/{id}/live_views", true, new Handler() { public MockResponse handle(Call c) { return liveViewsOf(c); } });
        route("GET", "rooms/{id}/current_question", true, new Handler() { public MockResponse handle(Call c) { return currentQuestion(c); } });
        route("POST", "lessons/{id}/comments", false, new Handler() { public MockResponse handle(Call c) { return comment(c); } });
        route("POST", "lessons/{id}/replies", false, new Handler() { public MockResponse handle(Call c) { return reply(c); } });
        route("GET", "word_guessing/games/{id}/leaderboard", false, new Handler() { public MockResponse handle(Call c) { return wordLeaderboard(c); } });
        route("POST", "word_guessing/games/{id}/match_making", false, new Handler() { public MockResponse handle(Call c) { return matchMaking(c); } });
        route("GET", "mental_pal/rooms/{id}", false, new Handler() { public MockResponse handle(Call c) { return mentalPalRoom(c); } });
    }

    private void route(String method, String path, boolean open, Handler handler) {
        routes.add(new Route(method, path, open, handler));
    }

    private MockResponse handle(RecordedRequest request) {
        Call call = new Call(request);
        String path = stripSlash(call.url.encodedPath());
        if ("cable".equals(path)) {
            synchronized (this) {
                User user = authenticate(request);
                if (user == null) return unauthorized();
                return new MockResponse().withWebSocketUpgrade(cable.connect(user.id));
            }
        }
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(request.getMethod())) continue;
            for (int i = 1; i <= m.groupCount(); i++) call.args.add(m.group(i));
            synchronized (this) {
                call.user = authenticate(request);
                if (!route.open && call.user == null) return unauthorized();
                try {
                    return route.handler.handle(call);
                } catch (NumberFormatException e) {
                    return notFound();
                }
            }
        }
        if (pathKnown) return errors(405, "base", "Method Not Allowed");
        if ("GET".equals(request.getMethod())) {
            synchronized (this) {
                byte[] file = files.get(path);
                if (file != null) {
                    String type = path.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream";
                    return new MockResponse().setResponseCode(200).setHeader("Content-Type", type)
                            .setBody(new Buffer().write(file));
                }
            }
        }
        return notFound();
    }

    private User authenticate(RecordedRequest request) {
        String header = request.getHeader("Authorization");
        if (header == null) return null;
        int at = header.indexOf("token=");
        if (!header.startsWith("Token") || at < 0) return null;
        String token = header.substring(at + "token=".length()).trim();
        int comma = token.indexOf(',');
        if (comma >= 0) token = token.substring(0, comma);
        if (token.startsWith("\"") && token.endsWith("\"") && token.length() >= 2) {
            token = token.substring(1, token.length() - 1);
        }
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    // ---------------------------------------------------------------- account

    private MockResponse issuePin(Call c) {
        String phone = c.body().str("phone_number");
        if (phone == null) phone = c.body().str("phone_number", "phone_number");
        if (phone == null || !phone.matches("\\+?[0-9]{6,15}")) {
            return errors(422, "phone_number", "is invalid");
        }
        String pin = String.format(Locale.US, "%04d", random.nextInt(10000));
        pins.put(phoneKey(phone), pin);
        LOG.info("pin for " + phone + ": " + pin);
        return new MockResponse().setResponseCode(204);
    }

    private MockResponse verify(Call c) {
        String phone = c.body().str("phone_number");
        String pin = c.body().str("pin");
        String issued = phone == null ? null : pins.get(phoneKey(phone));
        if (issued == null) return errors(422, "phone_number", "Unknown Phone Number");
        if (!issued.equals(pin)) return errors(422, "verify", "Bad Pin Code");
        User user = userByPhone(phone);
        JsonObject data = new JsonObject();
        if (user == null) {
            // Not registered yet: the pin stays valid for POST users, and the empty token sends
            // the app to registration.
            data.addProperty("token", "");
            data.addProperty("phone_number", phone);
        } else {
            pins.remove(phoneKey(phone));
            data.addProperty("id", user.id);
            data.addProperty("token", issueToken(user.id));
            data.addProperty("username", user.username);
        }
        return json(200, wrap(data));
    }

    private MockResponse wechatLogin(Call c) {
        String code = c.body().str("code");
        Integer id = code == null ? null : wechatCodes.remove(code);
        if (id == null || users.get(id) == null) return errors(422, "code", "is invalid");
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("token", issueToken(id));
        data.addProperty("username", users.get(id).username);
        return json(200, wrap(data));
    }

    private MockResponse register(Call c) {
        Bodies b = c.body();
        String phone = b.str("user", "phone_number");
        String pin = b.str("user", "pin");
        String username = b.str("user", "username");
        if (phone == null || !phone.matches("\\+?[0-9]{6,15}")) return errors(422, "phone_number", "is invalid");
        if (userByPhone(phone) != null) return errors(422, "phone_number", "has already been taken");
        String issued = pins.get(phoneKey(phone));
        if (issued == null) return errors(422, "phone_number", "Unknown Phone Number");
        if (!issued.equals(pin)) return errors(422, "verify", "Bad Pin Code");
        if (username == null || username.trim().isEmpty()) return errors(422, "username", "can't be blank");
        if (userByName(username, 0) != null) return errors(422, "username", "has already been taken");
        String birthday = b.str("user", "birthday");
        if (birthday != null && isFutureDate(birthday)) return errors(422, "birthday", "is future");
        int id = addUser(phone, username.trim());
        User user = users.get(id);
        String gender = b.str("user", "gender");
        if (gender != null) user.gender = gender;
        user.birthday = birthday;
        user.channel = b.str("user", "channel");
        pins.remove(phoneKey(phone));
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("token", issueToken(id));
        data.addProperty("username", user.username);
        return json(201, wrap(data));
    }

    private MockResponse showUser(Call c) {
        User user = users.get(c.intArg(0));
        if (user == null) return notFound();
        return json(200, wrap(userJson(user)));
    }

    private MockResponse updateUser(Call c) {
        int id = c.intArg(0);
        if (!users.containsKey(id)) return notFound();
        if (c.user.id != id) return forbidden();
        JsonElement fields = c.body().at("user");
        JsonObject f = fields != null && fields.isJsonObject() ? fields.getAsJsonObject() : c.body().params;
        String username = str(f, "username");
        if (username != null) {
            if (username.trim().isEmpty()) return errors(422, "username", "can't be blank");
            if (userByName(username.trim(), id) != null) return errors(422, "username", "has already been taken");
        }
        String birthday = str(f, "birthday");
        if (birthday != null && isFutureDate(birthday)) return errors(422, "birthday", "is future");
        String gender = str(f, "gender");
        if (gender != null && !gender.equals("male") && !gender.equals("female")) return errors(422, "gender", "is invalid");
        User user = c.user;
        if (username != null) user.username = username.trim();
        if (birthday != null) user.birthday = birthday;
        if (gender != null) user.gender = gender;
        String bio = str(f, "bio");
        if (bio != null) user.bio = bio;
        return json(200, wrap(userJson(user)));
    }

    private MockResponse profileImage(Call c) {
        Bodies b = c.body();
        byte[] image = b.files.get("image");
        if (image == null || image.length == 0) return errors(422, "image", "can't be blank");
        String name = b.fileNames.get("image");
        String path = "uploads/profile_images/" + c.user.id + "-" + hex(4) + "-" + safeName(name == null ? "image" : name);
        files.put(path, image);
        c.user.profileImageUrl = c.base() + "/" + path;
        JsonObject data = new JsonObject();
        data.addProperty("url", c.user.profileImageUrl);
        return json(200, wrap(data));
    }

    private MockResponse device(Call c) {
        JsonElement device = c.body().at("device");
        if (device == null || !device.isJsonObject() || str(device.getAsJsonObject(), "token") == null) {
            return errors(422, "token", "can't be blank");
        }
        JsonObject row = device.getAsJsonObject().deepCopy();
        row.addProperty("id", nextId++);
        row.addProperty("user_id", c.user.id);
        devices.add(row);
        return json(201, wrap(row));
    }

    private MockResponse invitees(Call c) {
        int id = c.intArg(0);
        if (!users.containsKey(id)) return notFound();
        if (c.user.id != id) return forbidden();
        JsonArray list = new JsonArray();
        for (int inviteeId : c.user.invitees) list.add(users.get(inviteeId).summary());
        return json(200, wrap(list));
    }

    // ---------------------------------------------------------------- courses

    private MockResponse listCourses(Call c) {
        String category = c.query("category");
        JsonArray list = new JsonArray();
        for (Course course : courses.values()) {
            // "all" (what the home asks for) is every category
            if (category != null && !category.isEmpty() && !"all".equals(category)
                    && !category.equals(str(course.fields, "category"))) continue;
            list.add(courseJson(course, c.user));
        }
        return json(200, wrap(list));
    }

    private MockResponse mySubscriptions(Call c, boolean oneOnOne) {
        int id = c.intArg(0);
        if (!users.containsKey(id)) return notFound();
        if (c.user.id != id) return forbidden();
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Long> e : subscriptionsOf(id).entrySet()) {
            Course course = courses.get(e.getKey());
            // Expired ones stay in the list (the app tips and renews them); not in the one-on-one tab's.
            if (course == null || oneOnOne && e.getValue() <= System.currentTimeMillis()) continue;
            if (oneOnOne && !"1-on-1".equals(str(course.fields, "category"))) continue;
            list.add(courseJson(course, c.user));
        }
        return json(200, wrap(list));
    }

    private MockResponse recentLessons(Call c) {
        Course course = courses.get(c.intArg(0));
        if (course == null) return notFound();
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (Lesson lesson : lessonsByTime()) {
            if (lesson.courseId == course.id && lesson.time + LESSON_LENGTH >= now) list.add(lessonJson(lesson));
        }
        return json(200, wrap(list));
    }

    private MockResponse schedule(Call c) {
        int id = c.intArg(0);
        if (!users.containsKey(id)) return notFound();
        // The app's older screen asks for it without a token; a token of another user is refused.
        if (c.user != null && c.user.id != id) return forbidden();
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (Lesson lesson : lessonsByTime()) {
            if (lesson.time + LESSON_LENGTH < now) continue;
            // A user's schedule: the courses they subscribe to and the open (free) classes.
            boolean open = "open".equals(str(courses.get(lesson.courseId).fields, "category"));
            if (!open && !isSubscribed(id, lesson.courseId)) continue;
            // One row serves both readers of this path: the lesson as courses/{id}/lessons/recent
            // gives it, plus the teacher.
            JsonObject row = lessonJson(lesson);
            JsonObject teacher = new JsonObject();
            teacher.addProperty("username", users.get(lesson.broadcasterId).username);
            row.add("teacher", teacher);
            list.add(row);
        }
        return json(200, wrap(list));
    }

    private MockResponse banners(Call c) {
        if (!"1".equals(c.args.get(0))) return notFound();
        JsonArray list = new JsonArray();
        for (JsonObject banner : banners) list.add(banner.deepCopy());
        return json(200, wrap(list));
    }

    private MockResponse courseReviews(Call c) {
        Course course = courses.get(c.intArg(0));
        if (course == null) return notFound();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Review review : reviews.values()) {
            if (review.courseId != course.id) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", review.id);
            JsonObject lecture = new JsonObject();
            lecture.addProperty("id", review.id);
            lecture.addProperty("title", review.title);
            row.add("lecture", lecture);
            rows.add(row);
        }
        return json(200, page(rows, c));
    }

    private MockResponse coursePlaybacks(Call c) {
        Course course = courses.get(c.intArg(0));
        if (course == null) return notFound();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Lesson lesson : lessons.values()) {
            if (lesson.courseId != course.id || lesson.playback == null) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", lesson.id);
            JsonObject lecture = new JsonObject();
            lecture.add("id", lesson.lecture.get("id"));
            lecture.add("title", lesson.lecture.get("title"));
            row.add("lecture", lecture);
            rows.add(row);
        }
        return json(200, page(rows, c));
    }

    private MockResponse ranking(Call c) {
        Course course = courses.get(c.intArg(0));
        if (course == null) return notFound();
        long since = System.currentTimeMillis() - 7 * DAY;
        final Map<Integer, Integer> scores = new LinkedHashMap<Integer, Integer>();
        for (Lesson lesson : lessons.values()) {
            if (lesson.courseId != course.id) continue;
            for (Reply reply : lesson.replies) {
                if (reply.time < since || reply.score == null) continue;
                Integer old = scores.get(reply.userId);
                scores.put(reply.userId, (old == null ? 0 : old) + reply.score);
            }
        }
        List<Integer> ids = new ArrayList<Integer>(scores.keySet());
        Collections.sort(ids, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return scores.get(b) - scores.get(a);
            }
        });
        JsonArray list = new JsonArray();
        for (int id : ids) {
            User user = users.get(id);
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("username", user.username);
            row.addProperty("profile_image_url", user.profileImageUrl);
            row.addProperty("weekly_score", scores.get(id));
            list.add(row);
        }
        return json(200, wrap(list));
    }

    private MockResponse plans(Call c) {
        Course course = courses.get(c.intArg(0));
        if (course == null) return notFound();
        JsonArray list = new JsonArray();
        for (Plan plan : course.plans) {
            JsonObject row = new JsonObject();
            row.addProperty("id", plan.id);
            row.addProperty("period", plan.period);
            row.addProperty("price", plan.price);
            row.addProperty("sub_title", plan.subTitle);
            row.add("tags", plan.tags.deepCopy());
            list.add(row);
        }
        return json(200, wrap(list));
    }

    private MockResponse entity(Call c) {
        JsonElement value = entities.get(c.args.get(0));
        return value == null ? notFound() : json(200, value.deepCopy());
    }

    private MockResponse replays(Call c) {
        List<String> wanted = c.url.queryParameterValues("course_id[]");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Lesson lesson : lessons.values()) {
            if (lesson.playback == null) continue;
            if (!wanted.isEmpty() && !wanted.contains(String.valueOf(lesson.courseId))) continue;
            Course course = courses.get(lesson.courseId);
            JsonObject row = new JsonObject();
            row.addProperty("id", lesson.id);
            row.addProperty("time", time(lesson.time));
            JsonObject lecture = new JsonObject();
            lecture.add("id", lesson.lecture.get("id"));
            lecture.add("title", lesson.lecture.get("title"));
            lecture.add("cover", lesson.lecture.get("cover"));
            lecture.add("description", lesson.lecture.get("description"));
            JsonObject courseJson = new JsonObject();
            courseJson.addProperty("id", course.id);
            courseJson.add("category", course.fields.get("category"));
            courseJson.add("cover", course.fields.get("cover"));
            courseJson.add("title", course.fields.get("title"));
            lecture.add("course", courseJson);
            row.add("lecture", lecture);
            JsonObject room = new JsonObject();
            JsonObject broadcaster = new JsonObject();
            broadcaster.addProperty("username", users.get(lesson.broadcasterId).username);
            room.add("broadcaster", broadcaster);
            row.add("room", room);
            rows.add(row);
        }
        return json(200, page(rows, c));
    }

    private MockResponse review(Call c) {
        Review review = reviews.get(c.intArg(0));
        if (review == null) return notFound();
        return json(200, wrap(review.exercises.deepCopy()));
    }

    private MockResponse playback(Call c) {
        Lesson lesson = lessons.get(c.intArg(0));
        if (lesson == null || lesson.playback == null) return notFound();
        return json(200, wrap(lesson.playback.deepCopy()));
    }

    // ---------------------------------------------------------------- money

    private MockResponse createOrder(Call c, boolean wechatOnly) {
        Bodies b = c.body();
        String product = b.str("product");
        if (product != null && !"subscription".equals(product)) return errors(422, "product", "is invalid");
        Plan plan = findPlan(b.str("subscription_plan_id"));
        if (plan == null) return errors(422, "subscription_plan_id", "is invalid");
        double coins = 0;
        if (!wechatOnly && b.str("pal_coins") != null && !b.str("pal_coins").isEmpty()) {
            try {
                coins = Double.parseDouble(b.str("pal_coins"));
            } catch (NumberFormatException e) {
                return errors(422, "pal_coins", "is invalid");
            }
            if (coins < 0) return errors(422, "pal_coins", "is invalid");
            if (coins > c.user.palCoins + 1e-9) return errors(422, "balance", "not enough");
        }
        Order order = new Order();
        order.id = nextId++;
        order.userId = c.user.id;
        order.plan = plan;
        order.palCoins = Math.min(coins, plan.price);
        order.amount = plan.price - order.palCoins;
        order.courseTitle = str(courses.get(plan.courseId).fields, "title");
        order.createdAt = System.currentTimeMillis();
        order.status = "Processing";
        orders.put(order.id, order);
        JsonObject orderJson = new JsonObject();
        orderJson.addProperty("id", order.id);
        if (!wechatOnly && coins >= plan.price - 1e-9) {
            c.user.palCoins -= plan.price;
            completeOrder(order);
            orderJson.addProperty("status", order.status);
            JsonObject data = new JsonObject();
            data.add("order", orderJson);
            data.add("subscription", subscriptionJson(c.user.id, plan.courseId));
            data.add("pay_request", JsonNull.INSTANCE);
            return json(201, wrap(data));
        }
        // The coins offered are held from the balance at once; a cancelled order gives them back.
        c.user.palCoins -= order.palCoins;
        JsonObject payRequest = payRequest("order-" + order.id, order.amount);
        if (wechatOnly) return json(201, payRequest);
        orderJson.addProperty("status", order.status);
        JsonObject data = new JsonObject();
        data.add("order", orderJson);
        data.add("subscription", JsonNull.INSTANCE);
        data.add("pay_request", payRequest);
        return json(201, wrap(data));
    }

    private MockResponse cancelOrder(Call c) {
        Order order = orders.get(c.intArg(0));
        if (order == null) return notFound();
        if (order.userId != c.user.id) return forbidden();
        if (!"Processing".equals(order.status)) return errors(422, "status", "is invalid");
        order.status = "Canceled";
        c.user.palCoins += order.palCoins;
        return json(200, wrap(orderJson(order)));
    }

    private MockResponse userOrders(Call c) {
        int id = c.intArg(0);
        if (!users.containsKey(id)) return notFound();
        if (c.user.id != id) return forbidden();
        List<Order> list = new ArrayList<Order>();
        for (Order o : orders.values()) if (o.userId == id) list.add(o);
        Collections.reverse(list);
        JsonArray data = new JsonArray();
        for (Order o : list) data.add(orderJson(o));
        return json(200, wrap(data));
    }

    private MockResponse recharge(Call c) {
        String amountText = c.body().str("amount");
        double amount;
        try {
            amount = Double.parseDouble(amountText);
        } catch (RuntimeException e) {
            return errors(422, "amount", "is invalid");
        }
        if (amount <= 0) return errors(422, "amount", "is invalid");
        Payment payment = new Payment();
        payment.id = nextId++;
        payment.userId = c.user.id;
        payment.amount = amount;
        payments.put(payment.id, payment);
        return json(201, payRequest("payment-" + payment.id, amount));
    }

    // ---------------------------------------------------------------- bonuses

    private MockResponse dailyBonusList(Call c) {
        String since = dateString(System.currentTimeMillis() - 6 * DAY);
        JsonArray list = new JsonArray();
        for (DailyBonus bonus : dailyBonuses.values()) {
            if (bonus.userId == c.user.id && bonus.date.compareTo(since) >= 0) list.add(bonusJson(bonus));
        }
        return json(200, wrap(list));
    }

    private MockResponse checkIn(Call c) {
        String today = dateString(System.currentTimeMillis());
        String date = c.body().str("date");
        if (date == null || date.isEmpty()) date = today;
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) return errors(422, "date", "is invalid");
        if (date.compareTo(today) < 0) return errors(422, "date", "is past");
        if (date.compareTo(today) > 0) return errors(422, "date", "is future");
        DailyBonus bonus = checkInOn(c.user.id, System.currentTimeMillis());
        if (bonus == null) return errors(422, "date", "is taken");
        return json(201, wrap(bonusJson(bonus)));
    }

    /** The user's check-in on the day of a time: the streak goes on from the day before; null if that day is taken. */
    private DailyBonus checkInOn(int userId, long dayMillis) {
        String day = dateString(dayMillis);
        DailyBonus yesterday = null;
        String yesterdayDate = dateString(dayMillis - DAY);
        for (DailyBonus bonus : dailyBonuses.values()) {
            if (bonus.userId != userId) continue;
            if (bonus.date.equals(day)) return null;
            if (bonus.date.equals(yesterdayDate)) yesterday = bonus;
        }
        DailyBonus bonus = new DailyBonus();
        bonus.id = nextId++;
        bonus.userId = userId;
        bonus.date = day;
        bonus.consecutiveDays = yesterday == null ? 1 : yesterday.consecutiveDays + 1;
        bonus.nthDayInPeriod = (bonus.consecutiveDays - 1) % 7 + 1;
        bonus.palPoints = 5 * bonus.nthDayInPeriod;
        dailyBonuses.put(bonus.id, bonus);
        return bonus;
    }

    private MockResponse takeBonus(Call c) {
        DailyBonus bonus = dailyBonuses.get(c.intArg(0));
        if (bonus == null) return notFound();
        if (bonus.userId != c.user.id) return forbidden();
        if (bonus.taken) return errors(422, "bonus", "is taken");
        bonus.taken = true;
        c.user.palPoints += bonus.palPoints;
        return json(200, wrap(bonusJson(bonus)));
    }

    private MockResponse chest(Call c) {
        String today = dateString(System.currentTimeMillis());
        if (today.equals(chestDays.get(c.user.id))) return errors(422, "chest", "is taken");
        chestDays.put(c.user.id, today);
        c.user.palPoints += 10;
        JsonObject data = new JsonObject();
        data.addProperty("pal_points", 10);
        return json(201, wrap(data));
    }

    private MockResponse unlockCourse(Call c) {
        Course course;
        try {
            course = courses.get(Integer.parseInt(c.body().str("course_id")));
        } catch (RuntimeException e) {
            course = null;
        }
        if (course == null) return errors(422, "course_id", "is invalid");
        if (isSubscribed(c.user.id, course.id)) return errors(422, "course_id", "is taken");
        if (c.user.palPoints < course.unlockPoints) return errors(422, "balance", "not enough");
        c.user.palPoints -= course.unlockPoints;
        extendSubscription(c.user.id, course.id, "30 d");
        return json(201, wrap(subscriptionJson(c.user.id, course.id)));
    }

    private MockResponse freeTrial(Call c) {
        if (freeTrialCourse == 0) return notFound();
        if (c.user.freeTrialTaken) return errors(422, "free_trial", "is taken");
        c.user.freeTrialTaken = true;
        extendSubscription(c.user.id, freeTrialCourse, freeTrialDays + " d");
        return json(201, wrap(subscriptionJson(c.user.id, freeTrialCourse)));
    }

    // ---------------------------------------------------------------- messages

    private MockResponse inbox(Call c) {
        int id = c.intArg(0);
        if (!users.containsKey(id)) return notFound();
        if (c.user.id != id) return forbidden();
        List<Conversation> list = new ArrayList<Conversation>();
        for (Conversation conv : conversations.values()) if (conv.participants.contains(id)) list.add(conv);
        Collections.sort(list, new Comparator<Conversation>() {
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.updatedAt, a.updatedAt);
            }
        });
        JsonArray data = new JsonArray();
        for (Conversation conv : list) {
            JsonObject row = new JsonObject();
            row.addProperty("id", conv.id);
            row.addProperty("subject", conv.subject);
            row.addProperty("unread_count", unread(conv, id));
            row.addProperty("updated_at", time(conv.updatedAt));
            if (conv.messages.isEmpty()) {
                row.add("last_message", JsonNull.INSTANCE);
            } else {
                JsonObject last = new JsonObject();
                last.addProperty("body", conv.messages.get(conv.messages.size() - 1).body);
                row.add("last_message", last);
            }
            JsonArray participants = new JsonArray();
            for (int pid : conv.participants) {
                User p = users.get(pid);
                JsonObject pj = p.summary();
                pj.addProperty("display_name", p.username);
                participants.add(pj);
            }
            row.add("participants", participants);
            data.add(row);
        }
        return json(200, wrap(data));
    }

    private MockResponse messages(Call c) {
        Conversation conv = conversations.get(c.intArg(0));
        if (conv == null) return notFound();
        if (!conv.participants.contains(c.user.id)) return forbidden();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Message m : conv.messages) rows.add(messageJson(m));
        JsonObject result = page(rows, c);
        result.getAsJsonObject("paging").remove("previous");
        return json(200, result);
    }

    private MockResponse sendMessage(Call c) {
        Conversation conv = conversations.get(c.intArg(0));
        if (conv == null) return notFound();
        if (!conv.participants.contains(c.user.id)) return forbidden();
        String body = c.body().str("message", "body");
        if (body == null) body = c.body().str("body");
        if (body == null || body.trim().isEmpty()) return errors(422, "body", "can't be blank");
        Message m = createMessage(conv, c.user.id, body);
        return json(201, wrap(messageJson(m)));
    }

    private MockResponse markRead(Call c) {
        JsonElement ids = c.body().at("ids");
        if (ids == null) ids = c.body().at("conversation_ids");
        JsonArray done = new JsonArray();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                Conversation conv;
                try {
                    conv = conversations.get(Integer.parseInt(e.getAsString()));
                } catch (RuntimeException bad) {
                    conv = null;
                }
                if (conv == null || !conv.participants.contains(c.user.id)) continue;
                if (!conv.messages.isEmpty()) conv.lastRead.put(c.user.id, conv.messages.get(conv.messages.size() - 1).id);
                done.add(conv.id);
            }
        }
        cable.notifyUser(c.user.id, unreadCountFrame(c.user.id));
        JsonObject data = new JsonObject();
        data.add("ids", done);
        return json(200, wrap(data));
    }

    private MockResponse feedback(Call c) {
        JsonObject row = c.body().params.deepCopy();
        if (row.entrySet().isEmpty()) return errors(422, "body", "can't be blank");
        row.addProperty("id", nextId++);
        row.addProperty("user_id", c.user.id);
        feedbacks.add(row);
        return json(201, wrap(row));
    }

    private MockResponse ahoy(Call c, List<Map<String, String>> store) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (Map.Entry<String, JsonElement> e : c.body().params.entrySet()) {
            row.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        String visit = c.request.getHeader("Ahoy-Visit");
        String visitor = c.request.getHeader("Ahoy-Visitor");
        if (visit != null && !row.containsKey("visitToken")) row.put("visitToken", visit);
        if (visitor != null && !row.containsKey("visitorToken")) row.put("visitorToken", visitor);
        if (c.user != null) row.put("user_id", String.valueOf(c.user.id));
        store.add(row);
        return json(200, new JsonObject());
    }

    // ---------------------------------------------------------------- rooms and games

    private MockResponse liveViewsOf(Call c) {
        Room room = rooms.get(c.intArg(0));
        if (room == null) return notFound();
        JsonObject result = new JsonObject();
        result.addProperty("data", String.valueOf(liveViews(room.id)));
        return json(200, result);
    }

    private MockResponse currentQuestion(Call c) {
        Room room = rooms.get(c.intArg(0));
        if (room == null) return notFound();
        JsonObject result = new JsonObject();
        result.add("data", room.currentQuestion == null ? JsonNull.INSTANCE : room.currentQuestion.deepCopy());
        return json(200, result);
    }

    private MockResponse comment(Call c) {
        Lesson lesson = lessons.get(c.intArg(0));
        if (lesson == null) return notFound();
        JsonObject row = c.body().params.deepCopy();
        String rating = str(row, "rating");
        if (rating != null) {
            try {
                int r = Integer.parseInt(rating);
                if (r < 0 || r > 10) return errors(422, "rating", "is invalid");
            } catch (NumberFormatException e) {
                return errors(422, "rating", "is invalid");
            }
        }
        row.addProperty("user_id", c.user.id);
        lesson.comments.add(row);
        return new MockResponse().setResponseCode(204);
    }

    private MockResponse reply(Call c) {
        Lesson lesson = lessons.get(c.intArg(0));
        if (lesson == null) return notFound();
        JsonObject fields = c.body().params.deepCopy();
        if (str(fields, "exercise_id") == null) return errors(422, "exercise_id", "can't be blank");
        Reply reply = new Reply();
        reply.id = nextId++;
        reply.userId = c.user.id;
        reply.time = System.currentTimeMillis();
        String score = str(fields, "score");
        if (score != null && !score.isEmpty()) {
            try {
                reply.score = (int) Math.round(Double.parseDouble(score));
            } catch (NumberFormatException e) {
                return errors(422, "score", "is invalid");
            }
        }
        reply.fields = fields;
        lesson.replies.add(reply);
        JsonObject data = fields.deepCopy();
        data.addProperty("id", reply.id);
        return json(201, wrap(data));
    }

    private MockResponse wordLeaderboard(Call c) {
        final Map<Integer, Integer> scores = wordScores.get(c.args.get(0));
        JsonArray list = new JsonArray();
        if (scores != null) {
            List<Integer> ids = new ArrayList<Integer>(scores.keySet());
            Collections.sort(ids, new Comparator<Integer>() {
                public int compare(Integer a, Integer b) {
                    return scores.get(b) - scores.get(a);
                }
            });
            int position = 1;
            for (int id : ids) {
                JsonObject row = new JsonObject();
                row.addProperty("position", position++);
                row.addProperty("score", scores.get(id));
                row.addProperty("ready", false);
                row.add("user", users.get(id).summary());
                list.add(row);
            }
        }
        return json(200, wrap(list));
    }

    private MockResponse matchMaking(Call c) {
        WordRoom found = null;
        for (WordRoom room : wordRooms.values()) {
            if (room.seats.size() < 6) {
                found = room;
                break;
            }
        }
        if (found == null) found = wordRooms.get(addWordGuessingRoom());
        JsonObject data = new JsonObject();
        data.addProperty("id", found.id);
        return json(200, wrap(data));
    }

    /** Quiz rooms' next games: room id → {lesson id, the scholarship the game shares out}. */
    private final Map<Integer, int[]> mentalPalGames = new HashMap<Integer, int[]>();
    /** Quiz players: user id → {scholarship won, resurrection cards}. */
    private final Map<Integer, int[]> mentalPalPlayers = new HashMap<Integer, int[]>();

    /** The quiz room's next game is a lesson, which is then held in that room, sharing out a scholarship. */
    public synchronized void setMentalPalGame(int roomId, int lessonId, int scholarship) {
        requireRoom(roomId);
        requireLesson(lessonId).roomId = roomId;
        mentalPalGames.put(roomId, new int[]{lessonId, scholarship});
    }

    /** A quiz player's scholarship and resurrection cards; players rank by scholarship. */
    public synchronized void setMentalPalPlayer(int userId, int scholarship, int resurrectionCards) {
        requireUser(userId);
        mentalPalPlayers.put(userId, new int[]{scholarship, resurrectionCards});
    }

    private MockResponse mentalPalRoom(Call c) {
        Room room = rooms.get(c.intArg(0));
        if (room == null) return notFound();
        JsonObject data = new JsonObject();
        data.addProperty("id", room.id);
        data.addProperty("live", room.live);
        data.addProperty("live_views", liveViews(room.id));
        data.add("current_question", room.currentQuestion == null ? JsonNull.INSTANCE : room.currentQuestion.deepCopy());
        int[] game = mentalPalGames.get(room.id);
        if (game != null) {
            data.add("lesson", lessonJson(lessons.get(game[0])));
            data.addProperty("scholarship", game[1]);
        }
        int[] mine = mentalPalPlayers.containsKey(c.user.id) ? mentalPalPlayers.get(c.user.id) : new int[2];
        int ranking = 1;
        for (int[] other : mentalPalPlayers.values()) {
            if (other[0] > mine[0]) ranking++;
        }
        data.addProperty("ranking", ranking);
        data.addProperty("resurrection_cards", mine[1]);
        data.addProperty("my_scholarship", mine[0]);
        return json(200, wrap(data));
    }

    // ---------------------------------------------------------------- cable hooks (called under the lock)

    synchronized JsonObject userSummary(int userId) {
        User user = users.get(userId);
        return user == null ? new JsonObject() : user.summary();
    }

    synchronized boolean roomExists(String roomId) {
        try {
            return rooms.containsKey(Integer.parseInt(roomId));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    synchronized boolean wordRoomExists(String roomId) {
        try {
            return wordRooms.containsKey(Integer.parseInt(roomId));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A perform on a word-guessing room: seats players and relays the rest. */
    synchronized void wordRoomPerform(String roomId, int userId, String action, JsonObject data, CableHub.Sub from) {
        WordRoom room = wordRooms.get(Integer.parseInt(roomId));
        JsonObject user = userSummary(userId);
        int seat = seatOf(room.id, userId);
        JsonObject frame = new JsonObject();
        if ("join".equals(action)) {
            frame.addProperty("type", "join");
            frame.addProperty("position", seat);
            frame.add("user", user);
            cable.broadcast(CableHub.WORD_ROOM, roomId, frame);
            cable.transmit(from, playersFrame(room));
        } else if ("play".equals(action)) {
            if (seat == 0) {
                for (int i = 1; i <= 6 && seat == 0; i++) if (!room.seats.containsKey(i)) seat = i;
                if (seat == 0) {
                    cable.transmit(from, errorFrame("room is full"));
                    return;
                }
                room.seats.put(seat, userId);
            }
            frame.addProperty("type", "play");
            frame.addProperty("position", seat);
            frame.add("user", user);
            cable.broadcast(CableHub.WORD_ROOM, roomId, frame);
        } else if ("ready".equals(action) || "abort".equals(action)) {
            if (seat == 0) {
                cable.transmit(from, errorFrame("not seated"));
                return;
            }
            if ("ready".equals(action)) room.ready.add(userId); else room.ready.remove(userId);
            frame.addProperty("type", action);
            frame.addProperty("position", seat);
            frame.add("user", user);
            cable.broadcast(CableHub.WORD_ROOM, roomId, frame);
        } else if ("speak".equals(action)) {
            JsonObject message = new JsonObject();
            message.addProperty("id", nextId++);
            message.add("sent_by", user);
            message.add("body", data.get("message"));
            frame.addProperty("type", "chat message");
            frame.add("message", message);
            cable.broadcast(CableHub.WORD_ROOM, roomId, frame);
        } else if ("query".equals(action)) {
            frame.addProperty("type", "result");
            frame.add("query", data.get("query"));
            frame.add("query_id", data.get("query_id"));
            JsonArray viewers = new JsonArray();
            for (int viewer : cable.audience(CableHub.WORD_ROOM, roomId)) {
                if (room.seats.containsValue(viewer)) continue;
                JsonObject row = new JsonObject();
                row.add("user", userSummary(viewer));
                viewers.add(row);
            }
            frame.add("viewers", viewers);
            cable.transmit(from, frame);
        } else {
            frame = data.deepCopy();
            frame.addProperty("type", action);
            frame.addProperty("position", seat);
            frame.add("user", user);
            cable.broadcast(CableHub.WORD_ROOM, roomId, frame);
        }
    }

    /** A player left a word-guessing room (unsubscribed or dropped). */
    synchronized void wordRoomLeave(String roomId, int userId) {
        WordRoom room = wordRooms.get(Integer.parseInt(roomId));
        if (room == null) return;
        int seat = seatOf(room.id, userId);
        room.seats.remove(seat);
        room.ready.remove(userId);
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "leave");
        frame.addProperty("position", seat);
        frame.add("user", userSummary(userId));
        cable.broadcast(CableHub.WORD_ROOM, roomId, frame);
    }

    private JsonObject playersFrame(WordRoom room) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "players");
        JsonArray players = new JsonArray();
        for (Map.Entry<Integer, Integer> e : room.seats.entrySet()) {
            JsonObject p = new JsonObject();
            p.addProperty("position", e.getKey());
            p.addProperty("score", 0);
            p.addProperty("ready", room.ready.contains(e.getValue()));
            p.add("user", userSummary(e.getValue()));
            players.add(p);
        }
        frame.add("players", players);
        return frame;
    }

    private static JsonObject errorFrame(String message) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "error");
        frame.addProperty("message", message);
        return frame;
    }

    // ---------------------------------------------------------------- helpers

    private Message createMessage(Conversation conv, int senderId, String body) {
        Message m = new Message();
        m.id = nextId++;
        m.conversationId = conv.id;
        m.senderId = senderId;
        m.body = body;
        m.createdAt = System.currentTimeMillis();
        conv.messages.add(m);
        conv.updatedAt = m.createdAt;
        conv.lastRead.put(senderId, m.id);
        for (int pid : conv.participants) {
            if (pid == senderId) continue;
            cable.notifyUser(pid, unreadCountFrame(pid));
            JsonObject newMessage = new JsonObject();
            newMessage.addProperty("event", "new_message");
            JsonObject data = messageJson(m);
            data.addProperty("conversation_id", conv.id);
            newMessage.add("data", data);
            cable.notifyUser(pid, newMessage);
        }
        return m;
    }

    JsonObject unreadCountFrame(int userId) {
        JsonObject frame = new JsonObject();
        frame.addProperty("event", "new message count");
        JsonObject data = new JsonObject();
        data.addProperty("unread_count", unreadCount(userId));
        frame.add("data", data);
        return frame;
    }

    private int unread(Conversation conv, int userId) {
        Integer last = conv.lastRead.get(userId);
        int count = 0;
        for (Message m : conv.messages) {
            if (m.senderId != userId && (last == null || m.id > last)) count++;
        }
        return count;
    }

    private JsonObject messageJson(Message m) {
        JsonObject json = new JsonObject();
        json.addProperty("id", m.id);
        json.addProperty("body", m.body);
        json.addProperty("created_at", time(m.createdAt));
        User sender = users.get(m.senderId);
        JsonObject s = new JsonObject();
        s.addProperty("id", sender.id);
        s.addProperty("username", sender.username);
        s.addProperty("profile_image_url", sender.profileImageUrl);
        json.add("sender", s);
        return json;
    }

    /** Pages rows newest (highest id) first, 20 a page, older than the "before" cursor. */
    private JsonObject page(List<JsonObject> rows, Call c) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return b.get("id").getAsInt() - a.get("id").getAsInt();
            }
        });
        int before = Integer.MAX_VALUE;
        String cursor = c.query("before");
        if (cursor != null && !cursor.isEmpty()) {
            try {
                before = Integer.parseInt(cursor);
            } catch (NumberFormatException ignored) {
                before = Integer.MAX_VALUE;
            }
        }
        JsonArray data = new JsonArray();
        boolean more = false;
        int last = 0;
        for (JsonObject row : sorted) {
            int id = row.get("id").getAsInt();
            if (id >= before) continue;
            if (data.size() == PAGE) {
                more = true;
                break;
            }
            data.add(row);
            last = id;
        }
        JsonObject paging = new JsonObject();
        JsonObject cursors = new JsonObject();
        if (more) {
            cursors.addProperty("before", String.valueOf(last));
            paging.addProperty("previous", c.url.newBuilder().setQueryParameter("before", String.valueOf(last)).build().toString());
        } else {
            paging.addProperty("previous", "");
        }
        paging.add("cursors", cursors);
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.add("paging", paging);
        return result;
    }

    private JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("username", user.username);
        json.addProperty("profile_image_url", user.profileImageUrl);
        json.addProperty("gender", user.gender);
        json.addProperty("birthday", user.birthday);
        json.addProperty("bio", user.bio);
        json.addProperty("pal_coins", new BigDecimal(String.valueOf(user.palCoins)).stripTrailingZeros().toPlainString());
        json.addProperty("pal_points", user.palPoints);
        long latest = 0;
        JsonArray subs = new JsonArray();
        for (Map.Entry<Integer, Long> e : subscriptionsOf(user.id).entrySet()) {
            JsonObject s = new JsonObject();
            s.addProperty("course_id", e.getKey());
            s.addProperty("due_date", time(e.getValue()));
            subs.add(s);
            latest = Math.max(latest, e.getValue());
        }
        json.addProperty("subscription_due_date", latest == 0 ? null : time(latest));
        json.add("subscriptions", subs);
        return json;
    }

    private JsonObject courseJson(Course course, User viewer) {
        JsonObject json = course.fields.deepCopy();
        json.addProperty("id", course.id);
        Long due = viewer == null ? null : subscriptionsOf(viewer.id).get(course.id);
        if (due == null) {
            json.add("subscription", JsonNull.INSTANCE);
        } else {
            JsonObject s = new JsonObject();
            s.addProperty("status", due > System.currentTimeMillis() ? "joined" : "expired");
            s.addProperty("due_date", time(due));
            json.add("subscription", s);
        }
        long now = System.currentTimeMillis();
        JsonElement next = JsonNull.INSTANCE;
        for (Lesson lesson : lessonsByTime()) {
            if (lesson.courseId == course.id && lesson.time + LESSON_LENGTH >= now) {
                JsonObject n = new JsonObject();
                n.addProperty("id", lesson.id);
                n.addProperty("time", time(lesson.time));
                n.addProperty("online", rooms.get(lesson.roomId).live);
                next = n;
                break;
            }
        }
        json.add("next_lesson", next);
        return json;
    }

    private JsonObject lessonJson(Lesson lesson) {
        Room room = rooms.get(lesson.roomId);
        User teacher = users.get(lesson.broadcasterId);
        Course course = courses.get(lesson.courseId);
        JsonObject json = new JsonObject();
        json.addProperty("id", lesson.id);
        json.addProperty("time", time(lesson.time));
        json.addProperty("online", room.live);
        JsonArray audiences = new JsonArray();
        for (int id : cable.audience(CableHub.ROOM, String.valueOf(room.id))) audiences.add(id);
        json.add("audiences", audiences);
        JsonObject r = new JsonObject();
        r.addProperty("id", room.id);
        r.addProperty("live_views", audiences.size());
        r.addProperty("tbs_version", room.tbsVersion);
        r.addProperty("live", room.live);
        JsonObject b = new JsonObject();
        b.addProperty("id", teacher.id);
        b.addProperty("username", teacher.username);
        b.addProperty("profile_image_url", teacher.profileImageUrl);
        b.addProperty("bio", teacher.bio);
        r.add("broadcaster", b);
        json.add("room", r);
        JsonObject lecture = lesson.lecture.deepCopy();
        JsonObject c = new JsonObject();
        c.add("category", course.fields.get("category"));
        c.add("title", course.fields.get("title"));
        lecture.add("course", c);
        json.add("lecture", lecture);
        return json;
    }

    private JsonObject orderJson(Order o) {
        JsonObject json = new JsonObject();
        json.addProperty("id", o.id);
        json.addProperty("status", o.status);
        json.addProperty("amount", o.amount);
        json.addProperty("pal_coins", (int) Math.round(o.palCoins));
        json.addProperty("created_at", time(o.createdAt));
        JsonObject detail = new JsonObject();
        detail.addProperty("course_title", o.courseTitle);
        detail.addProperty("period", o.plan.period);
        detail.add("tags", o.plan.tags.deepCopy());
        String status;
        if ("Processing".equals(o.status)) status = "Pending";
        else if ("Completed".equals(o.status) && isSubscribed(o.userId, o.plan.courseId)) status = "Active";
        else status = "Removed";
        detail.addProperty("status", status);
        json.add("product_detail", detail);
        return json;
    }

    private JsonObject bonusJson(DailyBonus bonus) {
        JsonObject json = new JsonObject();
        json.addProperty("id", bonus.id);
        json.addProperty("date", bonus.date);
        json.addProperty("consecutive_days", bonus.consecutiveDays);
        json.addProperty("nth_day_in_period", bonus.nthDayInPeriod);
        json.addProperty("taken", bonus.taken);
        JsonObject b = new JsonObject();
        b.addProperty("pal_points", bonus.palPoints);
        json.add("bonus", b);
        return json;
    }

    private JsonObject subscriptionJson(int userId, int courseId) {
        JsonObject s = new JsonObject();
        s.addProperty("course_id", courseId);
        s.addProperty("status", "joined");
        s.addProperty("due_date", time(subscriptionsOf(userId).get(courseId)));
        return s;
    }

    /** A WeChat pay request for an amount (yuan), signed as WeChat's app payments are (MD5 over the sorted fields). */
    private JsonObject payRequest(String outTradeNo, double amount) {
        Map<String, String> fields = new java.util.TreeMap<String, String>();
        fields.put("appid", "wx-stand-in");
        fields.put("partnerid", "stand-in-merchant");
        fields.put("prepayid", "wx" + outTradeNo + "-" + Math.round(amount * 100));
        fields.put("noncestr", hex(16));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        fields.put("package", "Sign=WXPay");
        StringBuilder sb = new StringBuilder();
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            json.addProperty(e.getKey(), e.getValue());
        }
        // Real WeChat app payments carry a prepayid issued by WeChat and the merchant's own appid
        // and partnerid, and are signed with the merchant's API key. Here all of these are fixed
        // strings or built locally, so the sign only checks out against this same fixed key.
        sb.append("key=stand-in");
        json.addProperty("sign", md5(sb.toString()).toUpperCase(Locale.US));
        return json;
    }

    private void completeOrder(Order order) {
        order.status = "Completed";
        extendSubscription(order.userId, order.plan.courseId, order.plan.period);
    }

    private void extendSubscription(int userId, int courseId, String period) {
        Map<Integer, Long> subs = subscriptionsOf(userId);
        Long due = subs.get(courseId);
        long start = due == null || due < System.currentTimeMillis() ? System.currentTimeMillis() : due;
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(start);
        String[] parts = period == null ? new String[0] : period.trim().split("\\s+");
        int n = parts.length > 0 ? Integer.parseInt(parts[0]) : 1;
        String unit = parts.length > 1 ? parts[1] : "m";
        if (unit.startsWith("d")) cal.add(Calendar.DAY_OF_MONTH, n);
        else if (unit.startsWith("y")) cal.add(Calendar.YEAR, n);
        else cal.add(Calendar.MONTH, n);
        subs.put(courseId, cal.getTimeInMillis());
    }

    private Map<Integer, Long> subscriptionsOf(int userId) {
        Map<Integer, Long> subs = subscriptions.get(userId);
        if (subs == null) subscriptions.put(userId, subs = new LinkedHashMap<Integer, Long>());
        return subs;
    }

    private Plan findPlan(String id) {
        if (id == null) return null;
        for (Course course : courses.values()) {
            for (Plan plan : course.plans) if (plan.id.equals(id)) return plan;
        }
        return null;
    }

    private List<Lesson> lessonsByTime() {
        List<Lesson> list = new ArrayList<Lesson>(lessons.values());
        Collections.sort(list, new Comparator<Lesson>() {
            public int compare(Lesson a, Lesson b) {
                return Long.compare(a.time, b.time);
            }
        });
        return list;
    }

    private Room newRoom() {
        Room room = new Room();
        room.id = nextId++;
        rooms.put(room.id, room);
        return room;
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) if (phoneKey(phone).equals(phoneKey(u.phone))) return u;
        return null;
    }

    /** One number is one user, written with its "+" or without it. */
    private static String phoneKey(String phone) {
        return phone != null && phone.startsWith("+") ? phone.substring(1) : phone;
    }

    private User userByName(String name, int except) {
        for (User u : users.values()) if (u.id != except && name.equalsIgnoreCase(u.username)) return u;
        return null;
    }

    private User requireUser(int id) {
        User user = users.get(id);
        if (user == null) throw new IllegalArgumentException("no user " + id);
        return user;
    }

    private Course requireCourse(int id) {
        Course course = courses.get(id);
        if (course == null) throw new IllegalArgumentException("no course " + id);
        return course;
    }

    private Lesson requireLesson(int id) {
        Lesson lesson = lessons.get(id);
        if (lesson == null) throw new IllegalArgumentException("no lesson " + id);
        return lesson;
    }

    private Room requireRoom(int id) {
        Room room = rooms.get(id);
        if (room == null) throw new IllegalArgumentException("no room " + id);
        return room;
    }

    // The app writes birthdays as yyyy-M-d (no leading zeros); a date that doesn't parse is not future.
    private static boolean isFutureDate(String date) {
        try {
            Date day = new SimpleDateFormat("yyyy-M-d", Locale.US).parse(date);
            return dateString(day.getTime()).compareTo(dateString(System.currentTimeMillis())) > 0;
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    private static String dateString(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return format.format(new Date(millis));
    }

    static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static void merge(JsonObject target, JsonObject fields) {
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) target.add(e.getKey(), e.getValue().deepCopy());
    }

    private static String str(JsonObject json, String key) {
        JsonElement e = json.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String stripSlash(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private static String safeName(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte x : digest) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject json = new JsonObject();
        json.add("data", data);
        return json;
    }

    static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }

    /** The error shape the app parses: {"errors":{"field":["message"]}}. */
    static MockResponse errors(int code, String field, String message) {
        JsonObject errors = new JsonObject();
        JsonArray messages = new JsonArray();
        messages.add(message);
        errors.add(field, messages);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return json(code, body);
    }

    private static MockResponse unauthorized() {
        return new MockResponse().setResponseCode(401)
                .setHeader("WWW-Authenticate", "Token realm=\"Application\"")
                .setHeader("Content-Type", "text/plain; charset=utf-8")
                .setBody("HTTP Token: Access denied.\n");
    }

    private static MockResponse forbidden() {
        return errors(403, "base", "Forbidden");
    }

    private static MockResponse notFound() {
        return errors(404, "base", "Not Found");
    }

    static JsonObject parse(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }
}
