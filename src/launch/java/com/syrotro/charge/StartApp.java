/*
 * Runs one launch of MainActivity under Robolectric with native graphics. The location is set
 * first, and setup() then takes the activity through start-up. The test waits for
 * MapFragment.curNearpoints before it walks the decor view for visible text and draws the view
 * into a PNG.
 */
package com.syrotro.charge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrotro.charge.view.activity.MainActivity;
import com.syrotro.charge.view.fragment.MapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (mvn test -Pstart): opens the app in the Robolectric host with the server stand-in
 * (TestAppContext), near the seed stations, prints what the screen shows and writes
 * target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws IOException {
        setLocation(LAT, LON);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> MapFragment.curNearpoints != null);
        View window = activity.getWindow().getDecorView();
        print(window);
        // The decor view's size comes from the layout done in setup(); a zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("stations nearby: " + MapFragment.curNearpoints.size() + "; screen: target/start.png");
    }

    private static void print(View view) {
        // An invisible or gone view ends the descent, so visible children inside a hidden group
        // are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("screen: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
