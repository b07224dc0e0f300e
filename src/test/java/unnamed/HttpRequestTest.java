package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.application.StubServerHelper;
import com.application.beans.OfflineReport;
import com.application.utils.ApplicationLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** The app's HTTP classes against the stub server: GET, JSON POST with the token, errors (multipart: OfflineSyncServiceTest). */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private static final String POSTS = "https://portal.example/api/broadcast/posts/";

    @Before
    public void setUp() throws Exception {
        StubServerHelper.start();
    }

    @Test
    public void loginTaskReturnsBodyAndTokenAndRejectsWrongPassword() throws Exception {
        String[] good = runLogin("1001", "secret1");
        assertTrue(DisplayUtils.isValidResponse(good[0]));
        assertEquals("1001", new JSONObject(good[0]).getJSONArray("data").getJSONObject(0).getString("EmployeeID"));
        assertFalse(good[1].isEmpty());

        String[] bad = runLogin("1001", "wrong");
        assertFalse(DisplayUtils.isValidResponse(bad[0]));
        assertEquals("Invalid login id or password", DisplayUtils.getResponseMessage(bad[0]));
        assertNull(bad[1]);
    }

    @Test
    public void getTaskFetchesTheSignedInUsersModulesWithIcons() throws Exception {
        StubServerHelper.signIn("1002", "secret2");
        final AtomicReference<String> result = new AtomicReference<>();
        ApiRequestTask task = new ApiRequestTask(RuntimeEnvironment.getApplication(), false, "", null,
                "https://portal.example/api/modules/" + ApplicationLoader.getInstance().getPreferences().getUserId(), 0, "test");
        task.execute();
        task.setResultCallback(new ApiRequestTask.ResultCallback() {
            @Override
            public void onResult(String response) {
                result.set(response);
            }
        });
        JSONObject reply = new JSONObject(StubServerHelper.await(result));
        assertTrue(DisplayUtils.isValidResponse(reply.toString()));
        JSONArray modules = reply.getJSONArray("data");
        assertEquals(3, modules.length());
        String icon = modules.getJSONObject(0).getJSONObject("IconID").getString("IconRemoteURL");
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(icon).openConnection();
        assertEquals("image/png", connection.getContentType());
    }

    @Test
    public void postCarriesTheTokenAndIsRefusedWithoutIt() throws Exception {
        JSONObject reject = new JSONObject().put("ModuleID", "11").put("BroadcastID", "1101")
                .put("ActionType", "0").put("Remark", "Venue not confirmed");
        String url = "https://portal.example/api/tailoreventapproved/trainingapprovebyapproval";
        String refused = ApiClient.post(1, url, reject, "test", "", "");
        assertTrue(DisplayUtils.isHandledResponse(refused));

        StubServerHelper.signIn("1001", "secret1");
        String done = ApiClient.post(1, url, reject, "test", "", "");
        assertTrue(DisplayUtils.isResponseSuccess(done));
        assertEquals("Event rejected successfully", DisplayUtils.getToastMessage(done));
        // The rejected approval has left the list, and the same action again is refused.
        assertEquals(1, new JSONObject(HttpHelper.request(0, POSTS + "11/1001", null, "test", "", ""))
                .getJSONArray("data").length());
        assertTrue(DisplayUtils.isHandledResponse(ApiClient.post(1, url, reject, "test", "", "")));
    }

    @Test
    public void bulkRequestsCountFromUploadedReports() throws Exception {
        StubServerHelper.signIn("1001", "secret1");
        OfflineReport report = new OfflineReport();
        report.setmModuleId("13");
        report.setmBroadcastId("1302");
        report.setmActionId("eventAttendance");
        String saved = HttpHelper.sendJsonArrayRequest(1, "https://app.example/api/statistics/bulk",
                RequestBuilder.buildReportArray(new ArrayList<>(Arrays.asList(report, report))), "test", null, null);
        assertTrue(DisplayUtils.isSuccess(saved));
        assertTrue(DisplayUtils.isHandledResponse(HttpHelper.sendJsonArrayRequest(3,
                "https://app.example/api/statistics/bulk", new JSONArray().put(new JSONObject()), "test", null, null)));

        JSONObject fetch = RequestBuilder.buildBulkRequest("13", "eventAttendance", new ArrayList<>(Arrays.asList("1302")));
        String stats = HttpHelper.request(1, "https://portal.example/api/statistics/bulk/fetch", fetch, "test", "", "");
        assertEquals("3", new JSONObject(stats).getJSONArray("data").getJSONObject(0)
                .getJSONArray("Actions").getJSONObject(0).getString("Total"));
    }

    @Test
    public void serverErrorsComeBackAsSentAndNoReplyGivesTheAppsErrorShape() throws Exception {
        String unknown = HttpHelper.request(0, POSTS + "99/1001", new JSONObject(), "test", "", "");
        assertTrue(DisplayUtils.isHandledResponse(unknown));
        assertEquals("Unknown module 99", DisplayUtils.getErrorMessage(unknown));

        String unreachable = HttpHelper.request(0, "https://nowhere.example/api/modules/1001", null, "test", "", "");
        assertFalse(DisplayUtils.isValidResponse(unreachable));
        assertFalse(DisplayUtils.isHandledResponse(unreachable));
        assertEquals(HttpHelper.NO_REPLY_MESSAGE, DisplayUtils.getErrorMessage(unreachable));
    }

    @Test
    public void eventDetailsTaskReportsStatusAndMessage() throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        EventDetailsTask task = new EventDetailsTask(RuntimeEnvironment.getApplication(), "1999", "approval", "test");
        task.execute();
        task.setCallback(new EventDetailsTask.Callback() {
            @Override
            public void onResult(String status, String message) {
                result.set(status + " " + message);
            }
        });
        assertEquals("404 No event with id 1999", StubServerHelper.await(result));
    }

    private static String[] runLogin(String id, String password) throws Exception {
        final AtomicReference<String[]> result = new AtomicReference<>();
        LoginRequestTask task = new LoginRequestTask(RuntimeEnvironment.getApplication(), false, "",
                RequestBuilder.buildLoginParams(id, password), StubServerHelper.LOGIN_URL, 2, "test");
        task.execute();
        task.setResultCallback(new LoginRequestTask.ResultCallback() {
            @Override
            public void onResult(String[] strings) {
                result.set(strings);
            }
        });
        return StubServerHelper.await(result);
    }
}
