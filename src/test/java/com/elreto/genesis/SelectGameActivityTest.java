/*
 * Tests the game picker as it is started from the app's launcher entry. They expect a data
 * directory under external storage to be created whether storage is mounted or not, and the File
 * button to start FileChooser with request code 11. A saved ROM list should be read skipping
 * missing files and stopping at a blank line. A chosen file should be appended once to the list
 * and saved, then open the game activity with its path in SDLActivity.mRomFile.
 */
package com.elreto.genesis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.SDLActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import br.com.ralrorix.android.filechooser.FileChooser;

@RunWith(RobolectricTestRunner.class)
public class SelectGameActivityTest {
	private final File dataDir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.elreto.genesis");
	private final File listFile = new File(dataDir, "listrom.txt");

	/** Starts the app as the launcher does, through the manifest's launcher entry. */
	private SelectGameActivity start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.elreto.genesis");
		// Takes the class from the manifest's launcher intent, so a launcher entry that is not a
		// SelectGameActivity fails the cast when get() returns.
		Class<?> type = Class.forName(launch.getComponent().getClassName());
		return Robolectric.buildActivity((Class<SelectGameActivity>) type, launch).setup().get();
	}

	private ListView list(Activity activity) {
		return activity.findViewById(R.id.ListFiles);
	}

	/**
	 * Writes a one-byte file in the storage root and returns its absolute path, the form the list
	 * file holds.
	 */
	private String rom(String name) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		Files.write(f.toPath(), new byte[1]);
		return f.getAbsolutePath();
	}

	private void assertOpened(Activity activity, String path) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SDLActivity.class.getName(), started.getComponent().getClassName());
		// The ROM path reaches the game activity through the static SDLActivity.mRomFile, not
		// through the intent, so that field is what is checked.
		assertEquals(path, SDLActivity.mRomFile);
	}

	@Test
	public void startsFromLauncher() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SelectGameActivity activity = start();
		assertTrue(dataDir.isDirectory());
		assertTrue(activity.findViewById(R.id.File).isShown());
		assertTrue(list(activity).isShown());
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));

		activity.findViewById(R.id.File).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(11, started.requestCode);
		assertEquals(FileChooser.class.getName(), started.intent.getComponent().getClassName());
	}

	@Test
	public void warnsWithoutStorageAndGoesOn() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		start();
		assertEquals("This app required a SD card!", ShadowToast.getTextOfLatestToast());
		assertTrue(dataDir.isDirectory());
	}

	@Test
	public void savedListShowsExistingRomsAndOpensOne() throws Exception {
		String first = rom("Sonic.bin"), second = rom("Columns.md"), after = rom("Later.bin");
		dataDir.mkdirs();
		// Only first and second are expected: /gone/Missing.bin has no file on disk, and Later.bin
		// comes after the empty line, so reading should stop at the first blank line.
		Files.writeString(listFile.toPath(), first + "\n/gone/Missing.bin\n" + second + "\n\n" + after + "\n");
		SelectGameActivity activity = start();
		ListView list = list(activity);
		assertEquals(2, list.getCount());
		assertEquals(first, list.getItemAtPosition(0));
		assertEquals(second, list.getItemAtPosition(1));

		shadowOf(list).performItemClick(1);
		assertOpened(activity, second);

		// getExtension should lower-case the text after the dot and give an empty string when the
		// name has no dot.
		assertEquals("bin", SelectGameActivity.getExtension("Sonic.BIN"));
		assertEquals("", SelectGameActivity.getExtension("Sonic"));
	}

	@Test
	public void chosenRomIsListedSavedAndOpened() throws Exception {
		String first = rom("Sonic.bin"), chosen = rom("Columns.md");
		dataDir.mkdirs();
		Files.writeString(listFile.toPath(), first + "\n");
		SelectGameActivity activity = start();
		Intent result = new Intent().putExtra("fileSelected", chosen);
		// Calls the result callback directly, with the request code the File button used, instead
		// of running FileChooser.
		activity.onActivityResult(11, Activity.RESULT_OK, result);
		assertEquals(2, list(activity).getCount());
		assertEquals(chosen, list(activity).getItemAtPosition(1));
		// The saved file should hold one path per line, each ending in a newline, with the chosen
		// path after the existing one.
		assertEquals(first + "\n" + chosen + "\n", Files.readString(listFile.toPath()));
		assertOpened(activity, chosen);

		// A repeated result and a cancelled one with null data both leave two rows, so duplicates
		// should be skipped and cancellations ignored.
		activity.onActivityResult(11, Activity.RESULT_OK, result);
		activity.onActivityResult(11, Activity.RESULT_CANCELED, null);
		assertEquals(2, list(activity).getCount());
	}
}
