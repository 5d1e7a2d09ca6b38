package com.seldelix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.plugin.ads.AdsProxy;
import com.cynevel.sdk.plugin.ads.ISGAdsCallback;
import com.ixderia.example.MainActivity;
import com.ixderia.sdk.ads.plugin.StandInAdsPlugin;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.test.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Rule
    public final TestSupport.Sdk sdk = new TestSupport.Sdk();

    private MainActivity game;
    private final List<String> callbacks = new ArrayList<>();
    /**
     * In these tests 3 comes with a show, 1 with the rewarded close of a video and 2 with a
     * failure; "2   nowhere" shows both type and platform empty.
     */
    private final ISGAdsCallback callback = (type, bundle) -> callbacks.add(type + " " + bundle.getString("adsTypeKey")
            + " " + bundle.getString("adsPlatformKey") + " " + bundle.getString("adsSencesNameKey"));

    @After
    public void tearDown() {
        StandInAdsPlugin.setNoFillForTest();
    }

    /** The game starts; SGProxy.init starts the ads plugin, which loads the config and the networks. */
    private void startGame() throws Exception {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the control config request, then runs the looper 800 ms more so the networks
        // can load their ads before a test shows one.
        TestSupport.waitUntil(() -> !sdk.server.on("/index/adsControl2").isEmpty());
        TestSupport.runFor(800);
    }

    private void show(String scene) {
        AdsProxy.getInstance().showWithScene(scene, callback);
        // The show and its callback run on the main looper, so it is idled before tests look.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Button closeButton() {
        return find(game.getWindow().getDecorView());
    }

    /**
     * Depth-first search of the view tree for a Button whose text is "Close"; null when there is
     * none, which is how tests tell that no ad is on screen.
     */
    private static Button find(View view) {
        if (view instanceof Button && "Close".contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The analysis reports of an event the ads server received. */
    private List<JSONObject> reports(String event) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        // The stub server keeps these reports already decoded, so each body reads as JSON and is
        // filtered by its event field.
        for (StubServer.Received r : sdk.server.on("Source/advAnalysis")) {
            if (event.equals(r.json().optString("event"))) {
                list.add(r.json());
            }
        }
        return list;
    }

    @Test
    public void aVideoSceneShowsTheHeavierNetworkAndRewardsWhenClosed() throws Exception {
        startGame();
        assertEquals(game.getPackageName(), sdk.server.on("/index/adsControl2").get(0).json().getString("app"));
        assertTrue(AdsProxy.getInstance().isReady("main"));

        // Weight 7 against 3 makes standin-a the network shown for the main video scene.
        show("main");
        assertNotNull(closeButton());
        assertEquals("[3 video standin-a main]", callbacks.toString());
        closeButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing removes the ad and, the scene being an incentive video, adds the reward callback
        // 1 after the show's 3.
        assertNull(closeButton());
        assertEquals("1 video standin-a main", callbacks.get(1));

        // Reports reach the server later over HTTP, so the test waits for one each of close,
        // reward and play begin.
        TestSupport.waitUntil(() -> reports(AnalyseConstant.CLOSE_ADS).size() == 1
                && reports(AnalyseConstant.SHOW_ADS_INCENTIVED).size() == 1
                && reports(AnalyseConstant.PLAY_ADS_BEGIN).size() == 1);
        JSONObject reward = reports(AnalyseConstant.SHOW_ADS_INCENTIVED).get(0);
        assertEquals("main", reward.getString(AnalyseConstant.SENCES_NAME));
        assertEquals("standin-a", reward.getString(AnalyseConstant.ADS_NETTYPE));
        assertTrue(reward.has("time"));
        assertEquals(1, reports(AnalyseConstant.PLAY_ADS_BEGIN).size());
    }

    @Test
    public void hidingASceneTakesItsAdOffWithoutAReward() throws Exception {
        startGame();
        show("main");
        // Hiding takes the view off but adds no callback after the show's 3.
        AdsProxy.getInstance().hideWithScene("main");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(closeButton());
        assertEquals("[3 video standin-a main]", callbacks.toString());
    }

    @Test
    public void backIsTakenByTheAdShowing() throws Exception {
        startGame();
        show("pause");
        // Back is taken by the interstitial, which closes it; the only callback stays the show's.
        SGProxy.getInstance().onBackPressed();
        assertNull(closeButton());
        assertEquals("[3 interstitial standin-a pause]", callbacks.toString());
    }

    @Test
    public void nativeAdsAnswerJsonAndReportExposureAndClick() throws Exception {
        startGame();
        AdsProxy.getInstance().setAdsCallback(callback);
        List<String> answers = new ArrayList<>();
        // The native ad comes back as JSON through the listener; answers is read at once, so it
        // arrives during this call.
        AdsProxy.getInstance().showNativeAds("feed", answers::add);
        JSONObject ad = new JSONObject(answers.get(0));
        assertEquals("standin-a", ad.getString("adnettype"));
        // Exposure and click give one callback, 3, and three reports: the click, the exposure
        // success and the click success.
        AdsProxy.getInstance().onNativeAdsExposure();
        AdsProxy.getInstance().onNativeAdsClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[3 native standin-a feed]", callbacks.toString());
        TestSupport.waitUntil(() -> reports(AnalyseConstant.CLICK_ADS).size() == 1
                && reports(AnalyseConstant.SGADS_APIA_EXPOSUREREPORT_SUCCESS).size() == 1
                && reports(AnalyseConstant.SGADS_APIA_CLICKREPORT_SUCCESS).size() == 1);
        assertEquals("feed", reports(AnalyseConstant.SGADS_APIA_EXPOSUREREPORT_SUCCESS).get(0).getString(AnalyseConstant.SENCES_NAME));
        assertEquals(1, reports(AnalyseConstant.SGADS_APIA_CLICKREPORT_SUCCESS).size());
    }

    @Test
    public void aNetworkWithoutAdsFallsToTheNextAndWithNoneTheSceneFails() throws Exception {
        // standin-a finds no ad, so the main scene falls to standin-b.
        StandInAdsPlugin.setNoFillForTest("standin-a");
        startGame();
        show("main");
        assertEquals("[3 video standin-b main]", callbacks.toString());

        // standin-b loads its next ad after the close, and finds none now
        StandInAdsPlugin.setNoFillForTest("standin-a", "standin-b");
        // The close gives the reward as entry 1, then standin-b's reload finds nothing and fails
        // as entry 2, with no scene.
        closeButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 video standin-b ", callbacks.get(2));
        callbacks.clear();
        // With both networks empty, showing fails with 2 and no platform.
        show("main");
        assertEquals("[2 video  main]", callbacks.toString());
        // A scene missing from the config is never ready, and showing it fails with neither ad
        // type nor platform.
        assertFalse(AdsProxy.getInstance().isReady("nowhere"));
        show("nowhere");
        assertEquals("2   nowhere", callbacks.get(1));
    }
}
