/*
 * Lets the user pick a ROM file, either from a remembered list or through the file chooser, and
 * launches the emulator activity on it. The remembered list lives in listrom.txt under the app's
 * external data directory, one path per line. onCreate loads it into mFoundFiles and shows it in a
 * ListView. A path returned by the chooser is appended to mFoundFiles if new, the whole list is
 * rewritten to the file, the ListView adapter is rebuilt and the ROM is opened. Opening a ROM
 * hands its path to SDLActivity through a static field before starting that activity.
 */
package com.elreto.genesis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import br.com.ralrorix.android.filechooser.FileChooser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.libsdl.app.SDLActivity;

public class SelectGameActivity extends Activity {
	/**
	 * Request code that ties the chooser's result back to onActivityResult.
	 */
	private static final int FILE_CHOOSER = 11;
	/**
	 * Paths shown in the list and written back to listrom.txt, so their order is the file's line
	 * order followed by new picks.
	 */
	List<String> mFoundFiles = new ArrayList<String>();
	String strFile = "",strAutoSaveFile="";
	/**
	 * Builds a per-ROM auto-save path of the form external storage/Android/data/package/name.sgm,
	 * then sets SDLActivity.mRomFile and starts SDLActivity; any exception in these steps is
	 * swallowed and no activity starts.
	 */
	void openROM(String strFile)
	{
		try
		{
			String strFileNameOnly=strFile.substring(strFile.lastIndexOf('/')+1);
			String strExtension=getExtension(strFile);
			// Drops as many trailing characters from the file name as the extension holds.
			String strName=strFileNameOnly.substring(0,strFileNameOnly.length() - strExtension.length());
			//Auto-save file path for this ROM
			strAutoSaveFile=Environment.getExternalStorageDirectory().getAbsolutePath();
			strAutoSaveFile+="/Android/data/";
			strAutoSaveFile+=this.getPackageName();
			strAutoSaveFile+="/";
			strAutoSaveFile+=strName;	
			strAutoSaveFile+=".sgm";
			
	
			// The path must be set on the static field before startActivity, since the intent
			// carries no extras.
			SDLActivity.mRomFile = strFile;
			Intent oIntent = new Intent(this, SDLActivity.class);
			this.startActivity(oIntent);
		}catch(Exception e){}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_game);
		
		// Only warns; setup continues even without mounted storage.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			Toast.makeText(this, "This app required a SD card!", Toast.LENGTH_LONG).show();
		}
		//Make sure the data directory exists
		String strTempPath=Environment.getExternalStorageDirectory().getAbsolutePath();
		strTempPath+="/Android/data/";
		strTempPath+=this.getPackageName();
		// mkdirs also creates missing parents, and its result is ignored, so an existing directory
		// is fine.
		File dir = new File(strTempPath);
		dir.mkdirs();

	    Button oButton = findViewById(R.id.File);
	    oButton.setOnClickListener(new View.OnClickListener() {			
	        @Override
	        public void onClick(View v) { 
	            Intent intent = new Intent(SelectGameActivity.this,FileChooser.class);
	            SelectGameActivity.this.startActivityForResult(intent, FILE_CHOOSER);
	        }
	    });
	    
		// An empty list leaves the ListView without an adapter until a file is chosen.
		mFoundFiles=getCachedRomFiles();
        if (mFoundFiles!=null && mFoundFiles.size()>0)
        {
            ListView lv = findViewById(R.id.ListFiles);
            MyListAdapter adapter = new MyListAdapter(this, R.layout.file_view2, mFoundFiles);        
            lv.setAdapter(adapter);         
        }
        
        // The click listener is attached even when no adapter was set.
        ListView lv = findViewById(R.id.ListFiles);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
            {
            	try
            	{
                    // The item's string form is the stored path.
                    strFile = parent.getItemAtPosition(position).toString(); 
                    openROM(strFile);
	            }catch(Exception e){}
			}        	
        });
		
	}
	/**
	 * Reads listrom.txt line by line, keeping only paths that still exist on disk; reading stops
	 * at the first empty line, a missing file gives an empty list, and a read error returns the
	 * entries gathered so far.
	 */
	private List<String> getCachedRomFiles(){
		List<String> ret = new ArrayList<String>();
		FileReader fr = null;
		BufferedReader br = null;
		try{			
	    	String strFile;
	  	  	File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+ getApplicationContext().getPackageName() +"/listrom.txt");
			if(f.exists()){				
				fr = new FileReader(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+ getApplicationContext().getPackageName() +"/listrom.txt");
			    br = new BufferedReader(fr);
			    while ((strFile = br.readLine())!=null) 
			    {
			    	if(strFile==null || strFile.compareTo("")==0) 
			    		break;
			    	if(new File(strFile).exists()){
			    		ret.add(strFile);
			    	}
			    	
				}
			}
		}catch(Exception e){}
		finally{
			try{
				br.close();
				fr.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return ret;		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu selection is reported as handled, with no action taken.
		return true;
	}
	/**
	 * Returns the text after the last dot, lower-cased and without the dot: "Game.BIN" gives
	 * "bin", and a name with no dot gives "".
	 */
	public static String getExtension(String strFileName) {
		String ext = "";
		int i = strFileName.lastIndexOf('.');

		if (i >= 0) {
			ext = strFileName.substring(i + 1).toLowerCase();
		}
		return ext;
	}	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == FILE_CHOOSER)
		{
			if (resultCode == RESULT_OK)
			{
				// The chosen path arrives in the "fileSelected" extra.
				String fileSelected = data.getStringExtra("fileSelected");    
				boolean bExist=false;
				try
				{
					// Exact-match linear search, so each path is stored once.
					for (int i = 0; i < mFoundFiles.size(); i++) 
					{
						if(mFoundFiles.get(i).compareTo(fileSelected)==0)
						{
							bExist=true;
							break;
						}
					}
					if(bExist==false)
					{
						mFoundFiles.add(fileSelected);
						// Rewrites the whole file from mFoundFiles, one path per line, so
						// getCachedRomFiles reads back the same order; try-with-resources closes
						// the writer.
						try (FileWriter fw = new FileWriter(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+ getApplicationContext().getPackageName() +"/listrom.txt"))
						{
							for(int i=0; i<mFoundFiles.size(); i++)
							{
					    		fw.write(mFoundFiles.get(i)+"\n");
							}
							fw.flush();
						}
					}	
				}catch(Exception e){}
    		    // The adapter is rebuilt and the ROM opened even when saving failed or the path
    		    // was already listed.
    		    ListView lv = findViewById(R.id.ListFiles);
    		    MyListAdapter adapter = new MyListAdapter(this, R.layout.file_view2, mFoundFiles);        
    		    lv.setAdapter(adapter);     		  
    		    openROM(fileSelected);
			}
		}
	}
}
