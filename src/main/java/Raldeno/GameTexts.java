/*
 * Loads the whole text file into memory, cuts it into lines and stores each key with an array of
 * its mapped texts in a Hashtable. getText looks a key up and indexes the array by language,
 * falling back to the mapped key.
 */
package Raldeno;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Texts of every language, read from a UTF-8 file with one key a line, each line ended by '\n': the
 * key, then the text of each of the seven languages, separated by tabs. Texts are kept mapped to
 * glyph indices of the main font.
 */
public class GameTexts {
	private Hashtable texts = new Hashtable();
	/**
	 * Number of texts found on the last line read, not checked against other lines.
	 */
	private int languageCount;

	/**
	 * Every language is read and kept whatever language is given, so getText can be asked for any
	 * of them.
	 */
	public static GameTexts load(String path, int language) {
		GameTexts bundle = new GameTexts();
		try {
			InputStream in = bundle.getClass().getResourceAsStream(path);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			// Reads until read returns 0 or -1.
			while ((n = in.read(buffer)) > 0) {
				data.write(buffer, 0, n);
			}
			in.close();
			String all = new String(data.toByteArray(), "UTF-8");
			int start = 0;
			while (start < all.length()) {
				// A last line with no '\n' makes end -1 and substring throw; the catch ends
				// loading and keeps the lines stored so far.
				int end = all.indexOf('\n', start);
				String line = all.substring(start, end);
				start = end + 1;
				int tab = line.indexOf('\t');
				String[] values = new String[7];
				int count = 0;
				while (tab >= 0) {
					int next = line.indexOf('\t', tab + 1);
					// Texts lie between tabs; "KEY\tA\tB" stores mapped "A" at index 0 and mapped
					// "B" at 1, leaving the other slots null. More than seven texts throw and end
					// loading.
					values[count++] = Application.fontMain.mapString(line.substring(tab + 1, next < 0 ? line.length() : next));
					tab = next;
				}
				bundle.languageCount = count;
				bundle.texts.put(line.substring(0, line.indexOf('\t')), values);
			}
		} catch (Exception e) {
		}
		return bundle;
	}

	/**
	 * An unknown key gives the key itself.
	 */
	public String getText(int language, String key) {
		String[] values = (String[]) texts.get(key);
		if (values == null) {
			return Application.fontMain.mapString(key);
		}
		// A language beyond the texts given for the key returns null.
		return values[language];
	}

	public int getLanguageCount() {
		return languageCount;
	}
}
