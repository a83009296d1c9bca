/*
 * Binds CourseDetailsActivity's views and click handlers to a layout and later releases them. The
 * constructor looks up each required view by ID under `source`, stores it in a field of `target`,
 * and attaches a debouncing click listener that forwards taps to a method of `target`. Each view
 * that gets a listener is also kept in a private field here, so that `unbind` can detach the
 * listener. The binding is built once; `unbind` clears the target fields, removes the listeners
 * and drops `target`, so a second `unbind` throws.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;

/**
 * The type parameter lets a subclass of CourseDetailsActivity reuse this binding and receive the
 * same fields and callbacks.
 */
public class CourseDetailsActivity_ViewBinding<T extends CourseDetailsActivity> implements Unbinder {
    /**
     * The activity being bound; `unbind` sets it to null, and that null is what marks the bindings
     * as already cleared.
     */
    protected T target;

    /**
     * These eight views hold click listeners and are kept only so `unbind` can detach them. The
     * last four (`menuReturnView` through `lessonNextView`) bind a method but no field on the
     * target, so these private fields are their only reference here.
     */
    private View enterRoomView;
    private View coursesInfoBtnView;
    private View lessonLeftView;
    private View lessonRightView;
    private View menuReturnView;
    private View coursesInfoReviewsView;
    private View coursesInfoRankingView;
    private View lessonNextView;

    /**
     * Must run on the UI thread. Each required lookup throws if its ID is absent under `source`;
     * the quoted description names the field and method for that error message.
     */
    @UiThread
    public CourseDetailsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.progressActivity = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressActivity'", ProgressActivity.class);
        // Reused for each view that needs both a field and a click listener.
        View view;
        // The view is found once as a plain View and then cast, so the same object serves as the
        // typed field and as the click source.
        view = Utils.findRequiredView(source, R.id.enter_room, "field 'enter_room' and method 'enterRoom'");
        target.enter_room = Utils.castView(view, R.id.enter_room, "field 'enter_room'", Button.class);
        enterRoomView=view;
        // The debouncing listener forwards a tap to the target once and ignores rapid repeat taps,
        // so one tap cannot start the action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterRoom();
            }
        });
        view=Utils.findRequiredView(source, R.id.courses_info_btn, "field 'courses_info_btn' and method 'payCourses'");
        target.courses_info_btn = Utils.castView(view,R.id.courses_info_btn, "field 'courses_info_btn'",Button.class);
        coursesInfoBtnView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.payCourses();
            }
        });
        target.coursesinfo_title_pic = Utils.findRequiredViewAsType(source, R.id.coursesinfo_title_pic, "field 'coursesinfo_title_pic'", SimpleDraweeView.class);
        target.coursesinfo_item_title = Utils.findRequiredViewAsType(source, R.id.coursesinfo_item_title, "field 'coursesinfo_item_title'", TextView.class);
        target.coursesinfo_item_time = Utils.findRequiredViewAsType(source, R.id.coursesinfo_item_time, "field 'coursesinfo_item_time'", TextView.class);
        target.coursesinfo_title = Utils.findRequiredViewAsType(source, R.id.coursesinfo_title, "field 'coursesinfo_title'", TextView.class);
        target.coursesinfo_des = Utils.findRequiredViewAsType(source, R.id.coursesinfo_des, "field 'coursesinfo_des'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lesson_left, "field 'lesson_left' and method 'lesson_left'");
        target.lesson_left = Utils.castView(view,R.id.lesson_left,"field 'lesson_left'",ImageView.class);
        lessonLeftView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lesson_left();
            }
        });
        view=Utils.findRequiredView(source, R.id.lesson_right, "field 'lesson_right' and method 'lesson_right'");
        target.lesson_right = Utils.castView(view,R.id.lesson_right,"field 'lesson_right'",ImageView.class);
        lessonRightView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lesson_right();
            }
        });
        // These five are stored as plain View without a cast, so the layout may use any widget
        // type for them.
        target.courses_info_not_class = Utils.findRequiredView(source, R.id.courses_info_not_class, "field 'courses_info_not_class'");
        target.course_details_fun = Utils.findRequiredView(source, R.id.course_details_fun, "field 'course_details_fun'");
        target.course_line = Utils.findRequiredView(source, R.id.course_line, "field 'course_line'");
        target.course_details_grade = Utils.findRequiredView(source, R.id.course_details_grade, "field 'course_details_grade'");
        target.course_details_featured = Utils.findRequiredView(source, R.id.course_details_featured, "field 'course_details_featured'");

        target.teacher_avatar = Utils.findRequiredViewAsType(source, R.id.teacher_avatar, "field 'teacher_avatar'", SimpleDraweeView.class);
        target.coursesinfo_teacher_name = Utils.findRequiredViewAsType(source, R.id.coursesinfo_teacher_name, "field 'coursesinfo_teacher_name'", TextView.class);
        target.coursesinfo_teacher_des = Utils.findRequiredViewAsType(source, R.id.coursesinfo_teacher_des, "field 'coursesinfo_teacher_des'", TextView.class);
        // Bound for its click only; the description names just the method, because the target has
        // no field for this view.
        view = Utils.findRequiredView(source,R.id.menu_return,"method 'clickBack'");
        menuReturnView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source,R.id.courses_info_reviews,"method 'clickWatch'");
        coursesInfoReviewsView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickWatch();
            }
        });
        view = Utils.findRequiredView(source,R.id.courses_info_ranking,"method 'clickRanking'");
        coursesInfoRankingView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRanking();
            }
        });
        view=Utils.findRequiredView(source,R.id.lesson_next,"method 'clicklesson_next'");
        lessonNextView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clicklesson_next();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Local copy for the null check; a null target means `unbind` has already run.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Releasing the field references keeps the activity from holding onto views after
        // unbinding.
        target.title = null;
        target.progressActivity = null;
        target.enter_room = null;
        target.courses_info_btn = null;
        target.coursesinfo_title_pic = null;
        target.coursesinfo_item_title = null;
        target.coursesinfo_item_time = null;
        target.coursesinfo_title = null;
        target.coursesinfo_des = null;
        target.lesson_left = null;
        target.lesson_right = null;
        target.courses_info_not_class = null;
        target.course_details_fun = null;
        target.course_line = null;
        target.course_details_grade = null;
        target.course_details_featured = null;
        target.teacher_avatar = null;
        target.coursesinfo_teacher_name = null;
        target.coursesinfo_teacher_des = null;

        // Each anonymous listener captures `target`, so clearing it breaks the link from the view
        // back to the activity.
        enterRoomView.setOnClickListener(null);
        enterRoomView=null;
        coursesInfoBtnView.setOnClickListener(null);
        coursesInfoBtnView=null;
        lessonLeftView.setOnClickListener(null);
        lessonLeftView=null;
        lessonRightView.setOnClickListener(null);
        lessonRightView=null;
        menuReturnView.setOnClickListener(null);
        menuReturnView=null;
        coursesInfoReviewsView.setOnClickListener(null);
        coursesInfoReviewsView=null;
        coursesInfoRankingView.setOnClickListener(null);
        coursesInfoRankingView=null;
        lessonNextView.setOnClickListener(null);
        lessonNextView=null;
        // Cleared last, so that a repeated `unbind` reaches the null check and throws instead of
        // touching null listener fields.
        this.target = null;
    }
}
