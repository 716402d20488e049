/*
 * Static part: settings live in fields used across the game, initLanguage sets defaults,
 * loadLanguage and saveSettings move them to and from the store. Instance part: a two row menu
 * whose rows show each setting's state and flip it on select; back saves before leaving. Both read
 * and write Application.musicEnabled.
 */
package Raldeno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Options screen (music, vibration) and the settings kept in record 1 of the "Settings" store:
 * language, music, vibration and the championship player's name.
 */
public class TextKeys extends ScrollableMenu {
	/**
	 * -1 stands for no language chosen until one is loaded or set.
	 */
	public static int language = -1;
	public static boolean vibrationEnabled = true;
	public static String defaultPlayerName = "";

	public static void initLanguage() {
		language = -1;
		vibrationEnabled = true;
		defaultPlayerName = "";
	}

	/**
	 * Reads the saved settings; with none saved the defaults of initLanguage stay.
	 */
	public static void loadLanguage() {
		try {
			// Opened with create, so a missing store is made and left empty. Fields are read in
			// the order saveSettings writes them: int, boolean, boolean, UTF.
			RecordStore store = RecordStore.openRecordStore("Settings", true);
			if (store.getNumRecords() != 0) {
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				language = dis.readInt();
				// The music flag is kept in Application, not here.
				Application.musicEnabled = dis.readBoolean();
				vibrationEnabled = dis.readBoolean();
				defaultPlayerName = dis.readUTF();
			}
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public static void saveSettings() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(language);
			dos.writeBoolean(Application.musicEnabled);
			dos.writeBoolean(vibrationEnabled);
			dos.writeUTF(defaultPlayerName);
			byte[] buf = baos.toByteArray();
			RecordStore store = RecordStore.openRecordStore("Settings", true);
			// The first save adds the record, which is record 1 in a new store. Failures are
			// ignored.
			if (store.getNumRecords() != 0) {
				store.setRecord(1, buf, 0, buf.length);
			} else {
				store.addRecord(buf, 0, buf.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public TextKeys() {
		// Two empty rows, filled in by refresh.
		addLabel("");
		addLabel("");
		refresh();
		setIcons(Commands.okIcon, Commands.backIcon);
		setSubView(new StatusBar(Application.gameTexts.getText(language, "ID_OPTIONS")));
	}

	/**
	 * Row texts such as "Music: On", rebuilt after each change.
	 */
	private void refresh() {
		((TextCell) getColumn(0).items.elementAt(0)).text = row("ID_MUSIC", Application.musicEnabled);
		((TextCell) getColumn(0).items.elementAt(1)).text = row("ID_VIBRATION", vibrationEnabled);
	}

	private String row(String key, boolean on) {
		// The separator is mapped like the texts, so "Music", ": " and "On" join in glyph indices.
		return Application.gameTexts.getText(language, key) + Application.fontMain.mapString(": ")
				+ Application.gameTexts.getText(language, on ? "ID_ON" : "ID_OFF");
	}

	public void onSelectionChanged(int prevIndex, int newIndex) {
	}

	/**
	 * Row 0 switches the music (and starts or stops the menu tune), row 1 the vibration.
	 */
	public void showTopic(int index) {
		if (index == 0) {
			Application.musicEnabled = !Application.musicEnabled;
			// The flag is flipped first, then the tune follows it.
			if (Application.musicEnabled) {
				Application.playMusic("/skiJump.mid");
			} else {
				Application.stopMusic();
			}
		} else {
			vibrationEnabled = !vibrationEnabled;
		}
		// Refreshed after either change so the row text matches the new state.
		refresh();
	}

	protected void onSelect() {
		showTopic(selectedIndex);
	}

	/**
	 * Saves and goes back to the main menu, or to the pause menu during a race.
	 */
	protected void onBack() {
		// Saved before leaving, so toggles survive a restart.
		saveSettings();
		// screenState 3 is the menu state driven by RaceEngine; in any other state this screen was
		// opened from the pause menu.
		if (Application.canvas.screenState == 3)
			Application.getInstance().getScreens().setCurrent(new MainMenu());
		else
			Application.getInstance().getScreens().setCurrent(new PauseMenu());
	}
}
