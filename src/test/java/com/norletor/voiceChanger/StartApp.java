package com.norletor.voiceChanger;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norletor.voiceChanger.fragment.EffectsTestSupportKt;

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
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.TempDirectory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the server stand-ins, then the app as Android starts it (the manifest's
 * Application, then its launcher activity, then whatever that activity starts), prints a toast a tap shows, the
 * texts on the screen at the end, and writes a PNG of it.
 *   mvn -Dtest=StartApp -Dtest.outputToFile=false test [-Dapp.data=DIR] [-Dapp.tap=ID,ID...] [-Dapp.seconds=N]
 *       [-Dapp.screen=FILE] [-Dapp.mic=TEXT] [-Dapp.pick=FILE] [-Dapp.open=CLASS] [-Dapp.loginChannels=N,N]
 * app.data (default target/app-data) holds the app's data and external storage, kept between runs: a missing or
 * empty folder is a first start, a used one a later start. app.tap clicks views by id name, in order, as a user
 * would (e.g. nextButton,nextButton,nextButton,btnAgree,btnConfirm goes through the first start); ID=TEXT types
 * TEXT into that field instead (@sms: the SMS code the account server sent last), ID#N taps the N-th shown view
 * with that id (from 0, e.g. a list row), ID@N the N-th link in its text, android:id/NAME is a framework id.
 * Permission requests are answered "allow". app.mic is what the microphone hears (default "hello world"); app.pick
 * is the file the system's file picker hands back. app.open starts that activity of the app over the launched one,
 * as `adb shell am start -n` would; app.loginChannels are the sign-in channels the app offers (AccountConfig's
 * loginChannels: 0 Huawei, 1 Xiaomi), as a vendor's build of the app sets them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void startServers() throws Exception {
        run("bash", "stubs/servers/start_servers.sh");
    }

    @AfterClass
    public static void stopServers() throws Exception {
        run("bash", "stubs/servers/start_servers.sh", "stop");
    }

    @Test
    public void start() throws Exception {
        Path data = new File(System.getProperty("app.data", "target/app-data")).getAbsoluteFile().toPath();
        boolean used = Files.isDirectory(data) && data.toFile().list().length > 0;
        Files.createDirectories(data);
        // The app's data dir and external storage live in the data folder, at the same paths on every run.
        RuntimeEnvironment.setTempDirectory(new TempDirectory("start-app") {
            @Override
            public Path create(String name) {
                return createIfNotExists(name);
            }

            @Override
            public Path createIfNotExists(String name) {
                try {
                    return Files.createDirectories(data.resolve(name));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        System.out.println("Data folder: " + data + (used ? " (used)" : " (fresh)"));

        Context app = RuntimeEnvironment.getApplication();
        // The host's media player decodes nothing: every clip is taken to last three seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The user answers the system's permission dialogs with "allow".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        String channels = System.getProperty("app.loginChannels", "");
        if (!channels.isBlank()) {
            List<Integer> offered = new ArrayList<>();
            for (String channel : channels.split(",")) {
                offered.add(Integer.valueOf(channel.trim()));
            }
            com.ralbenex.accountservices.AccountConfig.Companion.getInstance().setLoginChannels(offered);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = run(start(launch, -1), Long.parseLong(System.getProperty("app.seconds", "3")) * 1000);
        if (System.getProperty("app.open") != null) {
            top = run(start(new Intent().setClassName(app, System.getProperty("app.open")), -1), 1000);
        }
        // Taps by view id name, each on the topmost window that has that view (a dialog before its activity).
        for (String name : System.getProperty("app.tap", "").split(",")) {
            if (name.isBlank()) {
                continue;
            }
            String[] tap = name.trim().split("=", 2);
            String[] nth = tap[0].split("[#@]", 2);
            boolean link = tap[0].contains("@");
            // android:id/NAME names a view of the framework's own layouts (a list dialog's rows: android:id/text1).
            int id = nth[0].startsWith("android:") ? app.getResources().getIdentifier(nth[0], null, null)
                    : app.getResources().getIdentifier(nth[0], "id", app.getPackageName());
            int n = nth.length == 2 && !link ? Integer.parseInt(nth[1]) : 0;
            List<View> windows = windows(top);
            View view = null;
            for (int i = windows.size() - 1; i >= 0 && view == null; i--) {
                List<View> found = new ArrayList<>();
                find(windows.get(i), id, found);
                view = n < found.size() ? found.get(n) : null;
            }
            // A touch on a view that takes no clicks lands on the row or panel that holds it.
            while (tap.length == 1 && !link && view != null && !view.isClickable() && view.getParent() instanceof View
                    && !(view.getParent() instanceof android.widget.AdapterView)) {
                view = (View) view.getParent();
            }
            if (view == null) {
                throw new IllegalStateException("no view " + name + " on " + top.getClass().getName());
            }
            if (tap.length == 2) {
                String text = tap[1].equals("@sms") ? lastSmsCode() : tap[1];
                System.out.println("Type " + text + " into " + tap[0]);
                ((TextView) view).setText(text);
                continue;
            }
            System.out.println("Tap " + name);
            int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
            if (link) {
                // A touch on the N-th link of the text, in reading order.
                android.text.Spanned text = (android.text.Spanned) ((TextView) view).getText();
                List<android.text.style.ClickableSpan> links = new ArrayList<>(java.util.Arrays.asList(
                        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)));
                links.sort(java.util.Comparator.comparingInt(text::getSpanStart));
                links.get(Integer.parseInt(nth[1])).onClick(view);
            } else if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
            top = run(top, 1000);
            if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) {
                System.out.println("Toast: " + com.norletor.voiceChanger.fragment.FragTestSupportKt.lastToast());
            }
        }

        List<View> windows = windows(top);
        System.out.println("Screen: " + top.getClass().getName());
        for (View window : windows) {
            printTexts(window);
        }
        File png = new File(System.getProperty("app.screen", "target/screen.png"));
        writePng(top, windows, png);
        System.out.println("PNG of the screen: " + png.getAbsolutePath());
    }

    /** A started activity, the intent that started it and the request code it was started for (-1: none). */
    private static final class Started {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Started(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /** The started activities, the top one first. */
    private static final Deque<Started> STACK = new ArrayDeque<>();

    /**
     * Lets the app run for a while, as the system would: starts what the top activity starts (the one below it
     * paused and stopped), and when the top one finishes, hands its result to the one below and resumes it.
     */
    private static Activity run(Activity top, long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            // The app's clock moves on with the wall clock, so timers and tap guards see the time pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowActivity.IntentForResult forResult = shadowOf(top).peekNextStartedActivityForResult();
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null) {
                int requestCode = -1;
                if (forResult != null && forResult.intent == next) {
                    requestCode = shadowOf(top).getNextStartedActivityForResult().requestCode;
                }
                top = start(next, requestCode);
            } else if (top.isFinishing() && STACK.size() > 1) {
                Started done = STACK.pop();
                done.controller.pause().stop().destroy();
                while (STACK.size() > 1 && STACK.peek().controller.get().isFinishing()) {
                    STACK.pop();
                }
                Started below = STACK.peek();
                top = below.controller.get();
                System.out.println("Back to " + top.getClass().getName());
                below.controller.restart();
                if (done.requestCode >= 0) {
                    shadowOf(top).receiveResult(done.intent, shadowOf(done.controller.get()).getResultCode(),
                            shadowOf(done.controller.get()).getResultIntent());
                }
                below.controller.resume();
            }
            speakIntoRecorders(top);
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return top;
    }

    /**
     * The host has no microphone: a recorder of the app's screens that records into a file still empty gets
     * the phrase of app.mic (default "hello world") spoken there by espeak-ng.
     */
    private static void speakIntoRecorders(Activity top) throws IllegalAccessException {
        if (!(top instanceof FragmentActivity)) {
            return;
        }
        for (Fragment f : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
            for (Class<?> c = f.getClass(); c != Fragment.class; c = c.getSuperclass()) {
                for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                    if (field.getType() != MediaRecorder.class) {
                        continue;
                    }
                    field.setAccessible(true);
                    MediaRecorder recorder = (MediaRecorder) field.get(f);
                    if (recorder == null || shadowOf(recorder).getState() != ShadowMediaRecorder.STATE_RECORDING) {
                        continue;
                    }
                    File out = new File(shadowOf(recorder).getOutputPath());
                    if (out.length() == 0) {
                        System.out.println("Speaking into the microphone: " + System.getProperty("app.mic", "hello world"));
                        EffectsTestSupportKt.speak(System.getProperty("app.mic", "hello world"), out);
                    }
                }
            }
        }
    }

    /** Starts the activity an intent names, as the system would, and brings it to the resumed state. */
    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException | NullPointerException e) {
            System.out.println("Opens another app: " + intent + (intent.getData() == null ? "" : " " + intent.getDataString()));
            Activity top = STACK.peek().controller.get();
            String pick = System.getProperty("app.pick");
            if (Intent.ACTION_GET_CONTENT.equals(intent.getAction()) && requestCode >= 0 && pick != null) {
                // The system's file picker: the user picks the file app.pick names.
                System.out.println("Picked " + pick);
                android.net.Uri uri = android.net.Uri.parse("content://media/external/file/picked");
                shadowOf(top.getContentResolver()).registerInputStreamSupplier(uri, () -> {
                    try {
                        return new java.io.FileInputStream(pick);
                    } catch (IOException io) {
                        throw new IllegalStateException(io);
                    }
                });
                shadowOf(top).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(uri));
            }
            return top;
        }
        System.out.println("Starting " + component.getClassName());
        if (!STACK.isEmpty()) {
            STACK.peek().controller.pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        STACK.push(new Started(controller, intent, requestCode));
        return controller.get();
    }

    /** The activity's window, then the windows of the dialogs on it. */
    private static List<View> windows(Activity activity) {
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    views.add(((DialogFragment) f).getDialog().getWindow().getDecorView());
                }
            }
        }
        // A dialog shown without a fragment (a bottom sheet, say).
        android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (latest != null && latest.isShowing() && !views.contains(latest.getWindow().getDecorView())) {
            views.add(latest.getWindow().getDecorView());
        }
        return views;
    }

    /** The SMS code the account server sent last (it writes its messages to its log). */
    private static String lastSmsCode() throws IOException {
        String code = null;
        for (String line : Files.readAllLines(new File("target/servers/account_server.log").toPath())) {
            if (line.startsWith("SMS code for ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** The shown views with that id, in drawing order. */
    private static void find(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /** Draws the activity's window, then each dialog centred over a dim layer, into one PNG. */
    private static void writePng(Activity activity, List<View> windows, File png) throws IOException {
        View decor = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (View dialog : windows.subList(1, windows.size())) {
            canvas.drawColor(Color.argb(100, 0, 0, 0));
            int save = canvas.save();
            canvas.translate((decor.getWidth() - dialog.getWidth()) / 2f, (decor.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restoreToCount(save);
        }
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void run(String... command) throws Exception {
        File log = new File("target/servers/start.log");
        log.getParentFile().mkdirs();
        Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + " failed");
        }
    }
}
