/*
 * Lists three game-mode help topics (single race, career and hot seat) and opens a scrolling text
 * page for the one chosen. Selecting passes the index to showTopic, which sets the page title and
 * body from text keys and makes that page current. Back goes to HelpTopicMenu when
 * canvas.screenState is 3, otherwise to PauseMenu.
 */
package Raldeno;

public class HelpMenu extends ScrollableMenu {
    public HelpMenu() {
    	addLabel(Application.gameTexts.getText(TextKeys.language,"HELP_MENU_SINGLE_RACE"));
        addLabel(Application.gameTexts.getText(TextKeys.language,"HELP_MENU_CAREER"));
        addLabel(Application.gameTexts.getText(TextKeys.language,"HELP_MENU_HOT_SEAT"));
        // The second setLabels call replaces these labels with the localized soft-button texts.
        setLabels(Commands.selectLabel, Commands.backLabel);
        setLabels(Application.gameTexts.getText(TextKeys.language,"SOFT_BUTTON_SELECT"), Application.gameTexts.getText(TextKeys.language,"SOFT_BUTTON_BACK"));
        if(Application.canvas.screenState==3) //HELP from MAIN MENU
        	setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language,"ID_HELP")));
        else setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language,"ID_HELP")));        
    }

    public void onSelectionChanged(int prevIndex, int newIndex) {
    }

    /**
     * Indexes 0, 1 and 2 follow the addLabel order in the constructor; any other index leaves the
     * page title unset and the body empty.
     */
    public void showTopic(int topicIndex) {
        ScrollingTextScreen helpScreen = new ScrollingTextScreen(true, this);
        String topicText = "";
        switch (topicIndex) {
        case 0:
            helpScreen.setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language,"HELP_MENU_SINGLE_RACE")));
            break;
        case 1:
            helpScreen.setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language,"HELP_MENU_CAREER")));
            break;
        case 2:
            helpScreen.setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language,"HELP_MENU_HOT_SEAT")));
            break;
        }
        switch (topicIndex) {
        case 0:
            topicText = Application.gameTexts.getText(TextKeys.language,"HELP_SINGLE_RACE");
            break;
        case 1:
            topicText = Application.gameTexts.getText(TextKeys.language,"HELP_CAREER");
            break;
        case 2:
            topicText = Application.gameTexts.getText(TextKeys.language,"HELP_HOT_SEAT");
            break;
        }

        helpScreen.setIcons(null, Commands.backIcon);
        // The back icon above lets the page close; the left label is left blank so only Back shows.
        helpScreen.setLabels("", Application.gameTexts.getText(TextKeys.language,"SOFT_BUTTON_BACK"));
        helpScreen.onShow();
        // The body is handed over with "+" as the split marker.
        helpScreen.setTextSplit(topicText, "+");
        Application.getInstance().getScreens().setCurrent(helpScreen);
    }

    protected void onBack() {
    	if(Application.canvas.screenState==3) //HELP from MAIN MENU
        	Application.getInstance().getScreens().setCurrent(new HelpTopicMenu());
        else Application.getInstance().getScreens().setCurrent(new PauseMenu());
    }

    protected void onSelect() {
        showTopic(selectedIndex);
    }
}
