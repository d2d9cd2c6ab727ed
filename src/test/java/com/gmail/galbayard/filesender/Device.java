package com.gmail.galbayard.filesender;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in for the phone: Robolectric hosts the app, this class plays the launcher, the
 * screen and the user's finger, and nothing more.
 * mvn -q test -Dtest=Device -Dstorage=DIR -Dtaps=2,rotate,0,4
 * storage is the device's storage root; each tap is a row number, or rotate. Screens are printed
 * and written to target/screenN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
	private ActivityController<? extends Activity> controller;
	private int screen = 0;

	@Test
	public void run() throws Exception {
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage")));
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		controller = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		show();
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty()) {
				continue;
			}
			if (tap.equals("rotate")) {
				controller.recreate();
			} else {
				shadowOf(((ListActivity) controller.get()).getListView()).performItemClick(Integer.parseInt(tap));
			}
			show();
		}
	}

	/** Lets the looper run what is due, then the 1 s that the folder takes to load. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The rows on the screen, each as its icon's resource name, its name, then its size. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(row(list.getChildAt(i)));
		}
		return rows;
	}

	private static String row(View view) {
		ImageView icon = view.findViewById(R.id.app_icon);
		String iconName = view.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
		TextView name = view.findViewById(R.id.app_name);
		TextView size = view.findViewById(R.id.app_size);
		return (iconName + " " + name.getText() + " " + size.getText()).trim();
	}

	private void show() throws Exception {
		settle();
		Activity activity = controller.get();
		if (activity.isFinishing()) {
			System.out.println("finished: result " + shadowOf(activity).getResultCode() + ", data "
					+ shadowOf(activity).getResultIntent().getData());
			return;
		}
		System.out.println("== " + activity.getTitle());
		ListView list = ((ListActivity) activity).getListView();
		int position = list.getFirstVisiblePosition();
		for (String row : rows(list)) {
			System.out.println(position++ + " " + row);
		}
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen" + screen++ + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
