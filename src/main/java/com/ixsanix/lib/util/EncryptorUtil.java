/*
 * Derives an AES-128 key from a stored per-install ID and uses it to encrypt and decrypt bytes and
 * Base64 strings. There are two separate families: the overloads that take a Context use CBC with
 * a single IV kept in a private file named by IV_FILE, while the others call
 * Cipher.getInstance("AES") and never touch that file. The string helpers chain generateKey, the
 * matching encrypt or decrypt, and Base64 with NO_PADDING, and they return null when something
 * fails. Text encrypted by one family can only be decrypted by the same family. Clearing the
 * stored ID or the IV file leaves earlier ciphertext undecryptable.
 */
package com.ixsanix.lib.util;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.ixsanix.lib.auth.entity.SaveLoginInfo;
import com.ixsanix.lib.common.IxsanixCommonUtil;
import com.ixsanix.lib.common.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 暗号化ユーティリティー
 */
public final class EncryptorUtil {

    private static final String KEY_ALGORITHM = "AES";
    /**
     * CBC needs a 16-byte IV, which the Context overloads read from or write to IV_FILE.
     */
    private static final String TRANSFORMATION = KEY_ALGORITHM + "/CBC/PKCS7Padding";
    private static final String SEC_PROVIDER = "Crypto";
    private static final String SEC_ALGORITHM = "SHA1PRNG";

    private static final int KEY_LENGTH_BITS = 128;
    /**
     * 128 / 8 = 16 bytes, the length the SHA-1 digest is cut down to and the length getKey pads
     * to.
     */
    private static final int KEY_LENGTH_BYTES = KEY_LENGTH_BITS / 8;

    /**
     * A single IV shared by every value encrypted through the Context overloads, so it must
     * outlive each call.
     */
    private static final String IV_FILE = "IV";

    /**
     * キーを生成します.
     *
     * @param context コンテキスト
     * @return 生成されたキー
     */
    public static Key generateKey(@NonNull Context context) {
        // Every failure, including a missing SHA-1 or UTF-8 support, is rethrown unchecked; the
        // string helpers call this outside their try blocks, so the exception reaches their
        // callers.
        try {
            SaveLoginInfo saveLoginInfo = new SaveLoginInfo(context);
            String id = saveLoginInfo.getId();

            // ID が取得できない場合は UUID を発行して保存する.
            if (IxsanixCommonUtil.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                // The new ID is saved so that later calls hash the same ID and get the same key;
                // if it were not saved, each call would use a different key.
                saveLoginInfo.setId(id);
            }

            // UTF-8 is named explicitly so the key bytes do not depend on the device's default
            // charset.
            byte[] idBytes = id.getBytes("UTF-8");

            // ID を SHA-1 でハッシュ化する.
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // SHA-1 produces 20 bytes; the next line keeps bytes 0 to 15 and drops the last 4.
            byte[] hashBytes = digest.digest(idBytes);

            // AES-128 にする為に 16 バイトに切り詰める.
            return new SecretKeySpec(hashBytes, 0, KEY_LENGTH_BYTES, KEY_ALGORITHM);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 指定したキーのバイト配列からキーを返します.
     *
     * @param key キーとなるバイト配列
     * @return キー
     */
    @SuppressWarnings("unused")
    public static Key getKey(@NonNull byte[] key) {
        // Pads with zeros or truncates to 16 bytes: a 5-byte input gives those 5 bytes plus 11
        // zeros, and a 20-byte input keeps its first 16.
        byte[] raw = new byte[KEY_LENGTH_BYTES];

        for (int i = 0; i < KEY_LENGTH_BYTES; i++) {
            raw[i] = (i < key.length) ? key[i] : 0;
        }

        return new SecretKeySpec(raw, KEY_ALGORITHM);
    }

    /**
     * 指定したキーでデータを暗号化します.
     *
     * @param data 暗号化するデータ
     * @param key  暗号化のキー
     * @return 暗号化されたデータ
     * @throws GeneralSecurityException GeneralSecurityException
     */
    @SuppressWarnings("unused")
    public static byte[] encrypt(@NonNull byte[] data, @NonNull Key key) throws GeneralSecurityException {
        // Uses the provider's default transformation for "AES" with no stored IV; only
        // decrypt(byte[], Key) reverses its output.
        Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);

        return cipher.doFinal(data);
    }

    /**
     * 指定したキーでデータを暗号化します.
     *
     * @param context コンテキスト
     * @param data    暗号化するデータ
     * @param key     暗号化のキー
     * @return 暗号化されたデータ
     * @throws GeneralSecurityException GeneralSecurityException
     */
    public static byte[] encrypt(@NonNull Context context,
                                 @NonNull byte[] data,
                                 @NonNull Key key) throws GeneralSecurityException {

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        try {
            // decrypt reads this one IV file for every value, so an IV already there is kept.
            if (context.getFileStreamPath(IV_FILE).exists()) {
                try (FileInputStream input = context.openFileInput(IV_FILE)) {
                    // available() is taken as the file length, and the file holds exactly what
                    // getIV() wrote, 16 bytes for AES in CBC mode.
                    byte[] iv = new byte[input.available()];
                    input.read(iv);
                    cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
                }
            } else {
                // Initialising without an IV makes the cipher choose a random one, which is then
                // saved for all later encryptions and decryptions.
                cipher.init(Cipher.ENCRYPT_MODE, key);
                context.deleteFile(IV_FILE);
                try (FileOutputStream output = context.openFileOutput(IV_FILE, Context.MODE_PRIVATE)) {
                    output.write(cipher.getIV());
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return cipher.doFinal(data);
    }

    /**
     * 指定したキーでデータを復号化します.
     *
     * @param data 復号化するデータ
     * @param key  復号化のキー
     * @return 復号化されたデータ. 予期しない例外が発生した場合は null
     */
    @SuppressWarnings("unused")
    public static byte[] decrypt(@NonNull byte[] data, @NonNull Key key) {
        // Crypto failures are reported as null, not thrown; a BadPaddingException usually means
        // the key differs from the one used to encrypt.
        try {
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key);

            return cipher.doFinal(data);

        } catch (BadPaddingException e) {
            Log.d("Key mismatch");
            e.printStackTrace();

        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 指定したキーでデータを復号化します.
     *
     * @param context コンテキスト
     * @param data    復号化するデータ
     * @param key     復号化のキー
     * @return 復号化されたデータ. 予期しない例外が発生した場合は null
     */
    public static byte[] decrypt(@NonNull Context context, @NonNull byte[] data, @NonNull Key key) {
        // If the IV file is missing, because nothing has been encrypted yet or app data was
        // cleared, this throws FileNotFoundException and the method returns null.
        try (FileInputStream input = context.openFileInput(IV_FILE)) {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            byte[] iv = new byte[input.available()];

            input.read(iv);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

            return cipher.doFinal(data);

        } catch (BadPaddingException e) {
            Log.d("Key mismatch");
            e.printStackTrace();

        } catch (GeneralSecurityException e) {
            e.printStackTrace();

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 指定した文字列を暗号化して返します.
     *
     * @param context コンテキスト
     * @param str     暗号化する文字列
     * @return 暗号化した文字列. 異常があった場合は null
     */
    public static String getSecureEncryptString(@NonNull Context context, @NonNull String str) {
        // Empty input returns null before any key is derived or IV file created.
        if (!IxsanixCommonUtil.isEmpty(str)) {
            Key key = generateKey(context);

            try {
                // getBytes() and the new String on the decrypt side both use the platform default
                // charset, so both sides must run with the same one.
                byte[] encrypted = encrypt(context, str.getBytes(), key);

                // NO_PADDING leaves off the trailing '=' characters, so decoding must pass the
                // same flag, as both decrypt helpers do.
                return Base64.encodeToString(encrypted, Base64.NO_PADDING);

            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reverses getSecureEncryptString; when decrypt returns null, new String(null) throws, the
     * broad catch handles it, and the method returns null.
     */
    public static String getSecureDecryptedString(@NonNull Context context,
                                                  @NonNull String encryptedStr) {
        if (!IxsanixCommonUtil.isEmpty(encryptedStr)) {
            Key key = generateKey(context);

            try {
                byte[] decrypted = decrypt(context, Base64.decode(encryptedStr, Base64.NO_PADDING), key);

                return new String(decrypted);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 指定した文字列を暗号化して返します.
     *
     * @param context コンテキスト
     * @param str     暗号化する文字列
     * @return 暗号化した文字列. 異常があった場合は null
     */
    public static String getEncryptString(@NonNull Context context,
                                          @NonNull String str) {
        // Pairs only with getDecryptedString; the output cannot be read by
        // getSecureDecryptedString because the transformation and IV handling differ.
        if (!IxsanixCommonUtil.isEmpty(str)) {
            Key key = generateKey(context);

            try {
                byte[] encrypted = encrypt(str.getBytes(), key);

                return Base64.encodeToString(encrypted, Base64.NO_PADDING);

            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 指定した文字列を復号化して返します.
     *
     * @param context      コンテキスト
     * @param encryptedStr 復号化する文字列
     * @return 復号化した文字列. 異常があった場合は null
     */
    public static String getDecryptedString(@NonNull Context context,
                                            @NonNull String encryptedStr) {
        if (!IxsanixCommonUtil.isEmpty(encryptedStr)) {
            Key key = generateKey(context);

            try {
                byte[] decrypted = decrypt(Base64.decode(encryptedStr, Base64.NO_PADDING), key);

                return new String(decrypted);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 文字列を復号化して返します.
     *
     * @param str 復号化する文字列
     * @return 復号化した文字列. 異常があった場合は null
     */
    public static String decrypt(String str, String secret) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret.getBytes(), KEY_ALGORITHM),
                    new IvParameterSpec(secret.getBytes()));

            byte[] decrypted = cipher.doFinal(Base64.decode(str, Base64.NO_PADDING));
            return new String(decrypted);

        } catch (BadPaddingException e) {
            Log.d("Key mismatch");
            e.printStackTrace();

        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        return null;
    }
}
