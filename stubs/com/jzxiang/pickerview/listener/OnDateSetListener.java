// Stand-in for TimePickerDialog (jzxiang), which no registry serves: only the members the app calls.
package com.jzxiang.pickerview.listener;

/**
 * Has no method here, unlike the library's onDateSet(TimePickerDialog, long), so a listener is
 * never called back.
 */
public interface OnDateSetListener {
}
