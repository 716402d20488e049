/*
 * Keeps thirty level-unlock flags in a static array shared by all instances and stores them as one
 * record in the "BestResults" record store. load reads record 1 into the array as thirty booleans,
 * and save writes the same thirty booleans back, adding the record when the store is empty.
 * resetAndSave restores the defaults before saving. Store and stream errors are swallowed, so a
 * failed load leaves the array as it was.
 */
package Raldeno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class BestResultsStore {
    
    public int recordVersion = 0;
    /**
     * Static, so every instance and the static unlockLevel share the same flags, indexed by level
     * number.
     */
    public static boolean[] unlockedLevels = new boolean[30];

    /**
     * Opens the level after the given one; for index 29 the bound check keeps the write inside the
     * array and nothing changes.
     */
    public static void unlockLevel(int levelNumber) {
        if (levelNumber + 1 < unlockedLevels.length) {
            unlockedLevels[levelNumber + 1] = true;
        }
    }

    public void resetUnlocks() {
        for (int i = 0; i < 30; ++i) {
            // Default state: only levels 0, 1 and 2 are open.
            unlockedLevels[i] = (i < 3);
        }
    }

    /**
     * After load: a store that held no unlocks gets the default ones.
     */
    public void readUnlocks() {
        if (!unlockedLevels[0]) {
            resetUnlocks();
        }
    }

    public void load() {
        RecordStore store = null;
        byte[] recordData = null;
        try {
            store = RecordStore.openRecordStore("BestResults", true);
            // Only record 1 is read; an empty store leaves the array untouched.
            if (store != null && store.getNumRecords() != 0) {
                recordData = store.getRecord(1);
                ByteArrayInputStream bais = new ByteArrayInputStream(recordData);
                DataInputStream dis = new DataInputStream(bais);
                readUnlocks(dis);
            }
            store.closeRecordStore();
        } catch (RecordStoreException rse) {
        } catch (IOException e) {
        }
    }

    public void resetAndSave() {
        resetUnlocks();
        save();
    }

    public void save() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("BestResults", true);
        } catch (RecordStoreException e) {
        }

        if (store != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                writeUnlocks(dos);
            } catch (IOException e) {
            }
            byte[] buf = baos.toByteArray();

            try {
                // The first save adds the record, which becomes record 1 in a new store; later
                // saves overwrite record 1, the one load reads.
                if (store.getNumRecords() != 0) {
                    store.setRecord(1, buf, 0, buf.length);
                } else {
                    store.addRecord(buf, 0, buf.length);
                }
            } catch (RecordStoreException e) {
            }
            try {
                store.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }
    }

    /**
     * Reads thirty booleans in index order, matching writeUnlocks. A shorter record throws
     * EOFException, which load catches, but flags read before that point stay overwritten.
     */
    private void readUnlocks(DataInputStream dis) throws IOException {
        for (int i = 0; i < 30; ++i) {
            unlockedLevels[i] = dis.readBoolean();
        }
    }

    private void writeUnlocks(DataOutputStream dos) throws IOException {
        for (int i = 0; i < 30; ++i) {
            dos.writeBoolean(unlockedLevels[i]);
        }
    }
	
}
