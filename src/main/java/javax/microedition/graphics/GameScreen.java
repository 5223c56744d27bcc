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
	 * @param anchor Alignment passed to the sprite.
	 */
	public GameScreen(String path, int anchor) { init(path, anchor); }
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
		if (engine!=null) onSelect(engine.getPart().hitTest(engine.getPart().getHitCenter(keyCode)));
	}

	/**
	 * Action selected (from within, or key onSelect)
	 * @param param 
	 * @param p The touch point.
	 */
	public void onAction(int param, IntPoint p) {
		onSelect(param);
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
			engine = RotatedSprite.ofAligned(path, name, alignment);
		}
	}
	
	@Override
	public void onDraw(Graphics g) {
		// Needs a loaded sprite. engine stays null when getName returned null.
		engine.drawRotated ( g );
	}

	public final RotatedSprite createEngine(String path, int alignment) {
		return RotatedSprite.ofAligned(path, getName(), alignment);
	}

	/**
	 * If control is an AnimationNode-aware (i.e. menuSelection) class then 
	 * the param property of the element selected will be passed.
	 * @param param Value of the selected element.
	 */
	public void onSelect(int param) { }
	
	/** 为 true 时触摸会触发刷新 */ 
	boolean initialized = true;

	RotatedSprite engine;
	
	private int subIndex = -1;
	
	@Override
	public boolean onTouchUp(IntPoint point) {
		int v = -1;
		int p = -1;
		if (initialized) {
			refresh();
			active = false;
		}
		if (engine!=null) {
			
			AnimationNode n = engine.getPart();
			if(subIndex>=0) {
				n = engine.getPartAt(subIndex);
			}
			if (n!=null) {
				p = n.hitTest(point);
				// A miss leaves p at -1. The value lookup runs with whatever index hitTest
				// returned.
				v = n.getValue(p);
			} else
				p = -1;
			
			if(initialized) {
				if(active &&  (v>0 || p>=0))refresh();
			}
			// Value 5 runs the button action. Every other value, including a miss, goes to
			// onAction with the hit index.
			switch ( v ) {
			case 5:
				if(active)refresh();
				handleAction();
				break;
			default:
				onAction( p,point );
			}
		}
		// active is restored after every touch, and the result is always false.
		active = true;
		return false;
	}

	/**
	 * 设置 sprite 的状态
	 * @param state Indicates which layer will be visible
	 */
	public final void setState2(int state) {
		if(engine!=null)engine.onPlay(state);
	}

	/**
	 * @param layerIndex Index of the layer to obtain.
	 * @return The corresponding AnimationNode, or null if there is no sprite.
	 */
	public final AnimationNode getLayer(int layerIndex) {
		// Returns null when no sprite was loaded.
		return engine!=null?engine.getPartAt(layerIndex):null;
	}
	
	/**
	 * Gets the frame of the sprite.
	 * @return the frame, or null if there is no sprite.
	 */
	public final AnimationFrame getEngine() {
		return engine!=null?engine.getFrameSet():null;
	}
	
	/**
	 * 把 sprite 的模式设为 1
	 */
	public final void reset() {
		if(engine!=null) engine.onPlay(1);
	}
}
