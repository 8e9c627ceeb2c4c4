/*
 * Stand-in for SDL's Android activity, which loads the native emulator core and renders the game.
 * Neither exists here: this one only shows the ROM path that it was handed, and emulates nothing.
 */
package org.libsdl.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SDLActivity extends Activity {
	public static String mRomFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only shows the path; SDL's activity loads native libraries.
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(mRomFile);
		setContentView(text);
	}
}
