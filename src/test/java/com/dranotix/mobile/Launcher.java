package com.dranotix.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not a test, it asserts nothing): opens GameActivity, or AltClientActivity when
 * OLD2_GUEST=1, under Robolectric, lets its main looper run for -Dlaunch.seconds (default 5) and
 * prints what the app and the engine stand-in did. Run: mvn -q test -Dtest=Launcher -DskipGuestTests
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void launch() throws Exception {
        Path log = Paths.get(System.getenv("OLD2_ENGINE_LOG"));
        int mark = Files.exists(log) ? Files.readAllLines(log).size() : 0;
        boolean guest = NativeBridge.INSTANCE.isGuest();
        Class<? extends GameActivity> type = guest ? AltClientActivity.class : GameActivity.class;
        GameActivity activity = Robolectric.buildActivity(type).setup().get();
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("launch.seconds", 5);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(16);
        }
        System.out.println("Started " + activity.getClass().getSimpleName() + (guest ? " (guest client)" : "")
                + ", mirrors " + System.getProperty("old2.mirrors", "(the code's own)")
                + ", screen now " + activity.getCurrentScreen$app_playstoreRelease());
        System.out.println("Engine calls:");
        List<String> lines = Files.readAllLines(log, StandardCharsets.UTF_8);
        for (String line : lines.subList(mark, lines.size())) {
            System.out.println("  " + (line.length() > 160 ? line.substring(0, 160) + "..." : line));
        }
    }
}
