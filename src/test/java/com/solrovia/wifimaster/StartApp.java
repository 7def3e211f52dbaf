package com.solrovia.wifimaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovia.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README "Start"): {@code mvn -q test -Dtest=StartApp}. Not a test (surefire's default run does
 * not pick up this name). With the stand-in server running, Robolectric creates the manifest's Application and this
 * launches the manifest's launcher activity from the launch intent, as the home screen does; it prints the texts the
 * screen shows and saves a screenshot under target/. On the first start it presses the agreement's enter button and
 * shows the main screen too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    private static StubServer server;

    /** Before Robolectric creates the Application, which already talks to the servers. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + server.baseUrl());
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());

        // This is null when the manifest has no launcher activity, and the next line then throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, and makes it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        Activity activity = controller.get();
        settle();
        show(activity, "splash", "target/start-splash.png");

        View enter = activity.findViewById(R.id.enterBtn);
        // The enter button is only shown on the first start. On later starts the splash gives way
        // on its own during settle().
        if (enter != null && enter.isShown()) {
            System.out.println("(first start: pressing the enter button)");
            enter.performClick();
        }
        settle();
        show(activity, "main screen", "target/start-main.png");
    }

    /** Runs the main looper (delayed splash included) while background requests to the stand-in come back. */
    private static void settle() throws InterruptedException {
        // Twenty rounds move the looper clock about 2 s and real time about 2 s. Delayed messages
        // fire, and answers posted from worker threads during a sleep run in the next round.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void show(Activity activity, String title, String png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("---- " + title + ": " + activity.getClass().getName());
        print(decor);
        // An activity that was never laid out has width 0, and Bitmap.createBitmap throws for a
        // width or height of 0.
        if (decor.getWidth() == 0) {
            android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(png);
        // png must name a folder, or getParentFile() is null.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /**
     * Visible texts (and images with an id) in the order of the view tree; "*" marks a selected view. Views off the
     * screen (pages beside the current one) and views under an opaque sibling that covers them are left out.
     */
    private static void print(View view) {
        // getGlobalVisibleRect is false for a view wholly outside its parents' visible area, such
        // as a pager's side pages. Returning here skips the whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String mark = view.isSelected() ? " *" : "";
        // Empty texts are left out, and so are images without an id, which would have no name to
        // show.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + name(view) + ": " + ((TextView) view).getText() + mark);
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            System.out.println("  " + name(view) + ": [image]" + mark);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!covered(group, i)) {
                    print(group.getChildAt(i));
                }
            }
        }
    }

    /**
     * A later sibling is drawn on top. It hides the child only when it is visible, has a
     * background and contains the child's whole rectangle, so a partial overlap does not hide it.
     * Both rectangles are in the group's coordinates.
     */
    private static boolean covered(ViewGroup group, int index) {
        View child = group.getChildAt(index);
        Rect bounds = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        for (int j = index + 1; j < group.getChildCount(); j++) {
            View above = group.getChildAt(j);
            if (above.getVisibility() == View.VISIBLE && above.getBackground() != null
                    && new Rect(above.getLeft(), above.getTop(), above.getRight(), above.getBottom()).contains(bounds)) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        String type = view.getClass().getSimpleName();
        if (view.getId() == View.NO_ID) {
            return type;
        }
        // getResourceEntryName throws for an id that is not in the resources, such as one set in
        // code. The type alone is printed then.
        try {
            return type + " " + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return type;
        }
    }
}
