/*
 * Passes another parameter set's privateKey, publicKey, p and g to the superclass and keeps an
 * encryptToken string next to them.
 */
package hik.common.isms.vmslogic.data;

import hik.common.isms.security.DHKeyParams;

/**
 * <p>DH 密钥参数，加上由公钥参数换来的加密 token</p>
 */
public class DHKeyParamsEx extends DHKeyParams {

    public String encryptToken;

    public DHKeyParamsEx(String encryptToken, DHKeyParams params) {
        super(params.privateKey, params.publicKey, params.p, params.g);
        this.encryptToken = encryptToken;
    }
}
