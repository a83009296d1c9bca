/*
 * Declares the room-screen contract that concrete activities must implement: loading state,
 * current step, audio and video toggles, leaderboard display and exercise access, plus a shared
 * loginResponse field. Only abstract methods and the field live here, and the rest of the
 * behaviour comes from BaseActivity.
 */
package com.dorvilia.talkpallive.views;

import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.model.Leaderboard;
import com.dorvilia.talkpallive.model.LoginResponse;

public abstract class BaseRoomFragActivity extends BaseActivity {
    public abstract void onRoomFinished();

    public LoginResponse loginResponse;

    public abstract void setRoomLoading(boolean loading);
    public abstract boolean copyAssetToFile(String first, String second);
    public abstract void onPageSwitched();

    public abstract void setCurrentStep(int step);
    public abstract void setAudioEnabled(boolean enabled);
    public abstract void setVideoEnabled(boolean enabled);
    public abstract void setLeaderboardVisible(boolean visible);
    public abstract void showRankAt(int rank);
    public abstract Leaderboard getLeaderboard();
    public abstract void refreshRoomUi();
    public abstract Exercise getExercise();
}
