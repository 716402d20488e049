/*
 * Table screen with one round's standings. Its three columns hold the place number, the player
 * name, and either the given result text or the championship points for that place. Column widths
 * are fractions of the list width in 4096ths, and rows holds the three header labels. The title
 * shows round + 1 out of 2.
 */
package Raldeno;

import java.util.Vector;

public class RoundResultsScreen extends ListScreen{

	private boolean usePlaceTable = false;

	public RoundResultsScreen(String bestNickLabelKey) {
		this.columns = new Vector();
		// Widths of 614, 1638 and 1843 in 4096ths are about 15%, 40% and 45% of the list width.
		this.columns.addElement(new ObjectPool(614, 4));
		this.columns.addElement(new ObjectPool(1638, 4));
		this.columns.addElement(new ObjectPool(1843, 1));
		this.rows.addElement(Application.fontMain.mapString("")); //empty
		this.rows.addElement(Application.gameTexts.getText(TextKeys.language,"ID_RESULTS_NICK"));
		this.rows.addElement(Application.gameTexts.getText(TextKeys.language,bestNickLabelKey));
		this.showHeaders = true;
		this.wrapEnabled = false;
		this.visible = false;

		int raceNumber = Application.track.round+1;
		String title = Application.gameTexts.getText(TextKeys.language,"ID_ROUND_OF_COMPETITION") + Application.fontMain.mapString(" "+raceNumber+"/2 ") + Application.gameTexts.getText(TextKeys.language,"ID_ROUND_RESULTS");
		this.setSubView(new StatusBar(title));

		setLabels(Commands.selectLabel, Commands.backLabel);
		setLabels(Application.gameTexts.getText(TextKeys.language,"SOFT_BUTTON_EXIT"), Application.gameTexts.getText(TextKeys.language,"SOFT_BUTTON_NEXT"));
	}

	public void fillResults(Vector players, Vector results) {
		this.resetColumns();
		// results needs at least as many entries as players.
		for(int i=0; i<players.size(); ++i) {			
			addCell(new TextCell(Application.fontMain.mapString(" "+(i+1)+". ")), 0);
			addCell(new TextCell((String)players.elementAt(i)), 1);
			if(!usePlaceTable) {
				addCell(new TextCell((String)results.elementAt(i)), 2);
			} else {
				// Points are looked up by place index i, so players must be listed in finishing
				// order.
				addCell(new TextCell(Application.fontMain.mapString(""+Championship.points[i])), 2);
			}
		}
	}

	protected void onSelect() {
	}

	protected void onBack() {

	}

}
