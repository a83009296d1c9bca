/*
 * Page holder for the ConvenientBanner carousel that shows one image URL per page. createView
 * inflates the page layout and keeps its SimpleDraweeView, and UpdateUI loads the URL into that
 * view through PhotoUtil, resized to 500 by 250.
 */
package com.dorvilia.talkpallive.presenters;

import android.content.Context;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.utils.PhotoUtil;

public class NetworkImageHolderView implements Holder<String> {

    private SimpleDraweeView imageView;
    private View rootView;

    @Override

    public View createView(Context context) {
        // If inflation fails, the exception is printed and null is returned, and imageView keeps
        // its earlier value.
        rootView = null;
        try {
            rootView = View.inflate(context, R.layout.fragment_home_pager_item, null);
            imageView = (SimpleDraweeView) rootView.findViewById(R.id.iv_title_pic);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // createView must have run first, since this writes into the view it stored.
        PhotoUtil.displayUrlResized(imageView, data, 500, 250);
    }
}
