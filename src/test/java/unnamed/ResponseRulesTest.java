package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply rules the screens and the sync service decide on. */
@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {

    @Test
    public void offlineReplyTheAppBuildsIsASuccessUnderEveryName() throws Exception {
        JSONObject offline = new JSONObject();
        offline.put("successMessage", "Event started in offline mode!");
        offline.put("status_code", "200");
        String reply = offline.toString();
        assertTrue(AppUtils.isSuccess(reply));
        assertTrue(AppUtils.isValidResponse(reply));
        assertTrue(DisplayUtils.isSuccessResponse(reply));
        assertTrue(DisplayUtils.isResponseSuccess(reply));
        assertFalse(AppUtils.isHandledResponse(reply));
        assertEquals("Event started in offline mode!", DisplayUtils.getSuccessMessage(reply));
        assertEquals("Event started in offline mode!", DisplayUtils.getToastMessage(reply));
        assertTrue(DisplayUtils.isSuccess("{\"status_code\":200,\"data\":[]}"));
    }

    @Test
    public void errorTheAppBuildsIsAFailureToRetryWithItsMessage() throws Exception {
        String reply = TextFormatter.buildErrorResponse("Something broke").toString();
        assertFalse(DisplayUtils.isSuccessResponse(reply));
        assertFalse(AppUtils.isHandledResponse(reply));
        assertEquals("Something broke", DisplayUtils.getErrorMessage(reply));
        assertEquals("Something broke", DisplayUtils.getResponseMessage(reply));
    }

    @Test
    public void serverRejectionIsHandledSoTheSyncDropsIt() {
        String reply = "{\"errorMessage\":\"Event already ended\",\"status_code\":\"409\"}";
        assertFalse(AppUtils.isSuccess(reply));
        assertTrue(AppUtils.isHandledResponse(reply));
        assertEquals("Event already ended", AppUtils.getErrorMessage(reply));
        assertFalse(AppUtils.isHandledResponse("{\"errorMessage\":\"down\",\"status_code\":\"503\"}"));
    }

    @Test
    public void noReplyOrNoJsonObjectIsNeitherSuccessNorHandled() {
        for (String reply : new String[]{null, "", "<html>502</html>", "[1,2]"}) {
            assertFalse(DisplayUtils.isSuccess(reply));
            assertFalse(DisplayUtils.isHandledResponse(reply));
            assertEquals("", DisplayUtils.getResponseMessage(reply));
            assertEquals(DisplayUtils.GENERIC_ERROR, DisplayUtils.getErrorMessage(reply));
        }
    }
}
