package javax.microedition.graphics;

import com.sy.animation.AnimationNode;
import javax.microedition.control.PauseManager;
import javax.microedition.midlet.MIDlet;

/**
 * 主界面
 */
public abstract class MainScreen extends Form {
	
	public MainScreen(String name) {
		super(name, 1);
		// Sprite state 1 is shown unless isFirstLaunch reports true.
		if(!isFirstLaunch()) setState2(1);
	}
	
	@Override
	public final String getName() {
		return "main";
	}
	
	/**
	 * 打开下一个显示界面
	 */
	public final void openNextScreen() {
		startWith(new AboutScreen(this), true);
	}
	
	/**
	 * 切换模式
	 */
	public final void toggleMode() {
		// Chooses the sprite state from the launch flag, then resumes through PauseManager.
		if(isFirstLaunch()) setState2(1);
		else setState2(0);
		
		PauseManager.resume();
	}

	@Override
	public final boolean onTouchUp(IntPoint p) {
		
		if (initialized) {
			refresh();
			active = false;
		}
		
		if(engine!=null) {
			AnimationNode on = engine.getPart();
			// The index of the node that was hit selects the value used by the switch below.
			int nodeIndex = on.hitTest(p);
			int v = on.getValue(nodeIndex);
			
			if (initialized) {
				if (active && v > 0) refresh();
			}
			
			// 按节点的值处理：1 下一界面，2 切换模式，3/4 交给 MIDlet，5 按钮行为
			switch (v) {
			case 1:
				openNextScreen();
				break;
			case 2:
				toggleMode();
				break;
			case 3:
				MIDlet.getInstance().moreGames();
				break;
			case 4:
				MIDlet.getInstance().exit();
				break;

			case 5:
				handleAction();
				break;
			default:
				onAction(nodeIndex, p);
			}
		}
		// active is set again at the end of every touch, and the method always returns false.
		active = true;
		return false;
	}
	
	/**
	 * 使用媒体资源
	 */
	public static final void bindMedia() {
		if(sharedFont!=null) sharedFont.bind();
	}
	/**
	 * 返回是否是第一次启动游戏
	 */
	public static final boolean isFirstLaunch() {
		// With no sharedFont, the game counts as a first launch.
		return sharedFont != null ? sharedFont.isActive()
				: true;
	}
}
