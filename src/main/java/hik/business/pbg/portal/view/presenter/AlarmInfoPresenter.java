/*
 * Presenter for an alarm-detail screen. Each public send method first asks
 * RetrofitHelper.sendRequest for a token, and only inside that callback calls a private method
 * that builds one Apiservice request and fires it. Requests run on a new thread and their
 * callbacks are observed on the Android main thread, so every mView call happens on the UI thread.
 * Results, messages and loading changes all flow back through the IAlarmInfoContract.View methods.
 * One chain spans several calls: sendGetAkSk fetches keys and decodes them into HmacUtil, then
 * starts the Asw info request, whose result reaches the view through getAswInfoSuccess.
 */
package hik.business.pbg.portal.view.presenter;

import android.app.Activity;
import android.util.Base64;

import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.bean.AkSkBean;
import hik.business.pbg.portal.bean.AlarmInfoBean;
import hik.business.pbg.portal.bean.AswInfo;
import hik.business.pbg.portal.bean.EmptyBean;
import hik.business.pbg.portal.bean.FeedBackBean;
import hik.business.pbg.portal.bean.TowerBean;
import hik.business.pbg.portal.network.Apiservice;
import hik.business.pbg.portal.network.BaseHttpCallback;
import hik.business.pbg.portal.network.BaseObserver;
import hik.business.pbg.portal.network.RetrofitHelper;
import hik.business.pbg.portal.utils.HmacUtil;
import hik.business.pbg.portal.view.contract.IAlarmInfoContract;
import hik.business.pbg.portal.view.inter.GetTokenCallBackListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AlarmInfoPresenter implements IAlarmInfoContract.Presenter {

	/**
	 * Receives every result, toast and loading change from this presenter; it is set once, in the
	 * constructor.
	 */
	private IAlarmInfoContract.View mView;
	private Activity mActivity;

	/**
	 * Registers itself with the view through setPresenter, so the view must be ready to accept a
	 * presenter when this constructor runs.
	 */
	public AlarmInfoPresenter(Activity activity, IAlarmInfoContract.View view) {
		mView = view;
		mActivity = activity;
		mView.setPresenter(this);
	}

	@Override
	public void sendAlarmInfoReq(final String alarmId) {
		// Loading is shown before the token is requested and stays up through the token step; the
		// request's callbacks clear it.
		mView.showLoading(R.string.istrawphone_loadingtext_load);
		RetrofitHelper.sendRequest(new GetTokenCallBackListener() {
			@Override
			public void onSuccess(String token) {
				getAlarmInfo(token, alarmId);
			}
		});
	}

	/**
	 * Fetches one alarm by id. On success the loading indicator is cleared and the bean goes to
	 * setContent; onFinish also calls dismissLoading, and a failure shows msg as a toast.
	 */
	private void getAlarmInfo(String token, String alarmId) {
		RetrofitHelper.createJsonApi(Apiservice.class).getAlarmInfo(token, alarmId)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver(new BaseHttpCallback<AlarmInfoBean>() {
					@Override
					public void onStart(Disposable d) {

					}

					@Override
					public void onSuccess(AlarmInfoBean fileUploadBeans) {
						mView.dismissLoading();
						mView.setContent(fileUploadBeans);
					}

					@Override
					public void onFail(String retCode, String msg) {
						mView.showToastMsg(msg);
					}

					@Override
					public void onFinish() {
						mView.dismissLoading();
					}
				}));
	}

	@Override
	public void sendSetAlarmReadReq(final String alarmId) {
		RetrofitHelper.sendRequest(new GetTokenCallBackListener() {
			@Override
			public void onSuccess(String token) {
				setAlarmRead(token, alarmId);
			}
		});
	}

	/**
	 * Marks the alarm read. The body carries the userId stored in shared preferences under
	 * SP_USER_ID, and the alarm id under the key strAlarmId. Only success reaches the view, via
	 * setReadSuccess; a failure makes no view call.
	 */
	private void setAlarmRead(String token, String alarmId) {
		String userId = SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_USER_ID", "");
		JSONObject deviceParams = new JSONObject();
		// If a put throws, the exception is only printed and the body is still sent with whatever
		// keys were added before it.
		try {
			deviceParams.put("userId", userId);
			deviceParams.put("strAlarmId", alarmId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The JSON object is serialized to a string and sent as a UTF-8 JSON request body.
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), deviceParams.toString());
		RetrofitHelper.createJsonApi(Apiservice.class).setAlarmRead(token, requestBody)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver(new BaseHttpCallback<EmptyBean>() {
					@Override
					public void onStart(Disposable d) {
					}

					@Override
					public void onSuccess(EmptyBean beans) {
						mView.setReadSuccess();
					}

					@Override
					public void onFail(String retCode, String msg) {

					}

					@Override
					public void onFinish() {

					}
				}));
	}

	@Override
	public void sendDisposalAlarm(final String alarmId,final String action, final String alarmType,final  String userIds) {
		mView.showLoading(R.string.istrawphone_loadingtext_load);
		RetrofitHelper.sendRequest(new GetTokenCallBackListener() {
			@Override
			public void onSuccess(String token) {
				disposalAlarm(token, alarmId,action,alarmType,userIds);
			}
		});
	}

	@Override
	public void sendSignAlarmRequest(String alarmId) {
		// Shows the signing text rather than the generic loading text used by the other requests.
		mView.showLoading(R.string.istrawphone_loadingtext_signing);
		RetrofitHelper.sendRequest(new GetTokenCallBackListener() {
			@Override
			public void onSuccess(String token) {
				signAlarm(token, alarmId);
			}
		});
	}

	/**
	 * Unlike setAlarmRead, the alarm id goes to disposalAlarm as a separate argument, not in the
	 * body. The body carries action, alarmType, the caller's userIds string and the stored userId.
	 */
	private void disposalAlarm(String token, String alarmId,final String action,final  String alarmType,final  String userIds) {
		JSONObject deviceParams = new JSONObject();
		String userId = SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_USER_ID", "");
		try {
			deviceParams.put("action", action);
			deviceParams.put("alarmType", alarmType);
			deviceParams.put("userId", userId);
			deviceParams.put("userIds", userIds);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), deviceParams.toString());
		RetrofitHelper.createJsonApi(Apiservice.class).disposalAlarm(token, alarmId, requestBody)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver(new BaseHttpCallback<List>() {
					@Override
					public void onStart(Disposable d) {

					}

					@Override
					public void onSuccess(List fileUploadBeans) {
						mView.doDealSuccess();
					}

					@Override
					public void onFail(String retCode, String msg) {
                        // Return code "-2" is singled out. For example, onFail("-2", msg) calls
                        // hasDealedByOthers and shows no toast, while any other code, say "-1",
                        // shows msg as a toast. Loading is cleared only in onFinish.
                        if ("-2".equals(retCode)){
                            mView.hasDealedByOthers();
                        }else {
                            mView.showToastMsg(msg);
                        }
					}

					@Override
					public void onFinish() {
						mView.dismissLoading();
					}
				}));
	}

	/**
	 * Signs the alarm. Only the stored userId goes in the body, the alarm id is passed beside it,
	 * and success calls signSuccess.
	 */
	private void signAlarm(String token, String alarmId) {
		String userId = SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_USER_ID", "");
		JSONObject deviceParams = new JSONObject();
		try {
			deviceParams.put("userId", userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), deviceParams.toString());
		RetrofitHelper.createJsonApi(Apiservice.class).signAlarm(token,alarmId, requestBody)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver(new BaseHttpCallback<List>() {
					@Override
					public void onStart(Disposable d) {

					}

					@Override
					public void onSuccess(List fileUploadBeans) {
						mView.signSuccess();
					}

					@Override
					public void onFail(String retCode, String msg) {
						// Same "-2" handling as disposalAlarm: hasDealedByOthers instead of a
						// toast.
						if ("-2".equals(retCode)){
							mView.hasDealedByOthers();
						}else {
                            mView.showToastMsg(msg);
                        }
					}

					@Override
					public void onFinish() {
						mView.dismissLoading();
					}
				}));
	}

	@Override
	public void sendFeedbackListReq(final String alarmId) {
		RetrofitHelper.sendRequest(new GetTokenCallBackListener() {
			@Override
			public void onSuccess(String token) {
				getFeedBackList(token, alarmId);
			}
		});
	}

	/**
	 * No loading is shown or cleared around this request; the list goes straight to
	 * showFeedbackList, and a failure shows msg.
	 */
	private void getFeedBackList(String token, String alarmId) {
		RetrofitHelper.createJsonApi(Apiservice.class).getFeedbackList(token, alarmId)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver(new BaseHttpCallback<List<FeedBackBean>>() {
					@Override
					public void onStart(Disposable d) {

					}

					@Override
					public void onSuccess(List<FeedBackBean> beanList) {
						mView.showFeedbackList(beanList);
					}

					@Override
					public void onFail(String retCode, String msg) {
						mView.showToastMsg(msg);
					}

					@Override
					public void onFinish() {

					}
				}));
	}

	@Override
	public void sendGetDevicesReq(final String towerId) {
		RetrofitHelper.sendRequest(new GetTokenCallBackListener() {
			@Override
			public void onSuccess(String token) {
				getDevice(token, towerId);
			}
		});
	}

	/**
	 * Loads the devices of one tower id into showTowerDevicesList; onFinish calls dismissLoading.
	 */
	private void getDevice(String token, String towerId) {
		RetrofitHelper.createJsonApi(Apiservice.class).getDeviceByTower(token, towerId)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver(new BaseHttpCallback<List<TowerBean>>() {
					@Override
					public void onStart(Disposable d) {

					}

					@Override
					public void onSuccess(List<TowerBean> beanList) {
						mView.showTowerDevicesList(beanList);
					}

					@Override
					public void onFail(String retCode, String msg) {
						mView.showToastMsg(msg);
					}

					@Override
					public void onFinish() {
						mView.dismissLoading();
					}
				}));
	}

	@Override
	public void sendGetAkSk() {
		RetrofitHelper.sendRequest(new GetTokenCallBackListener() {
			@Override
			public void onSuccess(String token) {
				getAkSk(token);
			}
		});
	}

	/**
	 * First step of a two-request chain. The server returns ak and sk Base64-encoded. Each is
	 * decoded with NO_WRAP and stored in HmacUtil's static AccessKey and SecretKey fields. Only
	 * after both are stored is sendGetAswInfoReq started, so that request begins with both fields
	 * set.
	 */
	private void getAkSk(String token) {
		RetrofitHelper.createJsonApi(Apiservice.class).getAkSk(token)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver(new BaseHttpCallback<AkSkBean>() {
					@Override
					public void onStart(Disposable d) {
					}

					@Override
					public void onSuccess(AkSkBean akSkBean) {
						try {
							// new String(byte[]) decodes with the platform default charset. If the
							// second decode throws, AccessKey is already set, a fixed failure
							// message is shown and the Asw request is not sent.
							HmacUtil.AccessKey = new String(Base64.decode(akSkBean.getAk().getBytes("UTF-8"), Base64.NO_WRAP));
							HmacUtil.SecretKey = new String(Base64.decode(akSkBean.getSk().getBytes("UTF-8"), Base64.NO_WRAP));
							sendGetAswInfoReq();
						} catch (Exception ignored) {
							mView.showToastMsg("获取签名信息失败");
						}
					}

					@Override
					public void onFail(String retCode, String msg) {
						// Loading is cleared here because onFinish in this chain does nothing.
						mView.dismissLoading();
						mView.showToastMsg("获取签名信息失败");
					}

					@Override
					public void onFinish() {
					}
				}));
	}

	/**
	 * Fetches a fresh token for the second request instead of reusing the one from getAkSk.
	 */
	private void sendGetAswInfoReq() {
		RetrofitHelper.sendRequest(new GetTokenCallBackListener() {
			@Override
			public void onSuccess(String token) {
				getAswInfo(token);
			}
		});
	}

	private void getAswInfo(String token) {
		// The server address is built from SERVER_IP, a colon and SERVER_PORT, and is passed as a
		// request argument.
		String nginxServer = BaseServer.SERVER_IP + ":" + BaseServer.SERVER_PORT;
		RetrofitHelper.createJsonApi(Apiservice.class).getAswInfo(token, nginxServer)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver(new BaseHttpCallback<AswInfo>() {
					@Override
					public void onStart(Disposable d) {
					}

					@Override
					public void onSuccess(AswInfo aswInfo) {
						// Success hands the bean over without calling dismissLoading; in this
						// chain only the failure paths call it.
						mView.getAswInfoSuccess(aswInfo);
					}

					@Override
					public void onFail(String retCode, String msg) {
						mView.dismissLoading();
						mView.showToastMsg(msg);
					}

					@Override
					public void onFinish() {
					}
				}));
	}
}
