/*
 * Checks the native express ad as the script drives it. Loading and showing put the ad into the
 * activity's container, and its close button empties and hides that container. A later hide is
 * then expected to bring a second load. Finally, a NativeExpressAdRender given two ads in turn
 * leaves only one child in the first view it created.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import com.fentalix.mobiadsdk.Mobi;
import com.meltefen.neomobiAdapter.NeomobiNativeAd;
import com.roc.cwdzz.R;

import org.cocos2dx.javascript.neomobiSdk.NativeExpressAdRender;
import org.cocos2dx.javascript.neomobiSdk.NeomobiSdkJSBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class GameNativeExpressTest {

    @Test
    public void scriptShowsTheNativeAdInItsContainerClosesItAndHidingLoadsAgainAndARendererShowsOnlyItsLatestAd() throws Exception {
        Mobi.grantStorage();
        AppActivity game = Game.start();
        ViewGroup container = game.findViewById(R.id.frameLayout_container);
        NeomobiSdkJSBridge.setNativeExpressAdListener(Game.listener("NativeExpressLoaded", "NativeExpressLoadFail",
                "NativeExpressShow", "NativeExpressShowFail", "NativeExpressClick", "NativeExpressClose"));
        NeomobiSdkJSBridge.loadNativeExpressAd("sense_native");
        Game.heard("NativeExpressLoaded");

        NeomobiSdkJSBridge.showNativeExpressAd();
        Game.heard("NativeExpressShow");
        assertEquals(View.VISIBLE, container.getVisibility());
        // The close button's id comes from the ad SDK's resources, not from the app's R.
        View close = container.findViewById(com.fentalix.mobiadsdk.R.id.mobi_iv_close);
        assertNotNull(close);
        close.performClick();
        Game.heard("NativeExpressClose");
        assertEquals(View.INVISIBLE, container.getVisibility());
        // Zero children means closing removes the ad view rather than only hiding the container.
        assertEquals(0, container.getChildCount());

        Mobi.waitASecond();
        NeomobiSdkJSBridge.hideNativeExpressAd();
        // The count must reach 2 because the first load already gave one NativeExpressLoaded, so
        // merely finding the event would pass at once.
        Stub.await("a second load", () -> Game.times("NativeExpressLoaded") == 2);
        // Hiding is expected to leave the container invisible even after the new load.
        assertEquals(View.INVISIBLE, container.getVisibility());

        NativeExpressAdRender render = new NativeExpressAdRender(game);
        ViewGroup reused = (ViewGroup) render.createView(game, 0);
        // Each pass asks createView again and renders a new ad into the result. For reused to end
        // with one child, createView must hand back that same view each time, and rendering must
        // replace the earlier ad's view instead of adding beside it.
        for (int ads = 0; ads < 2; ads++) {
            NeomobiNativeAd ad = new NeomobiNativeAd();
            ad.setNativeExpress(true);
            ad.setAdMediaView(new View(game));
            render.renderAdView(render.createView(game, 0), ad);
        }
        assertEquals(1, reused.getChildCount());
    }
}
