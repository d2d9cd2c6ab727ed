/*
 * Lets the user browse folders from external storage and returns a chosen file's URI to the
 * launching activity. Clicking a folder or the up entry changes the current directory and queues a
 * load. The handler shows a progress dialog, then lists, sorts and prepends an up entry before
 * refreshing the adapter and title.
 */
package com.gmail.galbayard.filesender;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilePicker extends ListActivity {
	private FileAdapter fa;
	private ProgressDialog dialog;
	/**
	 * Static, so it also carries over to a new instance in the same process; saved state takes
	 * precedence, and external storage is used only when both are null.
	 */
	public static String currentDir = null;
	public final static String TAG = "FileSender";
	private static final String BUNDLE_CURRENT_DIRECTORY = "current_directory";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			currentDir = savedInstanceState.getString(BUNDLE_CURRENT_DIRECTORY);
		}
		if (currentDir == null) {
			currentDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		fa = new FileAdapter();
		fa.context = this;
		setListAdapter(fa);
		loadDirs();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(BUNDLE_CURRENT_DIRECTORY, currentDir);
	}

	@Override
	protected void onDestroy() {
		// A new instance loads the folder again, so the pending load and its dialog go with this one.
		handler.removeCallbacksAndMessages(null);
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File file = fa.files.get(position);

		if (file.isUpFolder) {
			// Moves to the parent, e.g. /sdcard/Music becomes /sdcard.
			currentDir = new java.io.File(currentDir).getParentFile().getAbsolutePath();
			loadDirs();
		} else if (file.isFolder) {
			currentDir = new java.io.File(file.absolutePath).getAbsolutePath();
			loadDirs();
		} else {
			// A plain file ends the picker, returning the launching intent with the file's URI as
			// its data.
			Intent intent=getIntent();
			intent.setData(Uri.fromFile(new java.io.File(file.absolutePath)));
			setResult(RESULT_OK,intent);
			finish();			
		}
		super.onListItemClick(l, v, position, id);

	}

	private void loadDirs() {
		// Loading is queued on the handler rather than done inline, so it runs after the current
		// event finishes.
		handler.sendEmptyMessage(MESSAGE_LOAD_ITEMS);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_LOAD_ITEMS:
				dialog = new ProgressDialog(FilePicker.this);

				dialog.setIndeterminate(true);
				dialog.setMessage("Loading...");
				dialog.setCancelable(false);
				dialog.show();

				Runnable r = new Runnable() {
					@Override
					public void run() {
						fa.files = getSortedList(getFiles(currentDir));
						addUpItem(currentDir, fa.files);
						fa.notifyDataSetChanged();
						getListView().setSelection(0);
						setTitle(currentDir);
						dialog.dismiss();
					}
				};
				// The listing is posted to the same handler a second later, which lets the dialog
				// appear before the work starts.
				handler.postDelayed(r, 1000);
				break;
			}
		}

	};

	private void addUpItem(String dir, List<File> files) {
		// The root "/" gets no up entry, and surrounding spaces are ignored. Index 0 keeps the up
		// entry above the sorted folders.
		if (!"/".equalsIgnoreCase(dir.trim())) {
			File file = new File();
			file.isUpFolder = true;
			file.fileName = "Goto Up";
			files.add(0, file);
		}
	}

	private static final int MESSAGE_LOAD_ITEMS = 5000;

	public static List<File> getFiles(String directory) {
		List<File> retVal = new ArrayList<File>();
		try {
			java.io.File dir = new java.io.File(directory);
			// A missing directory gives an empty list. An exception is logged and returns what was
			// collected before it.
			if (dir.exists()) {
				java.io.File[] files = dir.listFiles();
				for (int i = 0; i < files.length; i++) {
					File f = new File();
					java.io.File fsFile = files[i];
					f.absolutePath = fsFile.getAbsolutePath();
					f.isFolder = fsFile.isDirectory();
					f.fileName = fsFile.getName();
					retVal.add(f);
				}
			}

		} catch (Exception e) {
			Log.e(TAG, "Error", e);
		}
		return retVal;
	}

	public static List<File> getSortedList(List<File> unSortedList) {
		List<File> retVal = new ArrayList<File>();

		List<File> folders = new ArrayList<File>();
		List<File> files = new ArrayList<File>();

		// Folders and files are sorted separately, so folders come first, e.g. [b.txt, Zed/, a/]
		// becomes [a/, Zed/, b.txt].
		for (int i = 0; i < unSortedList.size(); i++) {
			File f = unSortedList.get(i);
			if (f.isFolder) {
				folders.add(f);
			} else {
				files.add(f);
			}
		}

		FileComparator fc = new FileComparator();
		Collections.sort(folders, fc);
		Collections.sort(files, fc);
		retVal.addAll(folders);
		retVal.addAll(files);

		return retVal;
	}

}
