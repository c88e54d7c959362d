package com.dranotix.mobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: starts activities through Robolectric and reads what the engine
 * stand-in was asked to do from its log (OLD2_ENGINE_LOG, one line per call: name, then arguments).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final Path LOG = Paths.get(System.getenv("OLD2_ENGINE_LOG"));
    private int mark;

    @Before
    public final void markLog() {
        mark = lines().size();
    }

    private static List<String> lines() {
        try {
            return Files.exists(LOG) ? Files.readAllLines(LOG, StandardCharsets.UTF_8) : new ArrayList<>();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Engine calls named {@code name} since the test began, each with its arguments. */
    protected final List<String> calls(String name) {
        List<String> all = lines(), out = new ArrayList<>();
        for (String l : all.subList(Math.min(mark, all.size()), all.size())) {
            if (l.equals(name) || l.startsWith(name + " ")) out.add(l);
        }
        return out;
    }

    /** Runs the main looper (and waits for other threads) until {@code line} was logged since the test began. */
    protected final void await(String line) {
        long end = System.currentTimeMillis() + 20000;
        String name = line.split(" ", 2)[0];
        while (!calls(name).contains(line)) {
            if (System.currentTimeMillis() > end) fail("no engine call " + line + " in " + calls(name));
            idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends GameActivity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }
}
