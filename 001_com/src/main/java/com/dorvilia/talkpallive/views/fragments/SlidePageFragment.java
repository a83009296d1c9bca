/*
 * Shows one guide page image from a drawable resource id passed in the arguments. Only the page
 * whose image is linkpage_four keeps the goto_main area visible, and tapping it posts a
 * LandingPageEvent. Every other page hides that area. With no arguments, the layout keeps its
 * defaults.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.LandingPageEvent;

/**
 * @desc 引导页
 */
public class SlidePageFragment extends Fragment {
    /**
     * Despite its name, this key holds an int drawable resource id, not a URL.
     */
    private static final String PIC_URL_ARG = "slidepagefragment.picurl";

    /**
     * The id is stored in the arguments so the page can be rebuilt after recreation.
     */
    public static SlidePageFragment newInstance(@NonNull int picResId) {
        Bundle args = new Bundle();
        args.putInt(PIC_URL_ARG, picResId);

        SlidePageFragment slidePageFragment = new SlidePageFragment();
        slidePageFragment.setArguments(args);
        return slidePageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slide_page, container, false);
        ImageView iv = (ImageView) view.findViewById(R.id.pic);
        LinearLayout goto_main = (LinearLayout) view.findViewById(R.id.goto_main);
        Bundle args = getArguments();
        if(args!=null){
            int res = args.getInt(PIC_URL_ARG);
            iv.setImageResource(res);
            // The resource id alone decides whether the page gets the enter button. Matching
            // against a different final page means changing this constant.
            if(res==R.mipmap.linkpage_four){
                goto_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping only posts the event; whoever receives it decides what happens
                        // next.
                        EventManager.post(new LandingPageEvent());
                    }
                });
            }else {
                goto_main.setVisibility(View.GONE);
            }

        }
        return view;
    }
}
