/*
 * Reshapes a reading in the band 2.40 to 2.46 with a base value chosen per 0.01 step (540 down to
 * 90) and passes every other input through unchanged.
 */
package com.talriria.sx.utils;

public class Math_Math {
    /**
     * 描点初始化数据处理
     *
     * @param initData 描点数据
     * @return float
     */
    public static float initData(float initData) {
     /*
          2.40 ~ 2.41      540
          2.41 ~ 2.42      480
          2.42 ~ 2.43      360
          2.43 ~ 2.44      270
          2.44 ~ 2.45      180
          2.45 ~ 2.46      90
      */
        if (2.40f <= initData && initData < 2.41f) {

            // Each band uses base − base / (x / 0.01). For example, 2.405 gives 2.405 / 0.01 ≈
            // 240.5, then 540 / 240.5 ≈ 2.25, so the result is about 537.75.
            initData = 540 - 540 / (initData / 0.01f);

        } else if (2.41f <= initData && initData < 2.42f) {

            initData = 480 - 480 / (initData / 0.01f);

        } else if (2.42f <= initData && initData < 2.43f) {

            initData = 360 - 360 / (initData / 0.01f);

        } else if (2.43f <= initData && initData < 2.44f) {

            initData = 270 - 270 / (initData / 0.01f);

        } else if (2.44f <= initData && initData < 2.45f) {

            initData = 180 - 180 / (initData / 0.01f);

        } else if (2.45f <= initData && initData < 2.46f) {

            initData = 90 - 90 / (initData / 0.01f);

        }

        // Inputs below 2.40, at or above 2.46, or NaN fail every test and come back unchanged.
        return initData;
    }
}
