/*
 * Connects the views of a PlaybackActivity layout to fields of the activity. The constructor looks
 * up each view by id in the given root view and assigns it to the target, and unbind clears the
 * same fields and drops the target. The fields can be used only after construction and until
 * unbind. A view missing from the layout, or of another type, makes the constructor fail with the
 * quoted field name in the message.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;

public class PlaybackActivity_ViewBinding<T extends PlaybackActivity> implements Unbinder {

    protected T target;

    @UiThread
    public PlaybackActivity_ViewBinding(T target,View view){
        this.target = target;
        // ranking_relative and the three room_rank_*_line fields are taken as plain View without a
        // cast; the other fields are cast to TextView, SimpleDraweeView or RelativeLayout.
        target.ranking_relative = Utils.findRequiredView(view,R.id.ranking_relative,"field 'ranking_relative'");
        target.ranking_one = Utils.findRequiredViewAsType(view,R.id.ranking_one,"field 'ranking_one'",TextView.class);
        target.ranking_two = Utils.findRequiredViewAsType(view,R.id.ranking_two,"field 'ranking_two'",TextView.class);
        target.ranking_three = Utils.findRequiredViewAsType(view,R.id.ranking_three,"field 'ranking_three'",TextView.class);
        target.ranking_one_iv = Utils.findRequiredViewAsType(view,R.id.ranking_one_iv,"field 'ranking_one_iv'", SimpleDraweeView.class);
        target.ranking_two_iv = Utils.findRequiredViewAsType(view,R.id.ranking_two_iv,"field 'ranking_two_iv'", SimpleDraweeView.class);
        target.ranking_three_iv = Utils.findRequiredViewAsType(view,R.id.ranking_three_iv,"field 'ranking_three_iv'", SimpleDraweeView.class);
        target.room_rank_one_line = Utils.findRequiredView(view,R.id.room_rank_one_line,"field 'room_rank_one_line'");
        target.room_rank_two_line = Utils.findRequiredView(view,R.id.room_rank_two_line,"field 'room_rank_two_line'");
        target.room_rank_three_line = Utils.findRequiredView(view,R.id.room_rank_three_line,"field 'room_rank_three_line'");
        target.roomTipPanlPlayer = Utils.findRequiredViewAsType(view,R.id.roomTipPanlPlayer,"field 'roomTipPanlPlayer'",RelativeLayout.class);
    }
    @Override
    @CallSuper
    public void unbind(){
        T target = this.target;
        // A second unbind throws here, because the first one set target to null at its end.
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Each field assigned in the constructor is nulled here, so the activity keeps no
        // reference to the bound views after unbinding.
        target.ranking_relative = null;
        target.ranking_one = null;
        target.ranking_two = null;
        target.ranking_three = null;
        target.ranking_one_iv = null;
        target.ranking_two_iv = null;
        target.ranking_three_iv = null;
        target.room_rank_one_line = null;
        target.room_rank_two_line = null;
        target.room_rank_three_line = null;
        target.roomTipPanlPlayer = null;

        this.target = null;
    }
}
