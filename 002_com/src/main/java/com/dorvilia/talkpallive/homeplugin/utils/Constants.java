/*
 * Holds the home plugin's shared constants: endpoint URLs on one API host, key and role strings,
 * numbered step and code values, and the lesson-type names that toLessonTypeCode turns into
 * numeric codes. Nearly all members are static final compile-time constants, so callers read them
 * without creating an instance. enabledFlag and the float and sentinel fields near the end are
 * plain static fields. Any code can reassign them at run time, and every reader sees that shared
 * state.
 */
package com.dorvilia.talkpallive.homeplugin.utils;

public class Constants {

    /**
     * Two payment order endpoints under the same orders path; they differ only in the last path
     * segment.
     */
    public static final String wxPayUrl = "https://api.langapp.example/orders/wxpay";
    public static final String wechatPayUrl = "https://api.langapp.example/orders/wechat_pay";
    /**
     * WebSocket endpoint on the same host as the HTTPS URLs, using the wss scheme.
     */
    public static final String cableWebSocketUrl = "wss://api.langapp.example/cable";
    public static final String conversationsUrl = "https://api.langapp.example/conversations";
    /**
     * This address is on a different host from the others here and uses plain http; it names a
     * JSON file rather than an API route.
     */
    public static final String beginnerTutorialsUrl = "http://live.langapp-media.example/uploads/BeginnerTutorials.json";

    /**
     * optionOne and optionTwo count from 1, while stateOn and stateOff use 1 for on and 0 for off.
     */
    public static final int optionOne = 1;
    public static final int optionTwo = 2;
    public static final int stateOn = 1;
    public static final int stateOff = 0;

    /**
     * Fifteen consecutive codes from codeStart to codeEnd. Each codeStepN equals codeStart plus N,
     * so codeStep13 is 1792 + 13 = 1805 and codeEnd is codeStart + 14. A value lies in this block
     * exactly when codeStart <= x <= codeEnd.
     */
    public static final int codeStart = 1792;
    public static final int codeStep1 = 1793;
    public static final int codeStep2 = 1794;
    public static final int codeStep3 = 1795;
    public static final int codeStep4 = 1796;
    public static final int codeStep5 = 1797;
    public static final int codeStep6 = 1798;
    public static final int codeStep7 = 1799;
    public static final int codeStep8 = 1800;
    public static final int codeStep9 = 1801;
    public static final int codeStep10 = 1802;
    public static final int codeStep11 = 1803;
    public static final int codeStep12 = 1804;
    public static final int codeStep13 = 1805;
    public static final int codeEnd = 1806;

    /**
     * noValue is also the result toLessonTypeCode gives for a name it does not recognise.
     */
    public static final int noValue = -1;
    public static final int zeroValue = 0;

    /**
     * These key and role strings are compile-time constants, so javac copies their values into the
     * classes that use them; after a change, those classes must be recompiled to see the new
     * value.
     */
    public static final String userActionKey = "userAction";
    public static final String actionParamKey = "actionParam";
    public static final String hostRole = "Host";
    public static final String videoMemberRole = "VideoMember";
    public static final String normalGuestRole = "NormalGuest";
    public static final String lessonDetailsControllerName = "LessonDetailsViewController";
    /**
     * Each stepX holds the integer its name spells, from stepMinusTwo (-2) up to stepSixteen (16).
     */
    public static final int stepZero = 0;
    public static final int stepOne = 1;
    public static final int stepTwo = 2;
    public static final int stepThree = 3;
    public static final int stepFour = 4;
    public static final int stepFive = 5;
    public static final int stepSix = 6;
    public static final int stepSeven = 7;
    public static final int stepEight = 8;
    public static final int stepNine = 9;
    public static final int stepTwelve = 12;
    public static final int stepThirteen = 13;
    public static final int stepFourteen = 14;
    public static final int stepFifteen = 15;
    public static final int stepSixteen = 16;
    public static final int stepMinusOne = -1;
    public static final int stepMinusTwo = -2;
    /**
     * These two lesson-type names sit here rather than with the others further down, but
     * toLessonTypeCode treats them the same: "poll" gives 15 and "match them up" gives 16.
     */
    public static final String lessonTypePoll = "poll";
    public static final String lessonTypeMatchThemUp = "match them up";
    public static final float scaleOne = 1.0f;
    public static final float ratioOne = 1.0f;
    /**
     * Event key string kept as a constant so senders and listeners use the same text.
     */
    public static final String exitEventKey = "bd_sxb_exit";
    /**
     * Not final: one mutable flag, starting as true, shared by every reader. It is not volatile,
     * so a write on one thread is not guaranteed to be visible to another thread without
     * synchronisation.
     */
    public static boolean enabledFlag = true;

    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    /**
     * apiHost is the bare host name. apiBaseUrl and apiOriginUrl hold the same https form of it,
     * while zhCnBaseUrl and siteUrl use other hosts under the same domain.
     */
    public static final String apiHost = "api.langapp.example";
    public static final String apiBaseUrl = "https://api.langapp.example";
    public static final String zhCnBaseUrl = "https://zh-cn.langapp.example";
    public static final String apiOriginUrl = "https://api.langapp.example";
    public static final String siteUrl = "https://langapp.example";
    /**
     * None of these endpoint URLs ends in a slash. Several hold the same address: usersUrl,
     * userProfileUrl and userInfoUrl are equal, and so are coursesUrl, coursesListUrl and
     * courseDetailUrl. Editing one leaves its twins unchanged.
     */
    public static final String sessionsUrl = "https://api.langapp.example/sessions";
    public static final String phoneNumbersUrl = "https://api.langapp.example/phone_numbers";
    public static final String phoneVerifyUrl = "https://api.langapp.example/phone_numbers/verify";
    public static final String usersUrl = "https://api.langapp.example/users";
    public static final String subscriptionPlansUrl = "https://api.langapp.example/products/subscription_plans";
    public static final String coursesUrl = "https://api.langapp.example/courses";
    public static final String coursesListUrl = "https://api.langapp.example/courses";
    public static final String lessonsUrl = "https://api.langapp.example/lessons";
    /**
     * The query string is already included, so any further parameter must be joined with & rather
     * than ?.
     */
    public static final String allCoursesUrl = "https://api.langapp.example/courses?category=all";
    public static final String scheduledCoursesUrl = "https://api.langapp.example/courses/scheduled";
    public static final String userProfileUrl = "https://api.langapp.example/users";
    public static final String userInfoUrl = "https://api.langapp.example/users";
    public static final String courseDetailUrl = "https://api.langapp.example/courses";
    /**
     * The banner set id 1 is fixed inside the path.
     */
    public static final String bannerSetUrl = "https://api.langapp.example/banner_sets/1/banners";

    /**
     * Maps a lesson-type name to its numeric code by exact, case-sensitive string match. Several
     * names share a code: "video" and "video time" both give 9, and the three sentence-choice
     * names give 14. Any other string, including "Video", yields noValue (-1). The codes returned
     * are 0, 1, 2, 4 to 9 and 12 to 16, never 3, 10 or 11. A null argument throws
     * NullPointerException, because a switch on a String calls its hashCode.
     */
    public static int toLessonTypeCode(String lesson) {
        // The case labels name constants declared below this method; that compiles because they
        // are static final String constants, which switch labels accept.
        switch (lesson) {
            case lessonTypeEmpty:
                return 0;
            case lessonTypeVideo:
            case lessonTypeVideoTime:
                return 9;
            case lessonTypeWordsMaking:
            case lessonTypeMakeTheWord:
            case lessonTypeWordsMakingAlt:
                return 8;
            case lessonTypeChangeable:
                return 7;
            case lessonTypeFreeTalk:
                return 6;
            case lessonTypeClassTalk:
                return 6;
            case lessonTypeSentenceForming:
                return 5;
            case lessonTypeSentenceMaking:
                return 5;
            case lessonTypeAnswerVoice:
                return 4;
            case lessonTypeVoiceAnswer:
                return 4;
            case lessonTypeChooseASentence:
                return 14;
            case lessonTypeChooseCorrectSentences:
                return 14;
            case lessonTypeMultipleChoice:
                return 14;
            case lessonTypeChooseAWord:
                return 13;
            case lessonTypeWordChoice:
                return 13;
            case lessonTypeChooseCorrectWords:
                return 13;
            case lessonTypeChooseAPicture:
                return 12;
            case lessonTypePictureChoice:
                return 12;
            case lessonTypeChooseCorrectPictures:
                return 12;
            case lessonTypeSentenceRepeat:
                return 2;
            case lessonTypeSentenceVoice:
                return 2;
            case lessonTypeWordSpeakOut:
                return 1;
            case lessonTypePoll:
                return 15;
            case lessonTypeMatchThemUp:
                return 16;
            case lessonTypeWordVoice:
                return 1;
            default:
                return noValue;
        }
    }


    /**
     * Names matched by toLessonTypeCode. Some spellings differ only slightly, such as
     * "words-making" against "words making" and "sentence-making" against "sentence forming", and
     * each spelling needs its own case label.
     */
    public static final String lessonTypeEmpty = "empty";
    public static final String lessonTypeWordVoice = "word voice";
    public static final String lessonTypeWordSpeakOut = "word speak out";
    public static final String lessonTypeSentenceVoice = "sentence voice";
    public static final String lessonTypeSentenceRepeat = "sentence repeat";
    public static final String lessonTypePictureChoice = "picture choice";
    public static final String lessonTypeWordChoice = "word choice";
    public static final String lessonTypeAnswerVoice = "answer voice";
    public static final String lessonTypeVoiceAnswer = "voice answer";
    public static final String lessonTypeSentenceMaking = "sentence-making";
    public static final String lessonTypeSentenceForming = "sentence forming";
    public static final String lessonTypeFreeTalk = "free talk";
    public static final String lessonTypeClassTalk = "class talk";
    public static final String lessonTypeMultipleChoice = "multiple choice";
    public static final String lessonTypeChangeable = "changeable";
    public static final String lessonTypeWordsMaking = "words-making";
    public static final String lessonTypeMakeTheWord = "make the word";
    public static final String lessonTypeWordsMakingAlt = "words making";
    public static final String lessonTypeVideo = "video";
    public static final String lessonTypeVideoTime = "video time";
    public static final String lessonTypeChooseCorrectPictures = "choose correct pictures";
    public static final String lessonTypeChooseAPicture = "choose a picture";
    public static final String lessonTypeChooseAWord = "choose a word";
    public static final String lessonTypeChooseCorrectWords = "choose correct words";
    public static final String lessonTypeChooseASentence = "choose a sentence";
    public static final String lessonTypeChooseCorrectSentences = "choose correct sentences";

    /**
     * Plain static fields with starting values rather than constants, so a change by any code is
     * seen everywhere. The three sentinels hold -1, -2 and -3.
     */
    public static float defaultAlpha = 0.65f;
    public static float defaultVolume = 1.0f;
    public static int sentinelMinusOne = -1;
    public static int sentinelMinusTwo = -2;
    public static int sentinelMinusThree = -3;

}
