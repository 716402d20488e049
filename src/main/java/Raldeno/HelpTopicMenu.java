/*
 * Top-level help menu with three entries: controls, game modes and how to play. Entries 0 and 2
 * open a scrolling text page titled by the entry, while entry 1 switches to HelpMenu for the
 * game-mode topics. Back returns to MainMenu when canvas.screenState is 3 and to PauseMenu
 * otherwise; in the first case HelpMenu's back returns here.
 */
package Raldeno;

public class HelpTopicMenu extends ScrollableMenu {
    public HelpTopicMenu() {        
        addLabel(Application.gameTexts.getText(TextKeys.language,"HELP_MENU_CONTROLS"));
        addLabel(Application.gameTexts.getText(TextKeys.language,"HELP_MENU_GAME_MODES"));
        addLabel(Application.gameTexts.getText(TextKeys.language,"HELP_HOW_TO_PLAY"));
        setLabels(Commands.selectLabel, Commands.backLabel);
        setLabels(Application.gameTexts.getText(TextKeys.language,"SOFT_BUTTON_SELECT"), Application.gameTexts.getText(TextKeys.language,"SOFT_BUTTON_BACK"));
        if(Application.canvas.screenState==3) //HELP from MAIN MENU
        	setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language,"ID_HELP")));
        else setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language,"ID_HELP")));                
    }

    public void onSelectionChanged(int prevIndex, int newIndex) {
    }

    public void showTopic(int topicIndex) {
        // Game modes have their own submenu, so no text page is built for index 1.
        if (topicIndex == 1) {
            Application.getInstance().getScreens().setCurrent(new HelpMenu());
            return;
        }
        ScrollingTextScreen helpScreen = new ScrollingTextScreen(true, this);
        String topicText = "";
        switch (topicIndex) {
        case 0:
            helpScreen.setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language,"HELP_MENU_CONTROLS")));
            break;
        case 2:
            helpScreen.setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language,"HELP_HOW_TO_PLAY")));
            break;
        }
        switch (topicIndex) {
        case 0:
            topicText = Application.gameTexts.getText(TextKeys.language,"HELP_CONTROLS");
            break;
        case 2:
            // The how-to-play entry shows the HELP_DISCIPLINES text under the HELP_HOW_TO_PLAY
            // title.
            topicText = Application.gameTexts.getText(TextKeys.language,"HELP_DISCIPLINES");
            break;
        }
        helpScreen.setIcons(null, Commands.backIcon);
        // The blank left label leaves Back as the only soft-button action on the page.
        helpScreen.setLabels("", Application.gameTexts.getText(TextKeys.language,"SOFT_BUTTON_BACK"));
        helpScreen.onShow();
        helpScreen.setTextSplit(topicText, "+");
        Application.getInstance().getScreens().setCurrent(helpScreen);
    }

    protected void onBack() {
    	if(Application.canvas.screenState!=3) //HELP NOT FROM MAIN MENU
    		Application.getInstance().getScreens().setCurrent(new PauseMenu());
        else Application.getInstance().getScreens().setCurrent(new MainMenu());
    }

    protected void onSelect() {
        showTopic(selectedIndex);
    }
}
