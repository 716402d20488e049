/*
 * Builds hint popups with no previous screen and checks the text lines they lay out. It also
 * checks whether each popup carries repeat lines.
 */
package Raldeno;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class HintPopupTest {
	/** Ids of 100 and above tell the championship's end with the place; repeat lines only for repeatable hints. */
	@Test
	public void endOfChampionshipHintShowsThePlace() throws Exception {
		Game.start();
		GameTexts t = Application.gameTexts;
		int l = TextKeys.language;
		String space = Application.fontMain.mapString(" ");
		HintPopup end = new HintPopup(null, 103, 1);
		StringBuffer all = new StringBuffer();
		// Joins the wrapped body lines with the font's mapped space, so the check does not depend
		// on where the width split the sentence.
		for (int i = 0; i < end.bodyLines.size(); i++) {
			all.append(i > 0 ? space : "").append(end.bodyLines.elementAt(i));
		}
		// Id 103 gives place 3, so the two halves of the text surround a mapped " 3 ".
		assertEquals(t.getText(l, "ID_HINT_END_OF_CHAMPIONSHIPS1") + Application.fontMain.mapString(" 3 ")
				+ t.getText(l, "ID_HINT_END_OF_CHAMPIONSHIPS2"), all.toString());
		assertNotNull(new HintPopup(null, HintPopup.HINT_HOTSEAT, 1).repeatLines);
		assertNull(new HintPopup(null, HintPopup.HINT_GAME_OVER, 1).repeatLines);
		assertEquals(t.getText(l, "ID_GAME_OVER"), new HintPopup(null, HintPopup.HINT_GAME_OVER, 1).bodyLines.elementAt(0));
	}
}
