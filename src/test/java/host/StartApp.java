/*
 * Builds MainActivity, then for each tab clicks its view and lets three seconds pass so requests
 * can answer. It renders the decor view into a bitmap saved as a PNG and prints every visible,
 * non-empty text. TABS and NAMES are parallel arrays read with the same index, so their order must
 * match.
 */
package host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talriria.sx.MainActivity;
import com.talriria.sx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start in its host: Robolectric creates the app from the manifest (MyApplication, then the launcher
 * MainActivity) while the server replacement runs, then each of the four tabs is shown in turn; a picture of each goes
 * to target/tab-N.png and the texts it shows are printed. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final int[] TABS = {R.id.tab_wifi_connect_LN, R.id.tab_news_LN, R.id.tab_video_LN, R.id.tab_mine_LN};
    private static final String[] NAMES = {"首页", "新闻", "视频", "我的"};

    @Test
    public void start() throws Exception {
        // setup() gives the launcher Activity a window laid out at the configured 360×640 dp
        // screen, so the decor view has a size to render.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < TABS.length; i++) {
            activity.findViewById(TABS[i]).performClick();
            // Unlike App.settle, this loop sleeps 50 ms per 100 ms looper step and checks the
            // deadline before each step, so the looper clock runs about twice the wall time.
            settle(3000);
            View root = activity.getWindow().getDecorView();
            // The path is relative to the working directory, and FileOutputStream fails if the
            // target folder does not exist.
            File file = new File("target/tab-" + i + ".png");
            // createBitmap rejects a zero width or height, so this depends on the view already
            // being laid out; NATIVE graphics mode makes draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("== " + NAMES[i] + " (" + file.getPath() + ")\n" + String.join(" | ", texts));
        }
    }

    /** Lets the app's requests answer and their delayed UI updates run, as time passes on a device. */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden or gone subtrees are skipped entirely, so only what the screen shows is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
