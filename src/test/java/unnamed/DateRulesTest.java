package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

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

    @Test
    public void todayIsTheCalendarDayOnly() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        assertTrue(DisplayUtils.isToday(day.format(calendar.getTime())));
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        assertFalse(DisplayUtils.isToday(day.format(calendar.getTime())));
    }
}
