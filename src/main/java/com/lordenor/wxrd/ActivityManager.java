/*
 * Process-wide list of live activities in the order they were added, with every access
 * synchronized on the single instance. Lookups skip activities that are already finishing. The
 * current activity is the newest one not finishing, and the app counts as running while an
 * unfinished MainActivity is listed. finishAll empties the list first, then finishes a copy of it
 * from newest to oldest.
 */
package com.lordenor.wxrd;

import android.app.Activity;

import com.lordenor.wxrd.activity.MainActivity;

import java.util.ArrayList;

/**
 * Stack of the app's live activities (MyActivity adds itself in onCreate and removes itself in
 * finish or onDestroy).
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final ArrayList<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // Null and repeated adds are ignored, so each activity appears at most once and keeps its
        // first position.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently added live activity, or null.
     */
    public synchronized Activity getCurrentActivity() {
        // Walking from the end lets the newest entry win. For example, with [A, B] where B is
        // finishing, A is returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public synchronized void finishAll() {
        ArrayList<Activity> list = new ArrayList<>(activities);
        // The list is cleared before finishing, so removeActivity calls made during finish find
        // nothing to remove. The loop runs over the copy, which those calls cannot change.
        activities.clear();
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity activity = list.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        finishAll();
    }

    /**
     * True while a main screen is alive.
     */
    public synchronized boolean isAppRunning() {
        for (Activity activity : activities) {
            if (activity instanceof MainActivity && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public boolean isRunning() {
        return isAppRunning();
    }
}
