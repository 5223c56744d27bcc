/*
 * Abstract base for a positioned, drawable animation that loads an .act3 resource, shares loaded
 * resources and pictures through static caches, and tests its hit boxes against other animations.
 * Each play method goes through start and loadFile, which reuses a cached ActResource by path or
 * creates one under the resource directory, calls the onPlay and onFinish hooks with 0, centres
 * the animation on the screen, and then sets scale 1.0 on the result. Subclasses supply readiness,
 * rendering and the body and attack boxes. reportHits gathers candidates from an AnimationManager
 * and lets overlaps decide each pair, while isOnScreen culls against a camera offset that all
 * instances share.
 */
package com.sy.animation;

import java.util.HashMap;

import javax.microedition.graphics.Color;
import javax.microedition.graphics.Component;
import javax.microedition.graphics.FloatPoint;
import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.IntDimension;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.IntRect;
import javax.microedition.graphics.Picture;
import javax.microedition.resource.ImageLoader;
import javax.microedition.resource.Logger;
import javax.microedition.resource.ResourceLoader;
import javax.microedition.script.expr.Interpreter;
import javax.microedition.script.expr.ScriptContext;
import javax.microedition.script.expr.ScriptRunner;

public abstract class Animation extends Component implements ActHost {

	/**
	 * Counts loadFile calls across all instances; each instance keeps the count from its latest
	 * load as its id.
	 */
	private static int instanceCount = 0;
	/**
	 * Keyed by resource path, so instances that load the same path share one ActResource object,
	 * including its render scale.
	 */
	private static HashMap actionCache = new HashMap();
	/**
	 * Keyed by path alone and shared by all instances, whatever their resource directory or
	 * requested alpha.
	 */
	private static HashMap imageCache = new HashMap();
	/** 动画资源文件 */
	public ActResource file;
	public boolean flag = false;
	/**
	 * Extra pixels added around the bounds in isOnScreen; enlargeCullMargin raises it from 80 to
	 * 200.
	 */
	private int cullMargin = 80;
	private boolean advancing = true;
	private Color tint = new Color(0, 0, 0, 256);
	/**
	 * Static, so one camera offset serves every animation; isOnScreen uses only its absolute
	 * values.
	 */
	static IntPoint cameraOffset = new IntPoint();
	/**
	 * Directory prefix for act3 files and fallback images; loadFile and playFrom can replace it.
	 */
	private String resourceDir = "res";
	private int instanceId;
	private boolean mirrored = false;
	private String name;

	private int layer;
	protected boolean loaded = false;

	private boolean ended = false;

	public abstract void onPlay(int mode);

	/**
	 * Loads first, then sets the scale to 1.0 on the loaded file.
	 */
	private void start(String resPath, int mode) {
		// Scaling acts on the resource itself, so a cached resource shared with other instances
		// has its scale reset to 1.0 as well.
		file = loadFile(resPath, mode);
		setScale(1.0D);
	}

	public abstract boolean isReady();

	private final ActResource loadFile(String resPath, int mode) {
		try {
			// The id advances even when the resource comes from the cache or loading fails.
			instanceCount++;
			instanceId = instanceCount;
			name = resPath;
			// A cache hit ignores mode, so the shared object keeps the mode it was cached with.
			if (actionCache.containsKey(name)) {
				file = (ActResource) actionCache.get(name);
			} else {
				// use the custom resource directory when it holds this file
				if (ResourceLoader.load(getResourceDir())
						.exists(resPath + ".act3")) {
					resourceDir = getResourceDir();
				}
				String fileName = '/' + name + ".act3";
				file = ActResource.create("/" + resourceDir + fileName, mode,
						this);
				// Only resources that loaded and have a positive mode are cached; any other load
				// is repeated on the next call.
				if ((file.isLoaded()) && (mode > 0)) {
					file.setMode(mode);
					actionCache.put(name, file);
				}
			}
		} catch (Exception exception) {
			// Errors are printed and swallowed, and the method returns whatever file held before
			// the failure.
			exception.printStackTrace();
		}

		// The hooks run and the position is reset even after a failed load.
		onPlay(0);
		onFinish(0);

		moveTo(screenWidth / 2, screenHeight / 2);

		return file;
	}

	/**
	 * Returns 0 for any arguments unless a subclass overrides it.
	 */
	public int getTag(int kind, int value, int mode) {
		return 0;
	}

	@Override
	public final Picture loadResource(String path,
			ResourceLoader resourceLoader, int alpha) {
		Picture image;
		// Only pictures loaded with an alpha above 0 are cached, and a cached picture is returned
		// whatever alpha is asked for, so the first caller's alpha stays with that path.
		if (imageCache.containsKey(path)) {
			image = (Picture) imageCache.get(path);
		} else {
			image = null;
			// The caller's loader is tried first; the resource directory is the fallback when
			// there is no loader or it finds nothing.
			if (resourceLoader != null) {
				image = resourceLoader.loadImage(path);
			}
			if (image == null) {
				image = ImageLoader.load('/' + resourceDir + path);
				if (image == null)
					Logger.logTrace("图片不存在", path + "【" + name + ".act3】");
			}
			if ((image != null) && (alpha > 0)) {
				image.setAlpha(alpha);
				imageCache.put(path, image);
			}
		}
		return image;
	}

	public final void setScale(double scale) {
		file.renderScale.setScale(scale);
	}

	/**
	 * Does nothing until isReady. Every collected animation that is not this one's parent, has not
	 * ended, and whose body boxes overlap these attack boxes is reported to the listener.
	 */
	public final void reportHits(AnimationManager manager,
			int[] groupIds, ActListener actListener) {

		if (!isReady()) {
			return;
		}
		AnimationList candidates = manager.collect(groupIds);
		// Walks the collected list from the end, which only sets the order of listener calls.
		for (int i = candidates.items.size() - 1; i >= 0; i--) {
			Animation other = candidates.get(i);
			if ((parent != other) && (!other.ended)
					&& (overlaps(other))) {
				actListener.onAction(other);
			}
		}
	}

	public final void play(String resPath) {
		// Mode 1 is positive, so a successful load is cached.
		start(resPath, 1);
	}

	/**
	 * mode is passed through as the load mode.
	 */
	public final void playAt(String resPath, int mode) {
		start(resPath, mode);
	}

	public final void playFrom(String resPath, String dir,
			int mode) {
		// When dir lacks the file the current directory stays, and loadFile then checks
		// getResourceDir(), which subclasses may override.
		if (ResourceLoader.load(dir).exists(resPath + ".act3")) {
			resourceDir = dir;
		}
		start(resPath, mode);
	}

	public final void playWith(String scriptPath,
			ResourceLoader resourceLoader,
			Interpreter interpreter) {
		// This animation's own getState() becomes the runner state.
		startAnimation(scriptPath, resourceLoader,
				interpreter, getState());
	}

	public final void startAnimation(String scriptPath,
			ResourceLoader resourceLoader,
			Interpreter interpreter, int state) {
		// Each call replaces the previous runner; the parent stays unchanged when interpreter is
		// null.
		player = new ScriptRunner(this, state);
		if (interpreter != null) {
			parent = interpreter.getHost();
		}
		player.setRunning();
		player.runPath(scriptPath, resourceLoader);
	}

	public void onEvent(ScriptContext context, int value) {
	}

	public final void setTint(Color color) {
		if (color != null) {
			// Copying into the existing object means a reference obtained from getTint sees the
			// change; null instead installs a new default object.
			tint.copyFrom(color);
		} else
			tint = new Color(0, 0, 0, 256);
	}

	public abstract void render(Graphics graphics);

	/** Tests this animation's attack boxes against the other animation's body boxes. */
	public final boolean overlaps(Animation other) {
		// Not symmetric: only this side's attack boxes and the other side's body boxes are
		// compared, and a null array on either side gives false.
		if ((other != null) && (isReady())) {
			IntRect[] attackBoxes = getAttackBoxes();
			IntRect[] targetBoxes = other.getBodyBoxes();
			if ((attackBoxes != null) && (targetBoxes != null)) {
				for (int i = 0; i < attackBoxes.length; i++) {
					// Each box is offset by its owner's getRenderPos() position before testing. Boxes with
					// zero or negative width or height never hit.
					IntRect attackRect = attackBoxes[i].copy();
					attackRect.translateByPoint(getRenderPos());
					for (int j = 0; j < targetBoxes.length; j++) {
						IntRect targetRect = targetBoxes[j].copy();
						targetRect.translateByPoint(other.getRenderPos());
						int attackWidth = attackRect.rectWidth;
						int attackHeight = attackRect.rectHeight;
						int targetWidth = targetRect.rectWidth;
						int targetHeight = targetRect.rectHeight;
						boolean hit;
						if (targetWidth > 0 && targetHeight > 0 && attackWidth > 0
								&& attackHeight > 0) {
							int attackX = attackRect.rectX;
							int attackY = attackRect.rectY;
							int targetX = targetRect.rectX;
							int targetY = targetRect.rectY;
							int targetRight = targetWidth + targetX;
							int targetBottom = targetHeight + targetY;
							int attackRight = attackWidth + attackX;
							int attackBottom = attackHeight + attackY;
							// Edges that only touch do not count. Attack x 0..10 against target x
							// 10..20 gives attackRight 10 <= targetX 10, so there is no hit.
							hit = !(targetRight >= targetX && targetRight <= attackX
									|| targetBottom >= targetY && targetBottom <= attackY
									|| attackRight >= attackX && attackRight <= targetX
									|| attackBottom >= attackY && attackBottom <= targetY);
						} else {
							hit = false;
						}
						if (hit) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public final Picture findImage(String path) {
		return file.findModel(path);
	}

	public abstract void onFinish(int mode);

	public final void setParent(Animation parent) {
		this.parent = parent;
	}

	public final void setLayer(int layer) {
		this.layer = layer;
	}

	public String getResourceDir() {
		return resourceDir;
	}

	/**
	 * Ended animations are skipped by reportHits and removed by AnimationManager.updateAll.
	 */
	public void end() {
		ended = true;
	}

	public final boolean hasImage() {
		return file.isLoaded();
	}

	@Override
	public final String getName() {
		return name;
	}

	public final int getLayer() {
		return layer;
	}

	public final boolean isEnded() {
		return ended;
	}

	/** Visible when the margin-extended bounds reach into the camera view. */
	public final boolean isOnScreen() {
		// Example: camera x -300, screenWidth 240 and margin 80 give a window from x 300 to 620;
		// an animation at x 250 and width 100 reaches 250+80+100 = 430 > 300 and starts at 250 <
		// 620, so it passes on x.
		IntPoint position = getRenderPos();
		IntRect rect = file.getBounds();
		if (rect != null) {
			FloatPoint farCorner = new FloatPoint(position);
			farCorner.translateFloat(cullMargin, cullMargin);

			IntDimension size = new IntDimension(
					rect.rectWidth, rect.rectHeight);
			farCorner.translateFloat(size.width, size.height);
			// The window runs from |camera| to |camera| + screenWidth + margin, so the camera offset's
			// sign is ignored.
			int viewRight = Math.abs(cameraOffset.xCoord) + screenWidth
					+ cullMargin;
			int viewBottom = Math.abs(cameraOffset.yCoord) + screenHeight
					+ cullMargin;
			if ((farCorner.floatX > Math.abs(cameraOffset.xCoord))
					&& (farCorner.floatY > Math.abs(cameraOffset.yCoord))
					&& (position.xCoord < viewRight)
					&& (position.yCoord < viewBottom)) {
				return true;
			}
		} else {
			// Without bounds the animation counts as having zero size, so only the margin extends
			// it.
			FloatPoint farCorner = new FloatPoint(position);
			farCorner.translateFloat(cullMargin, cullMargin);
			int viewRight = Math.abs(cameraOffset.xCoord) + screenWidth
					+ cullMargin;
			int viewBottom = Math.abs(cameraOffset.yCoord) + screenHeight
					+ cullMargin;
			if ((farCorner.floatX > Math.abs(cameraOffset.xCoord))
					&& (farCorner.floatY > Math.abs(cameraOffset.yCoord))
					&& (position.xCoord < viewRight)
					&& (position.yCoord < viewBottom)) {
				return true;
			}
		}

		return false;
	}

	public final void enlargeCullMargin() {
		cullMargin = 200;
	}

	@Override
	public final Color getTint() {
		return tint;
	}

	public abstract IntRect[] getBodyBoxes();

	public abstract IntRect[] getAttackBoxes();

	/**
	 * Debug display flags; of these, only the attack and area flags can be changed here.
	 */
	private boolean showBodyBoxes = false;
	private boolean showAttackBoxes = false;
	private boolean showTouchBoxes = false;
	private boolean showArea = false;

	public final void enableAttackBoxes() {
		showAttackBoxes = true;
	}

	public final boolean showsBodyBoxes() {
		return showBodyBoxes;
	}

	public final boolean showsAttackBoxes() {
		return showAttackBoxes;
	}

	public final boolean showsTouchBoxes() {
		return showTouchBoxes;
	}

	public final boolean showsArea() {
		return showArea;
	}

	public void setShowArea(boolean showArea) {
		this.showArea = showArea;
	}

	@Override
	public String toString() {
		return "Act3 [动画文件=“" + name + ".act3”, 图层=" + layer + "]";
	}

	public final boolean isMirrored() {
		return mirrored;
	}

	public final boolean isLoaded() {
		return loaded;
	}

	protected IntRect area = new IntRect();
	int areaHeight = 8;

	public final boolean isAdvancing() {
		return advancing;
	}

	public final void resumeAdvancing() {
		advancing = true;
	}

	/**
	 * reportHits ignores this animation when it appears among the candidates.
	 */
	Animation parent = null;
	ScriptRunner player = null;

	public final Animation getParent() {
		return parent;
	}

	public final ScriptRunner getPlayer() {
		return player;
	}
}
