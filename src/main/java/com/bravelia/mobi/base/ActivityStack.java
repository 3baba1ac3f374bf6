/*
 * Keeps a process-wide registry of activities keyed by string, so code can later finish all of
 * them, all but one, or a single one by key. The single instance is created lazily with
 * double-checked locking on a volatile field. getTopActivity connects the system's running task to
 * this registry by looking up the top activity's simple class name, so it finds only activities
 * registered under that name.
 */
package com.bravelia.mobi.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.bravelia.mobi.base.ui.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ActivityStack {

    private static volatile ActivityStack instance = null;

    private HashMap<String, Activity> activities = null;

    private ActivityStack() {
        activities = new HashMap<>();
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * 压入堆栈
     *
     * @param key      KEY
     * @param activity 堆栈对象
     */
    public Activity putActivity(String key, Activity activity) {
        // A second put under the same key replaces and returns the earlier activity without
        // finishing it.
        return activities.put(key, activity);
    }

    /**
     * 获取指定堆栈
     *
     * @param key KEY
     */
    public Activity getActivity(String key) {
        return activities.get(key);
    }

    /**
     * 堆栈是否为空
     */
    public boolean isEmpty() {
        return activities.isEmpty();
    }

    /**
     * 关闭全部堆栈
     */
    public void finishAll() {
        for (String key : activities.keySet()) {
            Activity activity = activities.get(key);
            if (activity instanceof BaseActivity) {
            }
            closeActivity(activity);
        }

        // Clearing after the loop keeps the map from holding activities that have already been
        // finished.
        activities.clear();
    }

    /**
     * 关闭除指定外全部堆栈
     *
     * @param key KEY
     */
    public void finishOthers(String key) {
        Set<String> keys = activities.keySet();

        Activity actKeep = activities.get(key);

        for (String k : keys) {
            if (!k.equals(key)) {
                Activity actClose = activities.get(k);
                if (actClose instanceof BaseActivity) {
                }
                closeActivity(actClose);
            }
        }

        activities.clear();
        // The kept activity goes back under its key; if the key had no entry, the map ends up
        // holding that key with a null value.
        activities.put(key, actKeep);
    }

    /**
     * 关闭指定堆栈
     *
     * @param key KEY
     */
    public void finishActivity(String key) {
        Activity activity = activities.remove(key);

        if (activity instanceof BaseActivity) {
        }

        closeActivity(activity);
    }

    /**
     * 移除指定堆栈，不做finish操作
     *
     * @param key KEY
     */
    public void removeActivity(String key) {
        activities.remove(key);
    }

    private final void closeActivity(Activity activity) {
        // Skips null and activities that are already finishing, so an unknown key or a repeated
        // close does nothing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public Activity getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo taskInfo = runningTaskInfos.get(0);
        ComponentName componentName = taskInfo.topActivity;
        String className = componentName.getShortClassName();
        // Keeps the text after the last dot, so ".ui.MainActivity" becomes "MainActivity";
        // getRunningTasks(1) must return at least one task, or get(0) throws.
        className = className.substring(componentName.getShortClassName().lastIndexOf(".") + 1);
        return ActivityStack.getInstance().getActivity(className);
    }

}
