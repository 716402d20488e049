/*
 * 19 rivals and the player make the 20 riders that Championship's points and ranking hold.
 */
package Raldeno;

/**
 * Size of a race: rivals beside the player and laps of the track to the finish.
 */
class RaceDefaults {
	public static int rivals = 19;
	public static int laps = 1;
}
