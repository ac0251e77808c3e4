/*
 * Encrypts and decrypts strings with AES in GCM mode under one static key, and keeps the binary
 * result as a string with one char per byte. encrypt puts a random 12-byte nonce in front of the
 * ciphertext and its 16-byte tag. decrypt first reads that layout. If the tag check fails, or the
 * text is shorter than 28 chars, it decrypts the whole text again using the key bytes as the
 * nonce. Both methods print the stack trace and return null on any exception.
 */
package utilitybill;

import java.security.SecureRandom;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesCrypto {

    /**
     * Its bytes from getBytes() form the AES key, so their count must be a valid AES key size.
     */
    private static String secretKey = "YOUR_AES_KEY_16B";

    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BYTES = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String decrypt(String textToDecrypt){
        try {
            // Each char of the stored text holds one byte of nonce or ciphertext
            byte[] encoded = new byte[textToDecrypt.length()];

            for (int i=0;i<textToDecrypt.length();i++)
            {
                encoded[i]= (byte)textToDecrypt.charAt(i);
            }

            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes(), "AES");

            // 28 bytes is the shortest value with a nonce in front: 12 nonce bytes plus the 16 tag
            // bytes of an empty plaintext.
            if (encoded.length >= IV_LENGTH + TAG_LENGTH_BYTES) {
                try {
                    Cipher nonceCipher = Cipher.getInstance("AES/GCM/NoPadding");
                    nonceCipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new GCMParameterSpec(128, encoded, 0, IV_LENGTH));
                    // Decrypts everything after the nonce and checks its tag; a mismatch throws
                    // AEADBadTagException.
                    byte[] decoded = nonceCipher.doFinal(encoded, IV_LENGTH, encoded.length - IV_LENGTH);
                    return new String(decoded);
                } catch (AEADBadTagException e) {
                    // Values stored without a leading nonce are read below
                }
            }

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            GCMParameterSpec spec= new GCMParameterSpec(128, secretKey.getBytes());

            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, spec);
            byte[]decoded = cipher.doFinal(encoded);
            return new String(decoded);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any exception, including a failed second read.
        return null;
    }

    public static String encrypt(String textToEncrypt){
        try {

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");

            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes(), "AES");
            // A new random nonce is drawn for every call and stored with the result so decrypt can
            // read it back.
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            GCMParameterSpec spec= new GCMParameterSpec(128, iv);

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, spec);
            byte[] ciphertext = cipher.doFinal(textToEncrypt.getBytes());
            byte[] encoded = new byte[iv.length + ciphertext.length];
            System.arraycopy(iv, 0, encoded, 0, iv.length);
            System.arraycopy(ciphertext, 0, encoded, iv.length, ciphertext.length);

            // Each byte of the nonce and ciphertext is kept as one char of the result
            StringBuilder encoder = new StringBuilder();
            for(byte b:encoded)
                encoder.append((char)b);

            return encoder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
