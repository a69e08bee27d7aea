/*
 * Binds feedback entries to rows, showing a short title cut from the description, the full
 * description and the creation time formatted to the minute.
 */
package com.jalnetec.copyright.android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.bean.SuggestionItem;
import com.jalnetec.copyright.android.utils.TimeUtils;

import java.text.SimpleDateFormat;

public class SuggestionAdapter extends BaseQuickAdapter<SuggestionItem, BaseViewHolder>{

    /**
     * One formatter instance is reused for every row this adapter binds.
     */
    private final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public SuggestionAdapter() {
        super(R.layout.recycler_item_suggestion);
    }

    @Override
    protected void convert(BaseViewHolder helper, SuggestionItem item) {
        String describe = item.getDescribe();
        String title;
        // Descriptions longer than four characters are cut to their first three, so "abcde" gives
        // "abc", while "abcd" is shown whole.
        if (describe.length() > 4) {
            title = describe.substring(0, 3);
        } else {
            title = describe;
        }
        helper.setText(R.id.tv_title, title);
        helper.setText(R.id.tv_content, describe);
        helper.setText(R.id.tv_time, TimeUtils.millis2String(item.getCreateTime(), mSimpleDateFormat));

    }
}
