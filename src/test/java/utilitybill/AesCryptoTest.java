package utilitybill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCryptoTest {

    /**
     * The stored form must differ from the plain number, yet decrypt back to exactly the same
     * digits.
     */
    @Test
    public void savedNumberIsStoredEncryptedAndReadBack() {
        String stored = AesCrypto.encrypt("0123456789");
        assertNotEquals("0123456789", stored);
        assertEquals("0123456789", AesCrypto.decrypt(stored));
    }
}
