package Raldeno;

public class ResetGameMenu extends MenuScreen
{
    /**
     * Mode 1 sends Yes to player editing with a default player name; any other mode goes to the
     * main menu.
     */
    private int menuMode = 0; //1 - go to player editing afterwards
    
    public ResetGameMenu(int mode)
    {
        super(false);
        menuMode = mode;        
        onShow();
        //Show dialog
        setText(Application.gameTexts.getText(MainMenu.language, "RESET_GAME_DATA"));
        //Setup command buttons
        setCommands(Commands.primary, Commands.secondary);

        setLabels(Application.gameTexts.getText(MainMenu.language, "ID_YES"), Application.gameTexts.getText(MainMenu.language, "ID_NO"));
        //Create title
        setTitle(new TitleItem(Application.gameTexts.getText(MainMenu.language, "GAME_TYPE_CHAMPIONSHIPS")));
    }
    
    /**
     * No leads to ResetDoneScreen rather than back to the previous menu.
     */
    protected void onBack()
    {
        Application.getInstance().getScreens().show(new ResetDoneScreen());
    }
    
    protected void onSelect()
    {
        if(menuMode == 1)
        {
            // Player editing starts from the default name.
            PlayerEditScreen.savedPlayerName = Application.gameTexts.getText(MainMenu.language, "EDIT_PLAYERS_DEFAULT_PLAYER");
            Application.getInstance().getScreens().show(new PlayerEditScreen());
        }
        else
        {
            Application.getInstance().getScreens().show(new MainMenu());
        }
    }//onSelect
        
}//class
