package com.telvitra.myapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import processing.core.PApplet;
import processing.event.MouseEvent;

/**
 * Runs the sketch as main() does, in a real full-screen window (a display is needed: Xvfb on a
 * machine without one), and drives it with mouse events posted to that window's queue.
 */
class MAIN_androidTest {
    static MAIN_android sketch;
    static int w, h;

    @BeforeAll
    static void start() {
        sketch = new MAIN_android();
        PApplet.runSketch(new String[] {"MAIN_android"}, sketch);
        await(() -> sketch.once, 60);
        w = sketch.width;
        h = sketch.height;
        // setup() asks for 60; a higher rate lets the scenes finish sooner.
        sketch.frameRate(1000);
    }

    static void await(BooleanSupplier condition, int seconds) {
        long end = System.nanoTime() + seconds * 1_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out after " + seconds + " s on page " + sketch.page + ", t " + sketch.t);
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void post(int action, int x, int y) {
        sketch.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, PApplet.LEFT, 1));
    }

    /** Presses and releases at a point given in the sketch's centred frame. */
    static void tap(int relX, int relY) {
        post(MouseEvent.PRESS, relX + w/2, relY + h/2);
        post(MouseEvent.RELEASE, relX + w/2, relY + h/2);
    }

    /** Taps the red corner at the top right. */
    static void tapCorner() {
        tap(w/2 - 5, 5 - h/2);
    }

    /** The centre of the icon that opens a page, in mouseReleased()'s integer arithmetic. */
    static int[] icon(int page) {
        switch (page) {
            case 1: return new int[] {w*-3/7, h/6};
            case 2: return new int[] {w*-3/7, -h/6};
            case 3: return new int[] {w*-2/7, -h/6};
            case 4: return new int[] {w*-2/7, 0};
            case 5: return new int[] {w*-2/7, h/6};
            case 6: return new int[] {0, h*-2/6};
            case 7: return new int[] {-w/7, -h/6};
            case 8: return new int[] {-w/7, 0};
            case 9: return new int[] {0, -h/6};
            case 10: return new int[] {w/7, 0};
            case 11: return new int[] {w/7, h/6};
            case 12: return new int[] {0, h/6};
            case 13: return new int[] {0, (int) (h*2.2f/6)};
            case 100: return new int[] {w*-2/7, h*-2/6};
            default: return new int[] {w*-2/7, h*2/6};
        }
    }

    static void frames(int count) {
        int frame = sketch.frameCount;
        await(() -> sketch.frameCount > frame + count, 10);
    }

    /** Waits until the index page is drawn: draw() sets once before it calls index(). */
    static void onIndex() {
        await(() -> sketch.page == 0 && sketch.once, 10);
        frames(1);
    }

    static void open(int page) {
        onIndex();
        int[] at = icon(page);
        tap(at[0], at[1]);
        await(() -> sketch.page == page, 10);
    }

    @Test
    void startDrawsTheIndexPage() {
        onIndex();
        for (int page : new int[] {1, 2, 6, 11, 13, 100}) {
            int[] at = icon(page);
            assertTrue((sketch.get(at[0] + w/2, at[1] + h/2) & 0xffffff) != 0, "icon of page " + page);
        }
    }

    @Test
    void holdingDownRingsTheIconsAndAMissedReleaseWipesThem() {
        onIndex();
        // On the outline of press()'s ring round the He-WD icon, clear of the icon itself.
        int x = icon(6)[0] + w/2 + h/10;
        int y = icon(6)[1] + h/2;
        int before = sketch.get(x, y);
        // The top left corner lies in no hit box.
        post(MouseEvent.PRESS, 5, 5);
        await(() -> sketch.get(x, y) != before, 10);
        post(MouseEvent.RELEASE, 5, 5);
        await(() -> sketch.get(x, y) == before, 10);
        assertEquals(0, sketch.page);
    }

    @ParameterizedTest
    @ValueSource(ints = {1, 2, 3, 4, 5, 100, 101, 6, 7, 8, 9, 10, 11, 12, 13})
    void eachScenePlaysToItsEndAndReturnsToTheIndex(int page) {
        open(page);
        // The caption alpha last seen in each stage, and the highest caption alpha and shell seen.
        Map<Integer, Float> lastAlpha = new TreeMap<>();
        float[] highest = {0, 0};
        await(() -> {
            float alpha = sketch.star1.alphaT;
            int index = sketch.index;
            highest[1] = Math.max(highest[1], sketch.shed);
            if (sketch.page == 0) {
                return true;
            }
            lastAlpha.put(index, alpha);
            highest[0] = Math.max(highest[0], alpha);
            return false;
        }, 300);
        if (page >= 6 && page <= 13) {
            Set<Integer> all = IntStream.range(0, sketch.stageCount).boxed().collect(Collectors.toSet());
            assertEquals(all, lastAlpha.keySet());
            // Read while draw() runs, alpha may be caught one 10% step past the ceiling, and a
            // stage's last few frames may go unseen.
            assertTrue(highest[0] <= 255 * 1.1f, "caption alpha " + highest[0]);
            lastAlpha.forEach((stage, alpha) -> assertTrue(alpha < 200, "caption alpha " + alpha + " ending stage " + stage));
        }
        // The scenes from "<8 M" on draw the expanding shell in their last stage.
        assertEquals(page >= 9 && page <= 13, highest[1] > 1, "shell " + highest[1]);
    }

    /** Moves the sketch's clock on to from, and waits until it passes to. */
    static void skip(float from, float to) {
        await(() -> {
            if (sketch.t < from) {
                sketch.t = from;
            }
            return sketch.t > to;
        }, 10);
    }

    @Test
    void theTwoToEightSceneShedsTheSameWayOnEveryVisit() {
        open(5);
        // From t = 400 the red giant shell doubles the waves.
        skip(420, 430);
        tapCorner();
        open(5);
        skip(280, 290);
        assertEquals(1, sketch.rad);
        tapCorner();
        await(() -> sketch.page == 0, 10);
    }

    @Test
    void theRedCornerReturnsAtOnceAndOtherTapsDoNot() {
        open(1);
        await(() -> sketch.t > 50, 10);
        tap(0, 0);
        float then = sketch.t;
        await(() -> sketch.t > then + 10, 10);
        assertEquals(1, sketch.page);
        tapCorner();
        await(() -> sketch.page == 0 && sketch.t == 1, 2);
    }

    @Test
    void theFirstMatchingHitBoxWinsAndNoneReachesTheCorner() {
        onIndex();
        // The corner on the index page opens nothing.
        tapCorner();
        frames(2);
        assertEquals(0, sketch.page);
        // Between the 0.08-0.6 M icon (page 3) and the <0.08 M icon (page 100) both boxes match;
        // page 3 is tested first.
        int[] at = icon(3);
        tap(at[0], -h/4);
        await(() -> sketch.page != 0, 10);
        assertEquals(3, sketch.page);
        tapCorner();
        await(() -> sketch.page == 0, 10);
    }

    @Test
    void endingRaisesFinishedOnItsSixtyThirdCall() {
        MAIN_android offscreen = new MAIN_android();
        offscreen.g = sketch.createGraphics(100, 100);
        offscreen.g.beginDraw();
        for (int call = 1; call < 63; call++) {
            offscreen.ending();
            assertFalse(offscreen.finished);
        }
        offscreen.ending();
        assertTrue(offscreen.finished);
    }
}
