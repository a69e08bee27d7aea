/*
 * Base for screens that show one parsed entity. A shared HTTP callback asks the subclass to parse
 * the response. A non-null result goes to executeSuccessEntry, then the content state is shown. A
 * null result or a failed request shows the error state with a message.
 */
package com.jalnetec.copyright.android.base;

import com.jalnetec.copyright.android.net.BaseHttpCallBack;

public abstract class BaseDetailFragment<T> extends BaseFragment {


    private BaseHttpCallBack mDetailHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            T t = onParseEntry(json);

            if (t == null) {
                executeError("数据格式异常");
            } else {
                executeSuccessEntry(t);
                executeSuccessEntryComplete();
            }
        }

        @Override
        public void onFailure(String message) {
            executeError(message);
        }
    };

    public BaseHttpCallBack getHandler() {
        return mDetailHandler;
    }

    protected abstract T onParseEntry(String json);

    protected abstract void executeSuccessEntry(T t);

    protected void executeError(String errorMsg) {
        setState(2, errorMsg);
    }

    protected void executeSuccessEntryComplete() {
        setState(1);
    }
}
