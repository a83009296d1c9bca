// Stand-in for the app's backend: sample content for a hand run, used only by Main --seed.
package com.dorvilia.talkpallive.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * A little content a hand run can click through: one teacher, two courses with plans, a lesson
 * today, a banner, a review, the config files. Tests add their own content instead.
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
        JsonObject exercise = new JsonObject();
        exercise.addProperty("id", 1);
        exercise.addProperty("type", "word voice");
        exercise.addProperty("text", "morning");
        exercises.add(exercise);
        server.addReview(primary, "Greetings review", exercises);
        server.setCurrentQuestion(server.roomOfLesson(lesson), exercise);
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
        data.addProperty("video_recorded_url", "");
        data.add("instructions", new JsonArray());
        guide.add("data", data);
        server.putFile("static/BeginnerTutorials.json", guide.toString());
    }
}
