/*
 * Submits feedback for an alarm in two steps. A Single obtains a client token from
 * HiCoreServerClient on a new thread, and its main-thread consumer passes the token to feedback,
 * which sends the caller's RequestBody through Apiservice.feedbackAlarm. Each view call after the
 * token step is guarded by isActive, so a screen that has gone away gets no loading, toast or
 * success call. Loading appears when the feedback request subscribes, and is cleared on success
 * and again in onFinish.
 */
package hik.business.pbg.portal.view.presenter;

import hik.business.ga.common.utils.AppUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.network.Apiservice;
import hik.business.pbg.portal.network.BaseHttpCallback;
import hik.business.pbg.portal.network.BaseObserver;
import hik.business.pbg.portal.network.RetrofitHelper;
import hik.business.pbg.portal.view.contract.IFeedbackContract;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.corewrapper.HikErrorConsumer;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

public class FeedbackPresenter implements IFeedbackContract.Presenter {

    private IFeedbackContract.View view;

    /**
     * Registers itself with the view through setPresenter; the view is the only state this
     * presenter holds.
     */
    public FeedbackPresenter(IFeedbackContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void sendFeedBackReq(final String alarmId, final RequestBody paraMap) {
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(
                Single.create(new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(SingleEmitter<String> e) {
                        // requestClientToken is called synchronously inside subscribe, so it runs
                        // on the new thread chosen by subscribeOn; its return value is the one
                        // token emitted.
                        e.onSuccess(HiCoreServerClient.getInstance().requestClientToken(false, true));
                    }
                })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                                       @Override
                                       public void accept(String token) throws Exception {
                                           // Runs on the main thread; feedback then subscribes its
                                           // own request on another new thread.
                                           feedback(token,alarmId,paraMap);
                                       }
                                   }, new HikErrorConsumer<Throwable>() {
                                       @Override
                                       public void accept(Throwable throwable) throws Exception {
                                           // The base consumer handles the throwable first. Then,
                                           // unless the screen is gone, loading is cleared and a
                                           // generic network-or-server message is shown, because
                                           // the token step never reached feedback.
                                           super.accept(throwable);
                                           if (!view.isActive()) {
                                               return;
                                           }
                                           view.dismissLoading();
                                           view.showToast(AppUtil.getContext().getString(R.string.pbg_message_net_or_server_error));
                                       }
                                   }
                        )
        );
    }

    /**
     * requestBody is forwarded exactly as the caller built it. Nothing is added here. The request
     * is sent even if the screen is gone by now; its results then reach no view.
     */
    private void feedback(String token, String alarmId, RequestBody requestBody){
        RetrofitHelper.createJsonApi(Apiservice.class).feedbackAlarm(token,alarmId,requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(new BaseHttpCallback<List>() {
                    @Override
                    public void onStart(Disposable d) {
                        // Loading is shown on subscription, not in sendFeedBackReq, so nothing is
                        // shown while the token is being fetched.
                        if (view.isActive()) {
                            view.showLoading(R.string.istrawphone_loadingtext_submit);
                        }
                    }

                    @Override
                    public void onSuccess(List beans) {
                        // feedbackSuccess closes the screen, so loading is cleared before it.
                        if (view.isActive()) {
                            view.dismissLoading();
                            view.feedbackSuccess();
                        }
                    }

                    @Override
                    public void onFail(String retCode, String msg) {
                        // A failure only shows msg; clearing loading is left to onFinish.
                        if (view.isActive()) {
                            view.showToast(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Also runs after a success that already dismissed loading, so
                        // dismissLoading can be called twice.
                        if (view.isActive()) {
                            view.dismissLoading();
                        }
                    }
                }));
    }
}
