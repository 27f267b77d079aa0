// Stand-in for the framework's native encryption library (hik.common.hi.encryption, a native
// library served by no registry), done with the Java platform's EC key agreement: a key pair on
// the named curve (NID 415 = prime256v1), its public key handed out as Base64 of the X.509
// encoding, and the shared secret agreed with a peer's public key of the same form.
package hik.common.hi.encryption;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;

public class EncryptionUtil {
    private static final int NID_X9_62_PRIME256V1 = 415;

    private static KeyPair keyPair;

    /** A new key pair on the curve; its public key, or null for a curve it does not know. */
    public static synchronized String generateECDHKey(int curveNid) {
        if (curveNid != NID_X9_62_PRIME256V1) {
            return null;
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            keyPair = generator.generateKeyPair();
            return Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** The secret shared with the peer's public key (empty without a key pair or a valid key). */
    public static synchronized ShareKey generateECDHShareKey(String peerPublicKey) {
        if (keyPair == null || peerPublicKey == null) {
            return new ShareKey(new byte[0]);
        }
        try {
            PublicKey peer = KeyFactory.getInstance("EC")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(peerPublicKey, Base64.DEFAULT)));
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(keyPair.getPrivate());
            agreement.doPhase(peer, true);
            return new ShareKey(agreement.generateSecret());
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return new ShareKey(new byte[0]);
        }
    }

    public static class ShareKey {
        private final byte[] shareKeyOriginal;

        ShareKey(byte[] shareKeyOriginal) {
            this.shareKeyOriginal = shareKeyOriginal;
        }

        public byte[] getShareKeyOriginal() {
            return shareKeyOriginal;
        }
    }
}
