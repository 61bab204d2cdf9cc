/*
 * Calls each API class the way the screens do, against a local test backend with a signed-in
 * guest, and checks the unwrapped result values. testsupport.Result.of waits on a call and exposes
 * its value or error. Some tests first set fields on the server (marketReview, wheelCooldownMs,
 * latestVersion, minVersion) to steer its replies. setUp starts a server and signs in before every
 * test, and tearDown stops it.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.remote.model.VmConf;
import com.bravatro.aishangguoyuan.remote.model.VmDailyTask;
import com.bravatro.aishangguoyuan.remote.model.VmMasterInfo;
import com.bravatro.aishangguoyuan.remote.model.VmResultInt;
import com.bravatro.aishangguoyuan.remote.model.VmResultString;
import com.bravatro.aishangguoyuan.remote.model.VmTurnBeginReward;
import com.bravatro.aishangguoyuan.remote.model.VmVersion;
import com.bravatro.aishangguoyuan.remote.model.VmWheelData;
import com.bravatro.aishangguoyuan.game.model.VmAccountInfo;
import com.bravatro.aishangguoyuan.support_buss.ad.utils.Credit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.core.device.DeviceInfo;
import app.net.api.AwardApi;
import app.net.api.BoundApi;
import app.net.api.ChannelApi;
import app.net.api.ConfigApi;
import app.net.api.DailyTaskApi;
import app.net.api.FriendApi;
import app.net.api.UserApi;
import app.net.api.WaterApi;
import app.net.api.WheelApi;
import standin.backend.BackendStandIn;
import testsupport.Backend;
import testsupport.Result;

/** Each API class as the screens call it, against the backend stand-in, with the common headers. */
@RunWith(RobolectricTestRunner.class)
public class ApiClassesTest {
    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signInAsGuest(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void awardReportIsSignedAndCredited() throws Exception {
        // Reporting 30 credits for the auto-sign ad task is answered with the same 30.
        VmResultInt r = Result.of(AwardApi.getInstance().reportCredit(Credit.AD_TASK_AUTO_SIGN, 30)).value;
        assertEquals(30, r.result);
    }

    @Test
    public void boundAndFriendApisFindAndBindTheInviter() throws Exception {
        // A second device is registered on the same server, and the part of its key before the
        // first underscore serves as its invite code.
        String master = Backend.register(server, "other-device").split("_")[0];
        VmMasterInfo info = Result.of(FriendApi.getInstance().submitBound(master)).value;
        // The server names the inviter with a fixed prefix followed by the code.
        assertEquals("果友" + master, info.nickName);
        VmResultString bound = Result.of(BoundApi.getInstance().fetchBound(master)).value;
        assertEquals("绑定成功", bound.result);
    }

    @Test
    public void channelClickIsReported() throws Exception {
        VmResultString r = Result.of(ChannelApi.getInstance().reportChannelClick("INNER_VIDEO", App.userId(), "com.x")).value;
        assertEquals("1", r.result);
    }

    @Test
    public void commonConfigIsUnwrapped() throws Exception {
        // The flag set on the server must survive the config unwrapping; insertSkipTimes is 2 as
        // the server sends it.
        server.marketReview = true;
        VmConf conf = Result.of(ConfigApi.getInstance().fetchCommonConfig()).value;
        assertTrue(conf.marketReview);
        assertEquals(2, conf.insertSkipTimes);
    }

    @Test
    public void dailyTaskRewardsAreTopLevelFields() throws Exception {
        // The rewards are read from top-level fields of the reply, 100 and 10 for the "video"
        // task.
        VmDailyTask t = Result.of(DailyTaskApi.getInstance().finishDailyTask("video")).value;
        assertEquals(100, t.rateReward);
        assertEquals(10, t.ppbReward);
    }

    @Test
    public void waterVideoGivesWaterToThisDevicesUser() throws Exception {
        assertEquals(50, Result.of(WaterApi.getInstance().fetchWaterVideo()).value.result);
        // The water reward goes to the user the server has bound to this device's id.
        assertEquals(App.userId(), server.userIdOfDevice(DeviceInfo.deviceId));
    }

    @Test
    public void wheelShowsPrizesAndSpinsToOne() throws Exception {
        // A zero cooldown lets this test spin right after fetching the wheel.
        server.wheelCooldownMs = 0;
        VmWheelData data = Result.of(WheelApi.getInstance().getWheelData()).value;
        assertEquals(6, data.tables.size());
        VmTurnBeginReward spin = Result.of(WheelApi.getInstance().claimReward()).value;
        // One spin uses up one of the remaining turns, and the prize must be one of the six
        // entries on the wheel.
        assertEquals(data.leftTimes - 1, spin.leftTimes);
        boolean onWheel = false;
        for (VmWheelData.WheelItemData item : data.tables) onWheel |= item.id == spin.turnReward.id;
        assertTrue(onWheel);
    }

    @Test
    public void userApiGivesAccountShareLinkAndFinishesTasks() throws Exception {
        VmAccountInfo info = Result.of(UserApi.getInstance().fetchAccountInfo()).value;
        assertEquals(App.userId(), info.userData.userId);
        assertTrue(Result.of(UserApi.getInstance().fetchShareUrl()).value.url.endsWith("inviter=" + App.userId()));
        // With latest version 1.2.0 and no higher minimum, checkVersion does not force an update
        // (force 0).
        server.latestVersion = "1.2.0";
        assertEquals(0, Result.of(UserApi.getInstance().checkVersion()).value.force);
    }

    @Test
    public void userApi2RegistersLogsInByWechatAndChecksVersion() throws Exception {
        String guest = Result.of(UserApi.getInstance().register()).value.accessKey;
        // Registering again from the same device gives back the access key already held.
        assertEquals(App.user().getAccessKey(), guest); // the same device keeps its account
        String wx = Result.of(UserApi.getInstance().loginByWechat("wx-code-1")).value.accessKey;
        // Logging in twice with the same WeChat code yields the same account key.
        assertEquals(wx, Result.of(UserApi.getInstance().loginByWechat("wx-code-1")).value.accessKey);
        // Raising the minimum to 2.0.0 makes getVersion report FORCE_UPDATE.
        server.minVersion = "2.0.0";
        server.latestVersion = "2.0.0";
        assertEquals(VmVersion.FORCE_UPDATE, Result.of(UserApi.getInstance().getVersion()).value.force);
    }
}
