package br.eti.erickcouto.numerical;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: opens the launcher screen as Android's launcher does, under Robolectric, and prints
 * what it shows. Run it with mvn -B test -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends android.app.Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        android.app.Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

        LinearLayout group = screen.findViewById(R.id.maingroup);
        for (int i = 0; i < group.getChildCount(); i++) {
            System.out.println(((TextView) group.getChildAt(i)).getText());
        }
    }
}
