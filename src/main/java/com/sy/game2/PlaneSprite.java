/*
 * Exposes a sprite's fields to scripts as numbered properties through getTag. The kind argument
 * picks the property. Mode 0 first writes value into it, any other mode only reads, and the
 * current value is returned either way. Kinds 5, 10 and 15 never write, and kinds that are not
 * listed, including 14, return 0. Kind 6 goes through setLevelValue and getLevelValue to the
 * inherited count field.
 */
package com.sy.game2;

import com.sy.game.Sprite;

/**
 * Exposes numbered properties to scripts through getTag.
 */
public class PlaneSprite extends Sprite
{
    /**
     * Read and written only through kind 4; the constructor does not set it, so it starts at 0.
     */
    int reserve;

    public int level;
    public boolean unlocked;
    private boolean dirty;

    public int counterA;
    public int counterB;
    public int counterC;
    public int targetId;
    public int counterD;
    public int counterE;
    public int counterF;

    public PlaneSprite()
    {
        level = 0;
        unlocked = false;
        dirty = false;

        counterA = 0;
        counterB = 0;
        counterC = 0;
        // Starts at -1 while the other counters start at 0, so kind 16 reads -1 until a script
        // writes it.
        targetId = -1;
        counterD = 0;
        counterE = 0;
        counterF = 0;
    }

    @Override
    public final int getTag(int kind, int value, int mode)
    {
        // The starting 1 survives only in kind 5 when mode is 1 and unlocked is true; every other
        // path overwrites it.
        int result = 1;

        switch (kind)
        {
            case 0: // XCoord
                if (mode == 0) {
                    setX(value);
                }

                result = getX();
                break;

            case 1: // YCoord
                if (mode == 0) {
                    setY(value);
                }

                result = getY();
                break;

            case 2: // Life
                if (mode == 0) {
                    life = value;
                }

                // Any fractional part of life is dropped on read.
                result = (int)life;
                break;

            case 3: // Level
                if (mode == 0) {
                    level = value;
                }

                result = level;
                break;

            case 4: // Reserve
                if (mode == 0) {
                    reserve = value;
                }

                result = reserve;
                break;

            case 5: // Unlocked
                // Never writes unlocked, even in mode 0, and reports it only when mode is 1; mode
                // 0 or 2 always reads 0.
                if (mode != 1 || !unlocked)
                    result = 0;
                break;

            case 6: // LevelValue
                if (mode == 0) {
                    setLevelValue(value);
                }

                result = getLevelValue();
                break;

            case 7: // SpeedValue
                if (mode == 0) {
                    speed = value;
                }

                result = speed;
                break;

            case 8: // Layer
                if (mode == 0) {
                    setLayer(value);
                }

                result = getLayer();
                break;

            case 9: // CounterF
                if (mode == 0) {
                    counterF = value;
                }

                result = counterF;
                break;

            case 10:
                // Returns 0 for every mode and value and stores nothing.
                result = 0;
                break;

            case 11: // CounterA
                if (mode == 0) {
                    counterA = value;
                }

                result = counterA;
                break;

            case 12: // CounterB
                if (mode == 0) {
                    counterB = value;
                }

                result = counterB;
                break;

            case 13: // CounterC
                if (mode == 0) {
                    counterC = value;
                }

                result = counterC;
                break;

            case 15:
                // Derived and read-only: upgrades level 3 at index 4 gives 4 + 3 × 2 = 10.
                result = 4 + game.upgrades.levels[4] * 2;
                break;

            case 16: // TargetId
                if (mode == 0) {
                    targetId = value;
                }

                result = targetId;
                break;

            case 17: // CounterD
                if (mode == 0) {
                    counterD = value;
                }

                result = counterD;
                break;

            case 18: // CounterE
                if (mode == 0) {
                    counterE = value;
                }

                result = counterE;
                break;

            // Kind 14 and any kind below 0 or above 18 land here.
            default:
                result = 0;
                break;
        }

        return result;
    }

    // LevelValue (kind 6) is the count field, as in Bullet.getTag.
    public final void setLevelValue(int value)
    {
        count = value;
    }

    public final int getLevelValue()
    {
        return count;
    }

    @Override
    public final String getResourceDir()
    {
        // The same string that BossIntroScene and BossSelectScene return from getName.
        return "planes";
    }
}
