/*
 * The app's start: runs the app in its host, Robolectric, as a launcher would. It brings up the college's
 * web services stand-in (WebServices) and points the proxy setting at it, starts the launcher activity that
 * the manifest names, and follows each screen the app starts, printing its name, its title and the texts it
 * shows. With -Dstudent=CODE -Dpassword=PASSWORD it signs in on the Login screen, as a student would.
 *
 * Run: mvn -q test -Dtest=AppHost [-Dstudent=BA1001 -Dpassword=asha123]
 */
package college;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.dalrifen.urmiladevidegreecollege.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        WebServices services = WebServices.startForApp();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            String student = System.getProperty("student");
            while (intent != null) {
                Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                intent = run(Duration.ofSeconds(3));
                ActionBar bar = ((AppCompatActivity) screen).getSupportActionBar();
                System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + (bar != null ? bar.getTitle() : screen.getTitle()) + "\"");
                print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
                if (intent == null && student != null && screen.findViewById(R.id.tv_LA_login) != null) {
                    System.out.println("Signing in as " + student);
                    ((EditText) screen.findViewById(R.id.et_LA_mobile_number)).setText(student);
                    ((EditText) screen.findViewById(R.id.et_La_password)).setText(System.getProperty("password", ""));
                    screen.findViewById(R.id.tv_LA_login).performClick();
                    student = null;
                    intent = run(Duration.ofSeconds(5));
                }
            }
        } finally {
            services.stop();
        }
    }

    /** Lets the app run for up to the given time and returns the next screen it starts, if any. */
    private static Intent run(Duration time) throws InterruptedException {
        for (long end = System.nanoTime() + time.toNanos(); System.nanoTime() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // a permission request has no component: the host grants nothing, and the app goes on
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println(indent + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
