// Stand-in for Google Mobile Ads' RewardedVideoAdListener
// (com.google.android.gms.ads.reward.RewardedVideoAdListener). Here only
// onRewardedVideoAdFailedToLoad is ever called, with the no-fill code.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoCompleted();

    void onRewardedVideoStarted();
}
