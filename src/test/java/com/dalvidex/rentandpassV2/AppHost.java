package com.dalvidex.rentandpassV2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays Android's part for the app under Robolectric: starts the launcher activity, runs the main thread (with its
 * clock), brings every activity the app starts to the front (pausing the one below) and, when the front one
 * finishes, resumes the one below.
 */
final class AppHost {
    private final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** What the app asked other apps to do (a mail to send...), in order. */
    final ArrayList<Intent> otherApps = new ArrayList<>();

    /** Starts {@code main} as the launcher does. */
    static AppHost launch() {
        AppHost host = new AppHost();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), main.class);
        host.stack.add(Robolectric.buildActivity(main.class, intent).setup());
        return host;
    }

    /** The activity in front, or null once all have finished. */
    Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main thread for up to {@code millis} (real time) or until {@code done}; true when done. */
    boolean runUntil(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            switchActivities();
            if (done != null && done.getAsBoolean())
                return true;
            Thread.sleep(2);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** The user leaves the app (screen off, another app) and comes back to the activity in front. */
    void leaveAndReturn() {
        stack.get(stack.size() - 1).pause().stop().restart().resume();
    }

    private void switchActivities() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Class<? extends Activity> cls = activityClass(next);
            if (cls == null) {
                otherApps.add(next);
                continue;
            }
            if (!stack.isEmpty())
                stack.get(stack.size() - 1).pause().stop();
            stack.add(Robolectric.buildActivity(cls, next).setup());
        }
        // finished activities go, wherever they are; the one that comes to the front resumes
        boolean frontGone = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).get().isFinishing())
                continue;
            ActivityController<? extends Activity> c = stack.remove(i);
            if (i == stack.size()) {
                c.pause().stop();
                frontGone = true;
            }
            c.destroy();
        }
        if (frontGone && !stack.isEmpty())
            stack.get(stack.size() - 1).restart().resume();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        if (intent.getComponent() == null)
            return null;
        try {
            Class<?> c = Class.forName(intent.getComponent().getClassName());
            return Activity.class.isAssignableFrom(c) ? (Class<? extends Activity>) c : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** What the screen shows: the activity in front, its visible texts, fields and buttons, an open dialog, the last toast. */
    String describe() {
        StringBuilder sb = new StringBuilder();
        Activity a = front();
        sb.append("Activity in front: ").append(a == null ? "(none)" : a.getClass().getSimpleName()).append('\n');
        if (a != null)
            describe(a.getWindow().getDecorView(), sb);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            sb.append("Dialog:\n");
            describe(d.getWindow().getDecorView(), sb);
        }
        if (ShadowToast.getTextOfLatestToast() != null)
            sb.append("Last toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        return sb.toString();
    }

    private static void describe(View v, StringBuilder sb) {
        if (!v.isShown())
            return;
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            sb.append("  [field] ").append(e.getText()).append(e.getText().length() == 0 && e.getHint() != null
                    ? "(" + e.getHint() + ")" : "").append('\n');
        } else if (v instanceof Button) {
            sb.append("  [button] ").append(((Button) v).getText()).append('\n');
        } else if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() > 0)
                sb.append("  ").append(t).append('\n');
        } else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            sb.append("  [image ").append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                describe(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Draws the front activity's window into a PNG (needs the native graphics mode). */
    void writePng(String path) throws IOException {
        View decor = front().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        try (OutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
