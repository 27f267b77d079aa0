/*
 * Carries an AES key and IV, which DHUtils cuts from a hashed shared secret.
 */
package hik.common.isms.security;

public class DHSecretKey {

    public byte[] key;
    public byte[] iv;

    public DHSecretKey(){}

    public DHSecretKey(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }
}
