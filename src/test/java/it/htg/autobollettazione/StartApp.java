/*
 * Runs the app under Robolectric as one JUnit test that only prints. It starts a StandInServer,
 * writes its base URL into the "ApiClientProvider" preferences, and builds the launcher activity
 * that launcher() reads from the manifest. For each screen, start() builds the activity named by
 * the current Intent and lets the main looper run. It then has show() print and draw that screen,
 * and takes the Intent the screen started as the next one. print() walks the view tree for text,
 * and png() measures, lays out and draws the window into target/. The server is stopped in a
 * finally block even when a screen throws.
 */
package it.htg.autobollettazione;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/**
 * Not a test: the start command. It does the host's part and no more: starts the stand-in server, points the
 * settings at it, starts the manifest's launcher screen (-Dlauncher=Login picks the other one) as Android would,
 * follows the screens it opens, and prints what each shows; a PNG of each goes to target/.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * NATIVE graphics mode on the class makes views really render, so the PNGs written by png()
     * show the drawn screen.
     */
    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            // commit() writes synchronously, unlike apply(), so the URL is stored before the first
            // activity below is created.
            RuntimeEnvironment.getApplication().getSharedPreferences("ApiClientProvider", 0).edit()
                    .putString("serverUrl", server.baseUrl()).commit();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), launcher(System.getProperty("launcher", "")));
            // The loop ends when a screen starts no further activity. It also stops after three
            // screens, so screens that keep opening others cannot loop forever.
            for (int screen = 0; intent != null && screen < 3; screen++) {
                // The class is loaded by the name in the Intent's component, so a screen started
                // by the previous one is built the same way. Passing the Intent hands its extras
                // to the activity; setup() drives it through create, start and resume.
                Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                        .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                // Runs work posted to the main thread during startup, so what show() prints
                // includes it.
                shadowOf(Looper.getMainLooper()).idle();
                show(activity);
                // Takes the Intent off Robolectric's queue of started activities; it is null when
                // none was started.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    /** The launcher activities of the manifest, the first one or the one whose name holds the given word. */
    private static String launcher(String word) throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        // DOTALL lets the match span lines, and the negative lookahead keeps LAUNCHER inside the
        // same activity element as the captured name.
        Matcher m = Pattern.compile("<activity android:name=\"([^\"]+)\"(?:(?!</activity>).)*LAUNCHER", Pattern.DOTALL)
                .matcher(manifest);
        String found = null;
        // An empty word is contained in every name, so the first launcher is kept. With "Login",
        // scanning stops at the first name holding it; if none does, the last launcher found is
        // returned, and null if there is none.
        while (m.find() && (found == null || !found.contains(word))) {
            // The captured name is appended to the package, so ".LoginActivity" becomes a full
            // class name.
            found = "it.htg.autobollettazione" + m.group(1);
        }
        return found;
    }

    private static void show(Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "  ");
        // The menu the action bar holds, built again as Android builds it when the user opens it.
        Menu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // Calls onPrepareOptionsMenu, so items hidden there are skipped by the visibility check
        // below.
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) System.out.println("  [menu: " + menu.getItem(i).getTitle() + "]");
        }
        // Only the last permission request is shown; getLastRequestedPermission() gives null when
        // none was made.
        for (String permission : shadowOf(activity).getLastRequestedPermission() == null ? new String[0]
                : shadowOf(activity).getLastRequestedPermission().requestedPermissions) {
            System.out.println("  [the system asks for the permission " + permission + "]");
        }
        // The latest toast is not cleared between screens, so a toast from an earlier screen is
        // printed again here.
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("  [toast: " + ShadowToast.getTextOfLatestToast() + "]");
        png(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        // getShownDialogs() also lists dialogs already dismissed, hence the isShowing() check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            System.out.println("  -- dialog");
            print(dialog.getWindow().getDecorView(), "    ");
            png(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-dialog");
        }
    }

    private static void print(View view, String indent) {
        // INVISIBLE and GONE views are skipped along with everything under them.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText and Button extend TextView, so they must be tested before the TextView branch.
        // An empty TextView prints nothing, since it is not a ViewGroup.
        if (view instanceof EditText) {
            EditText e = (EditText) view;
            System.out.println(indent + "[input: " + e.getText() + (e.getHint() != null ? " (" + e.getHint() + ")" : "") + "]");
        } else if (view instanceof Button) {
            System.out.println(indent + "[button: " + ((Button) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Children keep the same indent, so the output is a flat list in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    private static void png(View view, String name) throws Exception {
        // Width is fixed at 480 pixels; height is the content's own height, capped at 800.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        // Math.max(1, ...) keeps a view that measures to zero height drawable, since createBitmap
        // rejects a zero height.
        view.layout(0, 0, 480, Math.max(1, view.getMeasuredHeight()));
        Bitmap bitmap = Bitmap.createBitmap(480, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory. A second screen of the same class
        // overwrites the earlier picture.
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (picture: " + file + ")");
    }
}
