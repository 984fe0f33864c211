// Stand-in for Google Mobile Ads' RewardItem (com.google.android.gms.ads.reward.RewardItem). No
// reward is ever given.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
