/*
 * Encrypts and decrypts strings with an RSA key pair held in the Android key store under an alias
 * the caller chooses. One shared instance loads the key store once. encrypt creates the alias's
 * key pair if it is missing, encrypts with the public key from its certificate and returns Base64
 * text; decrypt reverses this with the private key. Both return "" on empty input or on any
 * exception, so decrypt only succeeds once the alias's key pair exists.
 */
package hik.common.isms.security;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

public class KeystoreSecureUtils {
    private static KeystoreSecureUtils instance;
    /**
     * Shared by every method and set only by the constructor; if loading fails it stays null, and
     * later calls then fail inside their try blocks and return "".
     */
    private static KeyStore keyStore;
    /**
     * Chooses KeyGenParameterSpec on API 23 and above, and the older KeyPairGeneratorSpec below
     * it.
     */
    private static final boolean IS_M = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    private static final String RSA_MODE = "RSA/ECB/PKCS1Padding";

    public static KeystoreSecureUtils getInstance() {
        // Creates the instance lazily on first use, which is also when the key store gets loaded.
        if (instance == null) {
            instance = new KeystoreSecureUtils();
        }
        return instance;
    }

    private KeystoreSecureUtils() {
        try {
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // The Android key store takes no input stream, but it must be loaded before aliases,
            // keys or certificates can be queried.
            keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公钥加密
     */
    public String encrypt(Context context, String alias, String originalString) {
        if (TextUtils.isEmpty(originalString)) {
            return "";
        }
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_RSA,
                    ANDROID_KEY_STORE);
            // The declared padding matches RSA_MODE's PKCS1 padding, so the key store lets the
            // cipher below use this key.
            if (IS_M) {
                keyPairGenerator.initialize(new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .setRandomizedEncryptionRequired(false)
                        .build());
            } else {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The self-signed certificate is valid for 30 years from generation, for example
                // from year Y to year Y+30.
                end.add(Calendar.YEAR, 30);

                keyPairGenerator.initialize(new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(alias)
                        .setSubject(new X500Principal("CN=" + alias))
                        .setSerialNumber(BigInteger.TEN)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build());
            }
            // 生成密钥对，系统将自动将其存储在Android密钥库中
            if (!keyStore.containsAlias(alias)) {
                // Generating only for a new alias keeps an existing pair, so text encrypted
                // earlier stays decryptable.
                keyPairGenerator.generateKeyPair();
            }

            // getBytes uses the platform default charset, the same one decrypt's new String uses,
            // so text round-trips.
            return Base64.encodeToString(rsaEncrypt(originalString.getBytes(), alias), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 私钥解密
     */
    public String decrypt(String alias, String encryptString) {
        if (TextUtils.isEmpty(encryptString)) {
            return "";
        }
        try {
            // Uses the same Base64.DEFAULT flags that encrypt used, including its line breaks.
            byte[] encryptByte = Base64.decode(encryptString, Base64.DEFAULT);
            return new String(rsaDecrypt(encryptByte, alias));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private byte[] rsaEncrypt(byte[] originalByte, String alias) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA_MODE);
        // The public key comes from the alias's certificate; an unknown alias gives a null
        // certificate, and the failure reaches the caller's catch.
        cipher.init(Cipher.ENCRYPT_MODE, keyStore.getCertificate(alias).getPublicKey());

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new CipherOutputStream(
                outputStream, cipher);
        cipherOutputStream.write(originalByte);
        // Closing runs the cipher's final step, which writes the RSA block; before close the
        // output buffer holds nothing.
        cipherOutputStream.close();

        return outputStream.toByteArray();
    }

    private byte[] rsaDecrypt(byte[] encrypted, String alias) throws Exception {
        // Android key store keys have no password, so null is passed.
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
        Cipher cipher = Cipher.getInstance(RSA_MODE);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        CipherInputStream cipherInputStream = new CipherInputStream(
                new ByteArrayInputStream(encrypted), cipher);
        ArrayList<Byte> values = new ArrayList<>();
        int nextByte;
        // Reads one decrypted byte at a time until the stream signals its end with -1.
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte) nextByte);
        }

        byte[] bytes = new byte[values.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i);
        }

        return bytes;
    }
}
