package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/** The event date and time reading the attendance start/end window rests on. */
public class DateRulesTest {

    @Test
    public void eventDateAndTimeReadIn24And12HourForms() {
        Calendar expected = Calendar.getInstance();
        expected.clear();
        expected.set(2026, Calendar.DECEMBER, 16, 14, 30);
        assertEquals(expected.getTimeInMillis(), DisplayUtils.getDateTimeInMillis("2026-12-16", "14:30"));
        assertEquals(expected.getTimeInMillis(), DisplayUtils.getDateTimeInMillis("2026-12-16", "14:30:00"));
        assertEquals(expected.getTimeInMillis(), DisplayUtils.getDateTimeInMillis("2026-12-16", "02:30 PM"));
        assertEquals(0, DisplayUtils.getDateTimeInMillis("", "later"));
    }

}
