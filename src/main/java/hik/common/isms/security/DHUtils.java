/*
 * Sets up keys for an encrypted exchange with a peer and does the AES work around it. For classic
 * Diffie-Hellman, generateDHKeyParams makes a local key pair over a prime and generator cached
 * from native code. Its private key and hex strings go back, with the peer's public value, into
 * computeDHSecretKeyForAES128 or 256. These agree a secret, hash it and split the hash into key
 * and IV. An ECDH path does the same split on a secret from EncryptionUtil, and the key and IV
 * then drive the AES helpers, which default to AES/CBC/PKCS5Padding and carry ciphertext as Base64
 * or hex text.
 */
package hik.common.isms.security;

import android.text.TextUtils;
import android.util.Log;

import hik.common.hi.encryption.EncryptionUtil;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.UUID;

import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;

/**
 * 本地工具类，用于交换密钥生成DH公钥私钥P参数，和公钥协商密钥获取AES加密密钥和向量
 */
public class DHUtils {

    /**
     * Curve id for the curveNid argument of generateECDHKey, which hands it unchanged to
     * EncryptionUtil.
     */
    public static final int ECDH_NID_X9_62_PRIME256V1 = 415;

    static {
        // The libraries load once, when the class initialises, so the native generateKey is bound
        // before any static method runs; a missing library makes class initialisation fail.
        System.loadLibrary("crypto");
        System.loadLibrary("ssl");
        System.loadLibrary("hpr");
        
        System.loadLibrary("DHUtils");
    }

    private static final String DH_ALGORITHM = "DH";
    private static final String AES_ALGORITHM = "AES";
    public static final String JAVA_AES_CBC_PKCS5Padding = "AES/CBC/PKCS5Padding";

    /**
     * Static-only class; the throw also blocks construction through reflection.
     */
    private DHUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    //由本地方法生成的 DH 参数（P 和 g），只生成一次
    private static DHKeyParams pDHKeyParams;

    /**
     * Synchronized so that pDHKeyParams is filled only once, even with concurrent callers. After
     * that, every call still returns a newly generated key pair over the same cached p and g,
     * never the cached object itself, or null on a provider failure.
     */
    public synchronized static DHKeyParams generateDHKeyParams() {
        if (pDHKeyParams == null) {
            DHKeyParams dhKeyParams = new DHKeyParams();
            // The native call writes its results into the object's fields and its String return is
            // ignored; the object is stored in pDHKeyParams only after it is filled.
            generateKey(dhKeyParams);
            pDHKeyParams = dhKeyParams;
        }

        return generateDHKeyParams(512);
    }

    /**
     * 根据本地生成的素数P和生成元g生成DH密钥对，求公钥
     */
    private static DHKeyParams generateDHKeyParams(int keySize) {
        // Stays null, and is returned as null, if the provider lacks DH or rejects the cached
        // group.
        DHKeyParams dhKeyParams = null;
        
        try {
            long start = System.currentTimeMillis();

            KeyPairGenerator keyPairGenerator = KeyPairGenerator
                    .getInstance(DH_ALGORITHM);

            // p is parsed as hexadecimal but g as decimal, so the native fill has to supply them
            // in those forms; the result below writes both back as hex.
            DHParameterSpec dhParameterSpec = new DHParameterSpec(
                    new BigInteger(pDHKeyParams.p, 16),
                    new BigInteger(pDHKeyParams.g));

            // 利用DH算法参数生成密钥对
            keyPairGenerator.initialize(dhParameterSpec);
            // The key pair is new on each call; only the group is shared between calls.
            KeyPair keyPair = keyPairGenerator.generateKeyPair();

            // 私钥，getEncoded返回的是pkcs8格式
            DHPrivateKey dhPrivateKey = (DHPrivateKey) keyPair.getPrivate();

            // 获取公钥
            DHPublicKey publicKey = (DHPublicKey) keyPair.getPublic();

            DHParameterSpec params = publicKey.getParams();
            BigInteger p = params.getP();
            BigInteger g = params.getG();

            // The fields are in the forms the compute methods expect: PKCS#8 private bytes, and
            // the public value, p and g as hex, so a Y of 255 is stored as "ff".
            dhKeyParams = new DHKeyParams(
                    dhPrivateKey.getEncoded(),
                    publicKey.getY().toString(16),
                    p.toString(16),
                    g.toString(16)
                    );

            long end = System.currentTimeMillis();
            // Timing goes to the error log on every successful generation.
            Log.e(DHUtils.class.getSimpleName(), "程序生成时间： " + (end - start) + "ms");

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return dhKeyParams;
    }

    /**
     * generateDHKeyParams reads p and g from the object after this returns, so the native side
     * must set at least those two.
     */
    private static native String generateKey(DHKeyParams _return);
    
    /**
     * Every synchronized static method here locks the class, so these ECDH helpers never run at
     * the same time as each other or as generateDHKeyParams.
     */
    public synchronized static String generateECDHKey(int curveNid) {
        return EncryptionUtil.generateECDHKey(curveNid);
    }
    
    public synchronized static DHSecretKey generateECDHShareKeyForAES256(String publicKey) {
        // SHA-384 of the raw shared secret gives 48 bytes: 32 for an AES-256 key and 16 for the
        // IV.
        return generateECDHKeyBySHA384(EncryptionUtil.generateECDHShareKey(publicKey).getShareKeyOriginal());
    }
    
    public synchronized static DHSecretKey generateECDHShareKeyForAES128(String publicKey) {
        // SHA-256 gives 32 bytes, split into a 16-byte AES-128 key and a 16-byte IV.
        return generateECDHKeyBySHA256(EncryptionUtil.generateECDHShareKey(publicKey).getShareKeyOriginal());
    }

    /**
     * 生成AES_CBC_vi  DH密钥协商  key向量和iv向量  生成原始密钥 → sha384 → 前32位为密钥key → 后16位为iv
     */
    private static DHSecretKey generateECDHKeyBySHA384(byte[] byteKey) {
        // 保存 sha384() 后的哈希值的字节数组
        byte[] sha384Bytes = EncryptUtils.encryptSHA384(byteKey);
        
        // 保存 DHSecretKey.iv 值的字节数组
        byte[] vi = new byte[16];
        // 保存 DHSecretKey.key 值的字节数组
        byte[] key = new byte[sha384Bytes.length - 16];
        // sha384() 后的哈希值的字节数组的索引值
        byte bytesReverseIndex;
        // Walks the digest from its end. Indices below length minus 16 go to key at the same
        // position, and the rest go to vi shifted down by length minus 16. With 48 bytes, i = 40
        // lands in vi[8] and i = 5 in key[5]. The byte cast does not wrap, because indices stay
        // under 48.
        for ( int i = sha384Bytes.length - 1; i >= 0; i-- ) {
            bytesReverseIndex = (byte)i;
            if ( bytesReverseIndex < sha384Bytes.length - 16 ) {
                key[bytesReverseIndex] = sha384Bytes[bytesReverseIndex];
            } else {
                vi[bytesReverseIndex - sha384Bytes.length + 16] = sha384Bytes[bytesReverseIndex];
            }
        }
        return new DHSecretKey(key, vi);
    }

    /**
     * 生成AES- 128_CBC_vi  DH密钥协商  key向量和iv向量  →  生成原始密钥 → sha256 → 前16位为密钥key → 后16位为iv
     */
    private static DHSecretKey generateECDHKeyBySHA256(byte[] byteKey) {
        // 保存 sha256() 后的哈希值的字节数组
        byte[] sha256Bytes = EncryptUtils.encryptSHA256(byteKey);
        
        // 保存 DHSecretKey.iv 值的字节数组
        byte[] vi = new byte[16];
        // 保存 DHSecretKey.key 值的字节数组
        byte[] key = new byte[sha256Bytes.length - 16];
        // sha256() 后的哈希值的字节数组的索引值
        byte bytesReverseIndex;
        // Same split for 32 bytes: i = 20 goes to vi[4] and i = 15 to key[15].
        for ( int i = sha256Bytes.length - 1; i >= 0; i-- ) {
            bytesReverseIndex = (byte)i;
            if ( bytesReverseIndex < sha256Bytes.length - 16 ) {
                key[bytesReverseIndex] = sha256Bytes[bytesReverseIndex];
            } else {
                vi[bytesReverseIndex - sha256Bytes.length + 16] = sha256Bytes[bytesReverseIndex];
            }
        }
        return new DHSecretKey(key, vi);
    }

    /**
     * DH解密
     * @param message DH加密的消息
     * @param publicKey 服务器生成的公钥
     * @param p 服务器传递过来的P参数
     * @param g 服务器传递过来的G参数
     * @param privateKey 本地生成的私钥
     * @return 解密后的字符串
     */
    public static String decryptAES128(String message, String publicKey, String p, String g, byte[] privateKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException {
        // Fixes the transformation to AES/CBC/PKCS5Padding; the overload with trans accepts
        // another one.
        return decryptAES128(message,publicKey,p,g,privateKey,JAVA_AES_CBC_PKCS5Padding);
    }

    public static String decryptAES256(String message, String publicKey, String p, String g, byte[] privateKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException {
        return decryptAES256(message,publicKey,p,g,privateKey,JAVA_AES_CBC_PKCS5Padding);
    }

    /**
     * DH解密
     * @param message DH加密的消息
     * @param publicKey 服务器生成的公钥
     * @param p 服务器传递过来的P参数
     * @param g 服务器传递过来的G参数
     * @param privateKey 本地生成的私钥
     * @return 解密后的字符串
     */
    public static String decryptAES128(String message, String publicKey, String p, String g, byte[] privateKey,
                                    String trans)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException {

        // Agreement and hashing are redone on every call; nothing is cached between decryptions.
        DHSecretKey dhSecretKey = computeDHSecretKeyForAES128(publicKey, p, g, privateKey);

        // message must be Base64 text; if the AES step yields null, this returns null.
        return decryptAES(message, dhSecretKey.key, dhSecretKey.iv, trans);
    }

    public static String decryptAES256(String message, String publicKey, String p, String g, byte[] privateKey,
                                    String trans)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException {

        // Same as the 128 path, but the 32-byte key comes from SHA-384.
        DHSecretKey dhSecretKey = computeDHSecretKeyForAES256(publicKey, p, g, privateKey);

        return decryptAES(message, dhSecretKey.key, dhSecretKey.iv, trans);
    }

    /**
     * 计算DH密钥协商 key向量和iv向量  生成原始密钥 → sha256 → 前16位为密钥key → 后16位为iv
     * @param publicKey 服务器生成的公钥
     * @param p 服务器传递过来的P参数
     * @param g 服务器传递过来的G参数
     * @param privateKey 本地生成的私钥
     * @return 协商得到的密钥和向量
     */
    public static DHSecretKey computeDHSecretKeyForAES128(String publicKey, String p, String g, byte[] privateKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException {
        // p, g and publicKey are parsed as hex; non-hex text throws NumberFormatException, which
        // is unchecked and not declared.
        BigInteger bigIntegerP = new BigInteger(p, 16);
        BigInteger bigIntegerG = new BigInteger(g, 16);


        // The peer's value is built from its raw number and group, then re-encoded as X.509 and
        // parsed again, so the agreement gets a public key made by this factory.
        KeyFactory keyFactory = KeyFactory.getInstance(DH_ALGORITHM);

        // 初始化公钥
        // 密钥材料转换
        DHPublicKey dhPublicKey = (DHPublicKey) keyFactory.generatePublic(new DHPublicKeySpec(
                new BigInteger(publicKey, 16),
                bigIntegerP,
                bigIntegerG
        ));
        // 产生公钥
        PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(dhPublicKey.getEncoded()));

        // 初始化私钥
        // 密钥材料转换
        DHPrivateKey priKey = (DHPrivateKey) keyFactory.generatePrivate(new PKCS8EncodedKeySpec(
                privateKey));

        // 实例化密钥用方法
        KeyAgreement keyAgree = KeyAgreement.getInstance(keyFactory.getAlgorithm());
        // 使用本地私钥初始化，再与服务端公钥协商
        keyAgree.init(priKey);
        // true marks the last phase, which two-party DH needs before generateSecret. The private
        // key carries its own group inside its PKCS#8 encoding, and it must be the same group as p
        // and g for both sides to reach the same secret.
        keyAgree.doPhase(pubKey, true);

        byte[] byteKey;
        // 生成本地密钥 ( 最纯的初始密钥 ) 并进行 sha256
        byteKey = EncryptUtils.encryptSHA256(keyAgree.generateSecret());

        // 保存 DHSecretKey.iv 值的字节数组
        byte[] vi = new byte[16];
        // 保存 DHSecretKey.key 值的字节数组
        byte[] key = new byte[byteKey.length - 16];
        // 通过索引反向寻找数组等下标位的值
        byte bytesReverseIndex;
        // The first 16 hash bytes become the AES-128 key and the last 16 the IV; for example, i =
        // 31 fills vi[15] and i = 0 fills key[0].
        for ( int i = byteKey.length - 1; i >= 0; i-- ) {
            bytesReverseIndex = (byte)i;
            if ( bytesReverseIndex < byteKey.length - 16 ) {
                key[bytesReverseIndex] = byteKey[bytesReverseIndex];
            } else {
                vi[bytesReverseIndex - byteKey.length + 16] = byteKey[bytesReverseIndex];
            }
        }
        // 转换密钥
        return new DHSecretKey(key, vi);
    }

    /**
     * 计算DH密钥协商 key向量和iv向量  生成原始密钥 → sha384 → 前32位为密钥key → 后16位为iv
     * @param publicKey 服务器生成的公钥
     * @param p 服务器传递过来的P参数
     * @param g 服务器传递过来的G参数
     * @param privateKey 本地生成的私钥
     * @return 协商得到的密钥和向量
     */
    public static DHSecretKey computeDHSecretKeyForAES256(String publicKey, String p, String g, byte[] privateKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException {
        // Mirrors the 128 path step for step; only the hash and the key length differ.
        BigInteger bigIntegerP = new BigInteger(p, 16);
        BigInteger bigIntegerG = new BigInteger(g, 16);


        KeyFactory keyFactory = KeyFactory.getInstance(DH_ALGORITHM);

        // 初始化公钥
        // 密钥材料转换
        DHPublicKey dhPublicKey = (DHPublicKey) keyFactory.generatePublic(new DHPublicKeySpec(
                new BigInteger(publicKey, 16),
                bigIntegerP,
                bigIntegerG
        ));
        // 产生公钥
        PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(dhPublicKey.getEncoded()));

        // 初始化私钥
        // 密钥材料转换
        DHPrivateKey priKey = (DHPrivateKey) keyFactory.generatePrivate(new PKCS8EncodedKeySpec(
                privateKey));

        // 实例化密钥用方法
        KeyAgreement keyAgree = KeyAgreement.getInstance(keyFactory.getAlgorithm());
        // 使用本地私钥初始化，再与服务端公钥协商
        keyAgree.init(priKey);
        keyAgree.doPhase(pubKey, true);

        byte[] byteKey;
        // 生成本地密钥 ( 最纯的初始密钥 ) 并进行 sha384
        byteKey = EncryptUtils.encryptSHA384(keyAgree.generateSecret());

        // 保存 DHSecretKey.iv 值的字节数组
        byte[] vi = new byte[16];
        // 保存 DHSecretKey.key 值的字节数组
        byte[] key = new byte[byteKey.length - 16];
        // 通过索引反向寻找数组等下标位的值
        byte bytesReverseIndex;
        // 48 hash bytes: key takes bytes 0 to 31 and vi takes bytes 32 to 47, so i = 32 fills
        // vi[0].
        for ( int i = byteKey.length - 1; i >= 0; i-- ) {
            bytesReverseIndex = (byte)i;
            if ( bytesReverseIndex < byteKey.length - 16 ) {
                key[bytesReverseIndex] = byteKey[bytesReverseIndex];
            } else {
                vi[bytesReverseIndex - byteKey.length + 16] = byteKey[bytesReverseIndex];
            }
        }
        // 转换密钥
        return new DHSecretKey(key, vi);
    }

    /**
     * 生成SecuSID
     */
    public static String SecuSID() {
        // A random UUID without its four dashes, giving 32 lowercase hex characters, new on every
        // call.
        return UUID.randomUUID().toString().replaceAll("-","");
    }

    /**
     * 取新 SecuSID 的第 2 到 17 位作为数据密钥
     */
    public static byte[] DataKey() {
        // Characters 2 to 17 of a fresh id are 16 ASCII hex characters, so 16 key bytes, the size
        // of an AES-128 key. The id is new, so it does not match any SecuSID returned before.
        return SecuSID().substring(2,18).getBytes();
    }

    public static String encryptData(String data, byte[] key, byte[] iv){
        return encryptData(data,key,iv,JAVA_AES_CBC_PKCS5Padding);
    }

    public static String encryptData(String data, byte[] key, byte[] iv, String trans){
        // data.getBytes uses the platform default charset. decryptAES reads this output back with
        // the same key, iv and trans, Base64-decoding it first.
        byte[] bytes = EncryptUtils.encryptAES2Base64(data.getBytes(), key, trans, iv);

        return new String(bytes);
    }

    /**
     * 用 AES 加密数据密钥，结果为16进制格式
     */
    public static String encryptDataKey(byte[] content, byte[] key, byte[] iv){
        return encryptDataKey(content, key, iv,JAVA_AES_CBC_PKCS5Padding);
    }

    public static String encryptDataKey(byte[] content, byte[] key, byte[] iv, String trans){
        // decryptDataKey reverses this: hex to bytes, then AES with the same key, iv and trans.
        return EncryptUtils.bytes2HexString(EncryptUtils.encryptAES(content, key, trans, iv));
    }

    /**
     * 解密数据密钥   dataKey 数据密钥
     * */

    public static byte[] decryptDataKey(String content, byte[] key, byte[] iv){
        return decryptDataKey(content,key,iv,JAVA_AES_CBC_PKCS5Padding);
    }
    public static byte[] decryptDataKey(String content, byte[] key, byte[] iv, String trans){
        return EncryptUtils.decryptAES(EncryptUtils.hexStringToByte(content), key, trans, iv);
    }

    public static String decryptAES(String content, byte[] key, byte[] iv, String trans) {
        byte[] bytes = EncryptUtils.decryptAES(EncodeUtils.base64Decode(content), key,
                trans, iv);

        // A null from the AES step is logged and passed on as null, so callers have to check for
        // it.
        if (bytes == null) {
            Log.e("DHUtils", "decrypt return null");
            return null;
        }
        // Decoded with the platform default charset, the same one encryptData uses in getBytes.
        String s = new String(bytes);
        // Success is logged only for non-empty text; an empty plaintext is still returned, as an
        // empty string.
        if (!TextUtils.isEmpty(s)) {
            Log.e("DHUtils",
                    "__$$__$$$$$$__&&&&&&&_decrypt: success__$$__$$$$$$__&&&&&&&_");
        }
        return s;
    }

    public static String decryptAES(String content, byte[] key, byte[] iv){
        // Entry point with the default transformation for text made by encryptData.
        return decryptAES(content,key,iv,JAVA_AES_CBC_PKCS5Padding);
    }
}
