/*
 * Checks the app's resources under Robolectric: every file in the app's own layout folder must
 * inflate under the manifest theme, and a fixed string id must resolve to the app's label text.
 */
package com.syrotro.charge.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.syrotro.charge.Charge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The app's resources as the manifest and aapt give them.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutInflatesUnderTheAppTheme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Wrapping the application in its manifest theme lets the theme attributes in the layouts
        // resolve.
        ContextThemeWrapper themed = new ContextThemeWrapper(app, app.getApplicationInfo().theme);
        LayoutInflater inflater = LayoutInflater.from(themed);
        // The parent only supplies layout params; attachToRoot false keeps the inflated views out
        // of it.
        FrameLayout parent = new FrameLayout(themed);
        // R.layout also holds the support libraries' layouts: only the app's own are inflated.
        String[] files = new File("src/main/res/layout").list();
        // The path is relative to the working directory, and the count check fails if the listing
        // comes back nearly empty.
        assertTrue(files.length > 30);
        for (String file : files) {
            // Dropping the extension gives the R.layout field name, read by reflection; a file
            // with no such field throws.
            String name = file.substring(0, file.indexOf('.'));
            assertNotNull(name, inflater.inflate(R.layout.class.getField(name).getInt(null), parent, false));
        }
    }

    @Test
    public void appNameKeepsTheIdTheCodeNames() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("充电", app.getString(0x7f090021));
        assertEquals(app.getString(0x7f090021), app.getApplicationInfo().loadLabel(app.getPackageManager()));
    }
}
