/*
 * Hashes strings with MessageDigest, converts between byte arrays and lowercase hex or
 * Java-serialized form, and encrypts or decrypts text with a password under PBEWithMD5AndDES. The
 * hex helpers tie the rest together: md5, digest and encrypt all render their byte output through
 * byteToString, and decrypt reads its input back through stringToByte, so what encrypt returns is
 * exactly the form decrypt expects. Both cipher methods share one PBEParameterSpec, so text
 * encrypted here decrypts only with the same key string and these same parameters.
 */
package jp.co.quatevan.smartphone.sdk.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import jp.co.quatevan.smartphone.sdk.common.log.MLog;

public class CryptUtil {

    /**
     * Returns the MD5 digest of the text's platform-default-charset bytes as 32 lowercase hex
     * characters (16 bytes, two characters each); input that StringUtil.isEmpty reports as empty,
     * and a missing algorithm, both give an empty string rather than null.
     */
    public static String md5(String text) {
        if (StringUtil.isEmpty(text)){
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes());
            byte[] hash = md.digest();
            return byteToString(hash);

        } catch (NoSuchAlgorithmException e) {
            MLog.e("暗号化に失敗しました",e);
            return "";
        }
    }

    /**
     * Unlike md5, an unknown algorithm name yields null after the stack trace is printed, and s is
     * not checked, so a null s throws NullPointerException from getBytes.
     */
    public static String digest(String s, String algorithm) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] hash = md.digest(s.getBytes());
            result = byteToString(hash);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 16進数表現から byte 配列に変換します.
     *
     * @param string 2桁の16進数表現の文字列
     * @return byte 配列
     */
    public static byte[] stringToByte(String string) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try {
            try {
                /* 2文字1組でオクテットとみなして解釈する */
                for (int i = 0, n = string.length(); i < n; i+=2) {
                    String hex = string.substring(i, i+2);
                    os.write(Integer.parseInt(hex, 16));
                }
            }
            finally {
                os.close();
            }
        }
        catch (IOException ex) {
            throw new RuntimeException(ex.toString());
        }

        return os.toByteArray();
    }

    /**
     * byte配列を16進数表現のStringに変換します.
     *
     * @param bytes バイト配列
     * @return 16進数表現の文字列
     */
    public static String byteToString(byte[] bytes) {
        // Each byte becomes exactly two characters, so the result is twice bytes.length long, an
        // empty array gives an empty string, and stringToByte turns the result back into the same
        // bytes.
        StringBuffer str = new StringBuffer();
        for(int i=0; i < bytes.length; i++){
            str.append(toHexString(bytes[i]));
        }
        return str.toString();
    }

    private static String toHexString(byte b) {
        String HEX = "0123456789abcdef";
        // Splits the byte into nibbles, high one first; masking after the arithmetic shift drops
        // the sign bits, so (byte)0xa5, which is -91 as an int, gives m = 0xa and n = 5 and the
        // text "a5".
        int n = b & 0x0f;
        int m = b >> 4 & 0x0f;
        return new String(new char[] { HEX.charAt(m), HEX.charAt(n) });
    }

    /**
     * Object を byte 配列に変換します.
     *
     * @param object 変換する Object
     * @return byte 配列
     */
    public static byte[] objectToByte(Object object) {
        // Uses standard Java serialization; any IOException, including NotSerializableException
        // for an object that does not implement Serializable, makes the method return null instead
        // of throwing.
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();

        ObjectOutputStream os = null; // Object シリアル化用
        try {
            /* OutputStream 経由で ByteArrayOutputStream への書き込みをするオブジェクトを作成 */
            os = new ObjectOutputStream(byteArray);
            try {
                /* byte 配列に変換したい Object をシリアル化する. */
                os.writeObject(object);
                os.flush(); // flush() する.
                byteArray.flush(); // flush() する.
            } finally {
                os.close();
            }
        } catch (IOException ex) {
            return null;
        }

        // Reading the buffer after close works because ByteArrayOutputStream keeps its contents
        // available once closed.
        return byteArray.toByteArray(); // byte 配列にして, 返却する.
    }

    /**
     * byte 配列の内容を Object に変換します.
     *
     * @param bytes byte 配列
     * @return 変換された Object
     */
    public static Object byteToObject(byte[] bytes) {
        // Copies the bytes into a fresh buffer and deserializes from it; a failure while reading
        // the object or an unknown class returns null, whereas an IOException from constructing
        // the ObjectInputStream, such as a bad stream header, escapes as a RuntimeException.
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            try {
                os.write(bytes);
            } finally {
                os.close();
            }
            ObjectInputStream is = new ObjectInputStream(
                    new ByteArrayInputStream(os.toByteArray()));
            try {
                return is.readObject();
            } catch (IOException ex) {
                return null;
            } catch (ClassNotFoundException ex) {
                return null;
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        } catch (IOException ex) {
            throw new RuntimeException(ex.toString());
        }
    }

    /**
     * The salt and iteration count build the single shared PBE_PARAM_SPEC, so encrypt and decrypt
     * must keep identical values for ciphertext to round-trip.
     */
    private static final byte[] SALT = { 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00 }; // 8バイトのソルト
    private static final int ITER_COUNT = 128;
    private static final PBEParameterSpec PBE_PARAM_SPEC = new PBEParameterSpec(SALT, ITER_COUNT);

    /**
     * 暗号化をする
     *
     * @param text 暗号化対象文字列
     * @param key パスワード
     * @return 暗号化された文字列
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public static String encrypt(String text, String key) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // Derives a key from the password characters, encrypts the text's default-charset bytes,
        // and hex-encodes the ciphertext; DES pads to 8-byte blocks, so a 5-byte text becomes 8
        // bytes, or 16 hex characters, and an 8-byte text becomes 16 bytes.
        byte[] btePassword = text.getBytes();
        PBEKeySpec pbeKeySpec = new PBEKeySpec(key.toCharArray());
        SecretKeyFactory keyFac = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
        SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);
        Cipher descipher = Cipher.getInstance("PBEWithMD5AndDES");
        descipher.init(Cipher.ENCRYPT_MODE, pbeKey, PBE_PARAM_SPEC);
        byte[] cipherPassword = descipher.doFinal(btePassword);
        return byteToString(cipherPassword);
    }

    /**
     * 復号化をする
     *
     * @param dec 復号化対象文字列
     * @param key パスワード
     * @return 復号化された文字列
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public static String decrypt(String dec, String key) throws Exception {
        // Reverses encrypt step by step: hex to bytes, the same key derivation and parameters,
        // then decoding with the default charset; a wrong key or altered input usually surfaces as
        // BadPaddingException, and malformed hex as an unchecked exception from stringToByte.
        byte[] btePassword = stringToByte(dec);
        PBEKeySpec pbeKeySpec = new PBEKeySpec(key.toCharArray());
        SecretKeyFactory keyFac = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
        SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);
        Cipher descipher = Cipher.getInstance("PBEWithMD5AndDES");
        descipher.init(Cipher.DECRYPT_MODE, pbeKey, PBE_PARAM_SPEC);
        byte[] cipherPassword = descipher.doFinal(btePassword);
        return new String(cipherPassword);
    }

}
