/*
 * Forwards analytics events to the Umeng MobclickAgent with the application context from
 * AppContext; the one-argument form sends no parameter map.
 */
package com.jalnetec.copyright.android.utils.statistics;

import com.jalnetec.copyright.android.AppContext;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class DataStatisticsHelper {

    public static void onEvent(String eventId) {
        onEvent(eventId, null);
    }

    public static void onEvent(String eventId, Map<String, String> params ) {
        MobclickAgent.onEvent(AppContext.getInstance(), eventId, params);
    }
}
