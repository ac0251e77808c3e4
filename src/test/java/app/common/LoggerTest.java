package app.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void aMissingAssetReadsAsNoBytes() {
        // A missing asset yields an empty array, not an exception or null.
        assertEquals(0, Logger.readAssetBytes(RuntimeEnvironment.getApplication(), "no_such_asset").length);
    }
}
