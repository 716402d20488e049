package Raldeno;

import java.util.Vector;

public class ChampionshipResults extends ListScreen
{
    Screen nextScreen;
    
    /**
     * nextScreen is shown on select. The no-argument form leaves it null, so select does nothing.
     */
    public ChampionshipResults(Screen nextScreen)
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
        columns.addElement(new ResultTier(614L, 4));
        // The ResultTier arguments fix each column's width and layout; their meaning lies in
        // ResultTier.
        columns.addElement(new ResultTier(1638L, 4));
        columns.addElement(new ResultTier(1843L, 1));

        //Build table header
        rows.addElement(Application.fontMain.encode("")); //Empty rank header
        rows.addElement(Application.gameTexts.getText(MainMenu.language, "ID_RESULTS_NICK")); //Rider
        rows.addElement(Application.gameTexts.getText(MainMenu.language, "ID_RESULTS_CREDITS")); //Credits

        //Setup table
        showHeaders = true;
        wrapEnabled = false;
        visible = false;
        setTitle(new TitleItem(Application.gameTexts.getText(MainMenu.language, "ID_CHAMPIONSHIPS_RESULTS")));
        
        //Fill championship result rows
        fillRanking();
        setCommands(Commands.primary, null);
        setLabels(Application.gameTexts.getText(MainMenu.language, "SOFT_BUTTON_EXIT"), Application.gameTexts.getText(MainMenu.language, "SOFT_BUTTON_NEXT"));
    }
    
    /**
     * Rebuilds the table from the ranking, sorted fresh on each call.
     */
    public void fillRanking()
    {
        //Clear all rows
        resetColumns();
        //Row data
        TextItem tempItem;
        int rider;
        String nick;
        int credit = 0;        
        int highlightRow = -1;
        Championship.sortRanking(); //Update the ranking order
        // Assumes exactly 20 riders in Championship.ranking.
        for (int i = 0; i < 20; i++)
        {//For all riders
            rider = Championship.ranking[i];
            nick = new String(Application.gameTexts.getText(MainMenu.language, "RIDER_NAME_"+GameCore.riderSet+"_"+rider));
            // Rider 0 is the player, shown under the saved player name. That row is selected, and
            // if no rider is 0, selectRow gets -1.
            if(rider == 0) //Player
            {
                nick = PlayerEditScreen.savedPlayerName;
                highlightRow = i;
            }            
            //Get player's points
            credit = Championship.points[rider];
            //Add rank number
            tempItem = new TextItem(Application.fontMain.encode(" "+(i+1)+". "));
            addCell(tempItem, 0);
            //Add nick
            tempItem = new TextItem(nick);
            addCell(tempItem, 1);
            //Add credits
            tempItem = new TextItem(Application.fontMain.encode(""+credit));
            addCell(tempItem, 2);
        }
        selectRow(highlightRow);
    }//fillRanking
    
    protected void onSelect()
    {
        if(nextScreen != null)
        {
            Application.getInstance().getScreens().show(nextScreen);
        }
    }
    
    protected void onBack()
    {
    }
    
}//class
