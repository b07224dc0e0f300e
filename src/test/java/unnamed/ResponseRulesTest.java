package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply rules the screens and the sync service decide on. */
@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {

    @Test
    public void status200IsSuccessWithItsMessage() {
        String reply = "{\"successMessage\":\"Event started in offline mode!\",\"status_code\":\"200\"}";
        assertTrue(DisplayUtils.isSuccess(reply));
        assertFalse(DisplayUtils.isHandledResponse(reply));
        assertEquals("Event started in offline mode!", DisplayUtils.getResponseMessage(reply));
        assertTrue(DisplayUtils.isSuccess("{\"status_code\":200,\"data\":[]}"));
    }

    @Test
    public void a4xxRejectionIsHandledSoTheSyncDropsItA5xxIsRetried() {
        String reply = "{\"errorMessage\":\"Event already ended\",\"status_code\":\"409\"}";
        assertFalse(DisplayUtils.isSuccess(reply));
        assertTrue(DisplayUtils.isHandledResponse(reply));
        assertEquals("Event already ended", DisplayUtils.getErrorMessage(reply));
        assertEquals("Event already ended", DisplayUtils.getResponseMessage(reply));
        assertFalse(DisplayUtils.isHandledResponse("{\"errorMessage\":\"down\",\"status_code\":\"503\"}"));
    }

    @Test
    public void anUnreachableHostGivesTheAppsErrorShapeToRetry() throws Exception {
        String reply = HttpHelper.request(0, "https://nowhere.example/api/modules/1001", null, "test", "", "");
        assertEquals(TextFormatter.buildErrorResponse(HttpHelper.NO_REPLY_MESSAGE).toString(), reply);
        assertFalse(DisplayUtils.isSuccess(reply));
        assertFalse(DisplayUtils.isHandledResponse(reply));
        assertEquals(HttpHelper.NO_REPLY_MESSAGE, DisplayUtils.getErrorMessage(reply));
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
