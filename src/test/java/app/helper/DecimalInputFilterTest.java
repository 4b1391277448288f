/*
 * Calls DecimalInputFilter.filter directly, the way an InputFilter is invoked, with typed text
 * appended to the end of a field. The filter is built with the bounds 0 and 100.5 and the TextView
 * whose enabled state it sets. The tests cover the decimals limit, the maximum and non-numeric
 * input.
 */
package app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannedString;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The withdraw amount field: at most two decimals, no more than the withdrawable sum. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DecimalInputFilterTest {
    private TextView button;
    private DecimalInputFilter filter;

    @Before
    public void setUp() {
        button = new TextView(RuntimeEnvironment.getApplication());
        filter = new DecimalInputFilter("0", "100.5", button);
    }

    private CharSequence type(String typed, String field) {
        // dstart and dend both equal the field length, so the text is appended; null from filter
        // keeps the input as typed, and an empty string drops it.
        return filter.filter(typed, 0, typed.length(), new SpannedString(field), field.length(), field.length());
    }

    @Test
    public void allowsTwoDecimalPlaces() {
        assertEquals("0.", type(".", ""));
        assertNull(type("2", "1.2"));
        // 1.25 already has two decimals, so a third digit is dropped.
        assertEquals("", type("3", "1.25"));
    }

    @Test
    public void keepsTheValueUpToTheMaximumAndEnablesTheButtonAboveZero() {
        assertNull(type("5", "100."));
        assertTrue(button.isEnabled());
        // Appending 1 to 100 would give 1001, above 100.5, so it is dropped.
        assertEquals("", type("1", "100"));
        // A lone 0 is accepted as text but leaves the button disabled, because it is not above
        // zero.
        assertNull(type("0", ""));
        assertFalse(button.isEnabled());
    }

    @Test
    public void rejectsWhatIsNotANumber() {
        assertEquals("", type("a", "12"));
        assertEquals("", type("-", ""));
    }
}
