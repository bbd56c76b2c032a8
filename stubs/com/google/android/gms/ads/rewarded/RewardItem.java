// Stand-in for Google Mobile Ads' RewardItem, which no registry here serves.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
