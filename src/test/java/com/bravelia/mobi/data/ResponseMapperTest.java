/*
 * Feeds JSON notifications through ValueParser and ResponseMapper.toMessageListFiltered and checks
 * how each becomes a MessageEntry. Category, flag and payload carry over, and subject and type
 * together select the status.
 */
package com.bravelia.mobi.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bravelia.mobi.data.model.MessageEntry;
import com.bravelia.mobi.data.model.message.TextMessage;
import com.bravelia.mobi.data.model.message.TransactionMessage;
import com.bravelia.mobi.data.net.resp.RespMessage;

import java.util.List;

import org.junit.Test;

public class ResponseMapperTest {

    /**
     * Wraps the given comma-separated objects in a notifications array, so each test only writes
     * the entries.
     */
    private static List<MessageEntry> map(String notifications) {
        RespMessage.MessageList list = ValueParser.fromJson(
                "{\"notifications\":[" + notifications + "]}", RespMessage.MessageList.class);
        return ResponseMapper.toMessageListFiltered(list).getItems();
    }

    @Test
    public void messagesKeepTheirPayloadForTheMessageParsers() {
        List<MessageEntry> items = map("{\"subject\":\"1\",\"type\":\"3\",\"category\":\"2\",\"ts\":\"1500000000\","
                + "\"flag\":\"f\",\"data\":{\"text\":\"hello\"}}");
        assertEquals(1, items.size());
        MessageEntry entry = items.get(0);
        // Subject 1 with type 3 gives status 0, category 2 becomes the count and flag becomes the
        // title. The data object is kept as JSON in the code, so TextMessage.parse can read it.
        assertEquals(0, entry.getStatus());
        assertEquals(2, entry.getCount());
        assertEquals("f", entry.getTitle());
        assertEquals("hello", TextMessage.parse(entry.getCode()).getText());
        // Both parsers return null rather than throwing on bad JSON.
        assertNull(TextMessage.parse("{not json"));
        assertNull(TransactionMessage.parse("{not json"));
    }

    @Test
    public void subjectAndTypeSelectTheStatus() {
        List<MessageEntry> items = map("{\"subject\":\"2\",\"type\":\"4\"},{\"subject\":\"3\",\"type\":\"3\"},"
                + "{\"subject\":\"5\",\"type\":\"6\"},{\"subject\":\"9\",\"type\":\"1\"}");
        assertEquals(11, items.get(0).getStatus());
        assertEquals(-1, items.get(1).getStatus());
        assertEquals(40, items.get(2).getStatus());
        // The pairs 3/3 and 9/1 both give -1, and an entry without data gets an empty code.
        assertEquals(-1, items.get(3).getStatus());
        assertEquals("", items.get(3).getCode());
    }
}
