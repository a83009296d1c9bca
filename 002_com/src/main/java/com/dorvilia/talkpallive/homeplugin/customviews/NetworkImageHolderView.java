/*
 * Supplies banner pages that show an image from a URL string: createView inflates the page layout
 * and keeps its image view, and UpdateUI then loads the URL into that view through PhotoUtil with
 * 500 and 250 as size.
 */
package com.dorvilia.talkpallive.homeplugin.customviews;

import android.content.Context;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.homeplugin.utils.PhotoUtil;

/**
 * 支持网络图片的Holder
 */
public class NetworkImageHolderView implements Holder<String> {
    private SimpleDraweeView imageView;
    private View rootView;


    @Override
    public View createView(Context context) {
        // Reset first so a failed inflate returns null rather than a view from an earlier call.
        rootView = null;
        try {
            rootView = View.inflate(context, R.layout.fragment_home_pager_item, null);
            imageView = (SimpleDraweeView) rootView.findViewById(R.id.iv_title_pic);
        }catch (Exception e){
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void UpdateUI(Context context, final int position, String data) {
        PhotoUtil.displayUrlResized(imageView, data, 500, 250);
    }
}
