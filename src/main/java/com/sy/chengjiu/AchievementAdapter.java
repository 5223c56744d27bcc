/*
 * Builds one list row per achievement for the achievements screen. Each row is a fresh
 * RelativeLayout holding a body with title, description and reward text, plus a claim button once
 * the achievement is no longer locked; the achievement's state picks every background and text
 * color. Sizes are reference pixel values multiplied by the scale factors handed to the
 * constructor. The bitmaps are cut once from one sprite bundle and reused for all rows, and a
 * claim button's ClaimClickListener reaches back into this adapter for claimedImage, game, the
 * toast and notifyDataSetChanged.
 */
package com.sy.chengjiu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.android.GameScene;
import com.sy.label.RotatedSprite;

import java.util.Vector;

public final class AchievementAdapter extends BaseAdapter {
	/**
	 * Held by reference, so state changes made elsewhere on these Achievement objects appear the
	 * next time rows are built.
	 */
	private Vector achievements;
	private Bitmap claimBackground,
				claimImage,
				grayBackground;
	/**
	 * Package-visible so ClaimClickListener can swap a clicked button to this image.
	 */
	Bitmap claimedImage;
	private Bitmap titleBackground,rewardBackground;
	private BitmapDrawable bitmapDrawable;
	private Context context;
	// 手机与模拟器分辨率的比例
	private float scaleX,scaleY;
	private TextView titleView,descriptionView,rewardView;
	private Bitmap titleColor,rewardColor;
	/**
	 * Package-visible for ClaimClickListener, which calls onClaim on it; it is whatever
	 * GameScene.instance was when the adapter was built.
	 */
	GameScene game;

	/**
	 * scaleX and scaleY are screen size over reference layout size, so a reference value of 103
	 * becomes 154 px when scaleX is 1.5.
	 */
	public AchievementAdapter(float scaleX,float scaleY,Vector achievements,Context context) {
		// 初始化界面
		RotatedSprite bundle = RotatedSprite.of("chengjiu","ui2");
		this.game = GameScene.instance;
		// 获取手机和模拟器分辨率的比例
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.achievements = achievements;
		this.context = context;

		
		claimBackground = bundle.findImage("lingqubg.png").getBitmap();// 领取列表项背景
		grayBackground = bundle.findImage("huisebg.png").getBitmap();// 未完成列表项背景
		claimedImage = bundle.findImage("alreadyget.png").getBitmap();// 已领取
		claimImage = bundle.findImage("get.png").getBitmap();// 可领取
		titleBackground = bundle.findImage("titlebg.png").getBitmap();// 未完成成就描述背景
		titleColor = bundle.findImage("titlecolor.png").getBitmap();// 成就描述背景
	
		rewardBackground = bundle.findImage("jianglibg.png").getBitmap();// 未完成成就奖励背景
		rewardColor = bundle.findImage("jianglicolor.png").getBitmap();// 成就奖励背景
	
	}

	/* 点击确定，提示框显示《确定领取》 */
	public final void showConfirmToast() {
		Toast toast = Toast.makeText(context, "确认领取", Toast.LENGTH_SHORT);
		toast.show();
	}

	/*
	 * 返回成就列表项的总条数 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return achievements.size();
	}

	/*
	 * 返回与某列表项关联的项
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int index) {
		// Returns the boxed position rather than the Achievement, so a caller needing the
		// achievement must index the vector itself.
		return Integer.valueOf(index);
	}

	/*
	 * 返回列表项的ID @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int index) {
		// The id is the position itself.
		return index;
	}

	/**
	 * 初始化列表项的外观
	 */
	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		// 成就列表项
		Achievement achievement = (Achievement) achievements.get(index);
		// 列表项的总布局
		RelativeLayout rl = new RelativeLayout(context);
		// 成就描述和奖励的布局
		RelativeLayout rowBody = new RelativeLayout(context);

		// 列表项每项的背景
		if (achievement.isLocked()) {
			// Only a locked achievement (state 0) gets the gray row; states 1 and 2 share the
			// claim background.
			bitmapDrawable = new BitmapDrawable(grayBackground);
		} else {
			bitmapDrawable = new BitmapDrawable(claimBackground);
		}		
		//成就列表项的每项为不可点击
		rl.setEnabled(false);
		// 第一个RelativeLayout中设置背景图片
		rowBody.setBackgroundDrawable(bitmapDrawable);

		// 列表项的标题，描述
		titleView = new TextView(context);
		descriptionView = new TextView(context);
		// 奖励的内容
		rewardView = new TextView(context);
		// 领取按钮
		Button claimButton = new Button(context);			
		
		
		// 第一个RelativeLayout中加TextView的文本框，设置位置(titleView)
		int leftMarginTitle = (int) ( 103 * scaleX);
		int bottomMarginTitle = (int) ( 7* scaleY);

		// Text sizes are raw pixels scaled by height only; with scaleY 1.6 the title is 32 px.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * scaleY);
		titleView.setText(achievement.index + "." + achievement.name);// 序号和名称
		// 根据成就完成或未完成，加载不同的背景图片和文字颜色
		if (achievement.isLocked()) {// 未完成
			bitmapDrawable = new BitmapDrawable(titleBackground);
		} else {
			bitmapDrawable = new BitmapDrawable(titleColor);
			// Only unlocked and claimed titles get this color; a locked title keeps the TextView
			// default.
			titleView.setTextColor(0xFFF7EF08);				
		}
		titleView.setBackgroundDrawable(bitmapDrawable);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(leftMarginTitle, bottomMarginTitle, 0, 0);
		// A fixed 140 reference pixels replaces the FILL_PARENT width; setMargins takes left, top,
		// right, bottom, so bottomMarginTitle becomes the top offset.
		titleParams.width = (int) (scaleX * 140);
		RelativeLayout.LayoutParams tempForTitleTextView = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) titleParams);
		titleView.setLayoutParams(tempForTitleTextView);
		
		// 第一个RelativeLayout中加描述的文本框，设置位置(descriptionView)
		int leftMarginDescription = (int) (103 * scaleX);
		int bottomMarginDescription = (int) ( 42* scaleY);
		
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * scaleY);
		descriptionView.setText(achievement.description);// 获取成就描述
		// 根据成就完成或未完成，加载不同的文字的颜色
		if (achievement.isLocked())// 未完成成就
		{
			descriptionView.setTextColor(0xFF464C57);
		} else {
			descriptionView.setTextColor(0xFF96FFF9);
		}

		
		RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		descriptionParams.setMargins(leftMarginDescription, bottomMarginDescription, 0, 0);
		RelativeLayout.LayoutParams tempForDescriptionTextView = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) descriptionParams);
		descriptionView.setLayoutParams(tempForDescriptionTextView);
				

		// 成就奖励的描述
		String rewardText = "奖励:";

		// Each nonzero reward is appended in order: armor 2 and gem 5 give 奖励:护盾x2宝石x5, and with
		// all three zero only 奖励: remains.
		if (achievement.armorReward > 0) {
			rewardText = rewardText + "护盾x" + achievement.armorReward;
		}
		if (achievement.killReward > 0) {
			rewardText = rewardText + "必杀x" + achievement.killReward;
		}
		if (achievement.gemReward > 0) {
			rewardText = rewardText + "宝石x" + achievement.gemReward;
		}
		rewardView.setText(rewardText);// 奖励的内容

		// 第一个RelativeLayout中加奖励的文本框，设置位置(rewardView)
		int leftMarginReward = (int) (236 * scaleX);
		int bottomMarginReward = (int) ( 10* scaleY);
		rewardView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * scaleY);
		
		// 根据成就完成或未完成，加载不同的背景图片和文字的颜色
		if (achievement.isLocked()) {// 未完成成就
			bitmapDrawable = new BitmapDrawable(rewardBackground);
			rewardView.setTextColor(0xFF938F8F);
		} else {
			bitmapDrawable = new BitmapDrawable(rewardColor);
			rewardView.setTextColor(0xFFFFE99B);
		}
		

		rewardView.setBackgroundDrawable(bitmapDrawable);

		RelativeLayout.LayoutParams rewardParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 6 px bottom margin is not scaled, unlike the other offsets.
		rewardParams.setMargins(leftMarginReward, bottomMarginReward, 0, 6);
		rewardParams.width = (int) (scaleX * 170);
		RelativeLayout.LayoutParams tempForRewardTextView = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) rewardParams);
		
		rewardView.setLayoutParams(tempForRewardTextView);

		
		// 加领取按钮
		if (achievement.isClaimed()) {// 已领取
			bitmapDrawable = new BitmapDrawable(claimedImage);
			claimButton.setBackgroundDrawable(bitmapDrawable);
		} else {// 可领取
			bitmapDrawable = new BitmapDrawable(claimImage);
			claimButton.setBackgroundDrawable(bitmapDrawable);
			// Only rows that are not claimed get a listener, so a claimed button shows its image
			// but does nothing when pressed.
			claimButton.setOnClickListener(new ClaimClickListener(this,
					claimButton, achievement));
		}
		
		
		// setMargins receives left, top, right, bottom, so the value named bottom is the top
		// margin; both vertical margins are 35 reference pixels.
		int leftMarginForClaim = 0;
		int bottomMarginForClaim = (int) ( 35* scaleY);
		int rightMarginForClaim = (int) ( 10* scaleX);
		int topMarginForClaim = (int) ( 35* scaleY);
		RelativeLayout.LayoutParams claimParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		claimParams.setMargins(leftMarginForClaim, bottomMarginForClaim,
				rightMarginForClaim, topMarginForClaim);
		// Fixed 89 by 46 reference pixels replace the FILL_PARENT size; at scale 1.5 by 1.6 that
		// is 133 by 73 px.
		claimParams.height = (int) ( 46 * scaleY);
		claimParams.width = (int) ( 89 * scaleX);
		RelativeLayout.LayoutParams tempForClaim = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) claimParams);

		// 按钮在右边
		tempForClaim.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		// 将设定好的参数赋值到领取按钮上
		claimButton.setLayoutParams(tempForClaim);
		// 第一个RelativeLayout中设置位置方向
		RelativeLayout.LayoutParams rowBodyParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// 以下设置listItem的高度
		rowBodyParams.height = (int) ( 89* scaleY);
		// Every row body is 89 reference pixels tall, so at scaleY 1.6 it is 142 px plus the top
		// padding set below.
		rowBody
				.setLayoutParams(new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) rowBodyParams));
		// 第一个RelativeLayout中加载“标题”
		rowBody.addView(titleView);
		// 第一个RelativeLayout中加载“描述”
		rowBody.addView(descriptionView);
		// 第一个RelativeLayout中加载“奖励”
		rowBody.addView(rewardView);

		rl.addView(rowBody);

		// getState() above 0 means unlocked (1) or claimed (2); locked rows show text only, with
		// no button.
		if (achievement.getState() > 0) {
			rl.addView(claimButton);
		}
		// 设置listItem的上边距
		rl.setPadding(0, (int) ( scaleY * 6), 0, 0);
		// The list's dividers have zero height, so this top padding is the only gap between rows.
		return rl;
	}
}
