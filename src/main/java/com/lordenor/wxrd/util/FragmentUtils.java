/*
 * Helpers that apply fragment transactions to an activity's support FragmentManager, using
 * R.id.fragment_container as the default container. Every transaction is committed with
 * commitAllowingStateLoss, so it still goes through after the activity has saved its state, even
 * though that change may be lost on restore. callFragment does not change the layout; it forwards
 * an action to fragments that implement OperatListener.
 */
package com.lordenor.wxrd.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.listener.OperatListener;

import java.util.List;

/**
 * Fragment transactions of the activities, which all show their page in R.id.fragment_container.
 */
public class FragmentUtils {

    private FragmentUtils() {
    }

    public static void replaceFragment(FragmentActivity activity, Fragment fragment) {
        // Replace removes every fragment currently in the container before adding the new one, and
        // it adds no back-stack entry.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    public static void addFragment(FragmentActivity activity, Fragment fragment) {
        // Adds with no back-stack entry, so Back does not undo this add.
        addFragment(activity.getSupportFragmentManager(), fragment, R.id.fragment_container, false);
    }

    /**
     * Shows the fragment in the container, in place of whatever was there.
     */
    public static void showFragment(FragmentActivity activity, Fragment fragment) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every fragment in the manager is hidden, not just those in fragment_container. A null
        // list means there is nothing to hide.
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            for (Fragment added : fragments) {
                if (added != null && added != fragment) {
                    transaction.hide(added);
                }
            }
        }
        // A fragment added earlier is only shown again, which keeps its views and state. Otherwise
        // it is added to the container.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment_container, fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId, boolean addToBackStack) {
        // The tag is the class's simple name, so two instances of the same class share the same
        // tag.
        FragmentTransaction transaction = manager.beginTransaction().add(containerId, fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            // The back-stack entry is named with the full class name, which can be used to pop
            // back to it by name.
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hands the action to the added fragment of that class, if it takes actions.
     */
    public static void callFragment(FragmentManager manager, Class<? extends Fragment> clazz, int action, Bundle args) {
        List<Fragment> fragments = manager.getFragments();
        // Leaves at once when getFragments returns null.
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            // Every added fragment that matches the class and implements OperatListener gets the
            // call, so two instances mean two calls. Fragments that do not implement
            // OperatListener are skipped without any error.
            if (fragment != null && clazz.isInstance(fragment) && fragment instanceof OperatListener) {
                ((OperatListener) fragment).onOperation(action, args);
            }
        }
    }
}
