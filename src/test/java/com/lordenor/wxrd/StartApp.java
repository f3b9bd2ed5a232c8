package com.lordenor.wxrd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.activity.SplashActivity;
import com.lordenor.wxrd.ui.SplashGuideFragment;
import com.ldfs.wxkd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the launcher under Robolectric with the backend's stand-in running, followed as a
 * first-time user would from the splash to the main screen's home channel. Prints each screen's visible text and
 * saves a screenshot of it under target/screens/. Run with: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobTestBase {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("1-splash", splash);
        // the first run shows the guide once the server's config has arrived
        waitFor("the first-run guide", () -> splash.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof SplashGuideFragment);
        show("2-guide", splash);
        // a tap counts once half a second has passed (OnDelayedClickListener)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        splash.findViewById(R.id.tv_skip_ad).performClick();
        Intent[] next = new Intent[1];
        waitFor("the main screen to be started", () -> {
            Intent started;
            while ((started = shadowOf(splash).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && MainActivity.class.getName().equals(started.getComponent().getClassName())) {
                    next[0] = started;
                }
            }
            return next[0] != null;
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        waitFor("the home channel's articles", () -> visibleText(main).contains("第1条"));
        show("3-main", main);
    }

    private static void show(String name, Activity activity) throws Exception {
        System.out.println("=== screen " + name + " (" + activity.getClass().getSimpleName() + ")");
        System.out.println(visibleText(activity));
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
