package com.cyrivia.doorlock.extension

import android.content.Context

/**
 * Adds the dimension as margin on both sides of each page, so the pages of a ViewPager2 stay
 * apart while its neighbours peek in.
 */
class HorizontalMarginItemDecoration(context: Context, horizontalMarginRes: Int) :
    HorizontalMarginItemDecoration2(context.resources.getDimension(horizontalMarginRes).toInt())
