/*
 * Walks the app's start-up chain under Robolectric with native graphics. start resolves and builds
 * each activity, and show lays it out at a fixed 540 by 960, prints it and saves it. collectTexts
 * gathers visible text depth first. Only the first intent a screen starts within its wait is
 * followed, so a screen that starts several activities is traced down one path.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric as a device would: the manifest's launcher activity, then each
 * activity it starts on its own. Prints every screen (the activity and its visible texts) and saves
 * it as target/screens/N-Activity.png. Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Matches the launcher entry of this app's own package, the same intent a home screen
        // sends.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        int screen = 0;
        // Ends once a screen starts nothing during its wait, so a screen that waits on the user
        // stops the run.
        while (intent != null) {
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo;
            // setup takes the activity through create, start and resume, so its views exist before
            // show draws them.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
            show(activity, ++screen);
            intent = null;
            // let the screen run for up to three seconds, as on a device, until it starts another
            for (int second = 0; second < 3 && intent == null; second++) {
                // Advancing the clock runs delayed posts that fall due within that second, such as
                // a splash timer.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // Null when nothing was started, which keeps the wait going; the first started
                // intent ends it.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Exact specs give every screen the same size, so the bitmap below matches the laid-out
        // bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 540, 960);
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== Screen " + screen + ": " + activity.getClass().getSimpleName() + texts);
        Bitmap bitmap = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view's children are skipped as well, even if they are themselves marked
        // visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
