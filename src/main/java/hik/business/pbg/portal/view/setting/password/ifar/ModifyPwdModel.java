/*
 * Changes a user's password in two network calls on an RxJava chain. The first call fetches
 * encryption parameters (code, salt, vcode, codeId, pwEncrypt) for passwordIdentity. The flatMap
 * then builds a ModifyPswRequestBean from them and returns the modifyPassword call. The final
 * result or error reaches the caller's BaseNetCallback through BaseNetObserver on the main thread.
 * The flatMap body, including all hashing and AES work, runs on the io scheduler because of the
 * observeOn just before it.
 */
package hik.business.pbg.portal.view.setting.password.ifar;

import android.annotation.SuppressLint;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.common.exception.GAException;
import hik.business.ga.common.net.BaseNetCallback;
import hik.business.ga.common.net.retrofit.BaseNetObserver;
import hik.business.ga.common.utils.AESUtils;
import hik.business.ga.common.utils.Base64Utils;
import hik.business.ga.common.utils.EnCode;
import hik.business.pbg.portal.ReqBean.ModifyPswRequestBean;
import hik.business.pbg.portal.RspBean.EncryptParamResponseBean;
import hik.business.pbg.portal.network.RetrofitHelper;
import hik.business.pbg.portal.network.UPMService;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ModifyPwdModel {
    // 修改密码

    @SuppressLint("CheckResult")
    public void pwdModify(final int type, final String passwordIdentity, final String oldPwd, final String newPwd, final String optIndexCode, final int passwordLevel, final BaseNetCallback<String> callback) {

        // One service instance serves both requests; the flatMap lambda captures it for the second
        // call.
        UPMService jsonApi = RetrofitHelper.createJsonApi(UPMService.class);
        // The parameters of the user whose password changes (its name for type 2), signed in or not.
        jsonApi.getEncryptParam(passwordIdentity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<BaseResponseBean<EncryptParamResponseBean>>() {
            // The consumer does nothing with the parameters; the chain moves back to io before the
            // flatMap.
            @Override
            public void accept(BaseResponseBean<EncryptParamResponseBean> encryptParamResponseBean) throws Exception {
            }
        }).observeOn(Schedulers.io()).flatMap(new Function<BaseResponseBean<EncryptParamResponseBean>, ObservableSource<BaseResponseBean<String>>>() {
            // Turns the parameter response into the modify request, so the second call starts only
            // after the first succeeds.
            @Override
            public ObservableSource<BaseResponseBean<String>> apply(BaseResponseBean<EncryptParamResponseBean> encryptParamResponseBean) throws Exception {

                // A non-"0" code or missing data ends the chain here. The thrown GAException
                // reaches the observer's error path, and modifyPassword is never sent.
                if (!"0".equals(encryptParamResponseBean.code) || encryptParamResponseBean.data == null) {
                    throw new GAException(encryptParamResponseBean.code, encryptParamResponseBean.msg);
                }
                ModifyPswRequestBean requestBean = new ModifyPswRequestBean();
                requestBean.type = type;
                requestBean.passwordIdentity = passwordIdentity;
                requestBean.optIndexCode = optIndexCode;
                requestBean.passwordLevel = passwordLevel;

                //旧密码加密
                if (requestBean.type == 1) {
                    // Type 1 sends an empty optPassword, so no old-password proof goes out; the
                    // key for the new password then comes from passwordIdentity instead.
                    requestBean.optPassword = "";
                } else {
                    if ("0".equals(encryptParamResponseBean.code) && encryptParamResponseBean.data != null && encryptParamResponseBean.data.pwEncrypt == 0) {
                        // The old password is salted and hashed, then hashed again with the
                        // per-request vcode: SHA256(SHA256(oldPwd + salt) + vcode).
                        requestBean.optPassword = EnCode.enCodeBySHA256(EnCode.enCodeBySHA256(oldPwd + encryptParamResponseBean.data.salt) + encryptParamResponseBean.data.vcode);
                    }
                }

                if ("0".equals(encryptParamResponseBean.code) && encryptParamResponseBean.data != null) {
                    // codeId and salt from the same parameter response are sent back with the
                    // request.
                    requestBean.codeId = encryptParamResponseBean.data.codeId;
                    requestBean.salt = encryptParamResponseBean.data.salt;
                    // Only pwEncrypt 0 fills newPassword here.
                    if (encryptParamResponseBean.data.pwEncrypt == 0) {
                        //新密码加密
                        String aesKey;
                        String iv;
                        if (type == 1) {
                            // For type 1 the AES key is the first 16 characters of
                            // SHA256(SHA256(passwordIdentity) + vcode), and the IV is the first 16
                            // characters of SHA256 of that key.
                            aesKey = EnCode.enCodeBySHA256(EnCode.enCodeBySHA256(passwordIdentity) + encryptParamResponseBean.data.vcode).substring(0, 16);
                            iv = EnCode.enCodeBySHA256(aesKey).substring(0, 16);
                        } else {
                            aesKey = requestBean.optPassword.substring(0, 16);
                            iv = EnCode.enCodeBySHA256(aesKey).substring(0, 16);
                        }
                        // The new password is salted and hashed, then AES-encrypted with the
                        // chosen key and IV, and the bytes are Base64-encoded:
                        // Base64(AES(SHA256(newPwd + salt))).
                        requestBean.newPassword = Base64Utils.encode(AESUtils.encrypt(EnCode.enCodeBySHA256(newPwd + encryptParamResponseBean.data.salt), aesKey, iv));
                    }
                }

                // The returned Observable's result becomes the chain's output for BaseNetObserver.
                return jsonApi.modifyPassword(requestBean);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseNetObserver(callback));

    }
}
