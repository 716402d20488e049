/*
 * Simulates one kart on a looping track in fixed point, with 4096 as 1.0. Each update runs the
 * boost countdown, applies steering and a curve push to the lateral offset, moves energy toward a
 * target speed and advances progress by the resulting speed. It also records a lap time when the
 * track wraps, places the kart on the track and judges the next gate event. Input methods act only
 * in mode 1 and stage 1, and stage 2 brings the kart to a stop. reset, initCheckpoints and start
 * prepare a race before ticks begin; Application.track supplies the time step, elapsed time and
 * track geometry.
 */
package Raldeno;

class RaceState {
    /**
     * Bound on the lateral offset; going past it snaps the offset back to maxDriftReset.
     */
    public static long maxDrift = 3482;
    public static long maxDriftReset = 3482;

    // track & vehicle
    public FixedVector position;
    public FixedVector velocity;
    protected long accel;
    protected long depth;
    protected long lean;
    protected long offset;
    protected TimelineNode layer;
    protected TrackObject vehicle;
    protected long scale;
    protected long factor;

    // state
    protected long startOffset;
    protected int phase;
    protected int direction;
    protected int mode;
    protected long targetBase;
    /**
     * Forward speed before the steering penalty; each update moves it toward targetBase.
     */
    protected long energy;
    protected long steer;

    // progress
    protected long progress;
    protected long distance;
    protected int stage;
    protected int checkpointCount;
    /**
     * Lap times in elapsed units. 0 marks a lap not yet finished, so countPassed stops at the
     * first zero.
     */
    protected long[] checkpointTimes;
    protected int bonus = 0;
    /**
     * Set to 1 when progress passes the track's end, and cleared when that lap is recorded.
     */
    protected int wrapped = 0;

    protected String name;
    protected int rank;
    public int side = 0;
    protected int finishTime;

    /**
     * Positive while a boost runs and counts down. Negative during the recovery that follows,
     * counting up to 0. 0 means idle and lets startCountdown begin a boost.
     */
    protected long countdownTimer;
    protected long duration;
    protected long maxSpeed;

    protected PlaybackController hud;

    public RaceState(int track) {
        maxSpeed = 2048000;
        accel = 819200;
        depth = 1228800;
        position = new FixedVector();
        velocity = new FixedVector();

        vehicle = new TrackObject();
        vehicle.width = 294912;
        vehicle.height = 196608;
        Texture.defaultFrameCount = Texture.tileHeight;
        vehicle.kind = 0;

        // Sprite frame sizes scale linearly from the track's max distance up to 1.0. With 5 frames
        // and a start of 1024, delta is 768 and the factors are 1024, 1792, 2560, 3328 and 4096.
        long start = Application.track.getMaxDistance();
        long delta = (4096 - start) / (Texture.defaultFrameCount - 1);
        int[] pw = new int[Texture.defaultFrameCount];
        int[] ph = new int[Texture.defaultFrameCount];
        for (int i = 0; i < pw.length; i++) {
            pw[i] = (int) (Application.track.view.unit * vehicle.width / 4096 * (start + i * delta) / 4096 / 4096);
            ph[i] = (int) (Application.track.view.unit * vehicle.height / 4096 * (start + i * delta) / 4096 / 4096);
        }

        sprites = new Texture[4];
        sprites[0] = RaceTrack.getAssets().load("/kart_35.png", 0, 1, pw, ph);
        sprites[1] = RaceTrack.getAssets().load("/kart_20.png", 0, 1, pw, ph);
        sprites[2] = RaceTrack.getAssets().load("/kart_10.png", 0, 1, pw, ph);
        sprites[3] = RaceTrack.getAssets().load("/kart_0.png", 0, 1, pw, ph);

        stage = 0;
        bonus = 0;

        mode = 0;
        phase = 0;
        scale = 4096;
        factor = 4096;
        duration = 5325;
        rank = 100;
        finishTime = -1;
        hud = null;
    }

    public long getProgress() {
        return progress;
    }

    public long getDistance() {
        return distance;
    }

    public long getOffset() {
        return offset;
    }

    public long getEnergy() {
        return energy;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int steerLeft() {
        if (direction < 0)
            return 1;
        else
            return 0;
    }

    public int steerRight() {
        if (direction > 0)
            return 1;
        else
            return 0;
    }

    /**
     * length becomes maxSpeed and speed becomes accel. start sets both progress and total
     * distance, and offset is kept as the lateral start for initRace.
     */
    public void reset(long start, long offset, long length, long speed) {
        startOffset = offset;
        this.offset = startOffset;
        accel = speed;
        maxSpeed = length;
        progress = start;
        distance = start;
        stage = 0;
        bonus = 0;
    }

    public void initCheckpoints(int count) {
        this.checkpointCount = count;
        checkpointTimes = new long[checkpointCount];
        for (int i = 0; i < checkpointCount; i++)
            checkpointTimes[i] = 0;
    }

    /**
     * The timer starts at -10.0, so the kart begins in the ramp that getSpeedFactor reports, and
     * no boost can start until the timer reaches 0.
     */
    public void start() {
        rank = 100;
        layer = Application.track.getWorld().firstNode;
        wrapped = 0;
        initRace();
        stage = 1;
        bonus = 0;
        countdownTimer = -0x0A000;
        Application.track.getWorld().currentIndex = 0;
        side = 0;
    }

    void initRace() {
        hud = new PlaybackController();
        lean = startOffset;
        offset = startOffset;
        steer = 0;
        layer = Application.track.getWorld().firstNode;
        energy = 0;
        prevProgress = progress;
        // This value tells update that no previous heading exists yet, so the first curve sample
        // only stores an angle.
        prevAngle = -40960000L;
    }

    public void tick() {
        update();
    }

    /**
     * Starts only when the timer is exactly 0, not during a boost or the recovery after it. With
     * duration 5325 the timer becomes 10650 + 8192 = 18842; with maxSpeed 2048000 and scale 4096
     * the target is 2048000 * 5325 / 4096 = 2662500.
     */
    public void startCountdown() {
        if (mode != 1)
            return;
        if (stage != 1)
            return;
        if (countdownTimer == 0) {
            countdownTimer = duration * 2 + 2 * 0x01000;
            phase = 0;
            targetBase = maxSpeed * scale / 4096 * duration / 4096;
            if (hud != null)
                hud.start();
        }
    }

    public void onBrake() {
        if (mode != 1)
            return;
        if (stage != 1)
            return;
        phase = 0;
        targetBase = maxSpeed * scale / 4096;
    }

    public void pressRight() {
        if (mode != 1)
            return;
        if (stage != 1)
            return;
        direction = 1;
    }

    public void pressLeft() {
        if (mode != 1)
            return;
        if (stage != 1)
            return;
        direction = -1;
    }

    /**
     * Steer moves toward direction by dt * 3 * factor / 4096 per tick, returns to 0 when no
     * direction is held, and is clamped to ±4096. With dt 410 and factor 4096 it changes by 1230
     * per tick, so full lock takes four ticks.
     */
    public void updateSteer() {
        if (mode != 1)
            return;
        if (stage != 1)
            return;
        long dt = Application.track.delta;

        if (direction == 0) {
            if (steer > 0) {
                steer -= dt * 3 * factor / 4096;
                if (steer < 0)
                    steer = 0;
            } else if (steer < 0) {
                steer += dt * 3 * factor / 4096;
                if (steer > 0)
                    steer = 0;
            }
        } else if (direction == 1) {
            steer += dt * 3 * factor / 4096;
            if (steer > 4096)
                steer = 4096;
        } else if (direction == -1) {
            steer -= dt * 3 * factor / 4096;
            if (steer < -4096)
                steer = -4096;
        }

        int unit = 1;
        int turnRate = 2 * unit;

        // Offset moves by 2 * dt * steer / 4096. Crossing ±maxDrift vibrates for 300, snaps offset
        // to the reset bound and, when energy is above 30.0, cuts energy by 10%.
        offset += dt * turnRate * steer / 4096;
        if (offset < -maxDrift) {
            Application.vibrate2(300);
            offset = -maxDriftReset;
            if (energy > 30 * 0x01000) {
                energy = energy * 9000 / 10000;
            }
        } else if (offset > maxDrift) {
            Application.vibrate2(300);
            offset = maxDriftReset;
            if (energy > 30 * 0x01000) {
                energy = energy * 9000 / 10000;
            }
        }

        // Lean takes one of three values, set by offset thresholds of ±1638.
        if (offset < -1638)
            lean = -2458;
        else if (offset > 1638)
            lean = 2458;
        else
            lean = 0;
    }

    protected long prevProgress;
    protected long prevAngle;
    FixedVector scratchA = new FixedVector();
    FixedVector prevPos = new FixedVector();
    FixedVector delta = new FixedVector();

    void update() {
        // During a boost the effects controller is reset on every tick. When the timer drops below
        // 0 it becomes -10.0 and the controller stops, which starts the recovery.
        if (countdownTimer > 0) {
            if (hud != null)
                hud.reset();
            countdownTimer -= Application.track.delta;
            if (countdownTimer < 0) {
                countdownTimer = -0x0A000;
                if (hud != null)
                    hud.stop();
            }
        } else if (countdownTimer < 0) {
            countdownTimer += Application.track.delta;
            if (countdownTimer > 0) {
                countdownTimer = 0;
            }
        }

        updateSteer();

        // The change in track heading between two progress points pushes the offset outward, so
        // curves drag the kart sideways without any steering input. The points are at least 10.0
        // apart: the heading of a tiny step is noise, which at high frame rates threw the kart
        // against the edge and stopped it.
        if (energy > 0 && MathUtil.abs(progress - prevProgress) > 40960) {
            FixedVector prevNormal = new FixedVector();
            Application.track.getWorld().locateOnTrack(prevProgress, 0, null, prevPos, prevNormal);
            Application.track.getWorld().locateOnTrack(progress, 0, layer, delta, scratchA);
            delta.x -= prevPos.x;
            delta.z -= prevPos.z;
            delta.normalize();
            long angle = FixedVector.angleOf(delta);
            if (prevAngle > -40960000L) {
                // A full turn is 1474560 here, so a difference just past half a turn wraps to the
                // short way round. A 10-degree change (40960) adds 930 to offset.
                long diff = (prevAngle - angle);
                // keep the angle difference within half a turn
                if (diff >= 737280)
                    diff -= 1474560;
                else if (diff <= -737280)
                    diff += 1474560;
                offset += diff / 44;
                if (offset < -maxDrift) {
                    offset = -maxDriftReset;
                    if (energy > 30 * 0x01000) {
                        energy = energy * 9000 / 10000;
                    }
                } else if (offset > maxDrift) {
                    offset = maxDriftReset;
                    if (energy > 30 * 0x01000) {
                        energy = energy * 9000 / 10000;
                    }
                }

                if (offset < -1638)
                    lean = -2457;
                else if (offset > 1638)
                    lean = 2457;
                else
                    lean = 0;

                // Only changes above 409 alter energy, by offset * 15, with the sign set by the
                // turn's direction.
                if (MathUtil.abs(diff) > 409) {
                    if (diff > 0)
                        energy -= offset * 15;
                    else
                        energy += offset * 15;
                }
            }
            // prevProgress and prevAngle update only after a sample, so the next sample again
            // spans more than 10.0 of progress.
            prevProgress = progress;
            prevAngle = angle;
        }

        // Stage 2 drops the target to 0 and sets phase 1, which selects the faster slowdown below.
        // In stage 1 and phase 0 the target is 80% of the scaled max speed, or of the boosted
        // speed while the timer is positive: 1638400 or 2130000 with the default values.
        if (stage == 2) {
            targetBase = 0;
            phase = 1;
        } else if (stage == 1 && phase == 0) {
            if (countdownTimer > 0)
                targetBase = maxSpeed * scale / 4096 * duration / 4096;
            else
                targetBase = maxSpeed * scale / 4096;
            targetBase *= 800;
            targetBase /= 1000;
        }

        // Energy rises by dt * accel scaled by scale. It falls by 2 * dt * depth / 4096, or a
        // quarter of that in phase 0. Both directions clamp at the target, so it is never
        // overshot.
        if (energy < targetBase) {
            long gain = Application.track.delta * accel / 4096 * scale / 4096;
            energy += gain;
            if (energy > targetBase)
                energy = targetBase;
        } else if (energy > targetBase) {
            long r = Application.track.delta;
            if (phase > 0)
                r *= depth;
            else
                r *= (25 * depth / 100);
            energy -= 2 * (r / 4096);
            if (energy < targetBase)
                energy = targetBase;
        }

        // Steering costs speed: full lock subtracts 4096 * 50 = 204800, and the result never goes
        // below 0.
        long vel = energy - MathUtil.abs(steer) * 50;
        if (vel < 0) {
            vel = 0;
        }

        long ds = vel * Application.track.delta / 4096;

        if (false)
            ;
        else {
            if (ds > 0) {
                int moved = 0;
                moved++;
            }
            progress += ds;
            distance += ds;

            // Progress stays within the track length. Going past the end marks a wrap; going below
            // 0 wraps back from the end without marking one.
            if (progress > Application.track.getWorld().totalLength) {
                progress -= Application.track.getWorld().totalLength;
                wrapped = 1;
            } else if (progress < 0) {
                progress = Application.track.getWorld().totalLength + progress;
            }

            // A lap counts only after a wrap, once progress exceeds 200.0 and total distance
            // exceeds 300.0. It fills the first empty slot. Filling the last slot sets stage 2,
            // sends the time to the HUD and updates rank from the riders ahead.
            if (wrapped == 1 && progress > 200 * 0x01000 && distance > 300 * 0x01000) {
                wrapped = 0;
                for (int i = 0; i < checkpointCount; i++)
                    if (checkpointTimes[i] == 0) {
                        checkpointTimes[i] = Application.track.elapsed;
                        if (i == checkpointCount - 1) {
                            stage = 2;
                            if (Application.track.getHud() != null) {
                                Application.track.getHud().setTime(Application.track.elapsed);
                            }
                        }
                        rank = Application.track.countRidersAhead();
                        break;
                    }
            }
        }

        // Places the kart at progress and offset, filling position and velocity. The vehicle's
        // startPos and length take the x and z of that position.
        Application.track.getWorld().locateOnTrack(progress, offset, layer, position, velocity);
        vehicle.startPos = position.x;
        vehicle.length = position.z;

        // currentIndex walks the events in order. An event's endTime is the progress where it is
        // judged, and startTime is an offset limit. An active event scores when offset is at or
        // above the limit, an inactive one when offset is at or below it; either way the index
        // advances.
        if (Application.track.getWorld().events.size() > 0
                && Application.track.getWorld().currentIndex < Application.track.getWorld().events.size()) {
            long pos = ((TimedSpan) Application.track.getWorld().events.elementAt(Application.track.getWorld().currentIndex)).endTime;
            if (progress >= pos) {
                long limit = ((TimedSpan) Application.track.getWorld().events.elementAt(Application.track.getWorld().currentIndex)).startTime;
                if (((TimedSpan) Application.track.getWorld().events.elementAt(
                        Application.track.getWorld().currentIndex)).active) {
                    if (offset >= limit) {
                        RaceHud.startFlash();
                        bonus++;
                    }
                } else {
                    if (offset <= limit) {
                        RaceHud.startFlash();
                        bonus++;
                    }
                }
                Application.track.getWorld().currentIndex++;
            } else {
                // Before the kart reaches the event, side is 0 or -1 for an active event and 0 or
                // 1 for an inactive one, judged against the same limit.
                long limit = ((TimedSpan) Application.track.getWorld().events.elementAt(Application.track.getWorld().currentIndex)).startTime;
                if (((TimedSpan) Application.track.getWorld().events.elementAt(
                        Application.track.getWorld().currentIndex)).active)
                    if (offset < limit)
                        side = 0;
                    else
                        side = -1;
                else if (offset > limit)
                    side = 0;
                else
                    side = 1;
            }
        }

    }

    public int getStage() {
        return stage;
    }

    public TrackObject getVehicle() {
        return vehicle;
    }

    public void setMode(int a) {
        mode = a;
    }

    public int getMode() {
        return mode;
    }

    public long getSteer() {
        return steer;
    }

    public boolean isFinished() {
        return false;
    }

    /**
     * Returns the index of the first unrecorded lap, or checkpointCount when all laps are set.
     */
    public int countPassed() {
        for (int i = 0; i < checkpointCount; i++)
            if (checkpointTimes[i] == 0) {
                return i;
            }
        return checkpointCount;
    }

    /**
     * Score is bonus * 1000 plus the time since the last recorded lap, with 4096 units counting as
     * 1000. Bonus 2 and 8192 units since the last lap give 2000 + 2000 = 4000.
     */
    public int getScore() {
        int passed = countPassed();
        long previous = 0;
        if (passed > 0)
            previous = checkpointTimes[passed - 1];
        return bonus * 1000 + (int) ((Application.track.elapsed - previous) * 1000 / 4096);
    }

    /**
     * Each lap's split plus bonus * 1000, or 0 for a lap not yet recorded.
     */
    public int checkpointTime(int index) {
        if (index < countPassed()) {
            if (index == 0)
                return bonus * 1000 + (int) (checkpointTimes[index] * 1000 / 4096);
            else
                return bonus * 1000 + (int) ((checkpointTimes[index] * 1000 - checkpointTimes[index - 1] * 1000)
                        / 4096);
        }
        return 0;
    }

    public long getLastTime() {
        return checkpointTime(checkpointCount - 1);
    }

    protected Texture[] sprites;

    public void setName(String name) {
        this.name = new String(name);
    }

    public void setScale(long scale) {
        this.scale = scale;
    }

    public void setDuration(long dur) {
        duration = dur;
    }

    public void setFactor(long factor) {
        this.factor = factor;
    }

    public void setFinishTime(int time) {
        finishTime = time;
    }

    /**
     * Returns 4096 when idle. During recovery it climbs from 0 at -40960 toward 4096, for example
     * 2048 at -20480. During a boost it divides the timer by the whole 4096-units in the boost
     * length, so 18842 / 4 gives 4710 at the start.
     */
    public long getSpeedFactor() {
        if (countdownTimer == 0)
            return 4096;
        if (countdownTimer < 0)
            return ((countdownTimer + 40960) / 10);
        return countdownTimer / ((duration * 2 + 2 * 0x01000) / 0x01000);
    }

    /**
     * The effects controller is exposed only while a boost runs.
     */
    public PlaybackController getEffects() {
        if (countdownTimer > 0)
            return hud;
        return null;
    }

    /**
     * Later locateOnTrack calls in update receive a null layer until initRace sets it again.
     */
    public void clearSurface() {
        layer = null;
    }
}
