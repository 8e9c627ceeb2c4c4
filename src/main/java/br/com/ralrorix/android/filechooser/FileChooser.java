/*
 * Browses external storage one directory at a time in a list screen. fill rebuilds mEntries for a
 * directory and installs an adapter that draws rows from it: the parent row first when there is
 * one, then subfolders, then files. mParent lets the adapter tell the parent row apart. A click on
 * a folder calls fill again, and a click on a file returns its absolute path under "fileSelected"
 * with RESULT_OK and finishes.
 */
package br.com.ralrorix.android.filechooser;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists a folder, folders first, then files; a folder opens, a file is returned in "fileSelected".
 */
public class FileChooser extends ListActivity {
	/**
	 * Rows in display order, shared by fill, the adapter and onListItemClick; a click's position
	 * indexes this list directly.
	 */
	private final List<File> mEntries = new ArrayList<File>();
	private File mParent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fill(Environment.getExternalStorageDirectory());
	}

	private void fill(File dir) {
		setTitle(getString(R.string.currentDir) + dir.getAbsolutePath());
		mEntries.clear();
		File[] list = dir.listFiles();
		// listFiles gives null for an unreadable path or a non-directory; the screen then shows
		// only the parent row.
		if (list != null) {
			// Folders sort before files, then String.compareTo orders names case-sensitively:
			// "roms" precedes "a.bin", and "Z.bin" precedes "a.bin".
			Arrays.sort(list, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
					: a.getName().compareTo(b.getName()));
			mEntries.addAll(Arrays.asList(list));
		}
		mParent = dir.getParentFile();
		if (mParent != null) {
			// Inserted at index 0 after sorting so it stays on top; at the filesystem root
			// getParentFile is null and no ".." row appears.
			mEntries.add(0, mParent);
		}
		setListAdapter(new ArrayAdapter<File>(this, R.layout.file_view, mEntries) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.file_view, parent, false);
				}
				File f = getItem(position);
				ImageView icon = view.findViewById(R.id.img1);
				TextView name = view.findViewById(R.id.TextView01);
				TextView detail = view.findViewById(R.id.TextView02);
				// Compares by identity with mParent, so only the inserted parent object is drawn
				// as "..".
				name.setText(f == mParent ? ".." : f.getName());
				if (f == mParent) {
					icon.setImageResource(R.drawable.back32);
					detail.setText(R.string.parentDirectory);
				} else if (f.isDirectory()) {
					icon.setImageResource(R.drawable.folder);
					detail.setText(R.string.folder);
				} else {
					icon.setImageResource(R.drawable.whitepage32);
					detail.setText(getString(R.string.fileSize) + f.length());
				}
				return view;
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File f = mEntries.get(position);
		// The ".." row is a directory too, so clicking it climbs one level through fill.
		if (f.isDirectory()) {
			fill(f);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("fileSelected", f.getAbsolutePath()));
			finish();
		}
	}
}
