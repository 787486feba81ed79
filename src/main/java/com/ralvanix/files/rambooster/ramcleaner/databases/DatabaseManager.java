/*
 * Copies a bundled asset file into the app's databases directory the first time it is asked for,
 * and in getDatabase opens that copy as a SQLite database. One shared instance is created lazily.
 * Both methods build the same target path from the package name and file name. Both skip the copy
 * when a file already exists there, so changes made to the copy are never overwritten by the
 * asset.
 */
package com.ralvanix.files.rambooster.ramcleaner.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseManager {

	private static volatile DatabaseManager singleton = null;

	private DatabaseManager() {
	}

	/**
	 * Double-checked locking: the outer test avoids locking once the instance exists, and the
	 * inner test stops two threads that both saw null from each creating one; the volatile field
	 * makes the new instance visible to other threads.
	 */
	public static DatabaseManager getSingleton() {

		if (singleton == null) {
			synchronized (DatabaseManager.class) {
				if (singleton == null)
					singleton = new DatabaseManager();
			}
		}
		return singleton;

	}

	public SQLiteDatabase getDatabase(Context context, String fileName) {

		String outFileName = String.format("data/data/%s/databases",
				context.getPackageName());
		String fullPath = String.format("data/data/%s/databases/%s",
				context.getPackageName(), fileName);

		File directory = new File(outFileName);
		File myfile = new File(fullPath);

		// mkdir creates only the final directory level, not any missing parents.
		if (!directory.exists()) {
			directory.mkdir();
		}
		if (!myfile.exists()) {

			try {
				myfile.createNewFile();

				FileOutputStream myOutput = new FileOutputStream(fullPath);

				InputStream myInput = context.getAssets().open(fileName);

				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[256];
				int length;
				// read returns -1 at the end of the asset, and each chunk of up to 256 bytes is
				// written with its actual length, so a short last chunk adds no extra bytes.
				while ((length = myInput.read(buffer)) != -1) {
					myOutput.write(buffer, 0, length);
				}

				myInput.close();
				myOutput.close();
			} catch (IOException ee) {
				ee.printStackTrace();
			}

		}
		// Reached even when the copy threw, since the IOException is only printed; the null cursor
		// factory gives the default cursors.
		return SQLiteDatabase.openOrCreateDatabase(fullPath, null);

	}

	public void loadDatabaseFromAssets(Context context, String fileName) {

		String outFileName = String.format("data/data/%s/databases",
				context.getPackageName());
		String fullPath = String.format("data/data/%s/databases/%s",
				context.getPackageName(), fileName);

		File directory = new File(outFileName);
		File myfile = new File(fullPath);

		if (!directory.exists()) {
			directory.mkdir();
		}
		if (!myfile.exists()) {

			try {
				myfile.createNewFile();

				FileOutputStream myOutput = new FileOutputStream(fullPath);

				InputStream myInput = context.getAssets().open(fileName);

				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[256];
				int length;
				while ((length = myInput.read(buffer)) != -1) {
					myOutput.write(buffer, 0, length);
				}

				myInput.close();
				myOutput.close();
			} catch (IOException ee) {
				ee.printStackTrace();
			}

		}

	}
}
