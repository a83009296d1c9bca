/*
 * Holds three parallel tables of ten digit images each, so an array indexed by a digit yields the
 * image for that digit.
 */
package com.dorvilia.talkpallive.utils;

import com.dorvilia.talkpallive.R;

/**
 * 分数数字图片: the digit images 0 to 9 of the score dialog, one set per mark
 * (awesome, come on, and the normal one).
 */
public class ScoreUtils {

    /**
     * For example, a score of 85 shown with this set uses AWESOME_NUMBER_IMAGES[8] followed by
     * AWESOME_NUMBER_IMAGES[5].
     */
    public static final int[] AWESOME_NUMBER_IMAGES = {
            R.mipmap.score_awesome_0, R.mipmap.score_awesome_1, R.mipmap.score_awesome_2,
            R.mipmap.score_awesome_3, R.mipmap.score_awesome_4, R.mipmap.score_awesome_5,
            R.mipmap.score_awesome_6, R.mipmap.score_awesome_7, R.mipmap.score_awesome_8,
            R.mipmap.score_awesome_9};

    /**
     * Each array must keep exactly ten entries in digit order, or indexing by a digit picks the
     * wrong image or throws.
     */
    public static final int[] COMEON_NUMBER_IMAGES = {
            R.mipmap.score_comeon_0, R.mipmap.score_comeon_1, R.mipmap.score_comeon_2,
            R.mipmap.score_comeon_3, R.mipmap.score_comeon_4, R.mipmap.score_comeon_5,
            R.mipmap.score_comeon_6, R.mipmap.score_comeon_7, R.mipmap.score_comeon_8,
            R.mipmap.score_comeon_9};

    public static final int[] NORMAL_NUMBER_IMAGES = {
            R.mipmap.score_normal_0, R.mipmap.score_normal_1, R.mipmap.score_normal_2,
            R.mipmap.score_normal_3, R.mipmap.score_normal_4, R.mipmap.score_normal_5,
            R.mipmap.score_normal_6, R.mipmap.score_normal_7, R.mipmap.score_normal_8,
            R.mipmap.score_normal_9};
}
