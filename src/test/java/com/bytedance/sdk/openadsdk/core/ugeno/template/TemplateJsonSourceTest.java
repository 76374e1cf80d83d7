/*
 * Checks that getTemplate chooses its template by the third argument alone. It tells templates
 * apart by the marker ids and keys each one contains, and expects indexes 3 and 16 to map to the
 * same text.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TemplateJsonSourceTest {
    private final TemplateJsonSource source = new TemplateJsonSource();

    @Test
    public void indexPicksTheTemplate() {
        assertTrue(source.getTemplate(null, 0, 4).contains("\"id\": \"6cf38b\""));
        String card15 = source.getTemplate(null, 0, 15);
        // Index 15 carries the logo node but neither the background image node nor any maxLine
        // key.
        assertTrue(card15.contains("id: \"ad_logo\"") && !card15.contains("id: \"bg_image\""));
        assertFalse(card15.contains("maxLine:"));
        assertTrue(source.getTemplate(null, 0, 5).contains("id: \"bg_image\""));
        assertEquals(source.getTemplate(null, 0, 3), source.getTemplate(null, 0, 16));
        String row = source.getTemplate(null, 0, 7);
        assertTrue(row.contains("id: \"c54c94\""));
        // The type argument plays no part in the choice.
        assertEquals(row, source.getTemplate(null, 4, 0));
    }
}
