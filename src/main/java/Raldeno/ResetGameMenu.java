package Raldeno;

public class ResetGameMenu extends ScrollingTextScreen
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
        setText(Application.gameTexts.getText(TextKeys.language, "RESET_GAME_DATA"));
        //Setup command buttons
        setIcons(Commands.primary, Commands.secondary);

        setLabels(Application.gameTexts.getText(TextKeys.language, "ID_YES"), Application.gameTexts.getText(TextKeys.language, "ID_NO"));
        //Create title
        setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language, "GAME_TYPE_CHAMPIONSHIPS")));
    }
    
    /**
     * No leads to the main menu rather than back to the previous menu.
     */
    protected void onBack()
    {
        Application.getInstance().getScreens().setCurrent(new MainMenu());
    }
    
    protected void onSelect()
    {
        if(menuMode == 1)
        {
            // Player editing starts from the default name.
            PlayerNameScreen.savedPlayerName = Application.gameTexts.getText(TextKeys.language, "EDIT_PLAYERS_DEFAULT_PLAYER");
            Application.getInstance().getScreens().setCurrent(new PlayerNameScreen());
        }
        else
        {
            Application.getInstance().getScreens().setCurrent(new MainMenu());
        }
    }//onSelect
        
}//class
