/*
 * Keeps the details of the current live class in static fields, so every part of the app reads and
 * writes one shared copy instead of passing an instance around. Plain static getters and setters
 * move each value in and out. getChatRoomId derives the chat room id from the room number, and
 * cleanDatas puts every field back to null, false or 0 so no value from one class carries into the
 * next. The host id can be set from a String or an int, and both end up stored as a String.
 */
package com.dorvilia.talkpallive.model;

import java.util.List;

public class CurLiveInfo {
    /**
     * Stored as a String; the int overload of setHostID converts, so 42 becomes "42".
     */
    private static String hostID;
    private static String hostName;
    private static String hostAvator;
    private static String diamondDate;
    private static boolean isLive;
    private static int lesson_id;
    private static String classTime;
    /**
     * Also the source of the chat room id; it is 0 before any set and after cleanDatas.
     */
    private static int roomNum;
    private static int members;
    private static int admires;
    private static String description;
    /**
     * setPlaylist keeps the list reference passed in, so a caller who later changes that list
     * changes what getPlaylist returns.
     */
    private static List<String> playlist;
    private static String lecture_title;
    private static boolean isCannotLive;
    private static boolean isOpenTXVideo;
    private static boolean isMyRoom;
    private static boolean isOneOnOne;
    private static boolean isGuide;
    private static boolean isClosePlayVideo;
    private static String address;

    public static String getHostID() {
        return hostID;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static String getHostName() {
        return hostName;
    }

    public static void setHostName(String hostName) {
        CurLiveInfo.hostName = hostName;
    }

    public static String getHostAvator() {
        return hostAvator;
    }

    public static void setHostAvator(String hostAvator) {
        CurLiveInfo.hostAvator = hostAvator;
    }

    public static String getDiamondDate() {
        return diamondDate;
    }

    public static void setDiamondDate(String diamondDate) {
        CurLiveInfo.diamondDate = diamondDate;
    }

    public static boolean isLive() {
        return isLive;
    }

    public static void setIsLive(boolean isLive) {
        CurLiveInfo.isLive = isLive;
    }

    public static int getLesson_id() {
        return lesson_id;
    }

    public static void setLesson_id(int lesson_id) {
        CurLiveInfo.lesson_id = lesson_id;
    }

    public static String getClassTime() {
        return classTime;
    }

    public static void setClassTime(String classTime) {
        CurLiveInfo.classTime = classTime;
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    public static int getMembers() {
        return members;
    }

    public static void setMembers(int members) {
        CurLiveInfo.members = members;
    }

    public static int getAdmires() {
        return admires;
    }

    public static void setAdmires(int admires) {
        CurLiveInfo.admires = admires;
    }

    public static String getDescription() {
        return description;
    }

    public static void setDescription(String description) {
        CurLiveInfo.description = description;
    }

    public static List<String> getPlaylist() {
        return playlist;
    }

    public static void setPlaylist(List<String> playlist) {
        CurLiveInfo.playlist = playlist;
    }

    public static String getLecture_title() {
        return lecture_title;
    }

    public static void setLecture_title(String lecture_title) {
        CurLiveInfo.lecture_title = lecture_title;
    }

    public static boolean isCannotLive() {
        return isCannotLive;
    }

    public static void setIsCannotLive(boolean isCannotLive) {
        CurLiveInfo.isCannotLive = isCannotLive;
    }

    public static boolean isOpenTXVideo() {
        return isOpenTXVideo;
    }

    public static void setIsOpenTXVideo(boolean isOpenTXVideo) {
        CurLiveInfo.isOpenTXVideo = isOpenTXVideo;
    }

    public static boolean isMyRoom() {
        return isMyRoom;
    }

    public static void setIsMyRoom(boolean isMyRoom) {
        CurLiveInfo.isMyRoom = isMyRoom;
    }

    public static boolean isOneOnOne() {
        return isOneOnOne;
    }

    public static void setIsOneOnOne(boolean isOneOnOne) {
        CurLiveInfo.isOneOnOne = isOneOnOne;
    }

    public static boolean isGuide() {
        return isGuide;
    }

    public static void setIsGuide(boolean isGuide) {
        CurLiveInfo.isGuide = isGuide;
    }

    public static boolean isClosePlayVideo() {
        return isClosePlayVideo;
    }

    public static void setIsClosePlayVideo(boolean isClosePlayVideo) {
        CurLiveInfo.isClosePlayVideo = isClosePlayVideo;
    }

    public static void setAddress(String address) {
        CurLiveInfo.address = address;
    }
    /**
     * Overload for an int id: String.valueOf turns 1024 into "1024", so getHostID returns the same
     * String type whichever setter was used.
     */
    public static void setHostID(int hostID) {
        CurLiveInfo.hostID = String.valueOf(hostID);
    }

    /**
     * Public as well as static, so code can assign it directly without setCoursesTitle; cleanDatas
     * still resets it to null.
     */
    public static String coursesTitle;

    public static String getCoursesTitle() {
        return coursesTitle;
    }

    public static void setCoursesTitle(String coursesTitle) {
        CurLiveInfo.coursesTitle = coursesTitle;
    }

    /**
     * The chat room of a class is its room number.
     */
    public static String getChatRoomId() {
        // String.valueOf of the int, e.g. room 1024 gives "1024"; while roomNum is still 0 the
        // result is "0", not null or empty.
        return String.valueOf(roomNum);
    }

    /**
     * Forgets the class that was entered last.
     */
    public static void cleanDatas() {
        // Strings and the playlist go back to null, booleans to false and counts to 0, matching
        // what the static fields held before any setter ran.
        hostID = null;
        hostName = null;
        hostAvator = null;
        diamondDate = null;
        isLive = false;
        lesson_id = 0;
        classTime = null;
        roomNum = 0;
        members = 0;
        admires = 0;
        // Cleared together with the rest even though it is declared apart from the other fields.
        coursesTitle = null;
        description = null;
        playlist = null;
        lecture_title = null;
        isCannotLive = false;
        isOpenTXVideo = false;
        isMyRoom = false;
        isOneOnOne = false;
        isGuide = false;
        isClosePlayVideo = false;
        address = null;
    }
}
