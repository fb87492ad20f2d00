/*
 * RewardAdsManager calls the first when the reward is granted and the second otherwise.
 */
package com.cyrivia.ads.reward

interface RewardAdsListener {
    fun onRewardDismissed()
    fun onLoadFailOrShowFail()
}
