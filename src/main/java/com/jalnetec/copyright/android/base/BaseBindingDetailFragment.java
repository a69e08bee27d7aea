/*
 * Base for detail pages built on a data-bound fragment. One shared callback parses each response
 * and routes the result either to the success hooks or to the error hook, and those hooks set the
 * page state.
 */
package com.jalnetec.copyright.android.base;

import android.databinding.ViewDataBinding;

import com.jalnetec.copyright.android.net.BaseHttpCallBack;

public abstract class BaseBindingDetailFragment<T,V extends ViewDataBinding> extends BaseFragment<V> {


    /**
     * Same flow as BaseDetailFragment, but over a data-bound BaseFragment; null parse shows the
     * error state, otherwise bind then show content.
     */
    private BaseHttpCallBack mDetailHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            T t = onParseEntry(json);

            if (t == null) {
                executeError("数据格式异常");
            } else {
                // The entry is bound before the state changes, so the content is already filled
                // when it becomes visible.
                executeSuccessEntry(t);
                executeSuccessEntryComplete();
            }
        }

        @Override
        public void onFailure(String message) {
            executeError(message);
        }
    };

    /**
     * Pass this callback to requests; it is created with the fragment and reused for every call.
     */
    public BaseHttpCallBack getHandler() {
        return mDetailHandler;
    }

    /**
     * Return null when the json cannot be used; the callback then shows the error state with
     * "数据格式异常".
     */
    protected abstract T onParseEntry(String json);

    protected abstract void executeSuccessEntry(T t);

    protected void executeError(String errorMsg) {
        setState(2, errorMsg);
    }

    /**
     * Overrides must switch state themselves, or the loading view remains.
     */
    protected void executeSuccessEntryComplete() {
        setState(1);
    }
}
