package app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MoneyFormatterTest {
    @Test
    public void showsAmountsWithTwoDecimalsRoundedHalfUp() {
        assertEquals("12.35", MoneyFormatter.INSTANCE.format(12.345));
        assertEquals("100.00", MoneyFormatter.INSTANCE.format(100.0));
        assertEquals("0.10", MoneyFormatter.INSTANCE.format(0.1));
    }

    @Test
    public void passwordNeedsSixCharactersAndEmailItsForm() {
        assertTrue(MoneyFormatter.INSTANCE.isValid("abc123"));
        assertFalse(MoneyFormatter.INSTANCE.isValid("abc12"));
        assertTrue(MoneyFormatter.INSTANCE.isValidEmail("user@example.com"));
        assertFalse(MoneyFormatter.INSTANCE.isValidEmail("user@"));
        assertFalse(MoneyFormatter.INSTANCE.isValidEmail("example.com"));
    }
}
