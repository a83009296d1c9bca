/*
 * Shows entries written as name+code as a city name and a code with a "+" in front, by splitting
 * each string on the plus sign.
 */
package com.dorvilia.talkpallive.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvilia.talkpallive.R;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public CityAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindCity(helper, item);
    }

    protected void bindCity(BaseViewHolder helper, String city) {

        if (null != city) {

            String[] split = city.split("\\+");
            // Only entries with exactly two parts are bound. For example, "Paris+33" gives "Paris"
            // and "+33". Other entries leave the row's views as they were.
            if (split.length == 2) {

                helper.setText(R.id.cityName, split[0]);
                helper.setText(R.id.citycode, "+" + split[1]);

            }
        }
    }

}
