/*
 * Yes/no dialog for quitting: select (Yes) stops the application loop, and back (No) returns to
 * MainMenu.
 */
package Raldeno;

public class QuitConfirmDialog extends ScrollingTextScreen {
    public QuitConfirmDialog() {
        super(false);
        onShow();
        setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language,"ID_QUIT")));
        setText(Application.gameTexts.getText(TextKeys.language,"ABORT_APP_TEXT") + Application.fontMain.mapString("+"));
        setLabels(Application.gameTexts.getText(TextKeys.language,"ID_YES"), Application.gameTexts.getText(TextKeys.language,"ID_NO"));
        setIcons(Commands.accept, Commands.decline);
    }

    protected void onBack() {
        Application.getInstance().getScreens().setCurrent(new MainMenu());        
    }

    protected void onSelect() {        
        // No screen is set here; the application loop is stopped through the Application instance.
        Application.getInstance().stopLoop();
    }
}
