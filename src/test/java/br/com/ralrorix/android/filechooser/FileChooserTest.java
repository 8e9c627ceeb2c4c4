/*
 * Drives FileChooser over a small tree in external storage and checks the title, row order and row
 * texts. It then clicks into a subfolder, goes back out through the parent row, and picks a file,
 * checking the result code and the path under "fileSelected".
 */
package br.com.ralrorix.android.filechooser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {
	private final File root = Environment.getExternalStorageDirectory();

	/**
	 * Asks the adapter for a row with no recycled view, so getView inflates a fresh one, and joins
	 * the name and detail texts with "|".
	 */
	private String row(FileChooser chooser, int position) {
		View view = chooser.getListAdapter().getView(position, null, chooser.getListView());
		return ((TextView) view.findViewById(R.id.TextView01)).getText() + "|"
				+ ((TextView) view.findViewById(R.id.TextView02)).getText();
	}

	@Test
	public void browsesFoldersAndReturnsChosenFile() throws Exception {
		File sub = new File(root, "roms");
		sub.mkdirs();
		Files.write(new File(root, "b.bin").toPath(), new byte[3]);
		Files.write(new File(root, "a.bin").toPath(), new byte[5]);
		File inSub = new File(sub, "Sonic.md");
		Files.write(inSub.toPath(), new byte[2]);

		FileChooser chooser = Robolectric.buildActivity(FileChooser.class).setup().get();
		assertEquals("Folder: " + root.getAbsolutePath(), chooser.getTitle().toString());
		// Four rows: the parent row, "roms", then a.bin and b.bin by name, so the storage root
		// must have a parent and no other entries.
		assertEquals(4, chooser.getListAdapter().getCount());
		assertEquals("..|Parent folder", row(chooser, 0));
		assertEquals("roms|Folder", row(chooser, 1));
		// The sizes are the byte counts written above: 5 for a.bin and 3 for b.bin.
		assertEquals("a.bin|Size: 5", row(chooser, 2));
		assertEquals("b.bin|Size: 3", row(chooser, 3));

		shadowOf(chooser.getListView()).performItemClick(1);
		assertEquals(2, chooser.getListAdapter().getCount());
		assertEquals("..|Parent folder", row(chooser, 0));
		assertEquals("Sonic.md|Size: 2", row(chooser, 1));

		// Row 0 is the parent row and leads back to the root, where "roms" is again at position 1.
		shadowOf(chooser.getListView()).performItemClick(0);
		assertEquals("roms|Folder", row(chooser, 1));

		shadowOf(chooser.getListView()).performItemClick(2);
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertEquals(new File(root, "a.bin").getAbsolutePath(),
				shadowOf(chooser).getResultIntent().getStringExtra("fileSelected"));
	}
}
