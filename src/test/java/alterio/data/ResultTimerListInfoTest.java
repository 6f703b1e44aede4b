/*
 * Checks that a new timer bean with no cron puts today's day of week into its fifth cron field, as
 * 1 for Monday up to 7 for Sunday, under both a US and a German default locale.
 */
package alterio.data;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.util.Locale;
import org.junit.Test;

public class ResultTimerListInfoTest {

    @Test
    public void aTimerWithoutCronTakesTodayCountedFromMonday1WhateverDayTheLocalesWeekStartsOn() {
        // The default locale is restored in finally, so later tests keep theirs.
        Locale before = Locale.getDefault();
        try {
            for (Locale locale : new Locale[]{Locale.US, Locale.GERMANY}) {
                Locale.setDefault(locale);
                String[] cron = new ResultTimerListInfo.DataBean().getCronContent().split(" ");
                assertEquals(locale.toString(), String.valueOf(LocalDate.now().getDayOfWeek().getValue()), cron[4]);
            }
        } finally {
            Locale.setDefault(before);
        }
    }
}
