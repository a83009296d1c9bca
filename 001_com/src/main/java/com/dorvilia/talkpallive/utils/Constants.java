/*
 * Holds the app's shared constants: server endpoints, lesson and exercise type names, role names,
 * flags and codes, plus two lookups that turn a course-type string into a number.
 * getLessonTypeCode folds each spelling variant of an exercise name into one lesson code, and
 * toQuestionType builds on it to pick the question type a screen uses. SDK_VERSION is read once
 * from the RTC engine when the class loads. Most fields are compile-time constants, but a few
 * static fields are not final and act as process-wide state that any class can change.
 */
package com.dorvilia.talkpallive.utils;

import io.agora.rtc.RtcEngine;

public class Constants {

    /**
     * USERS_URL, USER_INFO_URL and USER_ACCOUNT_URL hold the same address, as do COURSES_URL,
     * COURSE_LIST_URL and COURSE_DETAIL_URL; each is its own literal, so moving one of these
     * endpoints means editing every copy.
     */
    public static final String USERS_URL            = "https://api.lessonapp.example/users";
    public static final String SUBSCRIPTION_PLANS_URL            = "https://api.lessonapp.example/products/subscription_plans";
    public static final String COURSES_URL            = "https://api.lessonapp.example/courses";
    public static final String COURSE_LIST_URL            = "https://api.lessonapp.example/courses";
    public static final String LESSONS_URL            = "https://api.lessonapp.example/lessons";

    /**
     * ALL_COURSES_URL already carries a query string, so any extra parameter appended to it must
     * start with '&' rather than '?'.
     */
    public static final String ALL_COURSES_URL            = "https://api.lessonapp.example/courses?category=all";

    public static final String SCHEDULED_COURSES_URL            = "https://api.lessonapp.example/courses/scheduled";
    public static final String USER_INFO_URL            = "https://api.lessonapp.example/users";
    public static final String USER_ACCOUNT_URL            = "https://api.lessonapp.example/users";
    public static final String COURSE_DETAIL_URL            = "https://api.lessonapp.example/courses";
    public static final String BANNERS_URL            = "https://api.lessonapp.example/banner_sets/1/banners";
    public static final String WXPAY_ORDER_URL            = "https://api.lessonapp.example/orders/wxpay";

    public static final String WECHAT_PAY_ORDER_URL            = "https://api.lessonapp.example/orders/wechat_pay";
    /**
     * The one WebSocket endpoint, using the wss scheme, on the same API host as the https
     * endpoints around it.
     */
    public static final String CABLE_WS_URL            = "wss://api.lessonapp.example/cable";
    public static final String CONVERSATIONS_URL            = "https://api.lessonapp.example/conversations";

    /**
     * Served from a separate media host over plain http, unlike the API endpoints.
     */
    public static final String BEGINNER_TUTORIALS_URL            = "http://media.lessonapp-cdn.example/uploads/BeginnerTutorials.json";

    public static final int FIRST_MODE  = 1;
    public static final int SECOND_MODE = 2;

    public static final int ON_VALUE  = 1;
    public static final int OFF_VALUE = 0;

    /**
     * The EVENT_CODE constants form one gap-free run from 0x700 to 0x70e, split between this block
     * and the one after the exercise type names.
     */
    public static final int EVENT_CODE_1792 = 0x700; //1792
    public static final int EVENT_CODE_1793 = 0x701; //1793
    public static final int EVENT_CODE_1794 = 0x702; //1794

    public static final String ENABLE_LARGE_SCREEN_KEY = "EnableLargeSrceen";

    /** lesson type codes **/
    public static final int LESSON_TYPE_CODE_6  = 0x6;
    /**
     * Codes 6 to 9 and 12 to 18 live here, 0 to 5 further down; 10 and 11 have no constant, and
     * getLessonTypeCode never yields 3.
     */
    public static final int LESSON_TYPE_CODE_7  = 0x7;
    public static final int LESSON_TYPE_CODE_8  = 0x8;
    public static final int LESSON_TYPE_CODE_9  = 0x9;
    public static final int LESSON_TYPE_CODE_12 = 0xc;
    public static final int LESSON_TYPE_CODE_13 = 0xd;
    public static final int LESSON_TYPE_CODE_14 = 0xe;
    public static final int LESSON_TYPE_CODE_15 = 0xf;
    public static final int LESSON_TYPE_CODE_16 = 0x10;
    public static final int LESSON_TYPE_CODE_17 = 0x11;
    public static final int LESSON_TYPE_CODE_18 = 0x12;
    /**
     * getLessonTypeCode returns a literal -1 for an unmatched name rather than this constant, so
     * the two must keep the same value.
     */
    public static final int UNKNOWN_LESSON_TYPE = -1;
    public static final int INVALID_LESSON_TYPE = -2;

    /**
     * The course type "empty" maps to code 0, which keeps an empty lesson apart from an unknown
     * one at -1.
     */
    public static final String EMPTY_LESSON_TYPE = "empty";

    /**
     * getLessonTypeCode matches these names exactly, case, spaces and hyphens included, and folds
     * synonyms into one code: "word voice" and "word speak out" both give 1, "picture choice" and
     * "choose a picture" both give 12.
     */
    public static final String WORD_VOICE_TYPE       = "word voice";
    public static final String WORD_SPEAK_OUT_TYPE   = "word speak out";
    public static final String SENTENCE_VOICE_TYPE   = "sentence voice";
    public static final String SENTENCE_REPEAT_TYPE  = "sentence repeat";
    public static final String PICTURE_CHOICE_TYPE   = "picture choice";
    public static final String CHOOSE_PICTURE_TYPE = "choose a picture";
    public static final String WORD_CHOICE_TYPE      = "word choice";
    public static final String CHOOSE_WORD_TYPE      = "choose a word";
    public static final String ANSWER_VOICE_TYPE     = "answer voice";
    public static final String VOICE_ANSWER_TYPE     = "voice answer";
    /**
     * "sentence-making" with its hyphen and "sentence forming" both map to 5; "free talk" and
     * "class talk" both map to 6.
     */
    public static final String SENTENCE_MAKING_TYPE  = "sentence-making";
    public static final String SENTENCE_FORMING_TYPE = "sentence forming";
    public static final String FREE_TALK_TYPE        = "free talk";
    public static final String CLASS_TALK_TYPE = "class talk";


    public static final int EVENT_CODE_1795 = 0x703;//1795
    public static final int EVENT_CODE_1796 = 0x704;//1796
    public static final int EVENT_CODE_1797 = 0x705;//1797
    public static final int EVENT_CODE_1798 = 0x706;//1798
    public static final int EVENT_CODE_1799 = 0x707;//1799
    public static final int EVENT_CODE_1800 = 0x708;//1800
    public static final int EVENT_CODE_1801 = 0x709;//1801
    public static final int EVENT_CODE_1802 = 0x70a;//1802
    public static final int EVENT_CODE_1803 = 0x70b;//1803
    public static final int EVENT_CODE_1804 = 0x70c;//1804
    public static final int EVENT_CODE_1805 = 0x70d;//1805
    public static final int EVENT_CODE_1806 = 0x70e;//1806

    public static final int INDEX_NONE  = -1;
    public static final int INDEX_FIRST = 0;

    public static final String USER_ACTION_KEY  = "userAction";
    public static final String ACTION_PARAM_KEY = "actionParam";

    public static final String HOST_ROLE       = "Host";
    public static final String VIDEO_MEMBER_ROLE  = "VideoMember";
    public static final String NORMAL_GUEST_ROLE  = "NormalGuest";

    public static final String LESSON_DETAILS_CONTROLLER = "LessonDetailsViewController";

    /*** 课程类型 ***/
    public static final int LESSON_TYPE_CODE_0 = 0x0;
    public static final int LESSON_TYPE_CODE_1 = 0x1;
    public static final int LESSON_TYPE_CODE_2 = 0x2;
    public static final int LESSON_TYPE_CODE_3 = 0x3;
    public static final int LESSON_TYPE_CODE_4 = 0x4;
    public static final int LESSON_TYPE_CODE_5 = 0x5;

    public static final String ENABLE_STATE = "enable";

    public static final String MULTIPLE_CHOICE_TYPE = "multiple choice";
    public static final String CHANGEABLE_TYPE = "changeable";
    /**
     * "words-making", "words making" and "make the word" all map to 8, and "video" and "video
     * time" both map to 9.
     */
    public static final String WORDS_MAKING_TYPE = "words-making";
    public static final String MAKE_THE_WORD_TYPE = "make the word";
    public static final String WORDS_MAKING_ALT_TYPE = "words making";
    public static final String VIDEO_TYPE = "video";
    public static final String VIDEO_TIME_TYPE = "video time";
    /**
     * Among these, "choose correct pictures" joins the 12 group, "choose correct words" the 13
     * group, and "choose correct sentences", "choose a sentence" and "multiple choice" the 14
     * group; poll, match them up, read and think and take a guess each have a code of their own,
     * 15 to 18.
     */
    public static final String CHOOSE_CORRECT_PICTURES_TYPE = "choose correct pictures";
    public static final String CHOOSE_SENTENCE_TYPE = "choose a sentence";
    public static final String CHOOSE_CORRECT_WORDS_TYPE = "choose correct words";
    public static final String CHOOSE_CORRECT_SENTENCES_TYPE = "choose correct sentences";
    public static final String POLL_TYPE = "poll";
    public static final String MATCH_THEM_UP_TYPE = "match them up";
    public static final String READ_AND_THINK_TYPE = "read and think";
    public static final String TAKE_A_GUESS_TYPE = "take a guess";

    public static final String DISABLE_STATE = "disable";


    public static final String SHOW_NUM_IN_ROOM_KEY      = "IS_SHOW_NUM_IN_ROOM";
    public static final String SHOW_NUM_VALUE            = "SHOW_NUM";
    public static final String NO_SHOW_NUM_VALUE         = "NO_SHOW_NUM";

    public static final float DEFAULT_SCALE = 1;
    public static final float DEFAULT_RATIO = 1;


    public static final String EXIT_ACTION  = "bd_sxb_exit";
    public static final String WX_APP_ID    = "YOUR_WECHAT_APP_ID";

    public static final String RULE_HELP_URL = "http://www.lessonapp.example/static/H5/help/rule.html";
    public static final String PAY_WALLS_HELP_URL = "http://www.lessonapp.example/static/H5/help/PayWalls.html";
    public static final String CLOCK_RULES_HELP_URL = "http://www.lessonapp.example/static/H5/help/ClockRules.html";

     /**
      * API_BASE_URL is built from API_HOST and the three URLs below from API_BASE_URL, so changing
      * API_HOST moves those; the literal URLs above and API_ORIGIN_URL spell the host out and do
      * not follow.
      */
     public static final String API_HOST = "api.lessonapp.example";
     public static final String API_BASE_URL = "https://" + API_HOST;
     public static final String ZH_CN_BASE_URL = "https://zh-cn.lessonapp.example";

    /** 分享链接前缀 */
    public static final String INVITE_URL_PREFIX = "https://www.lessonapp.example/static/invite.html?code=";

    public static final String API_ORIGIN_URL = "https://api.lessonapp.example";
    public static final String SITE_BASE_URL = "https://lessonapp.example";

    public static final String SESSIONS_URL = API_BASE_URL + "/sessions";
    public static final String PHONE_NUMBERS_URL = API_BASE_URL + "/phone_numbers";
    public static final String PHONE_VERIFY_URL = API_BASE_URL + "/phone_numbers/verify";

    /**
     * Not a compile-time constant: assigned exactly once, in the static block below, when the
     * class is first loaded.
     */
    public static final String SDK_VERSION;
    static {
        String version = "undefined";
        // Catching Throwable rather than Exception also covers Errors such as a failed native
        // link, so a failure here leaves "undefined" instead of making Constants itself fail to
        // load for every class that uses it.
        try {
            version = RtcEngine.getSdkVersion();
        } catch (Throwable thr) {
        }

        SDK_VERSION = version;
    }

    /**
     * These fields and the RESULT_* fields below are not final: they are shared, changeable state
     * for the whole process, and any class may reassign them.
     */
    public static boolean  IS_ENABLED  = true;
    public static float    SCALE_FACTOR         = 0.65f;

    public static float DEFAULT_SCALE_VALUE = 1f;

    /**
     * TYPE_ROOM, TYPE_PLAYBACK and TYPE_VIDEO_WATCH below repeat these values as literals, so
     * reassigning a RESULT_* field breaks that match.
     */
    public static int RESULT_NOT_FOUND = -1;
    public static int RESULT_INVALID = -2;
    public static int RESULT_TIMEOUT = -3;

    // the screen that hosts an exercise fragment (its typeFlag): the live room, a playback, a
    // watched review; the same values as RESULT_NOT_FOUND, RESULT_INVALID and RESULT_TIMEOUT
    public static final int TYPE_ROOM = -1;
    public static final int TYPE_PLAYBACK = -2;
    public static final int TYPE_VIDEO_WATCH = -3;
    /**
     * These alias TYPE_ROOM and TYPE_VIDEO_WATCH, so a switch on typeFlag cannot list an alias and
     * its source as separate cases; Java rejects the duplicate label.
     */
    public static final int TYPE_LIVE_ROOM = TYPE_ROOM;
    public static final int TYPE_LIVE = TYPE_ROOM;
    public static final int TYPE_REVIEW = TYPE_VIDEO_WATCH;
    // typeFlag for a MentalPal room, which none of the above hosts
    public static final int MODEL_ARG = -4;

    // actionType of a text emoticon (an emoji) and of an image emoticon from the emoticon keyboard
    public static final int EMOTICON_CLICK_TEXT = 1;
    public static final int EMOTICON_CLICK_IMAGE = 2;

    // the quiz room (MentalPalRoomActivity) shows its word and sentence choices in its own choice
    // panel, type 19; every other type keeps its lesson code
    public static final int QUESTION_TYPE_MENTALPAL_CHOICE = 19;

    /**
     * Maps a course type through getLessonTypeCode and swaps 13 and 14 for 19: "choose a word"
     * gives 13, then 19; "multiple choice" gives 14, then 19; "poll" stays 15 and an unknown name
     * stays -1. A null courseType throws NullPointerException from the switch in
     * getLessonTypeCode.
     */
    public static int toQuestionType(String courseType) {
        int code = getLessonTypeCode(courseType);
        if (code == LESSON_TYPE_CODE_13 || code == LESSON_TYPE_CODE_14) {
            return QUESTION_TYPE_MENTALPAL_CHOICE;
        }
        return code;
    }

    /**
     * Returns 0, 1, 2, 4 to 9, 12 to 18, or -1 for any name not listed. A switch on a null String
     * throws NullPointerException, and matching is exact with no trimming or case folding.
     */
    public static int getLessonTypeCode(String courseType) {
        // The initial 0 never survives: every case, default included, assigns isType.
        int isType = 0;
        switch (courseType) {
            case Constants.WORD_VOICE_TYPE:
                isType = Constants.LESSON_TYPE_CODE_1;
                break;
            case Constants.WORD_SPEAK_OUT_TYPE:
                isType = Constants.LESSON_TYPE_CODE_1;
                break;
            case Constants.SENTENCE_VOICE_TYPE:
                isType = Constants.LESSON_TYPE_CODE_2;
                break;
            case Constants.SENTENCE_REPEAT_TYPE:
                isType = Constants.LESSON_TYPE_CODE_2;
                break;
            case Constants.ANSWER_VOICE_TYPE:
                isType = Constants.LESSON_TYPE_CODE_4;
                break;
            case Constants.VOICE_ANSWER_TYPE:
                isType = Constants.LESSON_TYPE_CODE_4;
                break;
            case Constants.SENTENCE_FORMING_TYPE:
                isType = Constants.LESSON_TYPE_CODE_5;
                break;
            case Constants.SENTENCE_MAKING_TYPE:
                isType = Constants.LESSON_TYPE_CODE_5;
                break;
            case Constants.FREE_TALK_TYPE:
                isType = Constants.LESSON_TYPE_CODE_6;
                break;
            case Constants.CLASS_TALK_TYPE:
                isType = Constants.LESSON_TYPE_CODE_6;
                break;
            case Constants.CHANGEABLE_TYPE:
                isType = Constants.LESSON_TYPE_CODE_7;
                break;
            case Constants.MAKE_THE_WORD_TYPE:
                isType = Constants.LESSON_TYPE_CODE_8;
                break;
            case Constants.WORDS_MAKING_ALT_TYPE:
                isType = Constants.LESSON_TYPE_CODE_8;
                break;
            case Constants.WORDS_MAKING_TYPE:
                isType = Constants.LESSON_TYPE_CODE_8;
                break;
            case Constants.VIDEO_TIME_TYPE:
                isType = Constants.LESSON_TYPE_CODE_9;
                break;
            case Constants.VIDEO_TYPE:
                isType = Constants.LESSON_TYPE_CODE_9;
                break;
            case Constants.CHOOSE_CORRECT_PICTURES_TYPE:
                isType = Constants.LESSON_TYPE_CODE_12;
                break;
            case Constants.CHOOSE_PICTURE_TYPE:
                isType = Constants.LESSON_TYPE_CODE_12;
                break;
            case Constants.PICTURE_CHOICE_TYPE:
                isType = Constants.LESSON_TYPE_CODE_12;
                break;
            case Constants.CHOOSE_WORD_TYPE:
                isType = Constants.LESSON_TYPE_CODE_13;
                break;
            case Constants.CHOOSE_CORRECT_WORDS_TYPE:
                isType = Constants.LESSON_TYPE_CODE_13;
                break;
            case Constants.WORD_CHOICE_TYPE:
                isType = Constants.LESSON_TYPE_CODE_13;
                break;
            case Constants.CHOOSE_SENTENCE_TYPE:
                isType = Constants.LESSON_TYPE_CODE_14;
                break;
            case Constants.CHOOSE_CORRECT_SENTENCES_TYPE:
                isType = Constants.LESSON_TYPE_CODE_14;
                break;
            case Constants.MULTIPLE_CHOICE_TYPE:
                isType = Constants.LESSON_TYPE_CODE_14;
                break;
            case Constants.POLL_TYPE:
                isType = Constants.LESSON_TYPE_CODE_15;
                break;
            case Constants.MATCH_THEM_UP_TYPE:
                isType = Constants.LESSON_TYPE_CODE_16;
                break;
            case Constants.READ_AND_THINK_TYPE:
                isType = Constants.LESSON_TYPE_CODE_17;
                break;
            case Constants.TAKE_A_GUESS_TYPE:
                isType = Constants.LESSON_TYPE_CODE_18;
                break;

            case Constants.EMPTY_LESSON_TYPE:
                isType = Constants.LESSON_TYPE_CODE_0;
                break;
            default:
                // Kept equal to UNKNOWN_LESSON_TYPE; that constant is not referenced here.
                isType = -1;
                break;
        }
        return isType;
    }
}
