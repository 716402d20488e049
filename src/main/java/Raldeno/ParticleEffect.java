/*
 * Moves and draws particles in one of two modes chosen by init. When not alternate, streaks step
 * left and down by fixed amounts and a wind target is re-picked on a timer. When alternate, dots
 * fall at their own speeds and each dot's colour depends on its speed. update and render dispatch
 * to the matching pair of methods, so init must run first to allocate the arrays.
 */
package Raldeno;

import java.util.Random;

public class ParticleEffect  {
    int count;
    int[] xPositions = null;
    int[] yPositions = null;
    int[] speeds = null;
    Random random = new Random();
    int windSide, targetX, targetY, timer;
    private int[] palette = { 0xFFD0D0FF, 0xFFD8D8FF, 0xFFF0F0FF, 0xFFF8F8FF, 0xFFFFFFFF };
    boolean alternate;

    public void init(int count, boolean twoColors) {
        this.alternate = twoColors;
        this.count = count;
        this.xPositions = new int[this.count];
        this.yPositions = new int[this.count];
        this.speeds = new int[this.count];
        for (int i = 0; i < this.count; ++i) {
            // x is drawn from viewHeight and y from viewWidth, the same bounds the update methods
            // wrap against.
            xPositions[i] = MathUtil.abs(RandomSource.next()) % Application.track.view.viewHeight;
            yPositions[i] = MathUtil.abs(RandomSource.next()) % Application.track.view.viewWidth;
            speeds[i] = MathUtil.abs(RandomSource.next(5)) + 1;
        }
        timer = 0;
    }

    public void updateLinear() {
        // Fixed step per call that is not scaled by the frame delta: 10 left and 23 down. Each
        // axis wraps back by one view size at most.
        int x = -10, y = 23;
        for (int i = 0; i < count; ++i) {
            xPositions[i] += x;
            if (xPositions[i] < 0) {
                xPositions[i] += Application.track.view.viewHeight;
            }
            yPositions[i] += y;
            // Wraps only when y is strictly greater, so a y equal to viewWidth stays in place.
            if (yPositions[i] > Application.track.view.viewWidth) {
                yPositions[i] -= Application.track.view.viewWidth;
            }
        }

        // The frame delta is 4096 per second; the timer counts down in milliseconds.
        timer -= (int) (Application.track.delta * 1000 / 4096);
        if (timer <= 0) {
            targetX = MathUtil.abs(random.nextInt()) % Application.track.view.viewHeight;
            targetY = MathUtil.abs(random.nextInt()) % Application.track.view.viewWidth;
            // The next wind change comes in 3 to 4 seconds.
            timer = 3000 + MathUtil.abs(random.nextInt()) % 1000;
            windSide = MathUtil.abs(random.nextInt()) % 2;
        }
    }

    public void advanceDrift() {
        for (int i = 0; i < count; ++i) {
            // The fall speed scales with view.unit/4096. For example, speed 3 at scale 4096 moves
            // 6 pixels.
            yPositions[i] += (int) (speeds[i] * (2L * Application.track.view.unit) / 4096L);
            if (yPositions[i] > Application.track.view.viewWidth) {
                yPositions[i] -= Application.track.view.viewWidth;
            }
        }
    }

    public void drawSprites() {
        // Streak length follows view.unit: at 4096 the width is 6, so each line runs 6 pixels left
        // and 12 down from the particle.
        int width = (int) (6L * Application.track.view.unit / 4096L);
        for (int i = 0; i < count; ++i) {
            Application.canvas.drawColoredLine(0x666677, xPositions[i], yPositions[i], xPositions[i] - width, yPositions[i] + 2 * width);
        }
    }

    public void drawDots() {
        int p = 1;
        for (int i = 0; i < count; ++i) {
            // The palette index is speed − 1, and the palette has five colours.
            Application.canvas.drawColoredRect(palette[speeds[i] - 1], xPositions[i], yPositions[i], p, p);
        }
    }

    public void update() {
        if (!alternate) {
            updateLinear();
        } else {
            advanceDrift();
        }
    }

    public void render() {
        if (!alternate) {
            drawSprites();
        } else {
            drawDots();
        }
    }
    
}
