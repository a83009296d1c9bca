/*
 * Shows a vertical list of city names read from a string array resource. Tapping a row returns
 * that name to the calling activity with result code 101 and closes the screen. onCreate binds the
 * views, sets the title and back action, and creates the adapter with no data. It then registers
 * the row-click listener and fills cityNames, passing that same list to the adapter. The click
 * handler reads cityNames by adapter position, so the list and the adapter rows must stay in the
 * same order.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.adapters.CityAdapter;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.customviews.DividerItemDecoration;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择
 */

public class CityActivity extends BaseActivity {
    @BindView(R.id.city_recyclerView)
    RecyclerView payRecyclerView;
    @BindView(R.id.tt_head)
    TemplateTitle ttHead;

    private CityAdapter adapter;

    /**
     * Read by the row-click listener by position, so its order must match the adapter's rows.
     */
    private List<String> cityNames = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        ButterKnife.bind(this);


        ttHead.setTitle(getResources().getString(R.string.phone_codeselect));
        ttHead.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payRecyclerView.setLayoutManager(layoutManager);
        payRecyclerView.addItemDecoration(new DividerItemDecoration(CityActivity.this, R.color.line, 0.001f));
        // The adapter starts with null data; rows appear only once setCities is called at the end
        // of onCreate.
        adapter = new CityAdapter(R.layout.item_city, null);
        payRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    L.log("position:" + position);
                    // If position is out of range, the exception is caught and printed, no result
                    // is set, and the screen stays open.
                    String cityName = cityNames.get(position);
                    // No activity is launched; the intent only carries the result back to
                    // whichever activity started this one.
                    Intent intent = new Intent(CityActivity.this, LoginActivity.class);
                    intent.putExtra("citycode", cityName);
                    // The caller must check for code 101 and read the name under the "citycode"
                    // key.
                    setResult(101, intent);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        String[] cityArr = getResources().getStringArray(R.array.cities_data);

        // Entries are copied in resource order, so row i shows cities_data[i].
        for (int i = 0; i < cityArr.length; i++) {
            L.log(":iconArr[i]  " + cityArr[i]);
            cityNames.add(cityArr[i]);

        }
        setCities(cityNames);

    }


    public void setCities(List<String> cities) {
        adapter.setNewData(cities);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
