package com.dorvilia.talkpallive.homeplugin.bean;

/**
 * A quiz room (GET mental_pal/rooms/{id}): its next game, held as a lesson in the room, and the
 * scholarship it shares out; the user's ranking, resurrection cards and scholarship.
 */
public class MentalPalData {
    private SchedulesData.DataBean lesson;
    private int scholarship;
    private int ranking;
    private int resurrection_cards;
    private int my_scholarship;

    public SchedulesData.DataBean getLesson() {
        return lesson;
    }

    public int getScholarship() {
        return scholarship;
    }

    public int getRanking() {
        return ranking;
    }

    public int getResurrection_cards() {
        return resurrection_cards;
    }

    public int getMy_scholarship() {
        return my_scholarship;
    }
}
