// Stand-in for the app's backend: sample content for a hand run, used only by Main --seed.
package com.dorvilia.talkpallive.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A little content a hand run can click through: one teacher, two courses with plans, a lesson
 * today, a replay with its timed exercises, a review of four exercises, a banner, the config files
 * and the guide video's instructions. Tests add their own content instead.
 */
final class DemoSeed {

    private DemoSeed() {
    }

    static void seed(BackendServer server) {
        int teacher = server.addUser("10000000001", "Teacher Anna");
        int primary = server.addCourse("Everyday English", "primary");
        JsonObject fields = new JsonObject();
        fields.addProperty("description", "Speak about your day in simple English.");
        fields.addProperty("features", "Live class\nPronunciation scores");
        fields.addProperty("objectives", "Greetings\nTalking about time");
        fields.addProperty("schedule", "Mon-Fri 19:00");
        JsonObject instructor = new JsonObject();
        instructor.addProperty("username", "Teacher Anna");
        instructor.addProperty("bio", "Ten years of teaching.");
        fields.add("instructor", instructor);
        server.updateCourse(primary, fields);
        server.addPlan(primary, "1 m", 99, "One month", "live");
        server.addPlan(primary, "1 y", 899, "One year", "live", "replays");
        int open = server.addCourse("Open Class", "open");
        server.addPlan(open, "30 d", 0.01, "Trial");
        int lesson = server.addLesson(primary, System.currentTimeMillis() + 60L * 60 * 1000, "Good morning!", teacher);
        server.addBanner("Welcome", "http://www.langapp.example/static/H5/help/rule.html", "http://www.langapp.example/static/banner.png");
        JsonArray exercises = new JsonArray();
        JsonObject exercise = exercise(1, "word voice", "morning", null);
        exercises.add(exercise);
        exercises.add(choice(2, "word choice", "Good ___!", "B", "night", "morning", "bye", "sorry"));
        exercises.add(choice(3, "multiple choice", "Which are greetings?", "A,C", "Hello", "Table", "Hi", "Blue"));
        exercises.add(exercise(4, "sentence voice", "Good morning, teacher.", null));
        for (int i = 0; i < exercises.size(); i++) {
            exercises.get(i).getAsJsonObject().addProperty("video", "http://www.langapp.example/uploads/review" + (i + 1) + ".mp4");
        }
        server.addReview(primary, "Greetings review", exercises);
        server.setCurrentQuestion(server.roomOfLesson(lesson), exercise);
        int replayed = server.addLesson(primary, System.currentTimeMillis() - 24L * 60 * 60 * 1000, "Hello again", teacher);
        server.setPlayback(replayed, "http://www.langapp.example/uploads/replay.mp4", replayInstructions(teacher));
        server.addRoom(32);
        JsonObject config = new JsonObject();
        config.addProperty("homePluginVersion", 1);
        config.addProperty("homePluginApkUrl", "");
        config.addProperty("homePluginUpdateContent", "");
        config.addProperty("share_tips", "Learn English with me");
        config.addProperty("about_us_tips", "");
        config.addProperty("max_discount", 50);
        server.putFile("static/app_config_android.json", config.toString());
        server.putFile("uploads/config.json", "{}");
        JsonObject guide = new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("video_recorded_url", "http://www.langapp.example/uploads/tutorial.mp4");
        JsonArray steps = new JsonArray();
        steps.add(instruction(2, "start broadcast", new JsonObject()));
        steps.add(instruction(5, "exercise", choice(100, "word choice", "Tap the right word: ___ you!", "A", "Thank", "Sank", "Tank", "Bank")));
        steps.add(instruction(8, "start answer", new JsonObject()));
        data.add("instructions", steps);
        guide.add("data", data);
        server.putFile("static/BeginnerTutorials.json", guide.toString());
    }

    /** The timed instructions of a recorded class, as the room's cable sent them: [tag, payload] at seconds into the video. */
    static JsonArray replayInstructions(int teacherId) {
        JsonArray steps = new JsonArray();
        steps.add(instruction(1, "start broadcast", new JsonObject()));
        steps.add(instruction(4, "exercise", choice(11, "word choice", "I ___ a student.", "B", "is", "am", "are", "be")));
        steps.add(instruction(6, "start answer", new JsonObject()));
        JsonArray rank = new JsonArray();
        rank.add(rankRow("Lily"));
        rank.add(rankRow("Tom"));
        rank.add(rankRow("Anna"));
        steps.add(instruction(12, "rank", rank));
        steps.add(instruction(15, "exercise", choice(12, "multiple choice", "Which are colours?", "A,D", "Red", "Cat", "Run", "Green")));
        steps.add(instruction(17, "start answer", new JsonObject()));
        JsonArray board = new JsonArray();
        JsonObject row = new JsonObject();
        row.addProperty("score", 180);
        JsonObject user = new JsonObject();
        user.addProperty("id", teacherId);
        user.addProperty("username", "Lily");
        user.addProperty("profile_image_url", "");
        row.add("user", user);
        board.add(row);
        steps.add(instruction(25, "leaderboard", board));
        steps.add(instruction(30, "end broadcast", new JsonObject()));
        return steps;
    }

    static JsonObject instruction(double deltaTime, String tag, JsonElement payload) {
        JsonArray data = new JsonArray();
        data.add(tag);
        data.add(payload);
        JsonObject step = new JsonObject();
        step.addProperty("delta_time", deltaTime);
        step.add("data", data);
        return step;
    }

    static JsonObject exercise(int id, String type, String text, String answer) {
        JsonObject exercise = new JsonObject();
        exercise.addProperty("id", id);
        exercise.addProperty("type", type);
        exercise.addProperty("text", text);
        if (answer != null) exercise.addProperty("answer", answer);
        return exercise;
    }

    static JsonObject choice(int id, String type, String text, String answer, String... choices) {
        JsonObject exercise = exercise(id, type, text, answer);
        JsonArray list = new JsonArray();
        for (String c : choices) list.add(c);
        exercise.add("choices", list);
        return exercise;
    }

    private static JsonObject rankRow(String username) {
        JsonObject row = new JsonObject();
        row.addProperty("username", username);
        row.addProperty("profile_image_url", "");
        return row;
    }
}
