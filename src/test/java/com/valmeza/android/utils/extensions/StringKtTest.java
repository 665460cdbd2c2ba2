package com.valmeza.android.utils.extensions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chat titles reach the list URL- and HTML-encoded; decodedTitle gives the text a user reads. */
@RunWith(RobolectricTestRunner.class)
public class StringKtTest {

    @Test
    public void decodedTitleUndoesUrlAndHtmlEncodingTwice() {
        assertEquals("Team <ops> & more", StringKtKt.decodedTitle("Team%20%26lt%3Bops%26gt%3B%20%26amp%3B%20more"));
        // Brackets escaped once more survive Html.fromHtml and are restored afterwards.
        assertEquals("<b>", StringKtKt.decodedTitle("&amp;lt;b&amp;gt;"));
    }
}
