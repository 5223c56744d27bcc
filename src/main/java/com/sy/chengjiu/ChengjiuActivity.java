/*
 * Builds the full-screen achievement screen: a background, a ListView whose rows come from
 * AchievementAdapter, and a back button. Every position and size is a reference value on a 480 by
 * 800 layout multiplied by screen-to-reference ratios worked out in onCreate. The list shows the
 * game's own achievement objects from GameScene.instance, so claims made here change them
 * directly. After the content view is set, onCreate unlocks level-2 and level-3 condition-10
 * achievements when every stage qualifies; leaving returns to SYGameApp and saves progress.
 */
package com.sy.chengjiu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sy.android.GameScene;
import com.sy.android.SYGameApp;
import com.sy.label.RotatedSprite;

import java.util.Vector;

import javax.microedition.midlet.ZActivity;

public class ChengjiuActivity extends ZActivity {
	private Button backButton;// 返回按钮
	// 图片素材
	private Vector achievements;
	private Bitmap backImage, background;

	private int screenWidth, screenHeight;
	private float scaleX;
	private float scaleY;
	private ListView achievementList;

	/**
	 * 刷成就：所有关卡都达到该等级时解锁条件10的成就
	 */
	private static void unlockIfAllStagesReach(int level) {
		// Condition-10 achievements for this level unlock once stages 1 to 12 (index 0 holds no
		// stage) have all reached at least this level; a stage at level 3 counts for level 2.
		boolean allReached = true;
		int i = 0;
		GameScene game = GameScene.instance;
		// Every stage is read even after one fails; for level 3, one stage at level 2 leaves
		// allReached false and nothing unlocks.
		for (i = 1; i < 13; i++) {
			if (game.getStageLevel(i) < level) {
				allReached = false;
			}
		}
		if (allReached) {
			// Unlocks each locked condition-10 achievement whose trigger level is at most this
			// level.
			game.achievements.unlockOnCondition10(level);
		}
	}

	/**
	 * BackClickListener also routes here, so the back key and the on-screen button leave the same
	 * way.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setClass(this, SYGameApp.class);
		skipNextFocusChange();
		startActivity(intent);
		// Progress is saved after the game activity is started and before this one finishes.
		GameScene.instance.saveProgress();
		this.finish();
	}

	/** 重写onCreate方法 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 为变量赋值
		RotatedSprite bundles = RotatedSprite.of("chengjiu", "ui2");
		backImage = bundles.findImage("fanhui.png").getBitmap();// 返回键

		background = bundles.findImage("chengjiubg.png").getBitmap();// 成就列表背景

		// 获取屏幕分辨率大小
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		// 手机与模拟器分辨率的比例，以此达到正确显示列表项的效果
		scaleX = (float) screenWidth / 480;
		// The float cast keeps the fraction: a 720 by 1280 screen gives 1.5 and 1.6, where integer
		// division would give 1 and 1.
		scaleY = (float) screenHeight / 800;

		// Same vector the game holds, not a copy, so the adapter reads live achievement state.
		achievements = GameScene.instance.achievements.achievements;// 成就列表

		// 隐藏标题并全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window changes come before setContentView at the end of onCreate; Android rejects
		// requestWindowFeature once content has been added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		AchievementAdapter adapter = new AchievementAdapter(scaleX, scaleY,
				achievements, this);

		achievementList = new ListView(this);
		achievementList.setAdapter(adapter);

		// 返回按钮
		backButton = new Button(this);
		backButton.setWidth(64);
		// 主要布局
		RelativeLayout rl = new RelativeLayout(this);
		// 成就列表布局
		LinearLayout listLayout = new LinearLayout(this);

		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		rl.setLayoutParams(new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) mainParams));// 设置主布局大小
		// 成就列表的纵向布局位置
		int leftMarginForListLayout = (int) (scaleX * 36);

		int bottomMarginForListLayout = (int) (scaleY * 67);
		RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		listLayoutParams.setMargins(leftMarginForListLayout, 0, 0,
				bottomMarginForListLayout);
		RelativeLayout.LayoutParams tempForListLayout = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) listLayoutParams);
		// 纵向布局靠父布局顶部
		tempForListLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		listLayout.setLayoutParams(tempForListLayout);

		// 返回按钮的位置
		int leftMarginForBackButton = (int) (scaleX * 86);
		int rightMarginForBackButton = (int) (scaleX * 85);
		// With scaleY 1.6 the button's top sits at 1152 px and it is 80 px tall.
		int topMarginForBackButton = (int) (scaleY * 720);

		RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		backButtonParams.setMargins(leftMarginForBackButton,
				topMarginForBackButton, rightMarginForBackButton,
				0);
		backButtonParams.height = (int) (scaleY * 50);
		backButtonParams.width = (int) (scaleX * 100);
		RelativeLayout.LayoutParams tempForBackButton = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) backButtonParams);
		backButton.setLayoutParams(tempForBackButton);
		// 设置返回按钮背景图
		BitmapDrawable bdForBackButton = new BitmapDrawable(backImage);
		backButton.setBackgroundDrawable(bdForBackButton);

		backButton.setOnClickListener(new BackClickListener(this));

		// 成就布局的位置
		int leftMarginForAchievementList = (int) (scaleX * 10);
		int bottomMarginForAchievementList = (int) (scaleY * 100);
		int rightMarginForAchievementList = (int) (scaleX * 29);
		int topMarginForAchievementList = (int) (scaleY * 10);

		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// setMargins takes left, top, right, bottom, so the list gets a top margin of 100 and a
		// bottom margin of 10 reference pixels.
		listParams.setMargins(leftMarginForAchievementList,
				bottomMarginForAchievementList, rightMarginForAchievementList,
				topMarginForAchievementList);
		LinearLayout.LayoutParams tempForAchievementList = new LinearLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) listParams);

		achievementList.setLayoutParams(tempForAchievementList);
		// Zero-height dividers leave each row's own top padding as the spacing between rows.
		achievementList.setDividerHeight(0);
		achievementList.setKeepScreenOn(true);
		achievementList.setVerticalScrollBarEnabled(false);
		// A zero cache color hint is transparent, so the background image shows behind rows while
		// scrolling.
		achievementList.setCacheColorHint(0);
		// ItemClickListener only writes a log line; claiming is handled by the per-row button
		// listeners.
		achievementList.setOnItemClickListener(new ItemClickListener(this));

		// 统计成就布局的位置
		int leftMargin = (int) ((315) * scaleX);
		int bottomMargin = (int) (20 * scaleY);

		RelativeLayout.LayoutParams statsParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		statsParams.setMargins(leftMargin, bottomMargin, 0, 0);

		// 将图片设置到布局上
		rl.setBackgroundDrawable(new BitmapDrawable(background));
		listLayout.addView(achievementList);

		// 将成就列表列表和返回按钮加入RelativeLayout中
		rl.addView(listLayout);
		rl.addView(backButton);
		setContentView(rl);// 主界面添加布局
		// Runs for levels 2 and 3 only, after the list has been attached.
		for (int i = 2; i < 4; i++) {
			unlockIfAllStagesReach(i);
		}
	}
}
