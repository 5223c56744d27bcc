package javax.microedition.graphics;

import com.sy.animation.AnimationFrame;
import com.sy.animation.AnimationNode;
import com.sy.label.Label;
import com.sy.label.RotatedSprite;

/**
 * 界面基类：按界面名称加载 RotatedSprite，
 * 并处理按键与触摸的选择。
 */
public abstract class GameScreen extends Screen {
	/**
	 * Constructor. No resource is loaded.
	 */
	public GameScreen() { }
	/**
	 * Constructor.
	 * @param path Resource path.
	 * @param alignment Alignment passed to the sprite.
	 */
	public GameScreen(String path, int alignment) { init(path, alignment); }
	/**
	 * 打开一个数据
	 * Open a resource with a given name.
	 */
	public final Label openResource(String name) {
		// Labels are grouped under getName(), the same key init uses to load the sprite.
		return Label.of(name, getName());
	}
	
	/**
	 * 返回本界面的一个标识名称
	 * @return Usually "main", "over", "game", "setup"
	 */
	public abstract String getName();

	@Override
	public void onKey(int keyCode) {
		// Passes to onSelect the index of the touch box that holds the key's hit centre, as a touch
		// does. Does nothing when no sprite is loaded.
		if (sprite!=null) onSelect(sprite.getPart().hitTest(sprite.getPart().getHitCenter(keyCode)));
	}

	/**
	 * Action selected (from within, or key onSelect)
	 * @param index Index of the touch box that was hit, -1 for a miss.
	 * @param point The touch point.
	 */
	public void onAction(int index, IntPoint point) {
		onSelect(index);
	}

	/**
	 * 按界面名称加载资源；名称为 null 时不加载
	 * @param path Resource path.
	 * @param alignment Alignment passed to the sprite.
	 */
	public final void init(String path, int alignment) {

		// Runs from the constructor, before subclass fields are set. getName must therefore not
		// depend on those fields, or it may return null, which skips loading.
		String name = getName();
		if(name!=null) {
			sprite = RotatedSprite.ofAligned(path, name, alignment);
		}
	}
	
	@Override
	public void onDraw(Graphics g) {
		// Needs a loaded sprite. sprite stays null when getName returned null.
		sprite.drawRotated ( g );
	}

	public final RotatedSprite createSprite(String path, int alignment) {
		return RotatedSprite.ofAligned(path, getName(), alignment);
	}

	/**
	 * If control is an AnimationNode-aware (i.e. menuSelection) class then 
	 * the index of the element selected will be passed.
	 * @param index Index of the selected touch box.
	 */
	public void onSelect(int index) { }
	
	/** 为 true 时触摸会触发按钮反馈 */ 
	boolean touchFeedback = true;

	RotatedSprite sprite;
	
	private int touchLayer = -1;
	
	@Override
	public boolean onTouchUp(IntPoint point) {
		int value = -1;
		int index = -1;
		if (touchFeedback) {
			feedback();
			active = false;
		}
		if (sprite!=null) {
			
			AnimationNode n = sprite.getPart();
			if(touchLayer>=0) {
				n = sprite.getPartAt(touchLayer);
			}
			if (n!=null) {
				index = n.hitTest(point);
				// A miss leaves index at -1. The value lookup runs with whatever index hitTest
				// returned.
				value = n.getValue(index);
			} else
				index = -1;
			
			if(touchFeedback) {
				if(active &&  (value>0 || index>=0))feedback();
			}
			// Value 5 runs the button action. Every other value, including a miss, goes to
			// onAction with the hit index.
			switch ( value ) {
			case 5:
				if(active)feedback();
				handleAction();
				break;
			default:
				onAction( index,point );
			}
		}
		// active is restored after every touch, and the result is always false.
		active = true;
		return false;
	}

	/**
	 * 设置 sprite 的动作
	 * @param action Indicates which layer will be visible
	 */
	public final void showAction(int action) {
		if(sprite!=null)sprite.onPlay(action);
	}

	/**
	 * @param layerIndex Index of the layer to obtain.
	 * @return The corresponding AnimationNode, or null if there is no sprite.
	 */
	public final AnimationNode getLayer(int layerIndex) {
		// Returns null when no sprite was loaded.
		return sprite!=null?sprite.getPartAt(layerIndex):null;
	}
	
	/**
	 * Gets the frame of the sprite.
	 * @return the frame, or null if there is no sprite.
	 */
	public final AnimationFrame getFrameSet() {
		return sprite!=null?sprite.getFrameSet():null;
	}
	
	/**
	 * 把 sprite 的模式设为 1
	 */
	public final void reset() {
		if(sprite!=null) sprite.onPlay(1);
	}
}
