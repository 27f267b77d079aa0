/*
 * Holds one Diffie-Hellman key pair and its group as DHUtils fills it: the private key as encoded
 * bytes, and the public value, prime and generator as strings.
 */
package hik.common.isms.security;

import java.util.Arrays;

public class DHKeyParams {

    public byte[] privateKey;
    public String publicKey;
    public String   p;
    public String   g;

    public DHKeyParams(){}

    public DHKeyParams(byte[] privateKey, String publicKey, String p, String g) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
        this.p = p;
        this.g = g;
    }

    @Override
    public String toString() {
        // Writes out every private key byte next to the public fields.
        return "DHKeyParams{" +
                "privateKey=" + Arrays.toString(privateKey) +
                ", publicKey='" + publicKey + '\'' +
                ", p='" + p + '\'' +
                ", g='" + g + '\'' +
                '}';
    }
}
