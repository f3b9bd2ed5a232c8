/*
 * Finds the text colour the system uses for notification titles, so custom notifications can match
 * it. The result is kept in a static cache. For an AppCompatActivity context it inflates the
 * default notification layout directly. For any other context it builds a real notification titled
 * TITLE_TEXT and renders it, then finds the title by android.R.id.title or by that text. Failures
 * fall back to layout inflation and then to the TextView with the largest text size. White is
 * returned when nothing works.
 */
package cn.callerio.news.utils;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.woodys.core.control.logcat.Logcat;

import java.util.ArrayList;
import java.util.List;

public class NotificationColorUtils {

    /**
     * Also serves as the "not cached yet" marker, so a genuinely white title colour is looked up
     * again on every call.
     */
    public static final int DEFAULT_COLOR = Color.WHITE;

    //we need arbitrary text for rendering the normal notification to search for the text color element.
    private static final String TITLE_TEXT = "notification_title";

    /**
     * Shared by every caller and written both here and inside the traversal callback in
     * fetchColorFromNotification.
     */
    static int cachedTextColor = DEFAULT_COLOR;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static int getTitleTextColor(Context context){

        try {
            if(cachedTextColor != DEFAULT_COLOR){ //使用缓存数据，只在第一次渲染Notification查找Color
                return cachedTextColor;
            }

            if(context instanceof AppCompatActivity){
                cachedTextColor = resolveColorFromLayout(context);
            }else{
                cachedTextColor = fetchColorFromNotification(context);
            }
        }catch (Exception ignore){}
        return cachedTextColor;
    }

    @SuppressWarnings("deprecation")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private static int fetchColorFromNotification(Context context){
        final Notification.Builder notificationBuilder = new Notification.Builder(context);
        notificationBuilder.setContentTitle(TITLE_TEXT);
        final Notification notif = notificationBuilder.build();

        int color;

        try {
            FrameLayout frameLayout = new FrameLayout(context);
            // Renders the notification's RemoteViews into a real view tree so the title TextView
            // can be inspected.
            ViewGroup view = (ViewGroup)notif.contentView.apply(context, frameLayout);

            int titleId = android.R.id.title;
            TextView tv = (TextView)view.findViewById(titleId);

            if (tv == null) {
                //no view with the title id, so look for the TextView showing the title text
                traverse(view, new Filter() {
                    @Override
                    public void visit(View v) {
                        if (v instanceof TextView) {
                            TextView t = (TextView) v;
                            if (TITLE_TEXT.equals( t.getText().toString() )) {
                                cachedTextColor = t.getCurrentTextColor();
                            }
                        }
                    }
                });
                // If no TextView matched, this is still the previous cached value.
                color = cachedTextColor;
            }else{
                //use the ID of the TextView title
                color = tv.getCurrentTextColor();
            }
        }catch(Exception e) {
            Logcat.log(e.getMessage());
            // Any rendering failure retries through layout inflation.
            color = resolveColorFromLayout(context);
        }

        return color;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private static int resolveColorFromLayout(Context context){
        int color = Color.WHITE;
        try {
            // Inflates the layout of a blank notification's content view; any exception on the way
            // leaves the result white.
            int layoutId = new Notification.Builder(context).build().contentView.getLayoutId();
            ViewGroup local = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
            int titleId = android.R.id.title;
            TextView tv = (TextView)local.findViewById(titleId);
            if(tv == null) {//if there is not element with id = title, use the largest TextView
                color = findLargestTextColor(local);
            }else{
                color = tv.getCurrentTextColor(); //use the ID of the TextView title
            }
        }catch (Exception e){}

        return color;

    }


    /**
     * Depth-first and pre-order: each view is visited before its children.
     */
    private static void traverse(View v, Filter filter) {
        if (v == null || filter == null) {
            return;
        }
        filter.visit(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                traverse(g.getChildAt(i), filter);
            }
        }
    }


    private static int findLargestTextColor(View view){

        int color = Color.WHITE;

        if(view != null) {
            List<TextView> textViews = collectTextViews(view);

            // Integer.MIN_VALUE here means no TextView was found.
            int idx = indexOfLargestText(textViews);
            if (idx != Integer.MIN_VALUE) {
                color = textViews.get(idx).getCurrentTextColor();
            }
        }

        return color;
    }

    /**
     * Strict comparison keeps the first of equal sizes: sizes [14, 16, 16] give index 1.
     */
    private static int indexOfLargestText(List<TextView> textViews){
        int index = Integer.MIN_VALUE;
        // Starts below any real text size, so the first TextView always becomes the candidate.
        float largestTextSize = Integer.MIN_VALUE;

        int count = 0;
        for (TextView tv : textViews) {
            if (largestTextSize < tv.getTextSize()) {
                largestTextSize = tv.getTextSize();
                index = count;
            }
            count++;
        }

        return index;
    }

    private static List<TextView> collectTextViews(View view){
        final List<TextView> textViews = new ArrayList<>();
        traverse(view, new Filter() {
            @Override
            public void visit(View v) {
                if (v instanceof TextView) {
                    textViews.add((TextView)v);
                }
            }
        });

        return textViews;
    }


    /**
     * Callback that traverse invokes once for each view in the tree.
     */
    interface Filter {
        void visit(View v);
    }

}
