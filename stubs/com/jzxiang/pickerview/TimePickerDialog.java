// Stand-in for TimePickerDialog (jzxiang), which no registry serves: only the members the app calls.
package com.jzxiang.pickerview;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

/**
 * The app only builds it in a method nothing calls, so the builder keeps nothing.
 */
public class TimePickerDialog {

    public static class Builder {
        public Builder setCallBack(OnDateSetListener listener) { return this; }
        public Builder setCancelStringId(String text) { return this; }
        public Builder setSureStringId(String text) { return this; }
        public Builder setTitleStringId(String text) { return this; }
        public Builder setYearText(String text) { return this; }
        public Builder setMonthText(String text) { return this; }
        public Builder setDayText(String text) { return this; }
        public Builder setHourText(String text) { return this; }
        public Builder setMinuteText(String text) { return this; }
        public Builder setCyclic(boolean cyclic) { return this; }
        public Builder setMinMillseconds(long millis) { return this; }
        public Builder setMaxMillseconds(long millis) { return this; }
        public Builder setCurrentMillseconds(long millis) { return this; }
        public Builder setThemeColor(int color) { return this; }
        public Builder setType(Type type) { return this; }
        public Builder setWheelItemTextNormalColor(int color) { return this; }
        public Builder setWheelItemTextSelectorColor(int color) { return this; }
        public Builder setWheelItemTextSize(int size) { return this; }

        /**
         * In the library, build gives a DialogFragment set up with the builder's values; here it
         * gives a bare object that keeps none of them and has no way to be shown.
         */
        public TimePickerDialog build() {
            return new TimePickerDialog();
        }
    }
}
