/*
 * Robolectric tests that open the card-set explain screen or the store screen with an id extra,
 * let the screen fetch from MembershipServer, and check the toast and the info_tv text it leaves.
 * The latest toast marks the end of a fetch, whether it succeeded, was refused by the server or
 * found no network.
 */
package com.evdazo.f3.android.corea.personalcentre.mc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.evdazo.f3.ec605932.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemberShipCartScreensTest extends StubServerTest {

    private TextView open(Class<? extends Activity> screen, String extra, String value) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value);
        // setup() drives the activity through onCreate, onStart and onResume before the test
        // waits.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Each screen toasts once its answer arrives, so waiting for a toast waits for the
        // request.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        return activity.findViewById(R.id.info_tv);
    }

    @Test
    public void manualScreenShowsTheCardSetsExplainText() throws Exception {
        TextView info = open(MemberShipCartManualInfoUI.class, "card_set_id", "cs2");
        assertEquals("获取会员卡说明成功", ShadowToast.getTextOfLatestToast());
        assertEquals("银卡会员可在指定门店累积积分。", info.getText().toString());
    }

    @Test
    public void shopsScreenShowsTheStoreCount() throws Exception {
        // The card set id cs1 goes in the member_id extra; the server's store page for cs1 reports
        // a totalCount of 12.
        TextView info = open(MemberShipCartShopsUI.class, "member_id", "cs1");
        assertEquals("获取门店成功", ShadowToast.getTextOfLatestToast());
        assertEquals("店铺数量为:12", info.getText().toString());
    }

    @Test
    public void unknownCardSetToastsTheFailureAndKeepsTheText() throws Exception {
        TextView info = open(MemberShipCartManualInfoUI.class, "card_set_id", "nope");
        assertEquals("会员卡不存在: nope", ShadowToast.getTextOfLatestToast());
        // A refused answer leaves info_tv at its initial empty text.
        assertEquals("", info.getText().toString());
    }

    @Test
    public void noNetworkToastsTheNetworkFailure() throws Exception {
        // With the server stopped and no active network, NetUtils reports false and no answer
        // could arrive; the expected toast is the global_failed_network string.
        server.stop();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        open(MemberShipCartShopsUI.class, "member_id", "cs1");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.global_failed_network),
                ShadowToast.getTextOfLatestToast());
    }
}
