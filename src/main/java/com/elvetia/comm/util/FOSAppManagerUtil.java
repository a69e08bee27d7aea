/*
 * Keeps a process-wide stack of activities that callers register with pushAct, and finishes them
 * singly, by class, by simple name or all at once. The stack is static and is only created by the
 * first pushAct. Until then, methods that iterate it throw NullPointerException, while currentAct
 * returns null. doBack builds a double-press exit on top of finishAllActivities, and exitAppAll
 * also asks ActivityManager to kill background processes before ending the process. getInstance
 * uses double-checked locking on a volatile field.
 */
package com.elvetia.comm.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity管理器
 */
public class FOSAppManagerUtil {

    /**
     * Set by the first constructor run, so a second construction, for example through reflection,
     * throws.
     */
    private static boolean created = false;
    private volatile static FOSAppManagerUtil instance;
    /**
     * Holds the time of the last press that showed the toast, shared by all callers.
     */
    private static long lastBackTime = 0;

    private static Stack<Activity> activityStack;

    private FOSAppManagerUtil() {
        synchronized (FOSAppManagerUtil.class) {
            if (created) {
                throw new RuntimeException("U can't create this Instance");
            }
            created = true;
        }
    }

    /**
     * 单一实例
     */
    public static FOSAppManagerUtil getInstance() {
        if (instance == null) {
            synchronized (FOSAppManagerUtil.class) {
                if (instance == null) {
                    instance = new FOSAppManagerUtil();
                }
            }
        }
        return instance;
    }

    private Activity findActivityByClass(Class<?> type) {
        Activity activity = null;
        for (Activity act : activityStack) {
            if (act.getClass().equals(type)) {
                activity = act;
                break;
            }
        }
        return activity;
    }

    private Activity findActivityBySimpleName(String simpleName) {
        Activity activity = null;
        for (Activity act : activityStack) {
            if (act.getClass().getSimpleName().equals(simpleName)) {
                activity = act;
                break;
            }
        }
        return activity;
    }


    /**
     * Goes by index and skips null entries, then clears the stack so that later pushes start from
     * empty.
     */
    private void finishAllActivities() {
        for (int i = 0; i < activityStack.size(); i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    public void appExit() {
        finishAllActivities();
    }


    public Activity currentAct() {
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * Example with timeout 2000: a press at 10000 ms shows the toast and stores 10000. A press at
     * 11500 gives a gap of 1500, which is not above 2000, so it exits. A press at 12500 instead
     * would give 2500 and show the toast again. The first call ever compares against 0, so it
     * always shows the toast.
     */
    public void doBack(Application appcontext, int timeout) {
        long currentTime = System.currentTimeMillis();
        FOSAWLogger.d("currentTime:" + currentTime + ",diff:" + (currentTime - lastBackTime));
        if ((currentTime - lastBackTime) > timeout) {
            lastBackTime = currentTime;
            FOSToastUtil.showShort(appcontext, "再点一次退出");
        } else {
            exitApp(appcontext);
        }
    }

    @SuppressLint("MissingPermission")
    public void exitApp(Application appcontext) {
        finishAllActivities();
    }

    @SuppressLint("MissingPermission")
    public void exitAppAll(Application appcontext) {
        // System.exit(0) ends the process. Only an exception thrown before it, such as from the
        // service lookup, reaches the catch, which logs just the message.
        try {
            finishAllActivities();
            ActivityManager activityMgr = (ActivityManager) appcontext.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(appcontext.getPackageName());
            System.exit(0);
        } catch (Exception e) {
            FOSAWLogger.e(e.getMessage());
        }
    }


    /**
     * 弹出指定Activity
     */
    public void finishAct(Activity act) {
        // Removes only this exact instance, and still calls finish when the activity was not on
        // the stack.
        if (null != act) {
            activityStack.remove(act);
            act.finish();
        }
    }

    public void finishAct(Class<? extends Activity> cls) {
        // Removing through the iterator avoids ConcurrentModificationException while several
        // entries of the same class are dropped. Matching uses the exact class, so subclasses are
        // not matched.
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity cur = it.next();
            if (cur.getClass().equals(cls)) {
                it.remove();
                cur.finish();
            }

        }
    }


    public void finishAct(String className) {
        FOSAWLogger.d("popAct:" + className);
        // Only the first activity with this simple name is finished. Its entry stays on the stack.
        Activity activity = findActivityBySimpleName(className);
        if (null != activity) {
            activity.finish();
        }
    }

    /**
     * 弹出指定Activity
     */
    public void popAct(Activity act) {
        FOSAWLogger.d("popAct:" + act.getLocalClassName());
        // The check is by class, but the removal is of the given instance. If a different instance
        // of the same class is tracked, act is still finished and remove finds nothing.
        Activity tracked = findActivityByClass(act.getClass());
        if (null != tracked) {
            FOSAWLogger.d("popAct#isHere");
            act.finish();
            activityStack.remove(act);
        }
    }

    /**
     * 将指定的Activity推入堆栈
     *
     * @param act
     */
    public void pushAct(Activity act) {
        // Creates the stack lazily. Pushing the same activity twice stores it twice.
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        FOSAWLogger.d("pushAct:" + act.getLocalClassName());
        activityStack.add(act);
    }

}
