/*
 * Background loader that splits its work by a static pass counter shared by all instances. The
 * first run loads every sound file, and each later run builds the bullet and plane sprites in
 * their groups, plus the interface sprites.
 */
package com.sy.android;

import com.sy.label.RotatedSprite;

/**
 * 资源预加载: 第一次运行加载音效,之后加载子弹、飞机和界面图片
 */
public final class ResourcePreloader extends AsyncLoader {
  private static int loadPass = 0;
  public String[] soundFiles = new String[]{"relive.ogg", "shield.ogg", "boom_big.ogg", "boom1.ogg", "missile2.ogg", "biggun.ogg",
        "warning.ogg", "upgrade.ogg", "crystal.ogg"};
  public String[] bulletFiles = new String[]{"e_bantuoyuan", "e_feather", "e_leaf", "e_leafy",
      "e_long", "e_longR", "e_ovalR", "e_shuriken", "e_swallow2", "e_swallow3",
      "e_water", "heroLong", "round", "s01", "s01_four_1",
      "s02", "uniqueSkill", "wingmanMissile"} ;
  public String[] planeFiles = new String[]{"n01", "n011", "n02", "n021", "n03",
    "n04", "n041", "n11", "n12", "n13", "n14", "player2"};
  private String[] uiFiles = new String[]{
          "warning",
          "up",
          "edboom",
          "xuetiao",
          "boom"};

  @Override
  public final void run() {
    // loadPass is static, so the sound pass happens once per process; every run increments it at
    // the end.
    if (loadPass == 0) {
      for (int i = 0; i < soundFiles.length; i++) {
        loadSound(soundFiles[i]);
      }
    } else {
      for (int i = 0; i < bulletFiles.length; i++) {
        RotatedSprite.ofAligned(bulletFiles[i], "bullets", 1);
      }
      for (int i = 0; i < planeFiles.length; i++) {
        RotatedSprite.ofAligned(planeFiles[i], "planes", 1);
      }
      for (int i = 0; i < uiFiles.length; i++) {
        RotatedSprite.ofPlain(uiFiles[i]);
      }
    }
    loadPass++;
  }
}
