/*
 * Checks how MessageFilter masks text. Every occurrence of a sensitive word becomes one asterisk
 * per character. Words are matched as literal text, not as patterns. Overlapping or nested words
 * mask the whole covered span. Each check first sets the word list on the shared singleton.
 */
package com.melvotix.common.util;

import static org.junit.Assert.assertEquals;

import com.melvotix.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MessageFilterTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void everyOccurrenceIsMaskedCharForCharAndWordsMatchLiterally() {
        MessageFilter.getInstance().setSensitiveWords(Arrays.asList("坏蛋", "a.b"));
        // Both occurrences are masked, and each two-character word becomes **.
        assertEquals("你是**，他也是**!", MessageFilter.getInstance().filter("你是坏蛋，他也是坏蛋!"));
        // "a.b" is masked as *** while "axb" survives, so the dot is not treated as a
        // regular-expression wildcard.
        assertEquals("***和axb", MessageFilter.getInstance().filter("a.b和axb"));
    }

    @Test
    public void aWordInsideALongerWordStillMasksTheWholeLongerWord() {
        MessageFilter.getInstance().setSensitiveWords(Arrays.asList("坏", "坏蛋"));
        // "坏" and "坏蛋" both match at the same spot, and the result ** covers the longer word.
        assertEquals("你是**", MessageFilter.getInstance().filter("你是坏蛋"));
        MessageFilter.getInstance().setSensitiveWords(Arrays.asList("笨蛋", "蛋疼"));
        // "笨蛋" and "蛋疼" share "蛋", so the three characters 笨蛋疼 they cover together become ***.
        assertEquals("***了", MessageFilter.getInstance().filter("笨蛋疼了"));
    }
}
