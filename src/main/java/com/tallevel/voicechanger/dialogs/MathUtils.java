package com.tallevel.voicechanger.dialogs;

public class MathUtils {

    /**
     * Maps value linearly from [fromLow, fromHigh] onto [toLow, toHigh].
     */
    public static float mapRange(float value, float fromLow, float fromHigh, float toLow, float toHigh) {
        return toLow + (value - fromLow) * (toHigh - toLow) / (fromHigh - fromLow);
    }
}
