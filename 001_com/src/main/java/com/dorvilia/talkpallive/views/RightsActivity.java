/*
 * Shows a rights text page: the title bar's return button closes the activity, and the
 * rightsContent string resource is rendered as HTML in the text view.
 */
package com.dorvilia.talkpallive.views;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

public class RightsActivity extends BaseActivity {
    @BindView(R.id.tt_head)
    TemplateTitle ttHead;
    @BindView(R.id.rightsContent)
    TextView rightsContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rights);

        ButterKnife.bind(this);

        ttHead.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Html.fromHtml turns the resource's markup tags into styled spans, so the text must be
        // stored with its tags intact.
        rightsContent.setText(Html.fromHtml(getResources().getString(R.string.rightsContent)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }
}
