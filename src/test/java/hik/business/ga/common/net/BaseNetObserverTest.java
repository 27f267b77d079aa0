/*
 * Feeds BaseNetObserver replies and errors and checks the order and names of the callbacks it
 * makes. A callback records each call as a string in a shared list. A single test pushes two
 * replies and three errors through the same observer. It then compares the whole list at once.
 */
package hik.business.ga.common.net;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.common.net.retrofit.BaseNetObserver;
import io.reactivex.disposables.Disposable;

/** Replies of the portal and video servers ({code, msg, data}) and failures to the callbacks. */
@RunWith(RobolectricTestRunner.class)
public class BaseNetObserverTest {

    /**
     * Records calls in order; onStart adds nothing, so it never appears.
     */
    private final List<String> calls = new ArrayList<>();

    private final BaseNetObserver<String> observer = new BaseNetObserver<>(new BaseNetCallback<String>() {
        @Override
        public void onStart(Disposable d) {
        }

        @Override
        public void onSuccess(String data) {
            calls.add("ok " + data);
        }

        @Override
        public void onFail(String code, String msg) {
            calls.add("fail " + code);
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }
    });

    /**
     * Builds a reply with only code and data set; msg keeps its default.
     */
    private static BaseResponseBean<String> reply(String code, String data) {
        BaseResponseBean<String> bean = new BaseResponseBean<>();
        bean.code = code;
        bean.data = data;
        return bean;
    }

    @Test
    public void codeZeroIsSuccessOtherCodesAndFailuresAreNamed() {
        observer.onNext(reply("0", "alarms"));
        observer.onNext(reply("0x01", null));
        observer.onError(new SocketTimeoutException());
        observer.onError(new ConnectException());
        observer.onError(new IllegalStateException("x"));
        // Each reply gives one call with no finish. Code "0" calls onSuccess with the data, and
        // "0x01" calls onFail with that code. Each error calls onFail then onFinish, and the error
        // class picks the code: a socket timeout gives "TimeOut", a refused connection gives
        // "ConnectException", and any other exception gives "Unknown".
        assertEquals("[ok alarms, fail 0x01, fail TimeOut, finish, fail ConnectException, finish, fail Unknown, finish]",
                calls.toString());
    }
}
