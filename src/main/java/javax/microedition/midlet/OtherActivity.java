/*
 * Shows the game full screen by placing a GameSurfaceView inside a FrameLayout that becomes the
 * content view. Before the view is initialized against MIDlet.current, the screen metrics are
 * passed to Game. After any activity result, the view is initialized again. Pressing Back pops the
 * SceneStack and then ends the whole process through onDestroy.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sy.display.DeviceInfo;
import com.sy.display.Game;
import com.sy.display.SceneStack;
import com.sy.display.GameSurfaceView;

public class OtherActivity extends Activity {
	private static OtherActivity instance;
	
	private FrameLayout layout;
	
	private GameSurfaceView view;
	
	/**
	 * Each child is wrapped in its own RelativeLayout, so children stack in the order they are
	 * added. The layout field must already be set, which is why onCreate creates it before adding
	 * the view.
	 */
	public void addView(View child) {
        RelativeLayout holder = new RelativeLayout(this);
        holder.addView(child);
        layout.addView(holder);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This uses this activity rather than MIDlet.current, unlike onCreate.
		view.initialize(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
		DeviceInfo.isFixResumeCase = 1;
		instance = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		layout = new FrameLayout(this);
		view = new GameSurfaceView(this);
		addView(view);
		// pass the real screen size to the game
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The metrics are stored in Game before view.initialize runs below.
		Game.setDisplayMetrics(metrics);

		view.initialize(MIDlet.current);
		setContentView(layout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// After popping the top scene, onDestroy is called directly, and its System.exit(0)
			// stops the process. Because of this, the false return value hardly matters.
			SceneStack.pop();
			onDestroy();
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.exit(0);
	}

}
