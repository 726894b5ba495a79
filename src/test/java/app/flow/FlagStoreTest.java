/*
 * Feeds FlagStore.parseIndex several malformed codes and expects -1, its no-index answer, for
 * each.
 */
package app.flow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FlagStoreTest {

    @Test
    public void malformedRedeemCodesGiveNoIndex() {
        assertEquals(-1, FlagStore.parseIndex(""));
        assertEquals(-1, FlagStore.parseIndex("12AB"));
        assertEquals(-1, FlagStore.parseIndex("not a code at all"));
        assertEquals(-1, FlagStore.parseIndex("0000000000000000"));
    }
}
