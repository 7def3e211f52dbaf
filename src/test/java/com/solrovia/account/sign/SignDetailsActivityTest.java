package com.solrovia.account.sign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrovia.account.AccountTestSupport;
import com.solrovia.account.R;
import com.solrovia.resmodule.CommonConfigURL;
import com.solrovia.stub.AccountEndpoints;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class SignDetailsActivityTest {

    private AccountEndpoints server;

    @Before
    public void setUp() throws Exception {
        server = AccountTestSupport.start();
        AccountEndpoints.Account a = server.add("fay", "pw1234");
        LocalDate last = server.today.minusMonths(1).withDayOfMonth(1);
        // days 1, 2 and 5 of last month were signed
        a.signedDays.put(last.getYear() * 100 + last.getMonthValue(), 0b10011);
        AccountTestSupport.login("fay", "pw1234");
    }

    /** This month with today ticked (the login signed it), last month with its days, and back. */
    @Test
    public void calendarShowsTheSignedDaysOfEachMonth() {
        SignDetailsActivity a = Robolectric.buildActivity(SignDetailsActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.register).getVisibility());
        LocalDate today = server.today;
        load(a, today);
        assertMonth(a, today, List.of(String.valueOf(today.getDayOfMonth())));
        // Only today is signed this month (by the login in setUp), so the count is 1.
        assertEquals("1", ((TextView) a.findViewById(R.id.sign_count_days)).getText().toString());

        a.findViewById(R.id.user_sign_last_month).performClick();
        load(a, today.minusMonths(1));
        assertMonth(a, today.minusMonths(1), List.of("1", "2", "5"));
        // After switching, the same button reads "this month", so the next tap goes back.
        assertEquals(a.getString(R.string.user_sign_this_month),
                ((TextView) a.findViewById(R.id.user_sign_last_month)).getText().toString());

        a.findViewById(R.id.user_sign_last_month).performClick();
        load(a, today);
        assertMonth(a, today, List.of(String.valueOf(today.getDayOfMonth())));
    }

    /** "Last month" tapped before the first load has run: last month (from the phone's date) is asked for and shown. */
    @Test
    public void lastMonthTappedBeforeTheFirstLoad() {
        // The phone's clock must share the server's month, or "last month" and the fallback month
        // would differ from what the server holds.
        phoneClockAtServerToday();
        SignDetailsActivity a = Robolectric.buildActivity(SignDetailsActivity.class).setup().get();
        a.findViewById(R.id.user_sign_last_month).performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500)); // both pending loads run before either reply
        LocalDate last = server.today.minusMonths(1);
        load(a, last);
        assertMonth(a, last, List.of("1", "2", "5"));
    }

    /** The first load fails: the phone's month is drawn with today ticked; last month then loads with all its days. */
    @Test
    public void monthLoadsInFullAfterAFailedLoad() {
        phoneClockAtServerToday();
        System.setProperty(CommonConfigURL.SERVER_SETTING, "http://127.0.0.1:1"); // nothing listens there
        SignDetailsActivity a = Robolectric.buildActivity(SignDetailsActivity.class).setup().get();
        LocalDate today = server.today;
        load(a, today);
        assertMonth(a, today, List.of(String.valueOf(today.getDayOfMonth())));
        // The failed load counts 0 signed days, yet today is still ticked from the phone's date.
        assertEquals("0", ((TextView) a.findViewById(R.id.sign_count_days)).getText().toString());

        System.setProperty(CommonConfigURL.SERVER_SETTING, AccountTestSupport.stub.baseUrl());
        a.findViewById(R.id.user_sign_last_month).performClick();
        load(a, today.minusMonths(1));
        assertMonth(a, today.minusMonths(1), List.of("1", "2", "5"));
    }

    /** The phone's clock (1970 under Robolectric) at noon of the server's today, in the calendar's GMT+8. */
    private void phoneClockAtServerToday() {
        SystemClock.setCurrentTimeMillis(server.today.atTime(12, 0).atZone(ZoneId.of("GMT+8")).toInstant().toEpochMilli());
    }

    /** The loading view shows for 1.5 s, then the month's reply replaces it. */
    private static void load(SignDetailsActivity a, LocalDate month) {
        assertEquals(View.VISIBLE, a.findViewById(R.id.loadingview).getVisibility());
        // Advancing the main looper by 1.5 s fires the delayed load. The reply comes back off the
        // main thread, which is why the title is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TextView title = a.findViewById(R.id.year_month);
        // The title has no zero padding, so month 3 shows as "-3" after the year.
        AccountTestSupport.await(() -> title.getText().toString().equals(month.getYear() + "-" + month.getMonthValue()));
        assertEquals(View.GONE, a.findViewById(R.id.loadingview).getVisibility());
    }

    /** The grid: day 1 in its weekday column (Sunday first), every day once, ticks on the given days. */
    private static void assertMonth(SignDetailsActivity a, LocalDate month, List<String> ticked) {
        ViewGroup rows = a.findViewById(R.id.layout_sign_item);
        List<String> days = new ArrayList<>();
        List<String> ticks = new ArrayList<>();
        int firstColumn = -1;
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            assertEquals(7, row.getChildCount());
            for (int c = 0; c < 7; c++) {
                View cell = row.getChildAt(c);
                String day = ((TextView) cell.findViewById(R.id.scale)).getText().toString();
                // Cells outside the month, including the blanks before day 1, have empty text and
                // are skipped.
                if (day.isEmpty()) {
                    continue;
                }
                if (days.isEmpty()) {
                    firstColumn = r * 7 + c;
                }
                days.add(day);
                // A tick is any background on item_sign_bg. Unsigned days have none.
                if (cell.findViewById(R.id.item_sign_bg).getBackground() != null) {
                    ticks.add(day);
                }
            }
        }
        // DayOfWeek runs from Monday = 1 to Sunday = 7, so % 7 puts Sunday in column 0 and
        // Saturday in column 6. firstColumn counts from the first row, so day 1 must fall in row
        // 0.
        assertEquals(month.withDayOfMonth(1).getDayOfWeek().getValue() % 7, firstColumn);
        assertEquals(month.lengthOfMonth(), days.size());
        assertEquals(String.valueOf(month.lengthOfMonth()), days.get(days.size() - 1));
        // The row count rounds up over the filled cells. A 31-day month starting on Saturday
        // (column 6) needs (6 + 31 + 6) / 7 = 6 rows.
        assertEquals((firstColumn + month.lengthOfMonth() + 6) / 7, rows.getChildCount());
        assertEquals(ticked, ticks);
    }
}
