package com.dorvilia.talkpallive.views;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.db.DBManager;
import com.dorvilia.talkpallive.model.ConfigModel;
import com.dorvilia.talkpallive.utils.CacheUtils;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

import java.util.List;

/**
 * About page: the app's version and the about text from the stored config. The two hidden
 * switches (a tap on the text and on the icon) turn the member count in rooms and the large-screen
 * room on or off, through the cache keys the rooms read.
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.tt_head)
    TemplateTitle ttHead;
    @BindView(R.id.aboutTvone)
    TextView aboutTvone;
    @BindView(R.id.about_tv)
    TextView about_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);

        ttHead.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        about_tv.setText("V" + getVersionName());
        // The last stored config wins; with none the layout's own text stays.
        List<ConfigModel> configModelList = DBManager.getInstance(this).queryConfigs();
        for (ConfigModel configModel : configModelList) {
            aboutTvone.setText(configModel.getAbout_us_tips());
        }
    }

    void enaleLiveNumInRoom() {
        boolean show = "NO_SHOW_NUM".equals(CacheUtils.getInstance().getString("IS_SHOW_NUM_IN_ROOM", "NO_SHOW_NUM"));
        CacheUtils.getInstance().putString("IS_SHOW_NUM_IN_ROOM", show ? "SHOW_NUM" : "NO_SHOW_NUM");
        showToastAuto(getString(show ? R.string.about_live_num_on : R.string.about_live_num_off));
    }

    void enaleLargeSrceen() {
        boolean enable = "disable".equals(CacheUtils.getInstance().getString("EnableLargeSrceen", "disable"));
        CacheUtils.getInstance().putString("EnableLargeSrceen", enable ? "enable" : "disable");
        showToastAuto(getString(enable ? R.string.about_large_screen_on : R.string.about_large_screen_off));
    }
}
