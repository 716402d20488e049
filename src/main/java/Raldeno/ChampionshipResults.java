/*
 * Builds and shows the championship standings as a three-column list (rank, rider name, points)
 * with a status-bar title and exit/next soft buttons. Both constructors run initResults, which
 * sets up the columns and header row and then calls fillRanking to add one row per rider in
 * current ranking order. The player's row is selected. Selecting moves to the screen passed at
 * construction, and back does nothing.
 */
package Raldeno;

import java.util.Vector;

public class ChampionshipResults extends ListScreen
{
    /**
     * Screen shown when the user selects; it stays null with the no-argument constructor, so
     * select then does nothing.
     */
    BaseScreen nextScreen;
    
    public ChampionshipResults(BaseScreen nextScreen)
    {
        super();
        this.nextScreen = nextScreen;
        initResults();
    }
    
    public ChampionshipResults()
    {
        super();
        initResults();
    }
    
    private void initResults()
    {
        columns = new Vector();
        //Columns
        columns.addElement(new ObjectPool(614L, 4));
        // The ObjectPool arguments fix each column's width and layout; their meaning lies in
        // ObjectPool.
        columns.addElement(new ObjectPool(1638L, 4));
        columns.addElement(new ObjectPool(1843L, 1));

        //Build table header
        rows.addElement(Application.fontMain.mapString("")); //Empty rank header
        rows.addElement(Application.gameTexts.getText(TextKeys.language, "ID_RESULTS_NICK")); //Rider
        rows.addElement(Application.gameTexts.getText(TextKeys.language, "ID_RESULTS_CREDITS")); //Credits

        //Setup table
        showHeaders = true;
        wrapEnabled = false;
        visible = false;
        setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language, "ID_CHAMPIONSHIPS_RESULTS")));
        
        //Fill championship result rows
        fillRanking();
        setIcons(Commands.primary, null);
        setLabels(Application.gameTexts.getText(TextKeys.language, "SOFT_BUTTON_EXIT"), Application.gameTexts.getText(TextKeys.language, "SOFT_BUTTON_NEXT"));
    }
    
    public void fillRanking()
    {
        //Clear all rows
        resetColumns();
        //Row data
        TextCell tempItem;
        // The loop below always reads exactly 20 ranking slots, so Championship.ranking must hold
        // at least 20 entries and each entry must be a valid index into Championship.points.
        int rider;
        String nick;
        int credit = 0;        
        int highlightRow = -1;
        // Sorting first makes ranking[i] the rider placed i+1 by current points.
        Championship.sortRanking(); //Update the ranking order
        for (int i = 0; i < 20; i++)
        {//For all riders
            rider = Championship.ranking[i];
            // The name key joins RaceTrack.instanceCount and the rider id, e.g. instanceCount 2
            // and rider 5 give "RIDER_NAME_2_5".
            nick = new String(Application.gameTexts.getText(TextKeys.language, "RIDER_NAME_"+RaceTrack.instanceCount+"_"+rider));
            // Rider id 0 is the player, whose saved name replaces the looked-up one and whose row
            // index is kept for selection.
            if(rider == 0) //Player
            {
                nick = PlayerNameScreen.savedPlayerName;
                highlightRow = i;
            }            
            //Get player's points
            credit = Championship.points[rider];
            //Add rank number
            tempItem = new TextCell(Application.fontMain.mapString(" "+(i+1)+". "));
            // Cells are added per column index, so each pass fills one whole row; for i = 2 the
            // rank cell reads " 3. ".
            addCell(tempItem, 0);
            //Add nick
            tempItem = new TextCell(nick);
            addCell(tempItem, 1);
            //Add credits
            tempItem = new TextCell(Application.fontMain.mapString(""+credit));
            addCell(tempItem, 2);
        }
        // highlightRow stays -1 if rider 0 is not among the 20 listed.
        selectRow(highlightRow);
    }//fillRanking
    
    protected void onSelect()
    {
        if(nextScreen != null)
        {
            Application.getInstance().getScreens().setCurrent(nextScreen);
        }
    }
    
    protected void onBack()
    {
    }
    
}//class
