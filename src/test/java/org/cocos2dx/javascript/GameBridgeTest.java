/*
 * Calls the script bridges after the game has started. A listener string that is not JSON must
 * leave the listener set before it in place. The SDK bridge must return platform id 3 and log a
 * Umeng event made of the event name and an ad_type JSON object.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.javascript.neomobiSdk.NeomobiSdkJSBridge;
import org.cocos2dx.javascript.sdk.SdkMangerJSBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {

    @Test
    public void aListenerThatIsNotJsonLeavesThePreviousOne() throws Exception {
        Game.start();
        NeomobiSdkJSBridge.setRewardVideoListener(Game.listener("RewardVideoAdShowFail"));
        // Parsing fails on this text, and the listener set on the line above must stay registered.
        NeomobiSdkJSBridge.setRewardVideoListener("not json");
        // No reward video was loaded for this show, and the test expects it to fail.
        NeomobiSdkJSBridge.showRewardVideoAd("sense_reward");
        // Passing this shows that the first listener still received the show failure after the bad
        // update.
        Game.heard("RewardVideoAdShowFail");
    }

    @Test
    public void sdkBridgeGivesThePlatformAndSendsUmengEvents() {
        Game.start();
        assertEquals(3, SdkMangerJSBridge.getNativePlatformID());
        SdkMangerJSBridge.sendEventToUMeng("ad_show", "reward");
        // The second argument goes in as the ad_type value of a JSON object logged after the event
        // name.
        assertEquals(Collections.singletonList("ad_show {\"ad_type\":\"reward\"}"), MobclickAgent.events);
    }
}
