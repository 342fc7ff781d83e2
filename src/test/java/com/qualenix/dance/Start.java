package com.qualenix.dance;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in its host here, Robolectric, the way Android's launcher does: the launch intent
 * comes from the manifest's MAIN / LAUNCHER filter and names the activity to create. Not one of the
 * tests; run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent);
        Activity activity = controller.create().get();
        System.out.println("Started " + launcher.getName() + ": " + screen(activity));
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("After the pop-up ad: " + screen(activity));
        assertNotNull("main screen", activity.findViewById(R.id.imageButtonMainPlay));
    }

    private static String screen(Activity activity) {
        if (activity.findViewById(R.id.adViewBanner4) != null) return "loading screen (banner only)";
        if (activity.findViewById(R.id.imageButtonMainPlay) != null) return "main screen (Play button, banner)";
        return "another screen";
    }
}
