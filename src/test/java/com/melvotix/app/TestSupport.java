/*
 * Prepares every Robolectric test as a fresh app process against local servers. start() clears the
 * app's static singletons and caches, and starts BackendServer on PORT and SocketServer on
 * SOCKET_PORT once per JVM. BackendServer serves JSON replies from a temp copy of
 * stubs/server/replies, and start() also registers ARouter's route tables once. Tests then edit
 * replies with reply and noReply, pump the main looper with waitFor until async requests land, and
 * read screens as text through screenText, viewText and row. start() must run before anything else
 * here, because replies and both servers are set only by its first call.
 */
package com.melvotix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import stubserver.BackendServer;
import stubserver.SocketServer;

/**
 * The one shared test helper: starts the backend stand-in (stubs/server) once per JVM on the
 * SERVER_HOST port of the manifest and the heartbeat socket's stand-in on SOCKET_PORT (the config's
 * heartbeatserver), and does the part of ARouter's dex scan that Robolectric
 * can't (registers the route tables the build holds), as a device would at start-up.
 */
public final class TestSupport {
    /**
     * Both ports are fixed, so test JVMs running at once on one machine contend for them; start()
     * waits for a busy port instead of failing.
     */
    public static final int PORT = 18080;
    public static final int SOCKET_PORT = 18081;
    /**
     * The servers live for the whole JVM; later start() calls reuse them and only reset their
     * per-test state.
     */
    private static BackendServer server;
    private static SocketServer socketServer;
    /**
     * Temp folder BackendServer reads replies from; reply and noReply edit only this copy, so the
     * shipped files under stubs/server/replies are only ever read.
     */
    private static File replies;
    /**
     * Set after the first registration so later tests in the JVM skip it.
     */
    private static boolean routesRegistered;

    private TestSupport() {
    }

    /** Call at the start of each test, after Robolectric created the application. */
    public static synchronized void start() throws Exception {
        // Each test is a new process for the app: its singletons start empty.
        for (String name : new String[]{"AppState", "util.PrefsStore", "util.MessageFilter", "util.TreasureManager",
                "util.LocationHelper", "util.CacheUtil"}) {
            // Nulling the static instance field drops the previous test's object; each listed
            // class must have a field of exactly that name or this throws and fails the test.
            Field instance = Class.forName("com.melvotix.common." + name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The click guard's clock restarts with each test too: no click has been taken yet.
        Field lastClick = Class.forName("com.melvotix.common.util.ClickUtils").getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Half of Long.MIN_VALUE is far in the past yet leaves room for a difference such as now
        // minus it to stay positive, which Long.MIN_VALUE itself would overflow.
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        // and no toast has been shown yet (a repeat of the last one within 2 s is dropped)
        Field lastToast = Class.forName("com.melvotix.common.util.ToastUtil").getDeclaredField("lastMessage");
        lastToast.setAccessible(true);
        lastToast.set(null, null);
        // FileProvider keeps each authority's roots statically, and each test has new folders
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // server is null only on the first start() in this JVM.
        if (server == null) {
            replies = java.nio.file.Files.createTempDirectory("replies").toFile();
            // The relative path resolves against the working directory, so tests must run from the
            // folder that holds stubs/server.
            for (File f : new File("stubs/server/replies").listFiles()) {
                java.nio.file.Files.copy(f.toPath(), new File(replies, f.getName()).toPath());
            }
            // another test JVM on this machine may hold the port: wait for it to finish
            for (int i = 0; server == null; i++) {
                try {
                    server = new BackendServer(PORT, replies);
                } catch (java.net.BindException busy) {
                    if (i > 600) {
                        throw busy;
                    }
                    Thread.sleep(500);
                }
            }
            server.start();
        }
        if (socketServer == null) {
            // A new SocketServer is made for each attempt and a failed one is stopped before
            // retrying; any failure other than BindException is rethrown at once, and a busy port
            // gets the same 300 s limit.
            for (int i = 0; socketServer == null; i++) {
                SocketServer started = new SocketServer(SOCKET_PORT);
                try {
                    started.start();
                    socketServer = started;
                } catch (Exception busy) {
                    started.stop();
                    if (!(busy instanceof java.net.BindException) || i > 600) {
                        throw busy;
                    }
                    Thread.sleep(500);
                }
            }
        }
        // the sockets of earlier tests' apps are gone with their process
        socketServer.disconnectAll();
        // and what earlier tests' users saved is gone with their server state
        Field saved = BackendServer.class.getDeclaredField("saved");
        saved.setAccessible(true);
        ((java.util.Map<?, ?>) saved.get(server)).clear();
        Class<?> inner = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        if (!routesRegistered) {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            String pkg = "com.alibaba.android.arouter.routes.ARouter$$";
            // Each name is a generated route class per module; modules absent from this build have
            // no class and are skipped instead of failing.
            for (String name : new String[]{"Root$$arouterapi", "Providers$$arouterapi", "Root$$app",
                    "Root$$voice", "Providers$$voice", "Root$$main", "Root$$family", "Root$$video"}) {
                try {
                    Class.forName(pkg + name);
                } catch (ClassNotFoundException notInBuild) {
                    continue;
                }
                register.invoke(null, pkg + name);
            }
            // afterInit runs only once every table is registered and, like the registration, once
            // per JVM.
            Method afterInit = inner.getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
            routesRegistered = true;
        }
        // ARouter keeps the first application as its context; each test has a new one.
        Field context = inner.getDeclaredField("mContext");
        context.setAccessible(true);
        // Unlike the routes, the context is reset on every start(), because each test has a new
        // application.
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /** The heartbeat socket's stand-in. */
    public static SocketServer socketServer() {
        return socketServer;
    }

    /** Sets the stand-in's reply to "Service.method"; null puts the shipped reply back. */
    public static void reply(String service, String json) throws java.io.IOException {
        // For example reply("User.getFollowsList", json) overwrites
        // replies/User.getFollowsList.json, which BackendServer answers from.
        File f = new File(replies, service + ".json");
        File shipped = new File("stubs/server/replies", service + ".json");
        // With null the test copy is deleted and the shipped file copied back; a service with no
        // shipped file stays absent and so answers 404.
        if (json == null) {
            f.delete();
            if (shipped.isFile()) {
                java.nio.file.Files.copy(shipped.toPath(), f.toPath());
            }
        } else {
            java.nio.file.Files.write(f.toPath(), json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    /** Takes the stand-in's reply to "Service.method" away: it then answers 404 (reply(service, null) restores it). */
    public static void noReply(String service) {
        // delete's result is ignored, so taking away a reply that is already gone does nothing.
        new File(replies, service + ".json").delete();
    }

    /** Idles the main looper until the condition holds (requests run on okhttp's threads). */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds with a 20 ms sleep after each failed check, about 6 s of sleep plus
        // idling; a timeout returns false rather than throwing, leaving the caller to assert.
        for (int i = 0; i < 300; i++) {
            // Idling before each check lets callbacks that okhttp threads posted to the main
            // looper run, so the condition can see their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Call after a test whose screens still load: their replies land in it, not in the next test's start. */
    public static void settle() throws InterruptedException {
        // The boolean is dropped: after about 6 s this returns even if calls are still running.
        waitFor(() -> com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    /** Waits for the next activity that the app starts. */
    public static Intent nextStarted() throws InterruptedException {
        // A one-element array because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's started list, so each started
        // intent is returned once and the result is null on timeout.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The list row under view whose text contains the given words, or null. */
    public static View row(View view, String text) {
        // A view counts as a row only when its parent is a RecyclerView; the match uses viewText,
        // so hidden text never matches, and the search is depth-first in child order, returning
        // the first hit.
        if (view.getParent() instanceof android.support.v7.widget.RecyclerView && viewText(view).contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What a screen shows: the text of its visible text views, in layout order. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    /** The same for a dialog's or popup's views. */
    public static String viewText(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString().trim();
    }

    /**
     * A view that is not VISIBLE, whether INVISIBLE or GONE, drops its whole subtree.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each text gets " | " after it, and the callers' trim keeps the last bar, as in "p1a
            // | p1b |".
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
