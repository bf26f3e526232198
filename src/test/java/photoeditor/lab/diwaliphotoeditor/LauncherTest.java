/*
 * Checks that the manifest's launch intent names MainActivity. It then checks that the start
 * button opens ImageSelectionActivity with "noOfImage" set to the string "1". The picker, built
 * from that same intent, shows the limit in its counter as "0/1".
 */
package photoeditor.lab.diwaliphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photoeditor.lab.diwaliphotoeditor.Activity.MainActivity;
import photoeditor.lab.diwaliphotoeditor.gallery.ImageSelectionActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void startButtonOpensThePhotoPickerForOnePhoto() {
        // The launch intent is resolved by the package manager from the manifest's launcher entry,
        // not built by hand.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        main.findViewById(R.id.btn_start).performClick();

        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageSelectionActivity.class.getName(), picker.getComponent().getClassName());
        // The extra is read as a String, so it must be put as one; an int extra would make
        // getStringExtra return null.
        assertEquals("1", picker.getStringExtra("noOfImage"));
        // The picker reads that extra as its limit when it starts.
        ImageSelectionActivity started = Robolectric.buildActivity(ImageSelectionActivity.class, picker).setup().get();
        assertEquals("0/1", ((android.widget.TextView) started.findViewById(R.id.txtSelectedImgCount)).getText().toString());
    }
}
