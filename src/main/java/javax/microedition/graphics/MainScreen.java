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
		// Sprite state 1 (the music-off look) is shown while the music is off.
		if(!isMusicOn()) showAction(1);
	}
	
	@Override
	public final String getName() {
		return "main";
	}
	
	/**
	 * 打开关于界面
	 */
	public final void openAbout() {
		startWith(new AboutScreen(this), true);
	}
	
	/**
	 * 切换音乐开关
	 */
	public final void toggleMusic() {
		// Chooses the sprite state from the music flag before it flips, then flips the music.
		if(isMusicOn()) showAction(1);
		else showAction(0);
		
		PauseManager.toggle();
	}

	@Override
	public final boolean onTouchUp(IntPoint p) {
		
		if (touchFeedback) {
			feedback();
			active = false;
		}
		
		if(sprite!=null) {
			AnimationNode node = sprite.getPart();
			// The index of the node that was hit selects the value used by the switch below.
			int nodeIndex = node.hitTest(p);
			int value = node.getValue(nodeIndex);
			
			if (touchFeedback) {
				if (active && value > 0) feedback();
			}
			
			// 按节点的值处理：1 关于界面，2 音乐开关，3/4 交给 MIDlet，5 按钮行为
			switch (value) {
			case 1:
				openAbout();
				break;
			case 2:
				toggleMusic();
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
		if(music!=null) music.bind();
	}
	/**
	 * 返回音乐是否打开
	 */
	public static final boolean isMusicOn() {
		// Before any music is loaded, the music counts as on.
		return music != null ? music.isActive()
				: true;
	}
}
