/*
 * Robolectric tests for FilePicker over a temporary storage tree of two folders and two files.
 * Each test points the emulated external storage at a folder and builds the activity, then lets
 * Device.settle run the main looper past the one-second folder load. It then taps rows and checks
 * the title, which is the listed folder's absolute path, and the row strings that Device.rows
 * reads.
 */
package com.gmail.galbayard.filesender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {
	@Rule
	public TemporaryFolder storage = new TemporaryFolder();
	private ActivityController<FilePicker> controller;
	private File zeta;
	/** The storage root's screen: Goto Up, its folders, then its files. */
	private static final String[] ROOT_ROWS = {"up Goto Up", "folder beta", "folder Zeta", "mime_empty a.txt", "mime_empty B.txt"};

	@Before
	public void setUp() throws Exception {
		// currentDir is static, so it is cleared here so that each launch lists the storage root
		// given to launch.
		FilePicker.currentDir = null;
		// Names mix case so the root lists beta, Zeta, a.txt, B.txt: folders before files and case
		// ignored, as ROOT_ROWS expects.
		zeta = storage.newFolder("Zeta");
		storage.newFile("a.txt");
		storage.newFile("B.txt");
		storage.newFolder("beta");
		storage.newFile("Zeta/inner.txt");
	}

	/**
	 * No settle here, so the loading dialog is still showing when this returns; start adds the
	 * settle.
	 */
	private void launch(File root) {
		ShadowEnvironment.setExternalStorageDirectory(root.toPath());
		controller = Robolectric.buildActivity(FilePicker.class).setup();
	}

	private void start(File root) {
		launch(root);
		Device.settle();
	}

	private void tap(int position) {
		shadowOf(controller.get().getListView()).performItemClick(position);
		Device.settle();
	}

	private List<String> rows() {
		return Device.rows(controller.get().getListView());
	}

	private void assertScreen(File dir, String... rows) {
		assertEquals(dir.getAbsolutePath(), controller.get().getTitle().toString());
		assertEquals(Arrays.asList(rows), rows());
	}

	@Test
	public void startListsStorageRootFoldersFirstIgnoringCase() {
		launch(storage.getRoot());
		// The loading dialog is up before the looper has run.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Device.settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertScreen(storage.getRoot(), ROOT_ROWS);
	}

	@Test
	public void tapOnFolderListsIt() {
		start(storage.getRoot());
		// Row 2 is Zeta, after Goto Up at 0 and beta at 1.
		tap(2);
		assertScreen(zeta, "up Goto Up", "mime_empty inner.txt");
	}

	@Test
	public void tapOnGotoUpListsParentUntilRoot() {
		start(zeta);
		tap(0);
		assertScreen(storage.getRoot(), ROOT_ROWS);
		// One tap per ancestor of the root: for a root of /tmp/junit1 the loop runs for /tmp and
		// /, so two taps end on /.
		for (File dir = storage.getRoot().getParentFile(); dir != null; dir = dir.getParentFile()) {
			tap(0);
		}
		assertEquals("/", controller.get().getTitle().toString());
		assertFalse(rows().contains("up Goto Up"));
	}

	@Test
	public void tapOnFileFinishesWithItsUri() {
		start(storage.getRoot());
		// Row 3 is a.txt, the first file after Goto Up and the two folders.
		tap(3);
		FilePicker picker = controller.get();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The picker hands back its own launch intent, with the file's URI set as its data.
		assertSame(picker.getIntent(), shadowOf(picker).getResultIntent());
		assertEquals(Uri.fromFile(new File(storage.getRoot(), "a.txt")), picker.getIntent().getData());
	}

	@Test
	public void recreateListsSameFolder() {
		start(storage.getRoot());
		tap(2);
		// Recreating after moving into Zeta must list Zeta again, not the root.
		controller.recreate();
		Device.settle();
		assertScreen(zeta, "up Goto Up", "mime_empty inner.txt");
	}

	@Test
	public void recreateWhileLoadingClosesItsDialog() {
		launch(storage.getRoot());
		Dialog loading = ShadowDialog.getLatestDialog();
		// The recreate comes before any settle, so the load is still running and its dialog still
		// showing.
		controller.recreate();
		assertFalse(loading.isShowing());
		Device.settle();
		assertScreen(storage.getRoot(), ROOT_ROWS);
	}

	@Test
	public void missingFolderListsOnlyGotoUp() {
		File missing = new File(storage.getRoot(), "missing");
		// The folder is never created, so only Goto Up is listed.
		start(missing);
		assertScreen(missing, "up Goto Up");
	}
}
