/*
 * Holds one race's view tables, track geometry, riders and textures, and draws each frame.
 * setupTrack must run first because it creates the SpeedTable that loadTrack (through
 * resetPosition), initRoadTexture and the drawing code all read. loadTrack then reads the track
 * resource into a new TrackMap and places objects according to Championship.difficulty, and
 * setRiderCount(0) builds the rider array. Each renderFrame advances elapsed, ticks riders and
 * moves the camera, orders riders by distance, has TrackMap place objects, and draws background,
 * horizon, road rows, scenery, riders and particles. samples, sortedIndex and the two sort methods
 * form a separate ranking helper over 20 slots.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class RaceTrack
{
	public static final int[] curveValues = {53000, 93000, 45000, 55000, 85000, 49000, 44000, 58000, 37000, 57000, 76000, 47000, 47000, 62000, 41000, 46000, 58000, 40000, 55000, 78000, 51000, 53000, 93000, 45000, 55000, 85000, 49000, 44000, 58000, 37000 };

	static boolean soundEnabled = true;



	/**
	 * Static switches shared by every instance. Each one disables a single pass: drawHorizon,
	 * drawRoadLines, the scenery loop and rider loop in renderFrame, and updateParticles.
	 */
	static boolean horizonEnabled = true;
	static boolean roadLinesEnabled = true;
	static boolean riderBackEnabled = true;
	static boolean riderFrontEnabled = true;
	static boolean particlesEnabled = true;

	/**
	 * Set by loadTrack from stageIndex.
	 */
	public int stage;

	// Hot-seat round (0, 1, then 2 for the totals), the current player and the start slot.
	public int round;
	public int currentLap;
	public int startIndex;

	public int cameraOffset = 0;


	/**
	 * Camera distance along the track, with 12 fractional bits (0x3000 is 3.0). updateCamera keeps
	 * it wrapped within 0..totalLength.
	 */
	long trackPos = 0x3000;
	long leadOffset = 0;

	/**
	 * Depth limit in whole units. Objects whose center lies beyond viewRange<<12 are skipped, and
	 * getMaxDistance maps this value through the view.
	 */
	int viewRange = 700 + 200;

	SpeedTable view = null;

	TrackMap worldData = null;

	TrackLoader trackLoader = null;

	ReflectionSprite roadSprite = null;

	ParticleEffect particles = null;

	/**
	 * Static, so all instances load textures through the same manager.
	 */
	static TextureManager assets = new TextureManager();

	Texture backgroundTexture = null;
	Texture horizonFront = null;
	Texture horizonBack = null;
	Texture roadTexture = null;
	Texture extraTexture = null;




	int riderCount;
	/**
	 * Index 0 is the rider the camera follows (getLeadRider).
	 */
	RaceState[] riders;

	/**
	 * Added to elapsed at the start of each renderFrame.
	 */
	public long delta;


	public long elapsed;

	TimedBuffer buffer = null;

	TimedBuffer hud = null;

	/**
	 * Heading taken from renderStateB each frame, in fixed-point degrees. It scrolls the horizon
	 * and is the reference for the rider sprite choice.
	 */
	public long leadAngle;


	/**
	 * 0 before the start (resetPosition, stepRiders, setRiderCount), 1 after startRace, and 2 once
	 * the lead rider reports stage 2 during updateCamera.
	 */
	int raceState;


	public int getRaceState() { return raceState; }


	public RaceState getLeadRider() { return riders[0]; }


	TrackMap getWorld() { return worldData; }


	public static TextureManager getAssets() { return assets; }


	public RaceState getRider(int i) { return riders[i]; }

	public static int instanceCount = 0;

	public int pointCount = 0;
	public int maxIndex = 0;

	public int spawnCounter = 0;

	/**
	 * Two rows of 20 values, written by buildHorizonCurve and read by both sort methods.
	 */
	public int[][] samples = new int[2][20];
	public int[]   sortedIndex = null;

	public static final int[] positionScores = { 100, 80, 60, 50, 40, 30, 25, 20, 15, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0 };


	/**
	 * For i = 1..19, each row linearly blends base_y (weight at i=0) into base_x (weight at i=20)
	 * using progress i*4096/20, adds its own jitter of RandomSource.nextInt(250)-500 in 4096ths,
	 * and divides by 4096. With base_x 100, base_y 0 and i 10, the sum is 204800 plus jitter,
	 * about 50 after the division. Index 0 is never written.
	 */
	public void buildHorizonCurve(int base_x, int base_y)
	{
		for (int i = 1; i < 20; i++)
		{
			long progress = 4096 * i / 20;

			long jitterX = RandomSource.nextInt(250) - 500;
			long jitterY = RandomSource.nextInt(250) - 500;

			samples[0][i] = (int)(base_x * progress + base_y * (4096 - progress) + jitterX);

			samples[0][i] /= 4096;

			samples[1][i] = (int)(base_x * progress + base_y * (4096 - progress) + jitterY);

			samples[1][i] /= 4096;
		}
	}

	/**
	 * Selection sort, ascending, on samples[column]. n is 20 when pointCount is 1 and pointCount
	 * otherwise, so n must not exceed 20. Each chosen entry is overwritten with 1000000 so it is
	 * not picked again, and ties go to the lowest index. For values [5, 2, 9], sortedIndex becomes
	 * [1, 0, 2].
	 */
	public void sortRidersBy(int column)
	{
		int bias = 0;

		int n;

		if (pointCount == 1)
		{
			n = 20;
		}
		else
		{
			n = pointCount;
			bias = -1;
		}

		int[] temp = new int[20];

		for (int i = 0; i < n; i++)
		{
			temp[i] = samples[column][i];
		}

		sortedIndex = new int[n];

		for (int i = 0; i < n; i++)
		{
			int best = temp[0];
			int bestIdx = 0;

			for (int j = 1; j < n; j++)
			{
				if (temp[j] < best)
				{
					best = temp[j];
					bestIdx = j;
				}
			}

			sortedIndex[i] = bestIdx;
			temp[bestIdx] = 1000000;
		}

		temp = null;

		System.out.println("End sort...");
	}

	/**
	 * Same selection sort, keyed on the sum of both sample rows over the first maxIndex+1 entries,
	 * or over all 20 when pointCount is 1.
	 */
	public void sortRidersByPosition()
	{
		int bias = 0;

		int n;

		if (pointCount == 1)
		{
			n = 20;
		}
		else
		{
			n = maxIndex + 1;
			bias = maxIndex;
		}

		int[] temp = new int[20];

		for (int i = 0; i < n; i++)
		{
			temp[i] = samples[0][i] + samples[1][i];
		}

		sortedIndex = new int[n];

		for (int i = 0; i < n; i++)
		{
			int best = temp[0];
			int bestIdx = 0;

			for (int j = 1; j < n; j++)
			{
				if (temp[j] < best)
				{
					best = temp[j];
					bestIdx = j;
				}
			}

			sortedIndex[i] = bestIdx;
			temp[bestIdx] = 1000000;
		}

		temp = null;
	}


	/**
	 * Runs once per instance because of the null guard, and needs view from setupTrack. The tint
	 * fields get the channels of 0, which are all zero. Frames are sized 2*lateralScale*unit>>12
	 * pixels across view.steps rows.
	 */
	public void initRoadTexture()
	{
		if (roadSprite == null)
		{
			roadTexture = getAssets().load("/Road1.png", 0, 0, null, null);

			roadSprite = new ReflectionSprite();

			roadSprite.renderMode = 1;
			roadSprite.alphaStart = 50;
			roadSprite.alphaEnd = 60;

			int targetColor = 0;

			roadSprite.tintStart = (targetColor & 0xff0000) >> 16;
			roadSprite.tintMid = (targetColor & 0x00ff00) >> 8;
			roadSprite.tintEnd = (targetColor & 0x0000ff);

			Image spriteImage = roadTexture.image;

			roadSprite.load(spriteImage);

			long spriteSize = 2 * TrackMap.lateralScale * view.unit;

			roadSprite.buildFrames((int)(spriteSize >> 12), view.scaleTable, view.steps);
		}
	}


	public void clearBackground()
	{
		if (buffer != null)
		{
			buffer.clear();
		}

		buffer = null;
	}

	public TimedBuffer getHud()
	{
		return hud;
	}

	public void clearHud()
	{
		if (hud != null)
		{
			hud.clear();

			hud = null;
		}
	}


	/**
	 * Drops the old textures, riders and world before reading the new track.
	 */
	public void loadTrack(String tilesheetPath, int stageIndex)
	{
		stage = stageIndex;

		int difficulty = 1;

		backgroundTexture = null;

		horizonFront = null;
		horizonBack = null;

		roadTexture = null;

		// After this, riders is rebuilt only by setRiderCount with mode 0.
		if (riders != null && riders[0] != null)
		{
			riders[0].clearSurface();
			riders[0] = null;

			riders = null;
		}

		if (worldData != null)
		{
			worldData.release();
			worldData = null;
		}

		worldData = new TrackMap();

		if (trackLoader == null)
		{
			trackLoader = new TrackLoader();
		}

		try
		{
			// A missing resource or a read failure lands in the catch. The method then returns
			// with an empty, unbuilt TrackMap and no new textures.
			loadTrackData(new DataInputStream(getClass().getResourceAsStream(tilesheetPath)));
		}
		catch (Exception e)
		{
			return;
		}

		worldData.buildTrack();

		// Difficulty 0 and 1 place different object pairs and 2 clears events; any other value
		// places nothing.
		if (Championship.difficulty == 0)
		{
			worldData.placeNarrowObjectPairs();
		}
		else if (Championship.difficulty == 1)
		{
			worldData.placeWideObjectPairs();
		}
		else if (Championship.difficulty == 2)
		{
			worldData.clearEvents();
		}

		// Both names use the local difficulty, 1, so they are /Horiz1Texture1.png and
		// /Horiz2Texture1.png for every stage.
		horizonFront = getAssets().load(new StringBuffer().append("/Horiz1Texture").append(difficulty).append(".png").toString(), 0, 0, null, null);

		horizonBack = getAssets().load(new StringBuffer().append("/Horiz2Texture").append(difficulty).append(".png").toString(), 0, 0, null, null);

		// Uses view, so setupTrack must have been called beforehand.
		resetPosition();
		elapsed = 0;

		particles = new ParticleEffect();

		// Particle size is 128 units scaled by view.unit into pixels.
		particles.init((int)(128 * view.unit) / (1 << 12), true);
	}

	/**
	 * Puts the camera back at 1.0 along the track and the world offset at -100 on x and z. The
	 * listener is cleared first and then pointed at the first node, so the road walk restarts from
	 * the beginning.
	 */
	public void resetPosition()
	{
		trackPos = 1 << 12;

		leadOffset = 0;

		view.setListener(null);

		worldData.smoothedOffset.x = -((long)100) << 12;

		worldData.smoothedOffset.z = -((long)100) << 12;

		view.setListener(worldData.firstNode);

		raceState = 0;
	}


	/**
	 * The world and the loader read one after the other from the same stream, so their order has
	 * to match the resource layout. The stream is closed even when a read throws.
	 */
	private void loadTrackData(DataInputStream stream)
		throws IOException
	{
		try
		{
			worldData.load(stream);

			trackLoader.load(stream);
		}
		finally
		{
			stream.close();
		}
	}


	public void startRace()
	{
		for (int i = 0; i < riderCount; i++)
		{
			riders[i].start();
		}

		raceState = 1;

		elapsed = 0;
	}



	public long getMaxDistance()
	{
		// Converts viewRange to fixed point before looking it up.
		return view.lookupScale(viewRange * (1 << 12));
	}



	/**
	 * The three tables are built in order: speed, scale, levels. The rest of the class uses
	 * viewHeight as the horizontal span (screen centre at viewHeight/2) and viewWidth as the
	 * vertical one (road rows count up from viewWidth-1).
	 */
	public void setupTrack(int height, int width, int steps, int maxSpeed, int maxGear, long unit, int offset)
	{
		view = new SpeedTable();

		view.viewHeight = height;
		view.viewWidth = width;

		view.maxSpeed = maxSpeed;
		view.maxGear = maxGear;

		view.steps = steps;

		view.unit = unit;

		view.buildSpeedTable();
		view.buildScaleTable();
		view.buildLevels();

		trackPos = 1 << 12;

		leadOffset = 0;

		view.setListener(null);

		cameraOffset = offset;
	}



	/**
	 * Counts riders other than index 0 that are either at stage 2 or farther along than the lead.
	 * With the lead at 50 and others at 60 and 40, it returns 1.
	 */
	public int countRidersAhead()
	{
		long leadPos = riders[0].getDistance();

		int count = 0;

		for (int i = 1; i < riderCount; i++)
		{
			if (riders[i].getStage() == 2 || riders[i].getDistance() > leadPos)
			{
				count++;
			}
		}

		return count;
	}



	public void stepRiders(int rankOffset)
	{
		for (int i = 0; i < riderCount; i++)
		{
			riders[i].initCheckpoints(rankOffset);
		}

		raceState = 0;
	}



	void updateCamera()
	{
		// Riders tick before the camera moves, so the camera uses this frame's positions.
		for (int i = 0; i < riderCount; i++)
		{
			riders[i].tick();
		}

		if (raceState == 1 && riders[0].getStage() == 2)
		{
			raceState = 2;
		}

		// camera trails the lead rider by a fixed distance
		trackPos = (riders[0].getProgress() - (35 << 12));

		leadOffset = riders[0].getOffset();

		// Passing the end wraps back and resets the listener to the first node, because the node
		// walk must restart. A negative position wraps forward without that reset: with
		// totalLength 1000<<12 and progress 20<<12, trackPos is -15<<12 and becomes 985<<12.
		if (trackPos > worldData.totalLength)
		{
			trackPos -= worldData.totalLength;

			view.setListener(worldData.firstNode);
		}
		else if (trackPos < 0)
		{
			trackPos = worldData.totalLength + trackPos;
		}
	}


	void updateParticles()
	{
		if (particlesEnabled && particles != null)
		{
			particles.update();

			particles.render();
		}
	}


	/**
	 * With a texture, it tiles viewHeight/segWidth+1 copies across the top, raised by
	 * cameraOffset. Without one, it fills a band view.steps tall ending at viewWidth and a second
	 * fill above it.
	 */
	void drawBackground()
	{
		if (backgroundTexture != null)
		{
			Image bgImage = backgroundTexture.image;

			int segWidth = bgImage.getWidth();
			int tiles = view.viewHeight / segWidth;

			for (int off = 0; off <= tiles; off++)
			{
				int xPos = off * segWidth;

				Application.canvas.drawImageAtOrigin(bgImage, xPos, 0 - cameraOffset);
			}
		}
		else
		{
			Graphics backGraph = Application.canvas.getClippedGraphics();

			backGraph.setColor(-1);

			backGraph.fillRect(0, view.viewWidth - view.steps - cameraOffset, view.viewHeight, view.steps);

			backGraph.setColor(-7360513);

			backGraph.fillRect(0, 0 - cameraOffset, view.viewHeight, view.viewWidth - view.steps);
		}
	}


	void drawHorizon()
	{
		if (!horizonEnabled)
		{
			return;
		}

		if (horizonFront == null || horizonFront.image == null)
		{
			return;
		}

		Image hImage = horizonFront.image;

		int hWidth = hImage.getWidth();

		// One full image width of scroll per 180 degrees of heading. With leadAngle 90<<12 and a
		// 240-pixel image, 368640/180 = 2048, times 240 is 491520, and >>12 gives 120.
		int shiftX = (int)(leadAngle / 180 * hWidth / (1 << 12));

		if (horizonBack != null && horizonBack.image != null)
		{
			Image bImage = horizonBack.image;

			int yPos = view.viewWidth - view.steps - bImage.getHeight() + 3;

			// The back layer scrolls at half the rate, which gives a parallax effect.
			Application.canvas.tileImageHorizontally(bImage, view.viewHeight, bImage.getHeight(), shiftX / 2, yPos - cameraOffset);
		}

		// The image bottom sits 3 pixels below the horizon line at viewWidth-steps.
		int yPos = view.viewWidth - view.steps - hImage.getHeight() + 3;

		Application.canvas.tileImageHorizontally(hImage, view.viewHeight, hImage.getHeight(), shiftX, yPos - cameraOffset);
	}


	/**
	 * Walks road rows from the bottom up. Each row's world depth comes from speedTable, and
	 * interpolateHeight continues from the previous row's node to give a lateral x that is
	 * projected to screen x. The walk stops at the first row with no node. Needs roadSprite from
	 * initRoadTexture.
	 */
	void drawRoadLines()
	{
		long segLength = TrackMap.lateralScale * view.unit;

		int steps = view.steps;

		TimelineNode listener = view.getListener();

		Object plist = null;

		if (!roadLinesEnabled)
		{
			return;
		}

		for (int i = 0; i < steps; i++)
		{
			int y = view.viewWidth - 1 - i;

			long worldZ = view.speedTable[i];

			listener = worldData.interpolateHeight(worldZ, listener, tmpVector);

			if (listener == null)
			{
				return;
			}

			long lx = tmpVector.x;

			long ratio = view.computeRatio(lx, worldZ);

			int sx = (int)(ratio * view.unit / ((long)(1 << 12) << 12));

			// The phase counts whole road segments from the camera position plus row depth.
			long rel = (trackPos + worldZ) / (segLength / (1 << 12));

			roadSprite.drawFrame(i, sx + (view.viewHeight / 2), y - cameraOffset, rel);
		}
	}


	void renderFrame()
	{
		elapsed += delta;

		updateCamera();

		// Works on a copy because the ordering loop nulls out each rider once it is placed.
		for (int i = 0; i < riderCount; i++)
		{
			rankedRiders[i] = riders[i];
		}

		// order riders from farthest back to farthest ahead
		for (int slot = 0; slot < riderCount; slot++)
		{
			// Each pass takes the farthest remaining rider and fills the arrays from the end, so
			// index riderCount-1 is the farthest ahead. A rider at or below -1.0 is never chosen,
			// and the pass then stops, leaving the lower slots as they were.
			int win = -1;

			long top = -(1 << 12);

			for (int j = 0; j < riderCount; j++)
			{
				if (rankedRiders[j] != null && rankedRiders[j].getDistance() > top)
				{
					win = j;

					top = rankedRiders[j].getDistance();
				}
			}

			if (win < 0)
			{
				break;
			}

			riderSprites[riderCount - 1 - slot] = rankedRiders[win].getVehicle();

			riderOrder[riderCount - 1 - slot] = win;

			rankedRiders[win] = null;
		}

		// Returns the node where the road walk starts and fills renderState and renderStateB. The
		// rider pass below pairs drawList entry i with riderOrder[i].
		TimelineNode listener = worldData.placeObjects(trackPos, leadOffset, null, view.endSpeed, renderState, renderStateB, riderSprites, riderCount);

		if (renderState.x != 0)
		{
			int marker = 0;

			marker++;
		}

		view.setListener(listener);

		leadAngle = FixedVector.angleOf(renderStateB);

		drawBackground();

		drawHorizon();

		drawRoadLines();

		int spriteCount = 0;

		int hitCount = 0;

		int size = worldData.drawList.size();

		TrackObject obj;

		// The scenery frame index is scaled by this count, which is tileWidth here; it is switched
		// to tileHeight before the rider pass.
		Texture.defaultFrameCount = Texture.tileWidth;

		if (riderBackEnabled)
		{
			for (int i = size - 1; i >= riderCount; i--)
			{
				obj = (TrackObject) worldData.drawList.elementAt(i);

				// Skips objects behind the camera or beyond viewRange.
				if (obj.center < 0 || obj.center > viewRange * (1 << 12))
				{
					continue;
				}

				if (view.computeTarget(obj, spriteBounds) > 0)
				{
					// computeTarget's y values count up from the bottom, so they are flipped to
					// screen rows, and x is shifted so 0 becomes the screen centre.
					spriteBounds[1] = view.viewWidth - spriteBounds[1];

					spriteBounds[3] = view.viewWidth - spriteBounds[3];

					spriteBounds[0] += view.viewHeight / 2;

					spriteBounds[2] += view.viewHeight / 2;

					if (spriteBounds[0] > view.viewHeight || spriteBounds[2] < 0)
					{
						continue;
					}

					int cx = (spriteBounds[0] + spriteBounds[2]) / 2;

					if (cx > view.viewHeight || cx < 0)
					{
						continue;
					}

					int bTop = spriteBounds[1];
					int bBot = spriteBounds[3];

					int blockY = bBot;

					// Objects with kind > 0 are drawn as a dashboard scaled to their bounds with
					// its bottom at blockY. Other objects pick a frame from the scale at their
					// row, plus one and clamped to 0..count-1; for example, scale 2048 with 8
					// frames gives 4, then 5.
					if (obj.kind > 0)
					{
						int bw = spriteBounds[2] - spriteBounds[0] + 1;

						int bh = bBot - bTop + 1;

						Application.canvas.drawDashboard(cx - bw / 2, blockY - bh - cameraOffset, cx + bw / 2, blockY - cameraOffset);
					}
					else
					{
						int z = (int)(view.scaleTable[view.viewWidth - blockY] * Texture.defaultFrameCount / (1 << 12));

						z++;

						if (z >= Texture.defaultFrameCount) { z = Texture.defaultFrameCount - 1; }

						if (z < 0) { z = 0; }

						Image fr = obj.sprite.frames[z];

						Application.canvas.drawImageRegionCentered(fr, cx, blockY - cameraOffset, obj.flag);
					}
				}
			}
		}

		Texture.defaultFrameCount = Texture.tileHeight;

		if (riderFrontEnabled)
		{
			for (int i = riderCount - 1; i >= 0; i--)
			{
				obj = (TrackObject) worldData.drawList.elementAt(i);

				if (obj.center < 0 || obj.center > viewRange * (1 << 12))
				{
					continue;
				}

				if (view.computeTarget(obj, spriteBounds) > 0)
				{
					int ri = riderOrder[i];

					// Riders in mode 2 stay hidden until the race has started.
					if (riders[ri].getMode() != 2 || raceState >= 1)
					{
						spriteBounds[1] = view.viewWidth - spriteBounds[1];

						spriteBounds[3] = view.viewWidth - spriteBounds[3];

						spriteBounds[0] += view.viewHeight / 2;

						spriteBounds[2] += view.viewHeight / 2;

						int cx = (spriteBounds[0] + spriteBounds[2]) / 2;

						int bBot = spriteBounds[3];

						int blockY = bBot;

						int cType = 3;

						int xf = 0;

						long ang = FixedVector.angleOf(riders[ri].velocity);

						// Each other rider's heading, relative to the camera's, picks the sprite.
						// Beyond 35 degrees gives set 0, beyond 20 gives 1, beyond 10 gives 2, and
						// anything else gives 3. A positive difference adds transform 2, a
						// horizontal mirror. So 25 degrees gives set 1, mirrored.
						long delta = ang - leadAngle;

						// wrap the heading difference into -180..180 degrees
						if (delta > 180 * (1 << 12))
						{
							delta -= 360 * (1 << 12);
						}
						else if (delta < -180 * (1 << 12))
						{
							delta += 360 * (1 << 12);
						}

						if (ri > 0)
						{
							if (delta > 35 * (1 << 12))
							{
								cType = 0;

								xf = 2;
							}
							else if (delta > 20 * (1 << 12))
							{
								cType = 1;

								xf = 2;
							}
							else if (delta > 10 * (1 << 12))
							{
								cType = 2;

								xf = 2;
							}
							else if (delta < -35 * (1 << 12))
							{
								cType = 0;
							}
							else if (delta < -20 * (1 << 12))
							{
								cType = 1;
							}
							else if (delta < -10 * (1 << 12))
							{
								cType = 2;
							}
						}
						else if (riders[ri].steerLeft() > 0)
						{
							cType = 1;
						}
						else if (riders[ri].steerRight() > 0)
						{
							cType = 1;

							xf = 2;
						}
						else
						{
							long accel = riders[ri].getSteer();

							if (accel > 410)
							{
								cType = 2;

								xf = 2;
							}
							else if (accel < -410)
							{
								cType = 2;
							}
						}

						// Frame 1 of the chosen set is the one drawn.
						Image fr = riders[ri].sprites[cType].frames[1];

						Application.canvas.drawImageRegionCentered(fr, cx, blockY - cameraOffset, xf);
					}
				}
			}
		}

		updateParticles();
	}


	/**
	 * Only mode 0 builds riders: a single rider in mode 1 at a fixed start. For any other mode,
	 * riderCount becomes that value and the existing array is reset, so riders must already exist
	 * and the count must stay within the 4-slot arrays. Rider 0 takes the saved player name and
	 * the others take localized names.
	 */
	public void setRiderCount(int mode)
	{
		riderCount = mode;

		long[] riderX = new long[4];
		long[] riderY = new long[4];
		long[] riderZ = new long[4];
		long[] riderH = new long[4];

		String[] riderNames = new String[4];

		riderNames[0] = PlayerNameScreen.savedPlayerName;
		riderNames[1] = Application.gameTexts.getText(TextKeys.language, "RIDER_NAME_0");
		riderNames[2] = Application.gameTexts.getText(TextKeys.language, "RIDER_NAME_1");
		riderNames[3] = Application.gameTexts.getText(TextKeys.language, "RIDER_NAME_2");

		if (mode == 0)
		{
			clearBackground();

			riderCount = 1;

			riderX[0] = 0x898000;
			riderY[0] = (long)0;

			riderZ[0] = 0x1D6000;
			riderH[0] = 0xB4000;

			riders = new RaceState[riderCount];

			for (int i = 0; i < riderCount; i++)
			{
				riders[i] = new RaceState(i);
			}

			riders[0].setMode(1);
		}

		for (int i = 0; i < riderCount; i++)
		{
			riders[i].reset(riderX[i], riderY[i], riderZ[i], riderH[i]);

			riders[i].setFinishTime(i);

			riders[i].setName(riderNames[i]);
		}

		raceState = 0;
	}


	/**
	 * Scratch objects allocated once and reused every frame. Their 4-slot arrays cap the rider
	 * count at four.
	 */
	FixedVector tmpVector = new FixedVector();

	FixedVector renderState = new FixedVector();
	FixedVector renderStateB = new FixedVector();

	TrackObject[] riderSprites = new TrackObject[4];
	int[] riderOrder = new int[4];

	RaceState[] rankedRiders = new RaceState[4];

	int[] spriteBounds = new int[4];
}
