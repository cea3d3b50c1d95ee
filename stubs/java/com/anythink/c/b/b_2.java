/* Stand-in for the AnyThink (TopOn) mediation SDK, which no registry serves; names as the app calls them. */
package com.anythink.c.b;

import com.anythink.core.b.a_2;
import com.anythink.core.b.l;

/**
 * Reward video callbacks.
 */
public interface b_2 {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(l error);

    void onRewardedVideoAdPlayStart(a_2 info);

    void onRewardedVideoAdPlayEnd(a_2 info);

    void onRewardedVideoAdPlayFailed(l error, a_2 info);

    void onRewardedVideoAdClosed(a_2 info);

    void onRewardedVideoAdPlayClicked(a_2 info);

    void onReward(a_2 info);
}
