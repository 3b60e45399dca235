/*
 * Float helpers for rounding to a fixed number of decimals and for snapping an aspect ratio to
 * square, 16:9 or 9:16.
 */
package com.talvivia.android.solo.video.util.function;

import java.math.BigDecimal;

public class MathUtils {
    /**
     * 按指定小数位四舍五入，有误差，但影响不大
     *
     * @param v 原值
     * @param scale 小数位数
     * @return 四舍五入后的值，出错时为0
     */
    public static float roundToScale(float v, int scale) {
        float result = 0;
        try {
            // new BigDecimal(float) uses the float's exact binary value; 1.26f is about 1.25999999
            // yet still rounds to 1.3 at scale 1. NaN or infinite input makes the constructor
            // throw, so 0 is returned.
            BigDecimal bg = new BigDecimal(v);
            result = (float) bg.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {

        }
        return result;
    }

    // 0: 1:1, 1: 16:9, 2: 9:16
    public static int getAspectRatioType(float ratio) {
        int type = 0;
        if (ratio == 1) {
            type = 0;
        } else if (ratio > 1) {
            // A landscape ratio snaps to 16:9 only when it is nearer 16/9 than 1. For example, 1.4
            // is 0.378 from 16/9 and 0.4 from 1, giving 1, while 1.3 gives 0. NaN matches no
            // branch and yields 0.
            if (Math.abs(ratio - 16 * 1.0f / 9) < Math.abs(ratio - 1)) {
                type = 1;
            } else {
                type = 0;
            }
        } else if (ratio < 1) {
            if (Math.abs(ratio - 9 * 1.0f / 16) < Math.abs(ratio - 1)) {
                type = 2;
            } else {
                type = 0;
            }
        }
        return type;
    }
}
