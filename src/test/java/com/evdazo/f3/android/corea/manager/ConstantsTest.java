package com.evdazo.f3.android.corea.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferences.Editor settings() {
        return context.getSharedPreferences(PreferencesManager.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
    }

    /**
     * Puts back the values the assertions below take as defaults: empty servers, port 8080, the
     * three numbers and an empty marker list. Without it, a value set by one test would still be
     * there in the next.
     */
    @After
    public void resetStatics() {
        Constants.MODULE_INTERFACE_SERVER = "";
        Constants.MAIN_INTERFACE_SERVER = "";
        Constants.TT_UDP_SERVER = "";
        Constants.TT_UDP_PORT = 8080;
        Constants.REGIST_SEND_MESSAGE_PHONENUM_CMCC = "106575000217958853";
        Constants.REGIST_SEND_MESSAGE_PHONENUM_UNICOM = "106900181234";
        Constants.REGIST_SEND_MESSAGE_PHONENUM_NOTCMCC = "106900181234";
        Constants.hasUpdateModleList.clear();
    }

    @Test
    public void storedServersGetHttpInFront() {
        settings().putString("http_main_server", "module.test:8080").putString("central_server", "central.test").commit();
        assertEquals("http://module.test:8080", Constants.getModuleInterfaceServer(context));
        assertEquals("http://central.test", Constants.getCentralInterfaceServer(context));
    }

    @Test
    public void withNoStoredServerClientConfigsAreUsed() {
        assertEquals(ClientConfig.ModuleServer, Constants.getModuleInterfaceServer(context));
        assertEquals(ClientConfig.Global_ServerDomain, Constants.getCentralInterfaceServer(context));
    }

    @Test
    public void initValueTakesAStoredUdpServerWithItsPortAndSmsNumbers() {
        settings().putString("user_id", "u1").putString("user_password", "pw").putString("udp_main_server", "udp.test")
                .putInt("udp_main_server_port", 9000).putString("reg_toicp_cmcc", "1065")
                .putString("reg_toicp_unicom", "1069").putString("reg_toicp_telecom", "1060").commit();
        // Grants the permission that getDeviceId checks and sets the id that the TelephonyManager
        // shadow returns, so InitValue has a device id to copy.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        Constants.InitValue(context);
        assertEquals("860000000000001", Constants.imei);
        assertEquals("u1", Constants.userId);
        assertEquals("pw", Constants.password);
        assertEquals("udp.test", Constants.TT_UDP_SERVER);
        assertEquals(9000, Constants.TT_UDP_PORT);
        assertEquals("1065", Constants.REGIST_SEND_MESSAGE_PHONENUM_CMCC);
        assertEquals("1069", Constants.REGIST_SEND_MESSAGE_PHONENUM_UNICOM);
        assertEquals("1060", Constants.REGIST_SEND_MESSAGE_PHONENUM_NOTCMCC);
        // No http_main_server was stored in this test, so the module server falls back to
        // ClientConfig.ModuleServer.
        assertEquals(ClientConfig.ModuleServer, Constants.MODULE_INTERFACE_SERVER);
    }

    @Test
    public void initValueWithoutUdpServerAndPortZeroKeepsTheDefaults() {
        // No udp_main_server is stored and the port is 0, so the defaults from resetStatics
        // survive. Without a UDP server, the stored reg_toicp_cmcc "1065" is not applied either,
        // and with no device id set the imei stays "".
        settings().putInt("udp_main_server_port", 0).putString("reg_toicp_cmcc", "1065").commit();
        Constants.InitValue(context);
        assertEquals("", Constants.TT_UDP_SERVER);
        assertEquals(8080, Constants.TT_UDP_PORT);
        assertEquals("106575000217958853", Constants.REGIST_SEND_MESSAGE_PHONENUM_CMCC);
        assertEquals("", Constants.imei);
    }

    @Test
    public void unreadMarkerIsSharedByBothFormsAndKeptPerActivity() {
        // Two separate activities, because the marker is kept per activity: 7 set on home does not
        // show on other.
        Activity home = Robolectric.buildActivity(Activity.class).get();
        Activity other = Robolectric.buildActivity(UI.class).get();
        Constants.setUpdateStats(home, 7);
        // setUpdateStats with the int 7 and hasUpdate with "7" match, so both forms name the same
        // id.
        assertTrue(Constants.hasUpdate(home, "7"));
        assertFalse(Constants.hasUpdate(other, 7));
        Constants.setUpdateStats(home, "7");
        // Setting "7" again on the same activity adds no second entry.
        assertEquals(1, Constants.hasUpdateModleList.size());
    }

    @Test
    public void csaUrlIsBuiltFromTheDomain() {
        assertEquals(ClientConfig.ModuleServer + "/Csa/sendmessage?ModuleType=7", Constants.GetCsaUrl("sendmessage", 7));
    }
}
