package com.dorvilia.talkpallive.homeplugin.utils;

/**
 * Properties of a visit event as the host's VisitEventsUtils writes them: "{id:12}"
 */
public class VisitEventType {

    private VisitEventType() {
    }

    public static String buildIdParam(String id) {
        return "{id:" + id + "}";
    }

    public static String forCourse(String courseId) {
        return buildIdParam(courseId);
    }
}
