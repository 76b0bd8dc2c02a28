/*
 * Runs a full-screen, landscape Processing sketch that draws an interactive chart of stellar
 * evolution and plays a short animated scene for each chart icon. draw() moves the origin to the
 * screen centre and dispatches on the shared page value: page 0 paints the chart once through
 * index(), mouseReleased() maps a release inside an icon's square to a scene page and resets the
 * shared clocks, and each scene advances the global t until it calls ending(), whose fade sets
 * finished so draw() returns to page 0. The star-evolution scenes fill shared per-stage tables
 * once per visit, guarded by the once flag, and pass neighbouring entries to the inner Star class,
 * which interpolates between them and advances the outer stage index. Captions get their alpha
 * from fade(), which reads t, or from Star's own alphaT. A release in the top-right corner returns
 * to the chart from any scene.
 */
package com.telvitra.myapp;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PShape;
import processing.core.PVector;

public class MAIN_android extends PApplet {
    /**
     * Loop count shared by setup() and icon(); the six arrays below take its initial value of 10
     * as their length, so when icon() later sets it to 5 or 70 only loop counts change, not array
     * lengths.
     */
    int amount = 10;
    int base = 80;
    /**
     * Layers drawn per blob in frag(); each extra layer is 25 px wider and 20 alpha fainter.
     */
    int onion = 2;
    /**
     * Growth of frag()'s opening rings, in pixels of diameter per unit of t.
     */
    int vel = 100;
    /**
     * Scene clock shared by the scenes and by fade(); mouseReleased() resets it to 1, and each
     * scene that uses it adds its own step per frame (1, 0.5 or 0.2).
     */
    float t = 1;
    /**
     * Blob centres for the second phase of frag(), scattered by setup() within a third of the
     * width and height of the centre.
     */
    float [] x = new float [amount];
    float [] y = new float [amount];
    /**
     * Offsets (px, py) and diameters (sx, sy) of the fragment blobs drawn by the chart's first
     * icon, filled once in setup() relative to wid.
     */
    float [] px = new float [amount];
    float [] py = new float [amount];
    float [] sx = new float [amount];
    float [] sy = new float [amount];
    int rain = 5;
    int size_rain = 10;
    /**
     * Core diameter in proto(); it must persist between frames because the later stages shrink it
     * multiplicatively from the value the first stage left.
     */
    float size_core = 0;
    float col_core = 0.1f;
    float vel_end = 0.1f;
    /**
     * Upper bound of the layer loops in the pre-main-sequence scenes and the divisor that scales
     * each layer's colour; with step 5 pre_muybaja() draws 7 layers, with step 15 the other two
     * scenes draw 3.
     */
    float endo=30;
    float sped = 25;
    /**
     * Wave count of inter()'s shell rings: 1 before t = 400 and 2 afterwards.
     */
    int rad = 1;
    /**
     * Length of every stage table below; a scene with stageCount stages reads entries up to index
     * stageCount, so stageCount must stay at most am - 1.
     */
    int am = 10;
    /**
     * Per-stage tables filled by each star scene once per visit and read at index and index + 1 as
     * start and target; Star writes sizes and colors back on curve-0 stages and Ra and Rb on every
     * frame, so each scene refills them on entry.
     */
    float[] sizes = new float[am];
    float[] diff = new float[am];
    int[] mod = new int[am];
    int[] curve = new int[am];
    int[] colors = new int[am];
    float[] speeds = new float[am];
    String[] texts = new String[am];
    boolean[] fadeIN = new boolean[am];
    boolean[] fadeOUT = new boolean[am];
    /**
     * Number of stages in the active star scene; Star calls ending() once index reaches stageCount
     * - 1 and that stage completes.
     */
    int stageCount;
    float ringRadius, w, size, fillAlpha,wid;
    float pointCount, loopRadius, wobbleRadius, harmonic;
    Star star1;
    PShape rootShape, ringShape, dotShape;
    PFont largeFont;
    PFont smallFont;
    /**
     * once guards one-shot work: drawing the chart on page 0 and building the tables in a star
     * scene; finished is raised by ending() and consumed by draw() to return to the chart.
     */
    boolean once, finished;
    /**
     * page selects the scene in draw(); endFade counts the frames of the closing fade.
     */
    float page, endFade, alpha;
    /**
     * Current stage of a star scene; set to 0 by mouseReleased() and advanced only by
     * Star.sized().
     */
    int index;
    /**
     * outerSize keeps the last, smallest layer diameter drawn by the pre-main-sequence scenes and
     * sizes their rings; shed is the diameter of the shell drawn by shed().
     */
    float outerSize, shed;
    /**
     * Per-stage radii handed to Star.transport(): Ra is the loop's base radius or the inner ring
     * bound, Rb the lobe radius or the outer ring bound.
     */
    float[] Ra = new float [am];
    float[] Rb = new float [am];
    /**
     * strokeAlpha is the alpha of sm2()'s expanding ring, coreTint proto()'s green and blue level,
     * and colorR/G/B the scene colour computed at the top of pre_baja() and inter().
     */
    float strokeAlpha, coreTint, colorR, colorG, colorB;
    /**
     * Outer and inner diameters of the band of shedding rings in pre_baja() and inter().
     */
    float shedLimit, shellStart;
    float ringStep;
    float shed2;
    /**
     * Diameter Star.sized() drew this frame, compared with the target size to decide when a
     * curve-0 stage ends.
     */
    float currentSize;
    float s3, sp;

    public void settings()
    {
        // Outside the PDE a Processing sketch must request full-screen mode in settings(), which
        // runs before setup().
        fullScreen();
    }

    public void setup()
    {
        orientation(LANDSCAPE);
        background(0, 0);
        // Font sizes follow the screen height through integer division, for example 36 and 24
        // points on a 1080-pixel-high screen.
        largeFont = createFont("Roboto-Black.ttf", height/30);
        smallFont = createFont("Roboto-Black.ttf", height/45);
        textFont(largeFont);
        // The second call wins, so smallFont stays the current font until something selects
        // largeFont.
        textFont(smallFont);
        textAlign(CENTER);
        frameRate(60);
        // Base icon size: a fifth of the height, truncated by integer division before it is stored
        // as a float.
        wid = height/5;
        star1 = new Star();


        rootShape = createShape(GROUP); // create parent group

        ringShape = createShape(ELLIPSE, height/35, 0, height/100, height/100); // create main circle
        ringShape.setFill(false);  // no fill on ring
        ringShape.setStroke(color(255)); // white outline

        dotShape = createShape(ELLIPSE, height/35, 0, height/500, height/500); // create center dot
        dotShape.setFill(color(255));
        dotShape.setStroke(false); // no outline on dot

        rootShape.addChild(ringShape);   // add ring to group
        rootShape.addChild(dotShape);    // add dot to group

        // Random blob centres for frag(), within a third of the width and height either side of
        // the centre.
        for (int i=0; i<x.length; i++) {
            x[i] = random(-width/3, width/3);
            y[i] = random(-height/3, height/3);
        }
        // Offsets within a fifth of wid and diameters between 0.1 and 0.5 of wid, because wid/3 is
        // scaled by 0.3 to 1.5.
        for (int i=0; i<amount; i++) { // index fragment
            px[i] = wid/5 * random(-1, 1);
            py[i] = wid/5 * random(-1, 1);
            sx[i] = wid/3 * random(0.3f, 1.5f);
            sy[i] = wid/3 * random(0.3f, 1.5f);
        }
    }

    //---MAIN-----------------------------------------------------------
    public void draw()
    {
        // Everything is drawn relative to the screen centre; Processing resets this transform at
        // the start of each frame, so it does not build up.
        translate(width/2, height/2);

        // The chart is painted only when once is false and is not cleared between frames, which
        // lets press() build up its faint outlines for as long as the finger stays down.
        if (page == 0) {
            if (!once) {
                once = true;
                index();
            }
            if (mousePressed) {
                press();
            }
        }

        // Fragmentation clears its own background; the protostar scene never clears and draws over
        // the backdrop painted when its icon was released, so its stages accumulate.
        if (page == 1) {
            frag();
        }

        if (page == 2) {
            proto();
        }

        // Pages 3 to 5 are cleared here because their drawing methods do not clear.
        if (page == 3) {
            background(0);
            pre_muybaja();
        }

        if (page == 4) {
            background(0);
            pre_baja();
        }

        if (page == 5) {
            background(0);
            inter();
        }

        // Star scenes 6 to 13 clear the background inside their own methods.
        if (page == 6) {
            he_wd();
        }

        if (page == 7) {
            rgb1();
        }

        if (page == 8) {
            rgb2();
        }

        if (page == 9) {
            agb1();
        }

        if (page == 10) {
            agb2();
        }

        if (page == 11) {
            agb3();
        }

        if (page == 12) {
            sm1();
        }

        if (page == 13) {
            sm2();
        }

        if (page == 100) {
            brown();
        }

        if (page == 101) {
            sup_blue();
        }

        // Checked after the scene has drawn, so the last fade frame is still shown; t and endFade
        // are reset later by mouseReleased(), not here.
        if (finished) { // return to index
            page = 0;
            once = false;
            finished = false;
        }

        // The red disc is centred on the top-right corner, so only a quarter of it is on screen;
        // mouseReleased() treats a release in the matching corner as a return to the chart.
        if (page > 0) {
            //---red dot to return to index
            fill(255, 0, 0, 100);
            noStroke();
            ellipse(width/2, -height/2, width/3, -height/3);
        }
    }

    //---TO INDEX PAGE
    public void mouseReleased()
    {
        // Converts the touch into the centred coordinates draw() uses, so the hit boxes can reuse
        // the icon positions from index().
        float relX = mouseX-width/2;
        float relY = mouseY-height/2;

        // Runs before the icon checks so a scene chosen by this same release starts at t = 1 with
        // no fade; clearing once makes draw() repaint the chart and lets the chosen star scene
        // build its tables. shed starts at 1 because shed() grows it by multiplication and 0 would
        // stay 0.
        if (page==0) { // RESET INDEX ANIMATIONS
            t = 1;
            endFade = 0;
            once = false;
            shed = 1;
        }

        //---INDEX ICONS
        if (relX > width*-3/7-width/20 && relX < width*-3/7+width/20 && relY > height/6-width/20 && relY < height/6+width/20 && page==0) {
            page = 1;
        }

        if (relX > width*-3/7-width/20 && relX < width*-3/7+width/20 && relY > -height/6-width/20 && relY < -height/6+width/20 && page==0) {
            // The protostar scene never clears, so its dark red backdrop is painted once here.
            background(60, 20, 20);
            page = 2;
        }

        if (relX > width*-2/7-width/20 && relX < width*-2/7+width/20 && relY > -height/6-width/20 && relY < -height/6+width/20 && page==0) {
            page = 3;
        }

        if (relX > width*-2/7-width/20 && relX < width*-2/7+width/20 && relY > -width/20 && relY < width/20 && page==0) {
            page = 4;
        }

        if (relX > width*-2/7-width/20 && relX < width*-2/7+width/20 && relY > height/6-width/20 && relY < height/6+width/20 && page==0) {
            page = 5;
        }

        if (relX > -width/20 && relX < width/20 && relY > height*-2/6-width/20 && relY < height*-2/6+width/20 && page==0) {
            // Star scenes start at stage 0; their tables are built on the first frame because once
            // was cleared above.
            index = 0;
            page = 6;
        }

        if (relX > -width/7-width/20 && relX < -width/7+width/20 && relY > -height/6-width/20 && relY < -height/6+width/20 && page==0) {
            index = 0;
            page = 7;
        }

        if (relX > -width/7-width/20 && relX < -width/7+width/20 && relY > -width/20 && relY < width/20 && page==0) {
            index = 0;
            page = 8;
        }

        if (relX > -width/20 && relX < width/20 && relY > -height/6-width/20 && relY < -height/6+width/20 && page==0) {
            index = 0;
            page = 9;
        }

        if (relX > width/7-width/20 && relX < width/7+width/20 && relY > -width/20 && relY < width/20 && page==0) {
            index = 0;
            page = 10;
        }

        if (relX > width/7-width/20 && relX < width/7+width/20 && relY > height/6-width/20 && relY < height/6+width/20 && page==0) {
            index = 0;
            page = 11;
        }

        if (relX > -width/20 && relX < width/20 && relY > height/6-width/20 && relY < height/6+width/20 && page==0) {
            index = 0;
            page = 12;
        }

        if (relX > -width/20 && relX < width/20 && relY > height*2.2f/6-width/20 && relY < height*2.2f/6+width/20 && page==0) {
            index = 0;
            // sm2() draws its expanding ring only while strokeAlpha stays above 10, and shed2
            // grows by multiplication, so both need non-zero starting values.
            strokeAlpha = 100;
            page = 13;
            shed2 = 1;
        }

        if (relX > width*-2/7 - width/20 && relX < width*-2/7 + width/20 && relY > height*-2/6-width/20 && relY < height*-2/6+width/20 && page==0) {
            page = 100;
        }

        if (relX > width*-2/7 - width/20 && relX < width*-2/7 + width/20 && relY > height*2/6-width/20 && relY < height*2/6+width/20 && page==0) {
            page = 101;
        }

        // Release in the top-right corner while a scene runs: on 1920 by 1080 that is relX above
        // 640 and relY below -360. It resets the same state as a release on the chart and returns
        // at once, without the ending() fade.
        if (page > 0 && relX > width*2/6 && relY < height*-2/6) {
            page = 0;
            t = 1;
            endFade = 0;
            once = false;
            shed = 1;
        }
    }

    //---FRAGMENTATION
    public void frag()
    {
        // Cleared every frame, so both phases are redrawn from scratch.
        background(100, 60, 60);
        // First phase: rings around (-250, -250) grow by vel pixels of diameter per frame until
        // they pass three screen widths; at 1920 pixels wide that covers t = 1 to 57.
        if (t*vel < width*3) {
            noFill();
            stroke(120, 60, 60, 255);
            strokeWeight(50);
            // Three strokes of the same ellipse, from 50 px wide and darkest to 10 px wide and
            // lightest, give the edge a banded look.
            ellipse(-250, -250, t*vel+250, t*vel+250);
            stroke(130, 60, 60, 255);
            strokeWeight(30);
            ellipse(-250, -250, t*vel+250, t*vel+250);
            stroke(140, 60, 60, 255);
            strokeWeight(10);
            ellipse(-250, -250, t*vel+250, t*vel+250);
        } else {
            // Second phase: ten blobs that shrink toward their centres as t grows.
            for (int j=0; j<x.length; j++) {
                noStroke();
                for (int i=0; i<onion; i+=1) {
                    // Alpha rises with the blob number, from 0 for blob 0 to 229.5 for blob 9, and
                    // drops by 20 for the second layer; the colour brightens slowly with t.
                    fill(100+0.1f*t, 60+0.03f*t, 60+0.03f*t, map(j, 0, x.length, 0, 255)-i*20);
                    // Diameter falls as 1/t: at t = 100 blob 5's first layer is 5 * 10000 / 100 =
                    // 500 px and its second 525 px.
                    ellipse(x[j], y[j], i*25+j*10000/t, i*25+j*10000/t);
                }
            }
        }
        // Caption fades in over t 0 to 267, holds until 533 and fades out by 800.
        fade("The gas cloud contracts, decreasing its Jeans mass, and prompting the contraction of smaller clouds inside it.", 0, 800);
        t = t+1;
        // ending() is called every frame once t passes 800 and darkens the scene over the next 63
        // frames.
        if (t > 800) {
            ending();
        }
    }

    //---PROTOSTAR
    public void proto()
    {
        // First stage, until t reaches 35: a dim envelope shrinks while a bright core grows.
        if (t < 35) { // energy lost
            noStroke();
            fill(60+t * 10, 20, 20, 100);
            // Envelope diameter height*10/t is ten screen heights at t = 1 and under a third of a
            // height by t = 35, reddening as t grows.
            ellipse(0, 0, height*10 / t, height*10 / t);
            fill(255, 20 + col_core, 20 + col_core, 100);
            // Natural log of t: 0 at t = 1 and about 355 px at t = 34.8.
            size_core = 100 * log(t);
            ellipse(0, 0, size_core, size_core);
            size = size_core;
            // coreTint records the tint that the later stages keep raising from this value.
            coreTint = 20 + col_core;
            rectan("Isothermal collapse", 0, 35);
        }

        // Each frame multiplies the core by t/(t+0.15), about 0.997 at t = 50, so it shrinks
        // slowly while the tint added from its size pushes it toward white.
        if (t > 35 && t < 120) { // core forms
            fill(255, coreTint, coreTint, 100);
            size_core = size_core * (t/(t+0.15f));
            coreTint += size_core*0.001f;
            ellipse(0, 0, size_core, size_core);
            rectan("Non-homologous collapse around homogenous core", 35, 120);
        }

        // Five time units in which the tint rises twice as fast and a faint white outline is
        // drawn.
        if (t > 120 && t < 125) { // opaque core
            fill(255, coreTint, coreTint, 100);
            size_core = size_core * (t/(t+0.15f));
            coreTint += size_core*0.002f;
            stroke(255, 10);
            ellipse(0, 0, size_core, size_core);
            rectan("First shock front", 120, 125);
        }

        // Nothing new is drawn; because this scene never clears, the last frame stays visible
        // under the caption.
        if (t > 125 && t < 135) { // stable temp core
            rectan("Stable core", 125, 135);
        }

        // Shrink factor t/(t+0.3) has twice the gap of the earlier stages, so the core contracts
        // faster.
        if (t > 135 && t < 180) { //temp continues rising, 2nd collapse 'begins'
            fill(255, coreTint, coreTint, 100);
            size_core = size_core * (t/(t+0.3f));
            coreTint += size_core*0.001f;
            noStroke();
            ellipse(0, 0, size_core, size_core);
            rectan("Disassociation begins, second collapse", 135, 180);
        }

        // Faint white layers brighten the core each frame; from t = 190 a brighter disc is drawn
        // on top.
        if (t > 180) { // central region collapses
            fill(255, 4);
            ellipse(0, 0, size_core, size_core);
            if (t > 190) {
                // At t = 190 this disc has alpha 255 - (361 - 200) = 94 and is 90 px smaller than
                // the core; by t = 220 its alpha is 37 and its size matches the core.
                fill(255, 255-(t*1.9f-200));
                ellipse(0, 0, size_core+(t-220)*3, size_core+(t-220)*3);
            }

            rectan("Collapse stops, protostar is formed", 180, 220);
        }

        // Step 0.2 per frame: running from t = 1 to 220 takes about 1095 frames.
        t += 0.2f;

        if (t > 220) {
            ending();
        }
    }

    //---PRE-MS VLB
    public void pre_muybaja()
    {
        int colorOffset = 0;

        if (t > 0) {
            colorOffset = 0;
            // Seven layers, colorOffset 0 to 30 in steps of 5, drawn largest and darkest first so
            // each smaller, redder layer sits on top; the loop leaves outerSize at the smallest
            // layer, which sizes the ring below.
            while (colorOffset <= endo) {
                // Dividing by (10+t)/(t+15) shrinks the layers toward their base size as t grows:
                // on a 1080-pixel-high screen the outer layer is 390/0.6875, about 567 px, at t =
                // 1 and 390/0.957, about 408 px, at t = 100.
                outerSize = (height/3 - colorOffset + 30)/((10+t)/(t+15));
                noStroke();
                // Red is nine times the offset and passes 255 only at the innermost layer, where
                // Processing limits it to 255.
                fill(9 * colorOffset, colorOffset, colorOffset);
                ellipse(0, 0, outerSize, outerSize);
                colorOffset += 5;
            }

            // From t = 25 a ring of 100 dots appears, its alpha t - 25 rising one unit per time
            // step.
            if (t > 25) {
                strokeWeight(15); // thickness of the line
                stroke(240, 20, 20, t - 25); // make it semi-transparent if you like
                pointCount = 100;                         // number of dots to draw
                loopRadius = outerSize/4;              // base radius (inside ball)
                wobbleRadius = height/25;               // radius of the wiggle loop
                harmonic = 7;                     // how many bumps/loops
                for (int i = 0; i < pointCount; i++) {
                    float angle = (TWO_PI * i) / pointCount;  // param angle
                    // Each dot sits on a circle of radius loopRadius plus a small circle of radius
                    // wobbleRadius that turns 7 times per lap, giving 7 bumps; the t/20 phase
                    // makes the bumps travel around the ring.
                    float x = loopRadius * sin(angle) + wobbleRadius * sin(harmonic * angle + t/20);
                    float y = loopRadius * cos(angle) + wobbleRadius * cos(harmonic * angle + t/20);
                    point(x, y);
                }
            }
        }

        //---reporting
        if (t < 100) {
            fade("Contraction", 0, 100);
        } else {
            fade("Convective core", 100, 400);
        }

        // Half a time unit per frame, so the scene runs about 800 frames before ending() starts at
        // t = 400.
        t+=0.5f;

        if (t > 400) {
            ending();
        }
    }

    //---PREMS
    public void pre_baja()
    {
        int radCount = 0;
        // Red is fixed at 240 while green and blue scale with t, warming the star from red toward
        // orange: at t = 200 green is 75 and blue 15. map() does not clamp, so green keeps rising
        // past t = 400 until the 170 cap.
        colorR = constrain(endo*8, 0, 255);
        colorG = constrain(map(t, 0, 400, 0, 1)*5*endo, 0, 170);
        colorB = constrain(map(t, 0, 400, 0, 1)*endo, 0, 100);

        if (t > 0) {
            noStroke(); // temperature (yellow/orange)
            radCount = 0;
            // Three layers at radCount 0, 15 and 30, from black to full colour, because each fill
            // is the scene colour times radCount/endo.
            while (radCount <= endo) {
                outerSize = (height*2/5 - radCount + 30)/((10+t)/(t+15));
                fill(colorR * radCount/endo, colorG * radCount/endo, colorB * radCount/endo);
                ellipse(0, 0, outerSize, outerSize);
                radCount += 15;
            }

            if (t > 75) {
                strokeWeight(15); // thickness of the line
                stroke(colorR + 20, colorG + 20, colorB + 20, constrain(t - 75, 0, 150)); // make it semi-transparent if you like
                pointCount = 100; // number of dots to draw
                // Before t = 200 the loop is reset to a quarter of the star every frame;
                // afterwards the values carry over between frames and are multiplied by a factor
                // that peaks at t = 200 and dies away, so the ring inflates and its bumps flatten.
                if (t < 200) { // create bubbling edges
                    loopRadius = outerSize/4; // base radius (inside ball)
                    wobbleRadius = height/25; // radius of the wiggle loop
                } else { // inflate icon
                    // The per-frame factor is 1.0045 at t = 200 and about 1.00003 by t = 300;
                    // multiplied over the half-unit steps it widens the loop by roughly 1.43 times
                    // in total.
                    loopRadius = loopRadius * (1+0.0045f*exp(-0.0005f*pow(t-200, 2))); // base radius (inside ball)
                    // The same bump with a smaller coefficient shrinks the wobble to about 0.85 of
                    // its size.
                    wobbleRadius = wobbleRadius / (1+0.002f*exp(-0.0005f*pow(t-200, 2))); // radius of the wiggle loop
                }
                harmonic = 7; // how many bumps/loops
                for (int i = 0; i < pointCount; i++) {
                    float angle = (TWO_PI * i) / pointCount; // param angle
                    float x = loopRadius * sin(angle) + wobbleRadius * sin(harmonic * angle + t/20);
                    float y = loopRadius * cos(angle) + wobbleRadius * cos(harmonic * angle + t/20);
                    point(x, y);
                }
            }

            // Outgoing shells: concentric rings whose brightness follows a sine wave across the
            // diameter that drifts outward as t grows, fading in between t = 250 and 300.
            if (t > 250) { // render star shedding layers
                // If the smallest layer is under 100 px the limit is not positive and no rings are
                // drawn.
                shedLimit = outerSize-100;          // radius to stop
                ringStep = 15;
                for (float radius2 = 0; radius2 < shedLimit; radius2 += ringStep) { // make bursts
                    noFill(); // no fill
                    // Alpha is 150 scaled by the distance from the limit, by |sin(2π r/limit -
                    // t/10)| and by the fade-in ramp; the loop variable is passed as the ellipse
                    // diameter.
                    stroke(colorR + 20, colorG + 20, colorB + 20, 150 * (1 - radius2 / shedLimit) * abs(sin(TWO_PI * radius2 / shedLimit - t / 10)) * constrain(map(t, 250, 300, 0, 1), 0, 1)); // color and transparency
                    strokeWeight(ringStep);
                    ellipse(0, 0, radius2, radius2);
                }
            }

            // Time advances only inside the t > 0 block; t starts at 1, so it advances every frame
            // and reaches 500 after about 1000 frames.
            t+=0.5f;
        }

        //---reporting
        if (t < 125) {
            fade("Contraction", 0, 125);
        }

        if (t > 125 && t < 250) {
            fade("Convective core", 125, 250);
        }

        if (t > 250) {
            fade("Radiative core", 250, 500);
        }

        if (t > 500) {
            ending();
        }
    }

    //---INTERMEDIATE MASS
    public void inter()
    {
        int radCount = 0;
        // The colour starts at (189, 108, 75) and moves toward (200, 180, 150) by t = 400, with
        // red capped at 200 from about t = 210.
        colorR = constrain(endo*7*map(t, 0, 400, 0.9f, 1), 0, 200);
        colorG = constrain(endo*6*map(t, 0, 400, 0.6f, 1), 0, 200);
        colorB = constrain(endo*5*map(t, 0, 400, 0.5f, 1), 0, 255);

        if (t > 0) {
            noStroke();
            radCount = 0;
            while (radCount <= endo) { // temperature (yellow/orange)
                // Layers start at half the height, larger than in the other two pre-main-sequence
                // scenes.
                outerSize = (height/2 - radCount + 30)/((10+t)/(t+15));
                fill(colorR * radCount/endo, colorG * radCount/endo, colorB * radCount/endo);
                ellipse(0, 0, outerSize, outerSize);
                radCount += 15;
            }

            // The ring appears from t = 100, but its alpha counts from 75, so it enters at alpha
            // 25.
            if (t > 100) {
                stroke(colorR + 20, colorG + 20, colorB + 20, constrain(t - 75, 0, 150)); // make it semi-transparent if you like
                pointCount = 100; // number of dots to draw
                if (t < 200) { // create bubbling edges
                    strokeWeight(15);
                    loopRadius = outerSize/4; // base radius (inside ball)
                    wobbleRadius = height/25; // radius of the wiggle loop
                }

                // The same gradual inflation as pre_baja(); loopRadius and wobbleRadius keep their
                // values from the previous frame.
                if (t > 200 && t < 400) { // inflate icon
                    loopRadius = loopRadius * (1+0.0045f*exp(-0.0005f*pow(t-200, 2))); // base radius (inside ball)
                    wobbleRadius = wobbleRadius / (1+0.002f*exp(-0.0005f*pow(t-200, 2))); // radius of the wiggle loop
                }

                // The ring fades out over t 400 to 425 at the size it had reached by t = 400.
                if (t > 400 && t < 425) { // finish inflating icon
                    stroke(colorR + 20, colorG + 20, colorB + 20, map(t, 400, 425, 150, 0)); // make it semi-transparent if you like
                }

                // A smaller, thinner loop at an eighth of the star fades in from t = 425.
                if (t > 425) { // create red giant loop
                    strokeWeight(10);
                    stroke(colorR + 20, colorG + 20, colorB + 20, map(t, 425, 450, 0, 150)); // make it semi-transparent if you like
                    loopRadius = outerSize/8; // base radius (inside ball)
                    wobbleRadius = height/35; // radius of the wiggle loop
                }

                harmonic = 7; // how many bumps/loops
                for (int i = 0; i < pointCount; i++) {
                    float angle = (TWO_PI * i) / pointCount; // param angle
                    float x = loopRadius * sin(angle) + wobbleRadius * sin(harmonic * angle + t/20);
                    float y = loopRadius * cos(angle) + wobbleRadius * cos(harmonic * angle + t/20);
                    point(x, y);
                }
            }

            if (t > 250) { // render star shedding layers
                // Until t = 400 the shells fill the inner half of the star with a single wave.
                if (t < 400) {
                    shedLimit = outerSize/2; // radius to stop
                    shellStart = 0;
                    rad = 1;
                } else {
                    // From t = 400 to 425 the band moves outward: its outer edge grows to the full
                    // star diameter and its inner edge to half of it, leaving the shells as an
                    // outer envelope.
                    shedLimit = outerSize-constrain(map(t, 400, 425, outerSize/2, 0), 0, outerSize/2);// render red giant shell
                    shellStart = constrain(map(t, 400, 425, 0, outerSize/2), 0, outerSize/2);// render red giant shell
                    // Doubles the wave count along the shell.
                    rad = 2;
                }
                ringStep = 15;
                for (float radius2 = shellStart; radius2 < shedLimit; radius2 += ringStep) { // make bursts
                    noFill(); // no fill
                    stroke(colorR + 20, colorG + 20, colorB + 20, 200 * (1 - radius2 / shedLimit) * abs(sin(rad * TWO_PI * radius2 / shedLimit - t / 10)) * constrain(map(t, 250, 300, 0, 1), 0, 1)); // color and transparency
                    strokeWeight(ringStep);
                    ellipse(0, 0, radius2, radius2);
                }
            }

            t+=0.5f;
        }

        //---reporting
        if (t < 125) {
            fade("Contraction", 0, 125);
        }

        if (t > 125 && t < 250) {
            fade("Convective core", 125, 250);
        }

        if (t > 250) {
            fade("Radiative core", 250, 500);
        }

        // ending() starts at t = 600, a hundred time units after the last caption has faded.
        if (t > 600) {
            ending();
        }
    }

    //---PAGE 100 BROWN DWARF
    public void brown()
    {
        background(0);
        noStroke();
        fill(200, 100, 50, 50);
        // Twenty discs at alpha 50, each height/200 wider, stack into a glow that is densest in
        // the middle.
        for (float pulsR3=0; pulsR3 < 20; pulsR3+=1) {
            ellipse(0, 0, height/3 + height*pulsR3/200, height/3 + height*pulsR3/200);
        }
        textFont(largeFont);
        fill(255);
        text("Stars with masses below 0.08 solar masses will never fuse H into He, never reaching the MS.", 0, height*2/5);
        // ending() runs once t passes 200, about 200 frames after entry, and t keeps rising during
        // the fade.
        if (t > 200) {
            ending();
        }
        t = t+1;
    }

    //---PAGE 101 SUPERMASSIVE BLUE
    public void sup_blue()
    {
        background(0);
        noStroke();
        fill(100, 100, 255, 50);
        for (float pulsR4=0; pulsR4 < 20; pulsR4+=1) {
            // The same stacked glow, larger and bluer, widening by height/150 per disc.
            ellipse(0, 0, height/2 + height*pulsR4/150, height/2 + height*pulsR4/150);
        }
        textFont(largeFont);
        fill(255);
        text("Stars with masses over 12 solar masses skip the pre-MS, and are born already in the MS.", 0, height*2/5);
        if (t > 200) {
            ending();
        }
        t = t+1;
    }

    //---HE-RED TO BROWN DWARF
    public void he_wd()
    {
        background(0);

        // Tables are built once per visit: once was cleared by the release that opened this page,
        // and a fresh Star starts its counters at zero.
        if (!once) {
            once = true;
            // Four stages, 0 to 3, so sizes and colors need entries 0 to 4: the last stage shrinks
            // from sizes[3] toward sizes[4] and fades to black.
            stageCount = 4;

            star1 = new Star();  // this will call the constructor
            sizes[0] = height/3;
            sizes[1] = height/4;
            sizes[2] = height/5;
            sizes[3] = height/6;
            sizes[4] = height/7;
            colors[0] = color(255, 50, 50);
            colors[1] = color(255, 75, 75);
            colors[2] = color(50, 50, 255);
            colors[3] = color(255);
            colors[4] = color(0);
            Ra[0] = 0;
            Ra[1] = 0;
            Ra[2] = 0;
            Rb[0] = 0;
            Rb[1] = 0;
            Rb[2] = 0;
            fadeIN[0] = false;
            fadeIN[1] = false;
            fadeIN[2] = false;
            fadeOUT[0] = false;
            fadeOUT[1] = false;
            fadeOUT[2] = false;
            texts[0] = "H turns into He, red dwarf";
            texts[1] = "Blue dwarf";
            texts[2] = "CO-White dwarf";
            texts[3] = "Black dwarf?";
            // At 0.005 a stage ends when t * 0.005 passes 0.99, after about 200 frames, or roughly
            // 3.3 s at 60 fps.
            speeds[0] = 0.005f;
            speeds[1] = 0.005f;
            speeds[2] = 0.005f;
            speeds[3] = 0.005f;
        }
        // Ripple 1 and curve 1 select the timed interpolation; this scene draws no inner
        // structure, so it calls only sized().
        star1.sized(sizes[index], sizes[index+1], colors[index], colors[index+1], speeds[index], index, stageCount,1,1);
    }

    //---RED-BE TO HE CRHB
    public void rgb1()
    {
        background(0);

        if (!once) {
            once = true;
            stageCount = 4;

            // A fresh Star restarts its frame counter, fade state and caption alpha.
            star1 = new Star();  // this will call the constructor

            sizes[0] = height/4.1f;
            sizes[1] = height/4;
            sizes[2] = height/2;
            sizes[3] = height/1.5f;
            sizes[4] = height/1.2f;
            // diff is passed to sized() as the ripple that narrows the curve-0 tests, which here
            // apply to stage 0 only.
            diff[0] = 0.03f;
            diff[1] = 0;
            diff[2] = 0.035f;
            diff[3] = 0.03f;
            diff[4] = 0.03f;
            colors[0] = color(255, 200, 100);
            colors[1] = color(255, 200, 100);
            colors[2] = color(255, 50, 50);
            colors[3] = color(255, 40, 40);
            colors[4] = color(255, 30, 30);

            // Ra and Rb hold start values per stage and transport() moves each toward the next
            // stage's entry; stage 0 draws rings out to 80% of its size, and from stage 2 the
            // loop's base radius is 30% and its lobes 10% of that stage's size.
            Ra[0] = sizes[0]*0;
            Ra[1] = sizes[1]*0;
            Ra[2] = sizes[2]*0.3f;
            Ra[3] = sizes[3]*0.3f;
            Ra[4] = sizes[4]*0.3f;

            Rb[0] = sizes[0]*0.8f;
            Rb[1] = sizes[1]*0;
            Rb[2] = sizes[2]*0.1f;
            Rb[3] = sizes[3]*0.1f;
            Rb[4] = sizes[4]*0.1f;

            // mod picks what transport() draws: 0 the wobbling dot loop, 1 the travelling rings, 2
            // nothing while its radii still advance.
            mod[0] = 1;
            mod[1] = 2;
            mod[2] = 0;
            mod[3] = 0;

            // Stage 0 uses curve 0, which eases the size toward the target and ends on a size
            // match rather than a frame count; this scene alone passes curve[index] to sized().
            curve[0] = 0;
            curve[1] = 1;
            curve[2] = 1;
            curve[3] = 1;

            fadeIN[0] = true;
            fadeIN[1] = true;
            fadeIN[2] = true;
            fadeIN[3] = true;
            fadeOUT[0] = true;
            fadeOUT[1] = true;
            fadeOUT[2] = true;
            fadeOUT[3] = true;
            texts[0] = "The core depletes its H";
            texts[1] = "H shell-burning begins. Slow expansion.";
            texts[2] = "Degenerate core forms. Convective outer layers.";
            texts[3] = "Red Giant Branch";
            speeds[0] = 0.006f;
            speeds[1] = 0.005f;
            speeds[2] = 0.005f;
            speeds[3] = 0.005f;
        }
        star1.sized(sizes[index], sizes[index+1], colors[index], colors[index+1], speeds[index], index, stageCount, diff[index], curve[index]);
        // Each radius is paired with its successor, Ra[index] to Ra[index+1] for the base and
        // Rb[index] to Rb[index+1] for the lobes or outer bound; both fade flags are fixed to
        // true.
        star1.transport(mod[index],true,true,Ra[index],Ra[index+1],Rb[index],Rb[index+1], speeds[index], index, diff[index]);
    }

    //---OR-BE CRHB to HE
    public void rgb2()
    {
        background(0);
        if (!once) {
            once = true;
            stageCount = 4;

            star1 = new Star();  // this will call the constructor
            sizes[0] = height/3;
            sizes[1] = height/4;
            sizes[2] = height/2;
            sizes[3] = height/1.5f;
            sizes[4] = height/1.2f;

            diff[0] = 0;
            diff[1] = 0;
            diff[2] = 0;
            diff[3] = 0;
            diff[4] = 0;

            colors[0] = color(200, 200, 255);
            colors[1] = color(255, 255, 255);
            colors[2] = color(255, 200, 50);
            colors[3] = color(255, 100, 40);
            colors[4] = color(255, 50, 30);
            Ra[0] = sizes[0]*0;
            Ra[1] = sizes[1]*0;
            Ra[2] = sizes[2]*0.3f;
            Ra[3] = sizes[3]*0.3f;
            Ra[4] = sizes[4]*0.3f;
            Rb[0] = sizes[0]*0.8f;
            Rb[1] = sizes[1]*0;
            Rb[2] = sizes[2]*0.1f;
            Rb[3] = sizes[3]*0.1f;
            Rb[4] = sizes[4]*0.1f;

            mod[0] = 1;
            mod[1] = 2;
            mod[2] = 0;
            mod[3] = 0;

            curve[0] = 1;
            curve[1] = 1;
            curve[2] = 1;
            curve[3] = 1;

            fadeIN[0] = true;
            fadeIN[1] = true;
            fadeIN[2] = true;
            fadeIN[3] = true;
            fadeOUT[0] = true;
            fadeOUT[1] = true;
            fadeOUT[2] = true;
            fadeOUT[3] = true;

            texts[0] = "The core depletes its H. Contraction begins (hook).";
            texts[1] = "H shell-burning begins. Quick expansion (Hertzsprung Gap).";
            texts[2] = "Convective outer layers.";
            texts[3] = "Red Giant Branch";
            // Speeds of 0.01 halve each stage to about 100 frames.
            speeds[0] = 0.01f;
            speeds[1] = 0.01f;
            speeds[2] = 0.01f;
            speeds[3] = 0.01f;
        }
        star1.sized(sizes[index], sizes[index+1], colors[index], colors[index+1], speeds[index], index, stageCount,diff[index],1);
        star1.transport(mod[index],true,true,Ra[index],Ra[index+1],Rb[index],Rb[index+1], speeds[index], index, diff[index]);
    }

    //---AGB <8 M
    public void agb1()
    {
        background(0);

        if (!once) {
            once = true;
            // Nine stages, 0 to 8, reading the tables up to index 9.
            stageCount = 9;

            star1 = new Star();  // this will call the constructor

            sizes[0] = height/2.5f;
            sizes[1] = height/2.2f;
            sizes[2] = height/1.9f;
            sizes[3] = height/1.6f;
            sizes[4] = height/1.3f;
            sizes[5] = height/2.25f;
            sizes[6] = height/2;
            sizes[7] = height/1.8f;
            sizes[8] = height/2.5f;
            sizes[9] = height/6;

            curve[0] = 1;
            curve[1] = 0;
            curve[2] = 1;
            curve[3] = 1;
            curve[4] = 1;
            curve[5] = 0;
            curve[6] = 0;

            diff[0] = 0;
            diff[1] = 0;
            diff[2] = 0;
            diff[3] = 0;
            diff[4] = 0;
            diff[5] = 0;
            diff[6] = 0;

            colors[0] = color(255, 200, 100);
            colors[1] = color(255, 150, 80);
            colors[2] = color(255, 100, 50);
            colors[3] = color(255, 255, 255);
            colors[4] = color(255, 50, 50);
            colors[5] = color(255, 200, 150);
            colors[6] = color(255, 150, 100);
            colors[7] = color(255, 50, 50);
            colors[8] = color(255, 200, 50);
            colors[9] = color(255, 255, 255);

            Ra[0] = sizes[0]*0;
            Ra[1] = sizes[1]*0;
            Ra[2] = sizes[2]*0;
            Ra[3] = sizes[3]*0;
            Ra[4] = sizes[4]*0.1f;
            Ra[5] = sizes[5]*0.3f;
            Ra[6] = sizes[6]*0.33f;
            Ra[7] = sizes[7]*0.36f;
            Ra[8] = sizes[8]*0;

            Rb[0] = sizes[0]*0.1f;
            Rb[1] = sizes[1]*0.2f;
            Rb[2] = sizes[2]*0.4f;
            Rb[3] = sizes[3]*0;
            Rb[4] = sizes[4]*0.05f;
            Rb[5] = sizes[5]*0.1f;
            Rb[6] = sizes[6]*0.1f;
            Rb[7] = sizes[7]*0.1f;
            Rb[8] = sizes[8]*0;

            mod[0] = 1;
            mod[1] = 1;
            mod[2] = 2;
            mod[3] = 0;
            mod[4] = 0;
            mod[5] = 0;
            mod[6] = 0;
            mod[7] = 0;
            mod[8] = 2;

            fadeIN[0] = true;
            fadeIN[1] = true;
            fadeIN[2] = true;
            fadeIN[3] = true;
            fadeOUT[0] = true;
            fadeOUT[1] = true;
            fadeOUT[2] = true;
            fadeOUT[3] = true;

            texts[0] = "RGB, shell burning feeds a growing He core.";
            texts[1] = "Chemical discontinuity is reached (Thomas peak).";
            texts[2] = "HELIUM FLASH";
            texts[3] = "Helium flash. The increase in energy production prompts an expansion which removes degeneracy. Steady He burning starts in the core.";
            texts[4] = "The star travels through the Horizontal Branch. Growing convective core rich in C and O develops, fed by H shell bunring.";
            texts[5] = "An inert CO core begins to form below the He burning shells. H burning stops due to the expansion. E-AGB.";
            texts[6] = "H burning reignited. Unstable He shell burning. TP-AGB.";
            texts[7] = "Fuel finally runs out, contraction begins.";
            texts[8] = "The star sheds its outer layers, leaving a CO-WD behind.";
            speeds[0] = 0.003f;
            speeds[1] = 0.003f;
            // The flash stage at 0.05 lasts about 20 frames, against about 330 for stages at
            // 0.003.
            speeds[2] = 0.05f;
            speeds[3] = 0.003f;
            speeds[4] = 0.003f;
            speeds[5] = 0.003f;
            speeds[6] = 0.003f;
            speeds[7] = 0.003f;
            speeds[8] = 0.03f;
            speeds[9] = 0.03f;
        }

        // Only the last stage, index 8, draws the expanding shell, and it sits behind the star
        // because it is drawn before sized().
        if (index>7) {
            shed();
        }

        star1.sized(sizes[index], sizes[index+1], colors[index], colors[index+1], speeds[index], index, stageCount,diff[index],1);
        star1.transport(mod[index],true,true,Ra[index],Ra[index+1],Rb[index],Rb[index+1], speeds[index], index, diff[index]);
    }

    //---AGB>=8 M
    public void agb2()
    {
        background(0);

        if (!once) {
            once = true;
            stageCount = 6;

            star1 = new Star();  // this will call the constructor

            sizes[0] = height/2;
            sizes[1] = height/1.8f;
            sizes[2] = height/3;
            sizes[3] = height/2.25f;
            sizes[4] = height/1.5f;
            sizes[5] = height/2.5f;
            sizes[6] = height/6;

            curve[0] = 1;
            curve[1] = 0;
            curve[2] = 1;
            curve[3] = 1;
            curve[4] = 1;
            curve[5] = 0;
            curve[6] = 0;

            diff[0] = 0;
            diff[1] = 0;
            diff[2] = 0;
            diff[3] = 0;
            diff[4] = 0;
            diff[5] = 0;
            diff[6] = 0;

            colors[0] = color(255, 70, 70);
            colors[1] = color(255, 50, 50);
            colors[2] = color(200, 200, 255);
            colors[3] = color(255, 100, 100);
            colors[4] = color(255, 50, 50);
            colors[5] = color(255, 200, 80);
            colors[6] = color(255, 255, 255);

            Ra[0] = sizes[0]*0;
            Ra[1] = sizes[1]*0;
            Ra[2] = sizes[2]*0.1f;
            Ra[3] = sizes[3]*0.3f;
            Ra[4] = sizes[4]*0.35f;
            Ra[5] = sizes[5]*0;
            Ra[6] = sizes[6]*0;

            Rb[0] = sizes[0]*0.1f;
            Rb[1] = sizes[1]*0.4f;
            Rb[2] = sizes[2]*0.05f;
            Rb[3] = sizes[3]*0.1f;
            Rb[4] = sizes[4]*0.1f;
            Rb[5] = sizes[5]*0;
            Rb[6] = sizes[6]*0;

            mod[0] = 1;
            mod[1] = 0;
            mod[2] = 0;
            mod[3] = 0;
            mod[4] = 0;
            mod[5] = 2;
            mod[6] = 2;

            fadeIN[0] = true;
            fadeIN[1] = true;
            fadeIN[2] = true;
            fadeIN[3] = true;
            fadeOUT[0] = true;
            fadeOUT[1] = true;
            fadeOUT[2] = true;
            fadeOUT[3] = true;

            texts[0] = "RGB, shell burning feeds a growing He core.";
            texts[1] = "Increasing core mass prompts He burning, creating a convective core. Blue loop.";
            texts[2] = "An inert CO core begins to form below the He burning shells. H burning stops due to the expansion. E-AGB.";
            texts[3] = "H burning reignited. Unstable He shell burning. TP-AGB.";
            texts[4] = "Fuel finally runs out, contraction begins.";
            texts[5] = "The star sheds its outer layers (post-AGB), leaving a CO-WD behind.";
            speeds[0] = 0.003f;
            speeds[1] = 0.003f;
            speeds[2] = 0.003f;
            speeds[3] = 0.003f;
            speeds[4] = 0.003f;
            speeds[5] = 0.03f;
        }

        // The shell appears during the last stage, index 5.
        if (index>4) {
            shed();
        }

        star1.sized(sizes[index], sizes[index+1], colors[index], colors[index+1], speeds[index], index, stageCount,diff[index],1);
        star1.transport(mod[index],true,true,Ra[index],Ra[index+1],Rb[index],Rb[index+1], speeds[index], index, diff[index]);
    }

    //---SUPER AGB
    public void agb3()
    {
        background(0);

        if (!once) {
            once = true;
            stageCount = 8;

            star1 = new Star();  // this will call the constructor

            sizes[0] = height/2;
            sizes[1] = height/1.8f;
            sizes[2] = height/3;
            sizes[3] = height/2.25f;
            sizes[4] = height/1.5f;
            sizes[5] = height/1.3f;
            sizes[6] = height/1.2f;
            sizes[7] = height/1.1f;
            sizes[8] = height/6;

            curve[0] = 1;
            curve[1] = 0;
            curve[2] = 1;
            curve[3] = 1;
            curve[4] = 1;
            curve[5] = 0;
            curve[6] = 0;

            diff[0] = 0;
            diff[1] = 0;
            diff[2] = 0;
            diff[3] = 0;
            diff[4] = 0;
            diff[5] = 0;
            diff[6] = 0;

            colors[0] = color(255, 70, 70);
            colors[1] = color(255, 50, 50);
            colors[2] = color(200, 200, 255);
            colors[3] = color(255, 100, 100);
            colors[4] = color(255, 80, 70);
            colors[5] = color(255);
            colors[6] = color(255, 50, 50);
            colors[7] = color(255, 40, 40);
            colors[8] = color(255);

            Ra[0] = sizes[0]*0;
            Ra[1] = sizes[1]*0;
            Ra[2] = sizes[2]*0.1f;
            Ra[3] = sizes[3]*0.3f;
            Ra[4] = sizes[4]*0.35f;
            Ra[5] = sizes[5]*0.35f;
            Ra[6] = sizes[6]*0.35f;
            Ra[7] = sizes[7]*0;
            Ra[8] = sizes[8]*0;

            Rb[0] = sizes[0]*0.1f;
            Rb[1] = sizes[1]*0.4f;
            Rb[2] = sizes[2]*0.05f;
            Rb[3] = sizes[3]*0.1f;
            Rb[4] = sizes[4]*0.1f;
            Rb[5] = sizes[5]*0.1f;
            Rb[6] = sizes[6]*0.1f;
            Rb[7] = sizes[7]*0;
            Rb[8] = sizes[8]*0;

            mod[0] = 1;
            mod[1] = 0;
            mod[2] = 0;
            mod[3] = 0;
            mod[4] = 0;
            mod[5] = 0;
            mod[6] = 0;
            mod[7] = 2;
            mod[8] = 2;

            fadeIN[0] = true;
            fadeIN[1] = true;
            fadeIN[2] = true;
            fadeIN[3] = true;
            fadeOUT[0] = true;
            fadeOUT[1] = true;
            fadeOUT[2] = true;
            fadeOUT[3] = true;

            texts[0] = "RGB, shell burning feeds a growing He core.";
            texts[1] = "Increasing core mass prompts He burning, creating a convective core. Blue loop.";
            texts[2] = "An inert CO core begins to form below the He burning shells. H burning stops due to the expansion. E-AGB.";
            texts[3] = "H burning reignited. Unstable He shell burning. TP-AGB.";
            texts[4] = "C FLASH";
            texts[5] = "After the C-flash and flames, if Mc>1.37, the star will evolve as a massive one, and collapse into a NS.";
            texts[6] = "If Mc<1.37, Ne fusion will be avoided, and eventually leave behind a ONeMg-WD.";
            texts[7] = "";
            speeds[0] = 0.003f;
            speeds[1] = 0.003f;
            speeds[2] = 0.003f;
            speeds[3] = 0.003f;
            // The C-flash stage at 0.03 lasts about 33 frames.
            speeds[4] = 0.03f;
            speeds[5] = 0.003f;
            speeds[6] = 0.003f;
            speeds[7] = 0.03f;
        }
        // The shell appears during the last stage, index 7, whose caption is empty.
        if (index>6) {
            shed();
        }

        star1.sized(sizes[index], sizes[index+1], colors[index], colors[index+1], speeds[index], index, stageCount,diff[index],1);
        star1.transport(mod[index],true,true,Ra[index],Ra[index+1],Rb[index],Rb[index+1], speeds[index], index, diff[index]);
    }

    //---PAGE 12 - 8-12M
    public void sm1()
    {
        background(0);

        if (!once) {
            once = true;
            stageCount = 6;

            star1 = new Star();  // this will call the constructor

            sizes[0] = height/2;
            sizes[1] = height/1.8f;
            sizes[2] = height/1.6f;
            sizes[3] = height/1.4f;
            sizes[4] = height/2;
            sizes[5] = height/1.3f;
            sizes[6] = height/6;

            curve[0] = 1;
            curve[1] = 0;
            curve[2] = 1;
            curve[3] = 1;
            curve[4] = 1;
            curve[5] = 0;
            curve[6] = 0;

            diff[0] = 0;
            diff[1] = 0;
            diff[2] = 0;
            diff[3] = 0;
            diff[4] = 0;
            diff[5] = 0;
            diff[6] = 0;

            colors[0] = color(80, 80, 255);
            colors[1] = color(80, 80, 255);
            colors[2] = color(255, 255, 50);
            colors[3] = color(255, 50, 50);
            colors[4] = color(255, 150, 100);
            colors[5] = color(255, 40, 40);
            colors[6] = color(255);

            Ra[0] = sizes[0]*0.1f;
            Ra[1] = sizes[1]*0.1f;
            Ra[2] = sizes[2]*0.25f;
            Ra[3] = sizes[3]*0.3f;
            Ra[4] = sizes[4]*0.1f;
            Ra[5] = sizes[5]*0.1f;
            Ra[6] = sizes[6]*0;

            Rb[0] = sizes[0]*0.05f;
            Rb[1] = sizes[1]*0.05f;
            Rb[2] = sizes[2]*0.05f;
            Rb[3] = sizes[3]*0.05f;
            Rb[4] = sizes[4]*0.03f;
            Rb[5] = sizes[5]*0.05f;
            Rb[6] = sizes[6]*0;

            mod[0] = 0;
            mod[1] = 0;
            mod[2] = 0;
            mod[3] = 0;
            mod[4] = 0;
            mod[5] = 0;
            mod[6] = 2;

            fadeIN[0] = true;
            fadeIN[1] = true;
            fadeIN[2] = true;
            fadeIN[3] = true;
            fadeOUT[0] = true;
            fadeOUT[1] = true;
            fadeOUT[2] = true;
            fadeOUT[3] = true;

            texts[0] = "Blue supergiant, convective core";
            texts[1] = "H shell begins around inert He core. Yellow supergiant.";
            texts[2] = "Red supergiant.";
            texts[3] = "He fusion begins. Blue loop (depends on the star).";
            texts[4] = "C, Ne and Si burning, onion model. Fe core collapse.";
            texts[5] = "SUPERNOVA.";
            speeds[0] = 0.003f;
            speeds[1] = 0.003f;
            speeds[2] = 0.003f;
            speeds[3] = 0.003f;
            speeds[4] = 0.003f;
            speeds[5] = 0.03f;
        }

        // The shell appears during the last stage, index 5, captioned SUPERNOVA.
        if (index>4) {
            shed();
        }

        star1.sized(sizes[index], sizes[index+1], colors[index], colors[index+1], speeds[index], index, stageCount,diff[index],1);
        star1.transport(mod[index],true,true,Ra[index],Ra[index+1],Rb[index],Rb[index+1], speeds[index], index, diff[index]);
    }

    //---PAGE 13 - >12M
    public void sm2()
    {
        background(0);

        if (!once) {
            once = true;
            stageCount = 6;

            star1 = new Star();  // this will call the constructor

            // The size shrinks during stage 1 from two thirds to a third of the height, holds
            // there and shrinks to a sixth in the last stage.
            sizes[0] = height/1.5f;
            sizes[1] = height/1.5f;
            sizes[2] = height/3;
            sizes[3] = height/3;
            sizes[4] = height/3;
            sizes[5] = height/3;
            sizes[6] = height/6;

            curve[0] = 1;
            curve[1] = 0;
            curve[2] = 1;
            curve[3] = 1;
            curve[4] = 1;
            curve[5] = 0;
            curve[6] = 0;

            diff[0] = 0;
            diff[1] = 0;
            diff[2] = 0;
            diff[3] = 0;
            diff[4] = 0;
            diff[5] = 0;
            diff[6] = 0;

            colors[0] = color(120, 120, 255);
            colors[1] = color(120, 120, 255);
            colors[2] = color(80, 80, 255);
            colors[3] = color(120, 120, 200);
            colors[4] = color(120, 120, 255);
            colors[5] = color(120, 120, 255);
            colors[6] = color(255);

            Ra[0] = sizes[0]*0.1f;
            Ra[1] = sizes[1]*0.1f;
            Ra[2] = sizes[2]*0.25f;
            Ra[3] = sizes[3]*0.3f;
            Ra[4] = sizes[4]*0.1f;
            Ra[5] = sizes[5]*0.1f;
            Ra[6] = sizes[6]*0;

            Rb[0] = sizes[0]*0.05f;
            Rb[1] = sizes[1]*0.05f;
            Rb[2] = sizes[2]*0.05f;
            Rb[3] = sizes[3]*0.05f;
            Rb[4] = sizes[4]*0.03f;
            Rb[5] = sizes[5]*0.05f;
            Rb[6] = sizes[6]*0;

            mod[0] = 0;
            mod[1] = 0;
            mod[2] = 0;
            mod[3] = 0;
            mod[4] = 0;
            mod[5] = 0;
            mod[6] = 2;

            fadeIN[0] = true;
            fadeIN[1] = true;
            fadeIN[2] = true;
            fadeIN[3] = true;
            fadeOUT[0] = true;
            fadeOUT[1] = true;
            fadeOUT[2] = true;
            fadeOUT[3] = true;

            texts[0] = "Blue supergiant, convective core.";
            texts[1] = "Extreme mass loss. Wolf Rayet star with hydrogen lines.";
            texts[2] = "Luminous Blue Variable (depends on star).";
            texts[3] = "He fusion. Wolf Rayet star without hydrogen lines.";
            texts[4] = "Core collapse. Supernova.";
            texts[5] = "SUPERNOVA.";
            speeds[0] = 0.003f;
            speeds[1] = 0.003f;
            speeds[2] = 0.003f;
            speeds[3] = 0.003f;
            speeds[4] = 0.01f;
            speeds[5] = 0.03f;
        }

        // From stage 1 a thick ring in the stage-1 colour expands until strokeAlpha falls to 10 or
        // below; colors[1] keeps its initial value because curve-1 stages never write colors back.
        if (index>0 && strokeAlpha>10) {
            shed2(colors[1]);
        }

        if (index>4) {
            shed();
        }

        star1.sized(sizes[index], sizes[index+1], colors[index], colors[index+1], speeds[index], index, stageCount,diff[index],1);
        star1.transport(mod[index],true,true,Ra[index],Ra[index+1],Rb[index],Rb[index+1], speeds[index], index, diff[index]);
    }

    //---CALLED ICONS
    public void icon(String maintext, int what, float origX, float origY)
    {
        // Each icon is drawn around the origin after moving to its chart position; popMatrix() at
        // the end restores the caller's transform.
        pushMatrix();
        translate(origX, origY);

        //---ICON 0
        if (what==0) {
            // Five of the ten fragment blobs are drawn; this also resets the shared amount that
            // icon 1 raises to 70.
            amount = 5;
            noStroke();
            fill(255, 100, 100, 5);
            // A soft disc of about 20 faint layers with diameters from wid - 1 down to about 0.9
            // wid, so the rim is covered by fewer layers and stays faintest.
            for (float drawD=1; drawD<wid/10; drawD+=wid/200) {
                ellipse(0, 0, wid-drawD, wid-drawD);
            }

            fill(255, 100, 100, 5);
            for (int c=0; c<amount; c+=1) {
                for (int h=0; h<10; h+=1) {
                    // Ten stacked copies per blob, each 1 px smaller, with sx used for both axes.
                    ellipse(px[c], py[c], sx[c]-h, sx[c]-h); // draw area
                }
            }

            fill(255);
            textFont(largeFont);
            text(maintext, 0, height/8);
        }

        //---ICON 1
        if (what==1) {
            // Seventy discs shrinking by 2% each; from c = 24 the green and blue level rises 1.3
            // and alpha 7% per disc, so the core ends near (255, 160, 160) at alpha about 225.
            amount = 70;
            size = wid;
            w = 100;
            fillAlpha = 10;

            noStroke();
            for (int c=0; c<amount; c+=1) // contour however you want
            {
                fill(255, w, w, fillAlpha);
                ellipse(0, 0, size, size);
                size = size*0.98f;
                if (c>amount/3) {
                    w+=1.3f;
                    fillAlpha *= 1.07f;
                }
            }

            fill(255);
            textFont(largeFont);
            text(maintext, 0, height/8);
        }

        //---ICON 2

        if (what==2) {
            // Icons 2 to 8 share one pattern: translucent discs stacked and shrunk by a fixed
            // factor, so the overlap brightens the centre; start size, disc count and factor rise
            // with the icon number and the label offset differs per icon.
            ringRadius = wid/6;
            noStroke();
            for (int i = 0; i < 10; i++) {
                fill(200, 40, 40, 70);
                ellipse(0, 0, ringRadius, ringRadius);
                ringRadius *= 0.9f;
            }

            fill(255);
            textFont(smallFont);
            text(maintext, 0, height/30);
        }

        //---ICON 3
        if (what==3) {
            ringRadius = wid*1.3f/6;
            noStroke();
            for (int i = 0; i < 20; i++) {
                fill(255, 100, 50, 100); // color and transparency
                ellipse(0, 0, ringRadius, ringRadius);
                ringRadius *= 0.9f;
            }

            fill(255);
            textFont(smallFont);
            text(maintext, 0, height/25);
        }

        //---ICON 4
        if (what==4) {
            ringRadius = wid*2/6;
            noStroke();
            for (int i = 0; i < 20; i++) {
                fill(255, 200, 50, 100); // color and transparency
                ellipse(0, 0, ringRadius, ringRadius);
                ringRadius *= 0.96f;
            }

            fill(255);
            textFont(smallFont);
            text(maintext, 0, height/20);
        }

        //---ICON 5
        if (what==5) {
            ringRadius = wid*2.5f/6;
            noStroke();
            for (int i = 0; i < 25; i++) {
                fill(255, 255, 255, 100); // color and transparency
                ellipse(0, 0, ringRadius, ringRadius);
                ringRadius *= 0.97f;
            }

            fill(255);
            textFont(smallFont);
            text(maintext, 0, height/17);
        }

        //---ICON 6
        if (what==6) {
            ringRadius = wid*3/6;
            noStroke();
            for (int i = 0; i < 30; i++) {
                fill(200, 200, 255, 100); // color and transparency
                ellipse(0, 0, ringRadius, ringRadius);
                ringRadius *= 0.97f;
            }

            fill(255);
            textFont(smallFont);
            text(maintext, 0, height/170);
        }

        //---ICON 7
        if (what==7) {
            ringRadius = wid*0.75f;
            noStroke();
            for (int i = 0; i < 35; i++) {
                fill(120, 120, 255, 100); // color and transparency
                ellipse(0, 0, ringRadius, ringRadius);
                ringRadius *= 0.98f;
            }

            fill(255);
            textFont(smallFont);
            text(maintext, 0, height/100);
        }

        //---ICON 8
        if (what==8) {
            ringRadius = wid;
            noStroke();
            for (int i = 0; i < 40; i++) {
                fill(90, 90, 255, 100); // color and transparency
                ellipse(0, 0, ringRadius, ringRadius);
                ringRadius *= 0.99f;
            }

            fill(255);
            textFont(smallFont);
            text(maintext, 0, height/100);
        }

        //---ICON 12
        if (what==12) {
            // Glow of 50 discs, each 5% smaller and 10% more opaque; on a 1920-pixel-wide screen
            // the last is about 11 px across at alpha about 107.
            ringRadius = width/14;
            fillAlpha = 1;
            noStroke();
            for (int i = 0; i < 50; i++) {
                fill(255, 255, 255, fillAlpha); // color and transparency
                ellipse(0, 0, ringRadius, ringRadius);
                ringRadius *= 0.95f;
                fillAlpha *= 1.1f;
            }

            fill(255);
            textFont(smallFont);
            text(maintext, 0, height/30);
        }

        //---ICON 13 NS_COL
        if (what==13) {
            // Neutron star icon: the inner pushMatrix() limits the tilt to the drawing, so the
            // label after popMatrix() stays level.
            pushMatrix();
            rotate(PI/6);
            ringRadius = width/8;
            fillAlpha = 1;
            noStroke();
            for (int i = 0; i < 50; i++) {
                fill(255, 255, 255, fillAlpha); // color and transparency
                // Two opposite beams of 50 triangles from the centre, each narrower and reaching
                // further than the last, and 10% more opaque.
                triangle(0, 0, i-50, wid/2+i, 50-i, wid/2+i);
                triangle(0, 0, i-50, -wid/2-i, 50-i, -wid/2-i);
                ringRadius *= 0.95f;
                fillAlpha *= 1.1f;
            }

            ringRadius = width*0.19f;
            fillAlpha = 255;
            // Seventy-five black outlines of narrow, tall ellipses whose alpha drops 20% per step,
            // darkening a band around the beams.
            for (int i = 0; i < 75; i++) {
                strokeWeight(15);
                stroke(0, fillAlpha); // color and transparency
                noFill();
                ellipse(0, 0, ringRadius/5, ringRadius);
                ringRadius *= 0.99f;
                fillAlpha *= 0.8f;
            }

            ringRadius = width*0.15f;
            fillAlpha = 1;
            noStroke();
            // A central glow of 100 discs; alpha grows 10% per disc and reaches Processing's 255
            // limit after about 58 discs, giving an opaque core.
            for (int i = 0; i < 100; i++) {
                fill(255, 255, 255, fillAlpha); // color and transparency
                ellipse(0, 0, ringRadius, ringRadius);
                ringRadius *= 0.95f;
                fillAlpha *= 1.1f;
            }

            popMatrix();
            fill(255);
            textFont(smallFont);
            text(maintext, 0, height/20);
        }

        //---ICON 15 NS
        if (what==15) {
            // The same construction as icon 13, tilted the other way, with beams half as long and
            // a smaller core.
            pushMatrix();
            rotate(-PI/6);
            ringRadius = width/10;
            fillAlpha = 1;
            noStroke();
            for (int i = 0; i < 50; i++) {
                fill(255, 255, 255, fillAlpha); // color and transparency
                triangle(0, 0, i-50, wid/4+i, 50-i, wid/4+i);
                triangle(0, 0, i-50, -wid/4-i, 50-i, -wid/4-i);
                ringRadius *= 0.95f;
                fillAlpha *= 1.1f;
            }

            ringRadius = width*0.15f;
            fillAlpha = 255;
            for (int i = 0; i < 50; i++) {
                strokeWeight(15);
                stroke(0, fillAlpha); // color and transparency
                noFill();
                ellipse(0, 0, ringRadius/7, ringRadius);
                ringRadius *= 0.99f;
                fillAlpha *= 0.8f;
            }

            ringRadius = width*0.05f;
            fillAlpha = 1;
            noStroke();
            for (int i = 0; i < 100; i++) {
                fill(255, 255, 255, fillAlpha); // color and transparency
                ellipse(0, 0, ringRadius, ringRadius);
                ringRadius *= 0.95f;
                fillAlpha *= 1.1f;
            }

            popMatrix();
            fill(255);
            textFont(smallFont);
            text(maintext, 0, height/20);
        }

        //---ICON 14 BH
        if (what==14) {
            // Black hole icon: 70 discs shrinking 3.5% each with an orange tint; above c = 52 the
            // colour falls 20% and alpha rises 20% per disc, so the centre ends opaque and almost
            // black.
            amount = 70;
            size = width/12;
            w = 70;
            fillAlpha = 15;

            noStroke();
            for (int c=0; c<amount; c+=1) // contour however you want
            {
                fill(w*4, w*2, w*0.5f, fillAlpha);
                ellipse(0, 0, size, size);
                size = size*0.965f;
                if (c>amount*3/4) {
                    w*=0.8f;
                    fillAlpha *= 1.2f;
                }
            }

            fill(255);
            textFont(smallFont);
            text(maintext, 0, height/30);
        }

        popMatrix();
    }

    //---INDEX ICONS
    public void index()
    {
        // Called from draw() whenever once is false, that is on entering the chart and after each
        // release on it; the chart is then left in place between frames.
        background(0);

        // Columns sit at -3/7 to 3/7 of the width from the centre and rows at sixths or twelfths
        // of the height, computed with integer arithmetic that truncates toward zero; these
        // positions must match the hit boxes in mouseReleased().
        icon("FRAGMENTATION", 0, width*-3/7, height/6 );
        lines(width*-3/7, height/15, width*-3/7, 0);
        icon("PROTOSTAR", 1, width*-3/7, -height/6 );

        // The first shape2 call passes three identical points, so it draws a single short
        // horizontal stroke; the second draws a bracket down the pre-main-sequence column.
        shape2(width*-2.6f/7, -height/6, width*-2.35f/7, -height/6, width*-2.35f/7, -height/6, width*-2.35f/7, -height/6);
        shape2(width*-2.1f/7, height*-2.5f/6, width*-2.35f/7, height*-2.5f/6, width*-2.35f/7, height*2.65f/6, width*-2.1f/7, height*2.65f/6);

        fill(255);
        textFont(largeFont);
        // Moving to the bracket and turning a quarter turn counter-clockwise sets the label
        // vertically, reading upward.
        pushMatrix();
        translate(width*-2.4f/7, 0);
        rotate(-HALF_PI);
        text("PRE-MS", 0, 0);
        popMatrix();

        icon("<0.08 M", 2, width*-2/7, height*-2/6 );
        icon("0.08-0.6 M", 3, width*-2/7, -height/6 );
        icon("0.6-2 M", 4, width*-2/7, 0 );
        icon("2-8 M", 6, width*-2/7, height/6 );
        icon(">8 M", 7, width*-2/7, height*2/6 );

        // shape1 draws a six-point bracket; this one and the next enclose the MS label from above
        // and below.
        shape1(width*-1.9f/7, height*-1.5f/6, width*-1.65f/7, height*-1.5f/6, width*-1.65f/7, height*-0.25f/7, width*-1.4f/7, height*-0.25f/7, width*-1.4f/7, height*-2.5f/6, -width/7, height*-2.5f/6);

        fill(255);
        textFont(largeFont);
        pushMatrix();
        translate(width*-1.53f/7, height*0.045f/6);
        text("MS", 0, 0);
        popMatrix();

        shape1(width*-1.9f/7, height*2.65f/6, width*-1.65f/7, height*2.65f/6, width*-1.65f/7, height*0.25f/7, width*-1.4f/7, height*0.25f/7, width*-1.4f/7, height*2.25f/6, -width/7, height*2.25f/6);

        icon("<0.4 M", 3, -width/7, height*-2/6);
        lines(width*-0.8f/7, height*-2/6, width*-0.2f/7, height*-2/6);
        icon("0.4-2 M", 4, -width/7, -height/6 );
        icon("2-12 M", 6, -width/7, 0 );
        icon(">12 M", 7, -width/7, height*1.5f/6 );

        lines(width*-0.65f/7, height*1.25f/6, width*-0.4f/7, height*1.05f/6);
        lines(width*-0.7f/7, height*1.8f/6, width*-0.5f/7, height*2/6);

        shape1(-width/7, height*-1.4f/6, width*-0.75f/7, height*-1.4f/6, width*-0.75f/7, height*-0.8f/7, width*-0.3f/7, height*-0.8f/7, width*-0.3f/7, height*-1.4f/6, 0, height*-1.4f/6);

        fill(255);
        textFont(largeFont);
        pushMatrix();
        translate(width*-0.55f/7, height*-0.5f/7);
        text("RGB", 0, 0);
        popMatrix();

        shape1(-width/7, height*0.45f/6, width*-0.75f/7, height*0.45f/6, width*-0.75f/7, height*-0.3f/7, width*-0.3f/7, height*-0.3f/7, width*-0.3f/7, height*0.45f/6, 0, height*0.45f/6);

        icon("He-WD", 12, 0, height*-2/6);
        icon("<2.3 M", 4, 0, -height/6);
        lines(width*0.3f/7, -height/6, width*0.7f/7, -height/6);
        icon(">2.3 M", 6, 0, 0 );
        lines(width*0.3f/7, 0, width*0.7f/7, 0);

        lines(width*0.25f/7, height*0.25f/6, width*0.75f/7, height*0.75f/6);

        icon("<45 M", 7, 0, height/6 );
        lines(width*0.35f/7, height*1.25f/6, width*0.7f/7, height*1.75f/6);
        icon(">45 M", 8, 0, height*2.2f/6);
        lines(width*0.45f/7, height*2.2f/6, width*0.6f/7, height*2.2f/6);

        icon("CO-WD", 12, width/7, -height/6);
        icon("<8 M", 5, width/7, 0);
        lines(width/7, height*-0.35f/6, width/7, height*-0.6f/6);
        icon("8-12 M", 6, width/7, height/6);
        lines(width*1.2f/7, height*0.8f/6, width*1.7f/7, height*1.1f/12);
        lines(width*1.2f/7, height*1.2f/6, width*1.6f/7, height*2.8f/12);
        icon("BH", 14, width/7, height*2.2f/6);

        // The text keeps the fill(255) left by the last icon() call.
        textFont(largeFont);
        text("AGB", width*0.5f/7, height*-0.5f/6);
        text("SUPER-AGB", width*2/7, height*0/6);
        text("OR", width*1.4f/7, height*2.25f/6);

        icon("NS", 15, width*1.7f/7, height*2.2f/6);

        icon("8-11 M", 6, width*2/7, height/12);
        lines(width*2.3f/7, height/12, width*2.7f/7, height/12);
        icon("11-12 M", 7, width*2/7, height*3/12);
        lines(width*2.4f/7, height*3/12, width*2.7f/7, height*3/12);
        icon("ONeMg-WD", 12, width*3/7, height/12);
        icon("NS", 13, width*3/7, height*3/12 );
    }

    //---INDEX PRESSED ICON
    public void press()
    {
        noFill();
        // Alpha-1 outlines at the thirteen icon positions; each frame the press lasts adds a
        // layer, so the rings brighten the longer the finger stays down.
        stroke(255, 1);
        strokeWeight(7);
        ellipse(width*-3/7, height/6, height/5, height/5);
        ellipse(width*-3/7, -height/6, height/5, height/5);
        ellipse(width*-2/7, -height/6, height/5, height/5);
        ellipse(width*-2/7, 0, height/5, height/5);
        ellipse(width*-2/7, height/6, height/5, height/5);
        ellipse(-width/7, -height/6, height/5, height/5);
        ellipse(-width/7, 0, height/5, height/5);
        ellipse(0, height*-2/6, height/5, height/5);
        ellipse(0, -height/6, height/5, height/5);
        ellipse(0, height/6, height/5, height/5);
        ellipse(0, height*2.2f/6, height/5, height/5);
        ellipse(width/7, 0, height/5, height/5);
        ellipse(width/7, height/6, height/5, height/5);
    }

    //---LINES WITH ARROW
    public void lines(float x1, float y1, float x2, float y2)
    {
        // Arrow direction along the line, scaled to height/200, which is 5 px on a 1080-pixel-high
        // screen after integer division.
        PVector arrow1 = new PVector(x2 - x1, y2 - y1);
        arrow1.setMag(height/200);

        // A perpendicular of the same length, giving the half-width of the arrowhead.
        PVector arrow2 = new PVector(-arrow1.y, arrow1.x);

        strokeCap(ROUND);

        // Ten passes of the same line, thickening from 0 to 9 px while alpha falls; map() yields
        // up to 300 for the first passes, which Processing limits to 255, and 30 on the last, so
        // wide faint strokes over thin bright ones form a glow.
        for (float i = 0; i < 10; i++) { // draw multiple lines for fading effect
            stroke(255, map(i, 5, 10, 150, 0)); // color with alpha fade
            strokeWeight(map(i, 0, 10, 0, 10)); // taper weight

            // draw line directly
            line(x1, y1, x2, y2);

            // draw arrow
            noFill();
            // Arrowhead outline whose tip lies twice the arrow length past the end, 10 px on a
            // 1080-pixel-high screen, with a base 10 px wide across the end point.
            triangle(
                    x2 + arrow1.x * 2, y2 + arrow1.y * 2,  // tip
                    x2 + arrow2.x, y2 + arrow2.y,         // left
                    x2 - arrow2.x, y2 - arrow2.y);
        }
    }

    //---3 POINT LINES WITH FADE
    public void shape1(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, float x5, float y5, float x6, float y6)
    {
        noFill();
        strokeCap(ROUND);

        // Fifteen strokes of the same open polyline, widening from 10 to about 14.7 px while alpha
        // falls from 150 to 10, so the edges stay soft.
        for (float i = 0; i < 15; i++) { // draw multiple lines for fading effect
            stroke(255, map(i, 0, 15, 150, 0)); // color with alpha fade
            strokeWeight(map(i, 0, 15, 10, 15)); // taper weight

            beginShape();
            vertex(x1, y1);
            vertex(x2, y2);
            vertex(x3, y3);
            vertex(x4, y4);
            vertex(x5, y5);
            vertex(x6, y6);
            endShape();
        }
    }

    //---2 POINT LINES WITH FADE
    public void shape2(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4)
    {
        noFill();
        strokeCap(ROUND);

        // The same fading strokes as shape1(), over four vertices.
        for (float i = 0; i < 15; i++) { // draw multiple lines for fading effect
            stroke(255, map(i, 0, 15, 150, 0)); // color with alpha fade
            strokeWeight(map(i, 0, 15, 10, 15)); // taper weight

            beginShape();
            vertex(x1, y1);
            vertex(x2, y2);
            vertex(x3, y3);
            vertex(x4, y4);
            endShape();
        }
    }

    //---END ANIMATION ON TRANSITION TO INDEX
    public void ending()
    {
        noStroke();
        // A full-screen black veil with alpha endFade*4; the scene keeps drawing underneath, so
        // the veil darkens from 0 to 248 over 63 frames before finished is set. Callers repeat the
        // call every frame after their end condition, and only mouseReleased() resets endFade.
        fill(0, endFade*4);
        rect(-width/2, -height/2, width, height);
        endFade = endFade + 1;
        if (endFade>=63) {
            finished = true;
        }
    }

    //---RECTANGLE
    public void rectan(String linestring, float t1, float t2)
    {
        // pushStyle and popStyle keep the white outline and CENTER rect mode from reaching the
        // caller; the opaque box covers the previous caption, which matters in proto(), where
        // nothing else clears it.
        pushStyle();
        fill(0);
        stroke(255);
        strokeWeight(4);
        rectMode(CENTER);
        textAlign(CENTER);
        rect(0, height*2/5, width/2, height/14);
        popStyle();
        textFont(largeFont);
        fill(255);
        fade(linestring, t1, t2);
    }

    //---FADES
    public void fade(String linestring, float t1, float t2)
    {
        textFont(largeFont);
        // The window t1 to t2 is split into thirds: alpha ramps from 0 to 255, holds, then ramps
        // back to 0; with t1 = 0 and t2 = 800, t = 100 gives 100 / 266.7 * 255, about 96. Outside
        // the window map() yields alpha below 0, so the caption is hidden before t1 and after t2.
        if (t<t1+(t2-t1)/3) {
            fill(255, map(t, t1, t1+(t2-t1)/3, 0, 255));
        }
        if (t>=t1+(t2-t1)/3 && t<=t1 + (t2-t1)*2/3) {
            fill(255);
        }
        if (t>t1 + (t2-t1)*2/3) {
            fill(255, map(t, t1+(t2-t1)*2/3, t2, 255, 0));
        }
        text(linestring, 0, height*2/5 );
    }

    //-----------------------------------------------------------------------
    //---SHEDING INSIDE PAGE
    //-----------------------------------------------------------------------

    public void shed()
    {
        fill(255, 80, 80, 20);
        noStroke();
        // Capped at twice the height before drawing; starting from 1 and growing 10% a frame, it
        // reaches 2160 on a 1080-pixel-high screen after about 81 frames.
        shed = constrain(shed, 0, height*2); // set max shed
        // Ten discs, each a fifteenth of the height wider, stacked at alpha 20 so the middle is
        // densest.
        for (float pulsR=0; pulsR < 10; pulsR+=1) {
            ellipse(0, 0, shed+height*pulsR/15, shed+height*pulsR/15);
        }
        shed *= 1.1f;
    }

    //---SHEDING RINGS
    public void shed2(int col)
    {
        stroke(col, strokeAlpha);
        noFill();
        strokeWeight(height/10);
        shed2 = constrain(shed2, 0, height*2); // set max shed
        // About ten outlines, 3% of the height apart in diameter, each height/10 thick.
        for (float pulsR2=0; pulsR2 < 3; pulsR2+=0.3f) {
            ellipse(0, 0, shed2+height*pulsR2/10, shed2+height*pulsR2/10);
        }
        // Grows 8% a frame from 1 and passes height/3, 360 px at 1080, after about 76 frames; then
        // strokeAlpha falls 10% a frame from 100 and reaches 10 after 22 frames, when sm2() stops
        // calling this.
        shed2 *= 1.08f;
        // Prints the current diameter to the console every frame.
        println(shed2);
        if (shed2>height/3) {
            strokeAlpha *=0.9f;
        }
    }

    //-----------------------------------------------------------------------
    //---STAR
    //-----------------------------------------------------------------------

    class Star {
        /**
         * One Star per scene visit. t counts frames of the current curve-1 stage, ta only ever
         * grows and drives the wobble phase, a is the alpha of the inner structure, alphaT the
         * caption alpha and lastIndex the last stage seen. Inside this class t means this field, not
         * the sketch's clock.
         */
        float lastIndex, speed, size, t, a, ta;
        /**
         * Colour drawn this frame, mixed from the stage's two colours.
         */
        int c;
        /**
         * Set once the inner structure has faded in above 250; cleared on a stage change so the
         * next stage fades in again.
         */
        boolean check;
        /**
         * Starts at 1, not 0, because the caption alpha changes only by multiplication and 0 would
         * never grow.
         */
        float alphaT = 1;

        /**
         * Draws the star disc and caption for the current stage and moves to the next stage when
         * done: curve 0 eases the size a step per frame and ends on a size match, curve 1
         * interpolates over this Star's frame counter t and ends after a fixed number of frames.
         */
        public void sized(float sizeA, float sizeB, int colorA, int colorB, float speed, int index, int stageCount, float ripple, int curve)
        {
            if (curve == 0) {
                // Blends a fixed fraction speed from the stored size toward sizeB and writes the
                // result back into sizes[index] and colors[index], so the next frame starts from
                // it and the gap shrinks by 1 - speed per frame.
                size = lerp(sizeA, sizeB, speed); // temperature (yellow/orange)
                c = lerpColor(colorA, colorB, speed);
                noStroke();
                fill(c, 150);
                // A few discs at alpha 150, each height/80 wider, soften the rim.
                for (float pulsR=0; pulsR < height/20; pulsR+=height/80) {
                    ellipse(0, 0, size + pulsR, size + pulsR);
                }
                sizes[index] = size; // save size
                colors[index] = c; // save color
                currentSize = size; // save size
            }
            if (curve == 1) {
                // The fraction is t*speed, so with speed 0.005 the star is half way at t = 100.
                size = lerp(sizeA, sizeB, t*speed); // temperature (yellow/orange)
                c = lerpColor(colorA, colorB, t*speed);
                // On the last stage t keeps rising during ending() and the fraction passes 1; the
                // clamp keeps the extrapolated size between 0 and the screen height.
                size = constrain(size, 0, height);
                noStroke();
                fill(c, 150);
                for (float pulsR=0; pulsR < height/20; pulsR+=height/80) {
                    ellipse(0, 0, size + pulsR, size + pulsR);
                }
                currentSize = size; // save size
                t+=1;
            }

            // Caption alpha is kept between 1 and 255. It grows 10% a frame until the stage nears
            // its end, then shrinks 10% a frame.
            fill(255, alphaT);
            textFont(largeFont);
            text(texts[index], 0, height*2/5 );

            if (curve == 0) {
                // Ratio of drawn to target size: for rgb1's stage 0, from height/4.1 to height/4
                // at speed 0.006 with ripple 0.03, it starts at 0.976, and the caption starts to
                // fade once it exceeds 0.99, after about 148 frames.
                float ratio = currentSize / sizeB;
                if (ratio > 0.96f + ripple && ratio < 1.04f - ripple) {
                    alphaT *= 0.9f;
                } else {
                    alphaT *= 1.10f;
                }
                if (alphaT<1) {
                    alphaT = 1;
                }
                if (alphaT>255) {
                    alphaT = 255;
                }
                // The end window is a twentieth as narrow as the fade window: with ripple 0.03 the
                // stage ends above 0.9915, after about 175 frames; with ripple 0 it ends between
                // 0.99 and 1.01.
                ripple = ripple/20;
                if (ratio > 0.99f + ripple && ratio < 1.01f - ripple) {
                    // On the last stage ending() is called every frame while the ratio stays in
                    // the window; on earlier stages the outer index moves on.
                    if (index>=stageCount-1) {
                        ending();
                    } else {
                        // The parameter index shadows the sketch's field, so the outer field is
                        // named explicitly; the scene reads the new value when it builds its next
                        // call.
                        MAIN_android.this.index++;
                    }
                }
            }

            if (curve==1) {
                // Fading starts at 90% of the stage: with speed 0.005 at t = 181, and after 19
                // frames at 0.9 the alpha is about 34, the level the next caption rises from.
                if (t*speed>0.90f) {
                    alphaT *= 0.9f;
                } else {
                    alphaT *= 1.10f;
                }
                if (alphaT<1) {
                    alphaT = 1;
                }
                if (alphaT>255) {
                    alphaT = 255;
                }
                // The stage ends when the fraction passes 0.99; t restarts at 0 only when a next
                // stage exists.
                if (t*speed>0.99f) {
                    if (index>=stageCount-1) {
                        ending();
                    } else {
                        MAIN_android.this.index++;
                        t = 0;
                    }
                }
            }
        }

        /**
         * Draws the inner structure for the current stage and advances its radii, using the t that
         * sized() advanced earlier in the same frame.
         */
        public void transport(int what, boolean fadeI, boolean fadeO, float RA, float RB, float RA2, float RB2, float speed, int index, float ripple)
        {
            // ta is never reset within a Star, so the wobble phase stays continuous across stage
            // changes.
            ta+=1;
            // Eases from the stored radius toward the next stage's, and the result is written back
            // into Ra and Rb below, so each frame moves on from the last by a step t*speed*0.033
            // that grows through the stage; with speed 0.005 a 200-frame stage closes about 96% of
            // the gap. On curve-0 stages t stays 0, so the radii hold still.
            float ts = lerp(RA, RB, t*speed*0.033f);
            float ts2 = lerp(RA2, RB2, t*speed*0.033f);

            // Fade-in eases a toward 255 by 2*speed per frame until it passes 250; with speed
            // 0.005 that would take about 390 frames, longer than the stage itself.
            if (fadeI==true && check==false) {
                if (a>250) {
                    check = true;
                }
                a=lerp(a, 255, speed*2);
            }

            // Fade-out starts once t*speed passes 0.475, about half way through a curve-1 stage,
            // and pulls a toward 0 at the same rate; while the fade-in is unfinished both pulls
            // act in the same frame.
            if (fadeO==true && t*speed*2>0.95f) {
                a=lerp(a, 0, 2*speed);
            }

            // A stage change re-enables the fade-in for the new stage.
            if (lastIndex != index) {
                check=false;
            }
            lastIndex = index;

            // Mode 0: 100 dots on a 7-lobed loop with base radius ts and lobe radius ts2, turning
            // with ta.
            if (what==0) {
                stroke(255, a); // color and transparency
                strokeWeight(10);
                float ang;

                int pointCount = 100; // number of dots to draw
                for (int i = 0; i < pointCount; i++) {
                    ang = map(i, 0, pointCount, 0, TWO_PI);
                    float x2 = ts * sin(ang) + ts2 * sin(ang*7+ta/20);
                    float y2 = ts * cos(ang) + ts2 * cos(ang*7+ta/20);
                    point(x2, y2);
                }
            }

            if (what==1) {
                // Mode 1: outlines every 3 px of diameter from ts to ts2 whose alpha follows a
                // moving sine wave, fades toward ts2 and scales with a; mode 2 draws nothing, yet
                // its radii still advance below.
                for (float pulsR=ts; pulsR<ts2; pulsR+=3) {
                    noFill();
                    strokeWeight(3); // thickness of the line
                    stroke(255, 200 * (1 - pulsR / ts2) * abs(sin(4 * PI * pulsR / ts2 - ta / 10)) * a/255); // color and transparency
                    ellipse(0, 0, pulsR, pulsR);
                }
            }

            Ra[index]=ts;
            Rb[index]=ts2;
        }
    }

    static public void main(String[] passedArgs)
    {
        // Starts the sketch by class name when run as a plain Java program.
        PApplet.main(MAIN_android.class.getName(), passedArgs);
    }
}
