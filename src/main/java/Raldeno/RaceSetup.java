/*
 * Built anew for every run by Championship.setup and by RaceScreen.finish for the next hot seat
 * turn.
 */
package Raldeno;

/**
 * What Championship.start loads: the track (0-29), its type (0 giant, 1 slalom, 2 downhill) and
 * the number of riders.
 */
class RaceSetup {
	public int track;
	public int settings;
	public int riders;

	public RaceSetup(int track, int settings, int riders) {
		this.track = track;
		this.settings = settings;
		this.riders = riders;
	}
}
