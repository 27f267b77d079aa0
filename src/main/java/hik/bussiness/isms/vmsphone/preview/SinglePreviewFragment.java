/*
 * Plays live preview video for one camera in a window group and manages the control bars around
 * it. At view creation it looks up the camera id passed in the arguments and plays the first
 * resource found into the selected window; EventBus play events can later play one or several
 * resources. mHashMap maps each playing channel index code to its window, and it must stay in step
 * with the shared "preview" final list in SelectedResourceList, so every play, stop,
 * drag-to-delete and multi-play path updates both. Whenever the target window changes, the
 * portrait, auto-hide, PTZ and fish-eye control views are pointed at it; onStop saves the final
 * list as memento resources, and the first time the fragment becomes visible it reloads them if
 * nothing is playing or being looked up.
 */
package hik.bussiness.isms.vmsphone.preview;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.altelor.GLog;

import hik.business.ga.common.utils.ToastUtil;
import hik.business.pbg.portal.R;
import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.SelectedResourceList;
import hik.bussiness.isms.vmsphone.data.VideoDataInjection;
import hik.bussiness.isms.vmsphone.data.VideoDataSource;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.event.FragmentVisibleEvent;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.bussiness.isms.vmsphone.event.ResourceViewEvent;
import hik.bussiness.isms.vmsphone.event.ShowCollectEvent;
import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.hi.core.function.datastatistics.HiDataStatistics;
import hik.common.isms.basic.FragmentBackPressInterface;
import hik.common.isms.basic.base.LazyBaseFragment;
import hik.common.isms.basic.event.ScreenRotateEvent;
import hik.common.isms.basic.event.WindowEvent;
import hik.common.isms.basic.utils.HuiSDKUtils;
import hik.common.isms.basic.utils.ISMSLoadingUtil;
import hik.common.isms.basic.utils.ISecurePhoneFragmentUtils;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.ResourceList;
import hik.common.isms.vmslogic.data.bean.StringDataType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Receives window-mode changes from the group adapter through onChangeMode and back presses
 * through handleBackPress, which the host calls before handling back itself.
 */
public class SinglePreviewFragment extends LazyBaseFragment implements
    WindowGroupAdapter.OnChangeWindowScreenModeListener, FragmentBackPressInterface {
  private static final String TAG = "SinglePreviewFragment";

  /**
   * 窗口组件
   */
  private WindowGroup mWindowGroup;
  /**
   * 自动隐藏的控制条
   */
  private SinglePreviewAutoHideControlView mAutoHideControlView;
  /**
   * 竖屏控制条
   */
  private SinglePreviewPortraitControlView mPortraitControlView;
  /**
   * PTZ操作按钮
   */
  private PTZActionBarView mPtzActionBarView;
  /**
   * 鱼眼操作按钮
   */
  private FishEyeActionBarView mFishEyeActionBarView;
  /**
   * 获取窗口View
   */
  private WindowGroupAdapter mGroupHelper;
  /**
   * 通道IndexCode与播放窗口的关联缓存
   */
  private HashMap<String, PreviewWindowView> mHashMap;
  /**
   * Obtained in onCreate, before any view exists; it serves the camera lookup, recent and memento
   * saving, the collect update and the licence recheck.
   */
  private VideoDataSource mDataSource;
  /**
   * license超限View容器
   */
  private ViewStub mLicenseLimitStub;
  /**
   * license超限View
   */
  private View mLicenseLimitLayout;
  /**
   * 是否显示错误提示
   */
  private boolean mErrorNotesViewShow;
  /**
   * 是否显示资源选择界面
   */
  private boolean mIsShowResourceView = false;
  /**
   * 是否关闭播放器
   */
  private boolean mIsClosePlayer;
  /**
   * IPC的唯一标识
   */
  private String mCameraId;
  /**
   * 是否正在查询IPC资源
   */
  private boolean mIsCameraLoading;
  /**
   * Held so onDestroy can dispose a camera lookup that is still running, which keeps its consumers
   * from touching views after the fragment is gone.
   */
  private Disposable mCameraDisposable;


  /**
   * No arguments are attached here, yet onCreate reads "camera_id" from getArguments() with no
   * null check, so a caller must set an arguments Bundle before the fragment is created.
   */
  public static SinglePreviewFragment newInstance() {
    return new SinglePreviewFragment();
  }

  /**
   * Registering here and unregistering in onDestroy keeps the subscriber methods active while the
   * fragment is stopped, not only while it is visible.
   */
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 注册事件总线
    EventBus.getDefault().register(this);
    // 初始化数据源
    mDataSource = VideoDataInjection.provideVideoDataRepository();
    mDataSource.setSupportMaxRecentResourceNum(10);
    // 获取IPC的唯一标识
    final Bundle bundle = getArguments();
    // This id is the only index code sent to the lookup in onCreateView.
    mCameraId = bundle.getString("camera_id");
  }

  @Override public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    Objects.requireNonNull(getActivity()).getWindow().setBackgroundDrawable(null);
    // The multi-preview layout is reused; setOneWindowMode below limits it to one window.
    final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.pbg_isms_video_fragment_multi_preview,
        container, false);
    mWindowGroup = rootView.findViewById(R.id.window_group);
    mAutoHideControlView = rootView.findViewById(R.id.preview_auto_hide_control_view);
    mPtzActionBarView = rootView.findViewById(R.id.ptz_action_bar_view);
    mFishEyeActionBarView = rootView.findViewById(R.id.fish_eye_action_bar_view);
    mPortraitControlView = rootView.findViewById(R.id.preview_portrait_control_view);
    HuiSDKUtils.getNeutral2_70();
    mLicenseLimitStub = rootView.findViewById(R.id.licence_limit_stub);
    // Order matters: initView creates mGroupHelper and mHashMap, which setListener needs, and
    // layoutVideoWindow reads the fish-eye bar layout params found above.
    initView();
    setListener();
    layoutVideoWindow();
    mPortraitControlView.setOneWindowMode();
    // The loading shown here is cancelled in the result or error consumer.
    mIsCameraLoading = true;
    ISMSLoadingUtil.show(getActivity());
    // The lookup runs on a new thread and results come back on the main thread, because
    // setSinglePlay and the toast touch views.
    mCameraDisposable = mDataSource.getResListByIndexCodes(new String[]{mCameraId}, "preview")
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<ResourceList>() {
          @Override public void accept(ResourceList resourceList) throws Exception {
            Log.d("Sinlge Preview", "cancel loading ..........");
            mIsCameraLoading = false;
            ISMSLoadingUtil.cancel();
            // Only the first resource is played; a null or empty result shows a toast and leaves
            // the windows idle.
            if ((resourceList != null) && (resourceList.getList().isEmpty() == false)) {
              setSinglePlay(resourceList.getList().get(0));
            } else {
              ToastUtil.showToast(getActivity(), "无联动预览设备源");
            }
          }
        }, new Consumer<Throwable>() {
          // On failure the loading is dismissed and the error is only logged, so no window plays
          // and memento resources are not loaded as a fallback.
          @Override public void accept(Throwable throwable) throws Exception {
            mIsCameraLoading = false;
            ISMSLoadingUtil.cancel();
            GLog.e(TAG, "camera lookup failed: " + throwable);
          }
        });
    return rootView;
  }

  /**
   * On rotation this re-applies system UI visibility, the fish-eye bar rules and the window group
   * background for the new orientation.
   */
  @Override public void onConfigurationChanged(@NotNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    layoutVideoWindow();
  }

  @Override public void onResume() {
    super.onResume();
    GLog.d("MultiPreviewFragment", "The MultiPreviewFragment into foreground");
    if (isFragmentVisible()) {
      // skipDataStatistics is true, so resuming sends no statistics start event; only
      // onFragmentVisibleChange records those.
      handleFragmentVisibleEvent(true, true);
      // 隐藏系统UI
      rehideSystemUI();
    }
  }

  @Override public void onPause() {
    super.onPause();
    if ((isFragmentVisible())) {
      HiDataStatistics.getInstance().logEvent(getActivity(), "onPause");
    }
  }

  /**
   * PTZ and fish-eye modes are left before the final list is saved, so the memento holds the
   * resources and not a half-open control state; loadMementoResources reads the same "preview" key
   * back.
   */
  @Override public void onStop() {
    // 退出云台
    mPtzActionBarView.handleExitPtzAction();
    // 退出鱼眼
    mFishEyeActionBarView.handleExitFishEyeAction();
    // 保存当前的播放资源
    mDataSource.saveMementoResources(SelectedResourceList.getIns().finalList("preview"),
        "preview");
    GLog.e("MultiPreviewFragment",
        "The MultiPreviewFragment into background ,DataSource is saving MementoResources!");
    super.onStop();
    // Clears the user-visible hint on each window without sending a statistics end event.
    handleFragmentVisibleEvent(false, true);
  }


  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // A camera lookup still running when the screen closes is dropped.
    if (mCameraDisposable != null) {
      mCameraDisposable.dispose();
    }
    // The selection list is a shared singleton, so it is emptied here to stop a later preview
    // screen from inheriting this fragment's channels.
    SelectedResourceList.getIns().clearPreviewList();
    GLog.e("MultiPreviewFragment", "The MultiPreviewFragment destroyed!");
  }

  /**
   * Called by the group adapter after the window mode changes from oldMode to currMode.
   */
  @Override public void onChangeMode(int prevPage, int page, int oldMode, int currMode) {
    // 设置Mode按钮
    mPortraitControlView.setWindowModeButton(currMode);
    // 设置Mode按钮
    mAutoHideControlView.setWindowModeButton(currMode);
    // 监听模式变化时对速度view的显示隐藏进行处理
    mAutoHideControlView.setMultiNetworkSpeedViewShow(currMode != 1);
    // 动态更新窗口播放格式描述
    mAutoHideControlView.initWindowViewQualitySwitchDescParam();
    // 刷新实际窗口的数量点
    mGroupHelper.refreshPlayWindowNum(new ArrayList<>(mHashMap.values()));
    // 增大窗口时
    if (oldMode < currMode) {
      // 切换窗口后因为View换了,所以要给View设置监听
      setAllItemWindowViewListener();
    }
    // 设置分页指示器
    setPageIndicator(page, currMode);
    // 循环更新每个窗口的UI
    for (WindowItemView window : mGroupHelper.getWindowItemStructAllList()) {
      final PreviewWindowView previewWindowView = (PreviewWindowView) window;
      previewWindowView.changeWindowUI(currMode);
    }
  }

  /**
   * Selecting the first window before reading getCurrentWindowItem makes all four control views
   * start on that same window.
   */
  private void initView() {
    // 选中第一个窗口
    mWindowGroup.selectedCurrFirstWindow();
    mGroupHelper = mWindowGroup.getWindowGroupAdapter();
    mGroupHelper.setAllowWindowSwap(false);
    // 自动隐藏控制条
    mAutoHideControlView.setCurrentItemView(mGroupHelper.getCurrentWindowItem());
    mAutoHideControlView.setWindowGroupHelper(mWindowGroup);
    mAutoHideControlView.setMultiNetworkSpeedViewShow(true);
    mAutoHideControlView.setWindowModeButton(WindowGroup.DEFAULT_MODE);
    // 竖屏控制条
    mPortraitControlView.setCurrentItemView(mGroupHelper.getCurrentWindowItem());
    mPortraitControlView.setWindowGroupHelper(mWindowGroup);
    mPortraitControlView.setWindowModeButton(WindowGroup.DEFAULT_MODE);
    mPortraitControlView.setAutoHideControlView(mAutoHideControlView);
    // PTZ操作按钮
    mPtzActionBarView.setCurrentItemView(mGroupHelper.getCurrentWindowItem());
    mPtzActionBarView.setWindowGroupHelper(mWindowGroup);
    // 鱼眼操作按钮
    mFishEyeActionBarView.setCurrentItemView(mGroupHelper.getCurrentWindowItem());
    mFishEyeActionBarView.setWindowGroupHelper(mWindowGroup);
    // Starts empty; setSinglePlay and setMultiPlay fill it, and every stop path removes the
    // stopped channel's code.
    mHashMap = new HashMap<>(16);
  }

  @SuppressLint("ClickableViewAccessibility")
  private void setListener() {
    mPortraitControlView.setOnActionBtnClickListener(
        new PreviewPortraitControlView.OnActionBtnClickListener() {
          @Override public void onActionBtnClick(View view, final boolean isChecked) {
            // Only checking the portrait PTZ button opens the PTZ bar; unchecking is not handled
            // here.
            if (view.getId() == R.id.isms_video_preview_ptz_view) {
              if (isChecked) {
                // 隐藏控制条
                mAutoHideControlView.hide();
                // 弹起PTZ操作按钮
                mPtzActionBarView.show();
              }
            } else if (view.getId() == R.id.isms_video_preview_fish_eye_view) {
              if (isChecked) {
                // The quality view is reset before the bar hides, so it does not stay open under
                // the fish-eye bar.
                mAutoHideControlView.resetQualityView();
                // 隐藏控制条
                mAutoHideControlView.hide();
                // 弹起鱼眼操作按钮
                mFishEyeActionBarView.show();
              }
            } else {
              // Closing talk hides the auto-hide bar; opening it leaves the bar as it is.
              if (view.getId() == R.id.isms_video_preview_talk_view) {
                // 关闭对讲时,隐藏控制条
                if (!isChecked) {
                  mAutoHideControlView.hide();
                }
              }
            }
          }
        });
    // 控制条显示状态变化的监听
    mAutoHideControlView.setVisibilityChangeListener(
        new SinglePreviewAutoHideControlView.OnVisibilityChangeListener() {
          @Override public void visibilityChange(boolean visible) {
            mAutoHideControlView.initWindowViewQualitySwitchDescParam();
          }
        });
    // 控制条点击事件
    mAutoHideControlView.setOnActionBtnClickListener(
        new SinglePreviewAutoHideControlView.OnActionBtnClickListener() {
          @Override public void onActionBtnClick(View view, boolean isChecked) {
            final int id = view.getId();
            // The landscape auto-hide bar has its own button ids, so these branches mirror the
            // portrait listener with different ids.
            if (id == R.id.isms_video_land_preview_ptz_view) {
              if (isChecked) {
                // 隐藏控制条
                mAutoHideControlView.hide();
                // 弹起PTZ操作按钮
                mPtzActionBarView.show();
              }
            } else if (id == R.id.isms_video_land_preview_fish_eye) {
              if (isChecked) {
                mAutoHideControlView.resetQualityView();
                // 隐藏控制条
                mAutoHideControlView.hide();
                // 弹起鱼眼操作按钮
                mFishEyeActionBarView.show();
              }
            } else if (id == R.id.isms_video_land_preview_record_view) {
              // Stopping a recording in landscape refreshes the portrait buttons, so both bars
              // show the same state after rotation.
              if (!isChecked) {
                // 刷新竖屏控制条的按钮状态
                mPortraitControlView.setAllActionButtonStatus();
              }
            }
          }
        });
    // 停止播放监听
    mAutoHideControlView.setOnStopPlayListener(new SinglePreviewAutoHideControlView.OnStopPlayListener() {
      // A stop started from the control bar drops the channel from both the window map and the
      // shared final list, keeping the two in step.
      @Override public void onStopPlay(String cameraIndexCode) {
        // 从全局缓存中删除
        mHashMap.remove(cameraIndexCode);
        SelectedResourceList.getIns().removeFromFinal("preview", cameraIndexCode);
      }
    });
    // PTZ操作按钮监听
    mPtzActionBarView.setOnVisibilityChangeListener(new PTZActionBarView.OnVisibilityChangeListener() {
      // The auto-hide bar is hidden whenever the PTZ bar appears, so the two bars are never both
      // visible after this.
      @Override public void onVisibilityChange(int visibility) {
        if (visibility == View.VISIBLE) {
          // 隐藏控制条
          mAutoHideControlView.hide();
        }
      }
    });
    // 鱼眼操作按钮监听
    mFishEyeActionBarView.setOnVisibilityChangeListener(new FishEyeActionBarView.OnVisibilityChangeListener() {
      @Override public void onVisibilityChange(int visibility) {
        if (visibility == View.VISIBLE) {
          // 隐藏控制条
          mAutoHideControlView.hide();
        }
      }
    });
    // 设置WindowGroup及各窗口的监听
    setGroupHelperListener();
    setAllItemWindowViewListener();
  }


  /**
   * 清理缓存中已经被去除的资源窗口
   *
   * @param finalList 最终的资源列表
   */
  private void deleteCacheResourceWindow(List<ResourceBean> finalList) {
    final List<WindowItemView> winItemList = mGroupHelper.getWindowItemStructList();
    for (int i = 0; i < winItemList.size(); i++) {
      final PreviewWindowView previewWindowView =
          (PreviewWindowView) winItemList.get(i);
      // Null entries are skipped, so one empty slot does not end the pass.
      if (previewWindowView == null) {
        continue;
      }
      if ((finalList != null) && (finalList.isEmpty() == false)) {
        // 当前窗口绑定的通道IndexCode
        final String indexCode = previewWindowView.getStringDataType(StringDataType.INDEX_CODE);
        // 在finalList中找是否有该通道ID
        boolean containThisIndexCode = false;
        for (final ResourceBean resourceBean : finalList) {
          if (TextUtils.equals(resourceBean.getIndexCode(), indexCode)) {
            containThisIndexCode = true;
            break;
          }
        }
        // 若过滤列表中没有该通道,并且窗口在播放,则需要将当前窗口停止播放
        if ((containThisIndexCode == false) && (previewWindowView.getPlayerStatus() != PlayerStatus.IDLE)) {
          // 从全局缓存中删除
          mHashMap.remove(indexCode);
          SelectedResourceList.getIns().removeFromFinal("preview", indexCode);
          // 停止窗口播放,释放资源
          previewWindowView.stopPlay();
          previewWindowView.release();
          // 恢复默认背景
          previewWindowView.showPlayIdle();
        }
      } else {
        // 最终列表为空,代表所有视频源均被删除
        // 从全局缓存中删除
        if (mHashMap.isEmpty() == false) {
          mHashMap.clear();
          SelectedResourceList.getIns().clearPreviewList();
        }
        if (previewWindowView.getPlayerStatus() != PlayerStatus.IDLE) {
          // 停止窗口播放,释放资源
          previewWindowView.stopPlay();
          previewWindowView.release();
          // 恢复默认背景
          previewWindowView.showPlayIdle();
        }
      }
    }
  }

  /**
   * 给所有窗口设置监听
   */
  private void setAllItemWindowViewListener() {
    // Uses the full window list rather than the current page, so windows on other pages also get
    // callbacks.
    final List<WindowItemView> winItemList = mGroupHelper.getWindowItemStructAllList();
    for (final WindowItemView windowItemView : winItemList) {
      windowItemView.setOnWindowSelectedListener(new WindowItemView.OnWindowSelectedListener() {
        @Override public void onWindowSelected(WindowItemView windowItemStruct, boolean isSelected) {
          final PreviewWindowView previewWindowView = (PreviewWindowView) windowItemStruct;
          // Selecting a window that is digitally zoomed calls executeZoom, which toggles the zoom
          // off.
          if (previewWindowView.isZoom()) {
            // 选中窗口时关闭电子放大
            previewWindowView.executeZoom();
          }
        }
      });
      final PreviewWindowView curPlayerView = (PreviewWindowView) windowItemView;
      // 单击播放View回调
      curPlayerView.setPlayerViewOnClickListener(new PreviewWindowView.PlayerViewOnClickListener() {
        @Override public void onAddChannelClick(View v) {
          // The add-channel tap hides the control bar only for stopped or idle windows, and always
          // closes the collect selection fragment if it is visible.
          if ((curPlayerView.getPlayerStatus() == PlayerStatus.STOPPED) ||
              (curPlayerView.getPlayerStatus() == PlayerStatus.IDLE)) {
            mAutoHideControlView.hide();
          }
          if (isCollectSelectSelectFragmentShow()) {
            hideCollectSelectSelectFragment();
          }
        }
      });
      // 错误Note
      curPlayerView.setOnErrorNotesShowListener(new PreviewWindowView.OnErrorNotesShowListener() {
        @Override public void onErrorNotesShow(boolean isErrorNotesShow) {
          // Acts only when the state changes. Showing sets the flag and the error view here;
          // hiding goes through hideErrorNoteFragment, which clears the flag.
          if (mErrorNotesViewShow != isErrorNotesShow) {
            if (isErrorNotesShow) {
              mErrorNotesViewShow = true;
              curPlayerView.showPlayErrorNotesView();
            } else {
              hideErrorNoteFragment();
            }
          }
        }
      });
      // 当窗口播放状态变化时
      curPlayerView.setOnPlayStatusChangeListener(new PreviewWindowView.OnPlayStatusChangeListener() {
        @Override public void onPlayStatusChange(int playStatus) {
          // 刷新竖屏控制条的按钮状态
          mPortraitControlView.setAllActionButtonStatus();
          // 刷新控制条的按钮状态
          mAutoHideControlView.setAllActionButtonStatus();
          // PLAYING starts the traffic timer and LOADING leaves it alone; any other status stops
          // it only when no window is playing. Example: with two windows playing, one stopping
          // keeps the timer running because the loop finds the other still PLAYING.
          if (playStatus == PlayerStatus.PLAYING) {
            mAutoHideControlView.startTrafficTimer();
          } else if (playStatus != PlayerStatus.LOADING) {
            // 只要还有一个窗口在播放,计时器就不停止
            boolean allStop = true;
            for (final WindowItemView item : mGroupHelper.getWindowItemStructAllList()) {
              final PreviewWindowView previewWindowView = (PreviewWindowView) item;
              if (previewWindowView.getPlayerStatus() == PlayerStatus.PLAYING) {
                allStop = false;
                break;
              }
            }
            if (allStop) {
              // 所有窗口都不在播放时才停止对流量的计时
              mAutoHideControlView.stopTrafficTimer();
            }
          }
        }
      });
      // 电子放大时的回调
      windowItemView.setOnOpenDigitalZoomListener(new WindowItemView.OnOpenDigitalZoomListener() {
        @Override public void onOpenDigitalZoom() {
          // 正在播放并且未放大时,放大窗口
          if ((curPlayerView.getPlayerStatus() == PlayerStatus.PLAYING) && !curPlayerView.isZoom()) {
            mAutoHideControlView.hide();
            curPlayerView.executeZoom();
          }
        }
      });
      // 单击窗口显示或隐藏控制条的回调
      windowItemView.setOnSingleClickListener(new WindowItemView.OnSingleClickListener() {
        @Override public void onSingleClick(int index, int currentIndex) {
          // 若点击的为正在播放的窗口则需要显示/隐藏控制条
          // 若正处于ptz则不弹出控制条
          if ((curPlayerView.getPlayerStatus() == PlayerStatus.STOPPED) ||
              (curPlayerView.getPlayerStatus() == PlayerStatus.IDLE)) {
            mAutoHideControlView.hide();
          } else if((index == currentIndex) && (curPlayerView.isPtzVisible() == false)) {
            if (mAutoHideControlView.isVisible()) {
              mAutoHideControlView.hide();
            } else {
              mAutoHideControlView.show();
            }
          }
        }
      });
    }
  }

  /**
   * 设置WindowGroup的监听
   */
  private void setGroupHelperListener() {
    // 选中窗口变化时更新各控制条当前操作的窗口
    mGroupHelper.setOnCurrentSelectedWindowListener(new WindowGroupAdapter.OnSingleClickListener() {
      // Voice-talk and surface callbacks are cleared on every window before the control views are
      // pointed at the clicked window, so callbacks left on a previously selected window are
      // dropped.
      @Override public void onWindowSingleClick(WindowItemView clickWindow) {
        for (final WindowItemView windowView : mGroupHelper.getWindowItemStructAllList()) {
          // 重置
          final PreviewWindowView previewWindowView = (PreviewWindowView) windowView;
          previewWindowView.setVoiceTalkOpenListener(null);
          previewWindowView.setSurfaceCallback(null);
        }
        // 更新当前窗口数据
        mPortraitControlView.setCurrentItemView(clickWindow);
        mAutoHideControlView.setCurrentItemView(clickWindow);
        mPtzActionBarView.setCurrentItemView(clickWindow);
        mFishEyeActionBarView.setCurrentItemView(clickWindow);
      }
    });
    // Mode changes come back to onChangeMode on this fragment.
    mGroupHelper.setOnChangeWindowScreenModeListener(this);
    mGroupHelper.setOnPageChangeListener(new WindowGroupAdapter.OnPageChangeListener() {
      @Override public void onPageChange(int currentPage, int windowMode, int windowCount) {
        setPageIndicator(currentPage, windowMode);
      }
    });
    // 当进入窗口拖动时,各个事件方法
    mGroupHelper.setOnWindowGroupTouchEventListener(
        new WindowGroupAdapter.OnViewGroupTouchEventListener() {
          // Snap-end and double-click are intentionally left empty.
          @Override public void onSnapToScreenEnd(int currentPage, int curMode, WindowItemView item,
              int selectPosition, int screenNum) {
          }

          @Override public void onDoubleClick(int selectPosition, WindowItemView doubleClickWindow,
              int currentPage, int curMode) {
          }

          // Scrolling is blocked so dragging the window does not change pages, and mIsClosePlayer
          // is reset; longPressedClosePlayer sets it again on each drag move.
          @Override public void onLongPress(WindowItemView longClickWindow) {
            // 长按时禁止滚动并隐藏控制条
            mGroupHelper.setIsAllowScroller(false);
            mIsClosePlayer = false;
            mAutoHideControlView.hide();
          }

          // On release scrolling is allowed again. For a window that is not idle the delete bar
          // returns to its default look, and the window is closed only if the last drag position
          // was over the delete zone.
          @Override public void onLongPressEnd(int currentPage, WindowItemView curClickWindow,
              WindowItemView screenView) {
            mGroupHelper.setIsAllowScroller(true);
            // 变回底部状态
            final PreviewWindowView view = (PreviewWindowView) curClickWindow;
            if (view.getPlayerStatus() != PlayerStatus.IDLE) {
              if (ScreenUtils.isPortrait()) {
                changeDeleteBarColor(false);
              } else if (ScreenUtils.isLandscape()) {
                mAutoHideControlView.changeDeleteBarColor(false);
              }
              // 判断松开时,是否在删除条上方
              if (mIsClosePlayer) {
                // 在删除条上方时关闭该窗口的播放
                closePlayingWindow(view);
              }
            }
          }

          // Called as the pressed window is dragged; for a non-idle window it shows the delete bar
          // and recomputes whether releasing now would close it.
          @Override public void onReplaceWindowItem(int currentPage, WindowItemView curClickWindow,
              WindowItemView endClickWindow) {
            final PreviewWindowView view = (PreviewWindowView) curClickWindow;
            if (view.getPlayerStatus() != PlayerStatus.IDLE) {
              if (ScreenUtils.isPortrait()) {
                changeDeleteBarColor(true);
              } else if (ScreenUtils.isLandscape()) {
                mAutoHideControlView.changeDeleteBarColor(true);
              }
              // 判断拖动的窗口是否处于删除位置
              longPressedClosePlayer(curClickWindow);
            }
          }
        });
  }

  /**
   * Runs once, on first visibility; memento loading depends on the state reached in onCreateView.
   */
  @Override protected void onFragmentFirstVisible() {
    super.onFragmentFirstVisible();

    // Memento resources load only when no channel is mapped yet and the camera lookup is not
    // pending, so a channel already playing or requested is not replaced.
    if (mHashMap.isEmpty() && !mIsCameraLoading) {
      loadMementoResources();
    }

    mDataSource.updateOldCollectForV1("preview");
  }

  /**
   * This is the only path that passes skipDataStatistics as false, so statistics start and end
   * events come only from visibility changes.
   */
  @Override protected void onFragmentVisibleChange(boolean isVisible) {
    super.onFragmentVisibleChange(isVisible);
    handleFragmentVisibleEvent(isFragmentVisible(), false);
  }

  /**
   * Posts a non-starting portrait rotate event every time. Hiding clears the user-visible hint on
   * each window that has it; showing re-sends the page-change event for the current page and mode
   * so the windows refresh.
   */
  private void handleFragmentVisibleEvent(boolean isVisible, boolean skipDataStatistics) {
    postScreenRotateEvent(false, false);
    if (!isVisible) {
      for (WindowItemView itemView : mGroupHelper.getWindowItemStructAllList()) {
        if (itemView.getUserVisibleHint()) {
          itemView.setUserVisibleHint(false);
        }
      }
      if (!skipDataStatistics) {
        HiDataStatistics.getInstance().onEventEnd(getActivity(), "vmsphone_preview", (Map) null);
      }
    } else {
      mGroupHelper.setPageChangeEvent(mGroupHelper.getCurrentPage(), mGroupHelper.getWindowMode());
      if (!skipDataStatistics) {
        HiDataStatistics.getInstance().onEventStart(getActivity(), "vmsphone_preview", (Map) null, false);
      }
    }
  }

  private void postScreenRotateEvent(boolean isStart, boolean isHorizontal) {
    ScreenRotateEvent event = new ScreenRotateEvent(4097);
    event.setStart(isStart);
    event.setLandscape(isHorizontal);
    EventBus.getDefault().post(event);
  }

  /**
   * 加载数据库中的缓存资源
   */
  @SuppressLint("CheckResult") public void loadMementoResources() {
    mDataSource.getMementoResources("preview")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<ResourceBean>>() {
          @Override public void accept(List<ResourceBean> resourceBeans) throws Exception {
            if ((resourceBeans != null) && (resourceBeans.isEmpty() == false)) {
              final VideoPlayEvent videoPlayEvent = new VideoPlayEvent();
              videoPlayEvent.setResourceType("preview");
              videoPlayEvent.setEventId(Constants.EventBus.EVENT_PLAY_MULTI);
              videoPlayEvent.setResources(resourceBeans);
              handlePreviewEvent(videoPlayEvent);
            }
          }
        });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onExtraViewClick(ResourceViewEvent videoExtraViewEvent) {
    // Only the preview resource-view event that carries the "vmsphone_preview" menu key marks the
    // resource view as shown.
    if (videoExtraViewEvent.getEventId() == Constants.EventBus.EVENT_RESOURCE_VIEW_PREVIEW
        && TextUtils.equals(videoExtraViewEvent.getMenuKey(), "vmsphone_preview")) {
      showResourcesSelectView(true);
    }
  }

  /**
   * 收藏
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleShowCollectEvent(ShowCollectEvent showCollectEvent) {
    // An event passes these checks only if its id is the collect event, its type is "preview", and
    // the list for the chosen source (local or remote) is non-empty.
    if (showCollectEvent.getEventId() != Constants.EventBus.EVENT_SHOW_COLLECT) {
      return;
    }
    if (TextUtils.equals(showCollectEvent.getResourceType(), "preview") == false) {
      return;
    }
    final boolean isCollectLocal = showCollectEvent.isCollectLocal();
    final List<ResourceBean> list = showCollectEvent.getResourceList();
    final List<LocalResource> localList = showCollectEvent.getLocalResourceList();
    if (isCollectLocal == false) {
      // 资源列表为空
      if ((list == null) || list.isEmpty()) {
        return;
      }
    } else {
      // 本地资源列表为空
      if ((localList == null) || localList.isEmpty()) {
        return;
      }
    }
  }


  /**
   * 横屏时重新隐藏系统UI
   */
  private void rehideSystemUI() {
    // System UI is hidden again only in landscape; portrait leaves it visible, as
    // layoutVideoWindow sets it.
    if (ScreenUtils.isLandscape()) {
      final FragmentActivity activity = getActivity();
      if (activity == null) {
        return;
      }
      // 获取当前Activity所在的视图
      final View decorView = activity.getWindow().getDecorView();
      // 隐藏系统UI
      hideSystemUI(decorView);
    }
  }

  /**
   * 隐藏收藏选择条
   */
  private void hideCollectSelectSelectFragment() {
    ISecurePhoneFragmentUtils.hideFragmentFromActivity(getFragmentManager(), "fragment_preview");
  }

  /**
   * 是否显示收藏选择条
   */
  private boolean isCollectSelectSelectFragmentShow() {
    // With no fragment manager the collect fragment counts as not shown, so callers do not try to
    // hide it.
    final FragmentManager fragmentManager = getFragmentManager();
    if (fragmentManager == null) {
      return false;
    }
    final Fragment fragment = fragmentManager.findFragmentByTag("fragment_preview");
    return fragment != null && fragment.isVisible();
  }


  /**
   * 播放事件
   *
   * @param videoPlayEvent 预览播放事件
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void handlePreviewEvent(VideoPlayEvent videoPlayEvent) {
    // Playback events are ignored. A single event adds the resource to the final list, saves it as
    // recent and plays it in the selected window. A multi event replaces the final list and plays
    // the resources across windows. A null resource or list does nothing.
    if (TextUtils.equals(videoPlayEvent.getResourceType(), "playback")) {
      // 忽略回放播放事件
      return;
    }
    if (videoPlayEvent.getEventId() == Constants.EventBus.EVENT_PLAY_SINGLE) {
      if (videoPlayEvent.getResource() != null) {
        // 添加指定资源至最终列表
        SelectedResourceList.getIns().addToFinal("preview", videoPlayEvent.getResource());
        // 保存最近播放的资源
        mDataSource.saveRecentResource(Arrays.asList(videoPlayEvent.getResource()),
            "preview");
        setSinglePlay(videoPlayEvent.getResource());
      }
    } else if (videoPlayEvent.getEventId() == Constants.EventBus.EVENT_PLAY_MULTI) {
      if (videoPlayEvent.getResources() != null) {
        // 用指定资源替换最终列表
        SelectedResourceList.getIns().finalList("preview").clear();
        SelectedResourceList.getIns().finalList("preview").addAll(videoPlayEvent.getResources());
        // 保存
        mDataSource.saveRecentResource(videoPlayEvent.getResources(), "preview");
        setMultiPlay(videoPlayEvent.getResources());
      }
    }
  }

  /**
   * 长按后，是否删除播放的窗口
   *
   * @param curDeleteWindow 当前窗口View
   */
  private void longPressedClosePlayer(WindowItemView curDeleteWindow) {
    // Arms closing when the dragged window's vertical centre is above the delete zone. Portrait
    // uses 44dp plus the status bar height, lowered by 44dp while the resource view is shown, and
    // sends the look through an event. Landscape uses a dimension resource and updates the
    // auto-hide bar directly.
    mIsClosePlayer = false;
    if (ScreenUtils.isPortrait()) {
      final int[] curWindowPosition = new int[2];
      curDeleteWindow.getLocationOnScreen(curWindowPosition);
      int offsetLong = SizeUtils.dp2px(44) + BarUtils.getStatusBarHeight();
      if (mIsShowResourceView) {
        offsetLong -= SizeUtils.dp2px(44);
      }
      // 更新删除条的信息
      final String bgStr;
      final String icon;
      // Example: if 44dp is 132px and the status bar is 72px, the threshold is 204; a window at
      // top 100 with height 160 has centre 180, which is below 204, so the red done icon shows and
      // close is armed.
      if ((curWindowPosition[1] + (curDeleteWindow.getHeight() / 2)) < offsetLong) {
        bgStr = "hui_urgent";
        icon = "vmsphone_ic_delete_done_white_nor_24";
        mIsClosePlayer = true;
      } else {
        bgStr = "hui_success";
        mIsClosePlayer = false;
        icon = "vmsphone_ic_delete_white_nor_24";
      }

      postChangeDeleteBar(true, bgStr, icon);
    } else if (ScreenUtils.isLandscape()) {
      final int[] curWindowPosition = new int[2];
      curDeleteWindow.getLocationOnScreen(curWindowPosition);
      final int defaultHeight =
          (int) getResources().getDimension(R.dimen.vmsphone_close_player_height);
      final int bgIntMethod;
      final int iconIntMethod;
      if ((curWindowPosition[1] + (curDeleteWindow.getHeight() / 2)) < defaultHeight) {
        bgIntMethod = R.color.hui_urgent;
        iconIntMethod = R.drawable.vmsphone_ic_delete_done_white_nor_24;
        mIsClosePlayer = true;
      } else {
        bgIntMethod = R.color.hui_success;
        iconIntMethod = R.drawable.vmsphone_ic_delete_white_nor_24;
        mIsClosePlayer = false;
      }
      mAutoHideControlView.showDeleteBar(bgIntMethod, iconIntMethod);
    }
  }

  /**
   * 删除恢复
   *
   * @param isShow 是否显示
   */
  public void changeDeleteBarColor(boolean isShow) {
    // Sends the default drag colour and plain delete icon; onLongPressEnd passes false to hide the
    // bar and onReplaceWindowItem passes true to show it.
    postChangeDeleteBar(isShow, "isms_video_drag_delete_color",
        "vmsphone_ic_delete_white_nor_24");
  }

  /**
   * 当长按删除时状态变化
   *
   * @param isShow    是否显示
   * @param color     背景颜色
   * @param imageName 图标名称
   */
  public void postChangeDeleteBar(boolean isShow, String color, String imageName) {
    // The same event type is posted by postChangeActionBarVisibility, so listeners tell the two
    // apart by the fields that are set.
    WindowEvent windowEvent = new WindowEvent(4096);
    windowEvent.setVisibility(isShow);
    windowEvent.setColorName(color);
    windowEvent.setImageName(imageName);
    EventBus.getDefault().post(windowEvent);
  }

  /**
   * 设置播放
   *
   * @param resourceBean 资源Bean类
   */
  public void setSinglePlay(ResourceBean resourceBean) {
    // 当前需要播放画面的通道IndexCode
    final String playWindowIndexCode = resourceBean.getIndexCode();
    changeResourceSelectViewToHalfScreen();
    // 获取当前选中的窗口
    final PreviewWindowView playerView =
        (PreviewWindowView) mGroupHelper.getCurrentWindowItem();
    // 停止播放窗口
    if (playerView.getPlayerStatus() != PlayerStatus.IDLE) {
      // 当前播放的通道IndexCode
      final String stopWindowIndexCode =
          playerView.getStringDataType(StringDataType.INDEX_CODE);
      // 同一通道正在播放或启动中时不处理
      if (playWindowIndexCode.equals(stopWindowIndexCode)
          && (playerView.getPlayerStatus() == PlayerStatus.PLAYING
          || playerView.getPlayerStatus() == PlayerStatus.LOADING)) {
        // A stopped window with the same code does not return here; it falls through and is
        // restarted.
        return;
      }
      // 停止播放
      playerView.stopPlay();
      // 释放资源
      playerView.release();
      // 展示背景UI
      playerView.showPlayIdle();
      // 缓存中已经不会再有该资源了
      mHashMap.remove(stopWindowIndexCode);
      // When the same channel is restarted, it stays in the final list because it is played again
      // right below.
      if (!playWindowIndexCode.equals(stopWindowIndexCode)) {
        SelectedResourceList.getIns().removeFromFinal("preview", stopWindowIndexCode);
      }
    }

    // 如果其他窗口在播放该通道,需要先停止
    if (mHashMap.containsKey(playWindowIndexCode)) {
      final PreviewWindowView sourPlayerView = mHashMap.get(resourceBean.getIndexCode());
      if (sourPlayerView != null) {
        // 由于是播放到新窗口,故而释放这里播放的画面
        sourPlayerView.stopPlay();
        sourPlayerView.release();
        sourPlayerView.showPlayIdle();
      }
      mHashMap.remove(playWindowIndexCode);
    }
    // Put only after any old mapping for this code is removed, so the map ends with one window per
    // code.
    mHashMap.put(playWindowIndexCode, playerView);
    // 开启画面播放
    playerView.startPlay(resourceBean);
    // 更新云台view当前操作的设备
    mPtzActionBarView.setCurrentItemView(playerView);
    // 刷新云台操作状态
    mPtzActionBarView.handleExitPtzAction();

    // 更新鱼眼view当前操作的设备
    mFishEyeActionBarView.setCurrentItemView(playerView);
    // 刷新鱼眼操作状态
    mFishEyeActionBarView.handleExitFishEyeAction();
    // 竖屏控制条信息
    mPortraitControlView.setCurrentItemView(playerView);

    mAutoHideControlView.setCurrentItemView(playerView);
  }

  /**
   * 设置复数播放
   *
   * @param resourceBeanList 资源Bean类集合
   */
  private void setMultiPlay(List<ResourceBean> resourceBeanList) {
    if ((resourceBeanList == null) || (resourceBeanList.isEmpty())) {
      return;
    }
    changeResourceSelectViewToHalfScreen();
    // 设置所需窗口数量
    final int newPlayWindowsCount = resourceBeanList.size();
    // 改变窗口数量,必须放在获得列表之前
    setWindowItemPlayCount(newPlayWindowsCount);

    // 新的通道与窗口对应关系
    final HashMap<String, PreviewWindowView> sourTmpHash = new HashMap<>();
    // 遍历:设置播放,清空,停止
    final List<WindowItemView> winItemList = mGroupHelper.getWindowItemStructList();
    for (int i = 0; i < winItemList.size(); i++) {
      final String curWindowIndexCode;
      final PreviewWindowView curPlayerView = (PreviewWindowView) winItemList.get(i);
      // A null window ends the loop, unlike the continue used in deleteCacheResourceWindow.
      if (curPlayerView == null) {
        break;
      }
      // 当前View的通道IndexCode
      curWindowIndexCode = curPlayerView.getStringDataType(StringDataType.INDEX_CODE);
      // i < 资源数量,表示执行播放
      if (i < newPlayWindowsCount) {
        if (curPlayerView.getPlayerStatus() == PlayerStatus.IDLE) {
          sourTmpHash.put(resourceBeanList.get(i).getIndexCode(), curPlayerView);
          curPlayerView.startPlay(resourceBeanList.get(i));
        } else {
          if (TextUtils.equals(curWindowIndexCode, resourceBeanList.get(i).getIndexCode()) == false) {
            // 停止之前播放
            curPlayerView.stopPlay();
            // 释放资源
            curPlayerView.release();
            // 展示背景UI
            curPlayerView.showPlayIdle();
            // 缓存中已经不会再有该资源了
            mHashMap.remove(curWindowIndexCode);
            // 添加至最新结构
            sourTmpHash.put(resourceBeanList.get(i).getIndexCode(), curPlayerView);
            // 启动播放
            curPlayerView.startPlay(resourceBeanList.get(i));
          }
        }
      } else {
        // 停止其他所有窗口的播放
        if (curPlayerView.getPlayerStatus() != PlayerStatus.IDLE) {
          // 停止播放,释放资源,展示背景UI
          curPlayerView.stopPlay();
          curPlayerView.release();
          curPlayerView.showPlayIdle();
          // 删除无用缓存
          mHashMap.remove(curWindowIndexCode);
        }
      }
    }
    // New pairs are merged only after the loop, so a removal inside it cannot delete a fresh
    // entry. Example: list [B, A] over windows playing A, B: window 1 removes B after window 0 has
    // taken B, which would drop B -> window 0 if it were already in the map.
    mHashMap.putAll(sourTmpHash);
    // 更新云台view当前操作的设备
    mPtzActionBarView.setCurrentItemView(mGroupHelper.getCurrentWindowItem());
    // 刷新云台操作状态
    mPtzActionBarView.handleExitPtzAction();
    // 更新鱼眼view当前操作的设备
    mFishEyeActionBarView.setCurrentItemView(mGroupHelper.getCurrentWindowItem());
    // 刷新鱼眼操作状态
    mFishEyeActionBarView.handleExitFishEyeAction();
    // 竖屏控制条信息
    mPortraitControlView.setCurrentItemView(mGroupHelper.getCurrentWindowItem());
    mAutoHideControlView.setCurrentItemView(mGroupHelper.getCurrentWindowItem());
  }

  /**
   * 设置播放所需的窗口数
   *
   * @param playWindowsCount 播放窗口数
   */
  private void setWindowItemPlayCount(int playWindowsCount) {
    // 设置Group所需窗口数量
    mGroupHelper.setCurrentNeedWindowCount(playWindowsCount);
    mGroupHelper.notifyDataSetChanged();
    // 跳转至第一页,防止Group停在无效页面
    mWindowGroup.snapToScreen(0);
    mWindowGroup.selectedCurrFirstWindow();
    setListener();
    setPageIndicator(mGroupHelper.getCurrentPage(), mGroupHelper.getWindowMode());
  }

  /**
   * 关闭播放窗口
   *
   * @param view 需要关闭的视图
   */
  private void closePlayingWindow(PreviewWindowView view) {
    // The code is read before stopping, while the window still holds it, so both the final list
    // and the map drop the right entry.
    final String stopPlayIndexCode = view.getStringDataType(StringDataType.INDEX_CODE);
    // 删除无用缓存
    SelectedResourceList.getIns().removeFromFinal("preview", stopPlayIndexCode);
    mHashMap.remove(stopPlayIndexCode);
    // Callbacks are removed before stopping, so this window no longer fires them during or after
    // release; both control bars then go back to their default buttons.
    view.setSurfaceCallback(null);
    view.setVoiceTalkOpenListener(null);
    view.setPtzAutoListener(null);
    // 停止播放,释放资源,展示背景UI
    view.stopPlay();
    view.release();
    view.showPlayIdle();
    // 控制条默认状态
    mPortraitControlView.resetAllActionButtonStatus();
    mAutoHideControlView.resetAllActionButtonStatus();
  }

  /**
   * 展示资源选择控件
   *
   * @param isClick 是否点击
   */
  private void showResourcesSelectView(boolean isClick) {
    mIsShowResourceView = true;
  }

  /**
   * 横屏时隐藏资源选择控件
   */
  private void changeResourceSelectViewToHalfScreen() {
    // The resource view is marked hidden only in landscape; portrait keeps its state while
    // playback starts.
    if (ScreenUtils.isLandscape()) {
      hideResourcesSelectView();
    }
  }

  /**
   * 隐藏资源选择控件
   */
  private void hideResourcesSelectView() {
    mIsShowResourceView = false;
  }


  /**
   * 根据横竖屏调整窗口布局
   */
  private void layoutVideoWindow() {
    if (getActivity() == null) {
      return;
    }
    // 获取当前Activity所在的视图
    final View decorView = getActivity().getWindow().getDecorView();
    // 鱼眼操作条的布局参数
    final RelativeLayout.LayoutParams actionBarParams =
        (RelativeLayout.LayoutParams) mFishEyeActionBarView.getLayoutParams();
    if (ScreenUtils.isPortrait()) {
      // 显示系统UI
      showSystemUI(decorView);
      postChangeActionBarVisibility(!mIsShowResourceView);
      // 修正FishEyeActionBarView布局关系
      actionBarParams.addRule(RelativeLayout.BELOW, R.id.window_group);
      mWindowGroup.setBackgroundColor(
          ContextCompat.getColor(getActivity(), R.color.vmsphone_skin_portrait_windowgroup_bg));
    } else if (ScreenUtils.isLandscape()) {
      // 隐藏系统UI
      hideSystemUI(decorView);
      // 修正FishEyeActionBarView布局关系
      actionBarParams.addRule(RelativeLayout.ABOVE, 0);
      actionBarParams.addRule(RelativeLayout.BELOW, 0);
      mWindowGroup.setBackgroundColor(
          ContextCompat.getColor(getActivity(), R.color.vmsphone_skin_land_windowgroup_bg));
    }
  }

  /**
   * 当预览主界面底部TabView显示/隐藏状态变更
   */
  private void postChangeActionBarVisibility(boolean isVisible) {
    // Posts only while the fragment is visible, so a hidden preview does not change the host's
    // bottom bar.
    if (isFragmentVisible()) {
      WindowEvent windowEvent = new WindowEvent(4096);
      if (isVisible) {
        windowEvent.setPortal(true);
      } else {
        windowEvent.setPortal(false);
      }
      EventBus.getDefault().post(windowEvent);
    }
  }

  /**
   * 当前分页
   *
   * @param newPage 新页码
   * @param mode    窗口Mode
   */
  private void setPageIndicator(int newPage, int mode) {
    // 总页数
    int maxCount = mGroupHelper.getMaxCount();
    switch (mode) {
      case 2:
        maxCount = (int) Math.ceil((maxCount / 4f));
        break;
      default:
        break;
    }
    if (newPage + 1 == 1 && maxCount == 1) {
      mAutoHideControlView.hideWindowPageText();
    } else {
      mAutoHideControlView.setWindowPageText(
          MessageFormat.format("{0}/{1}", newPage + 1, maxCount));
    }
  }

  /**
   * 隐藏系统UI
   *
   * @param decorView 当前Activity所在的视图
   */
  private void hideSystemUI(View decorView) {
    // The immersive-sticky flags need API 19; FLAG_FULLSCREEN is added on every version, and
    // getActivity() is dereferenced without a null check.
    if (Build.VERSION.SDK_INT >= 19) {
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  /**
   * 显示系统UI
   *
   * @param decorView 当前Activity所在的视图
   */
  private void showSystemUI(View decorView) {
    // Clears the system UI flags from API 16 and removes FLAG_FULLSCREEN on every version, undoing
    // hideSystemUI.
    if (Build.VERSION.SDK_INT >= 16) {
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }


  /**
   * Each step is tried in order: the error fragment, the fish-eye mode, the PTZ mode, then the
   * auto-hide bar's portrait action. The first one that handles back stops the chain; false leaves
   * back to the host.
   */
  @Override public boolean handleBackPress() {
    // 关闭错误的Fragment容器
    if (hideErrorNoteFragment()) {
      return true;
    }

    if (mFishEyeActionBarView.handleExitFishEyeAction()) {
      return true;
    }

    if (mPtzActionBarView.handleExitPtzAction()) {
      return true;
    }

    if (mAutoHideControlView.handlerPortraitAction()) {
      return true;
    }

    return false;
  }


  /**
   * 隐藏错误提醒Fragment
   */
  private boolean hideErrorNoteFragment() {
    // The flag is cleared even when no error fragment is found, so the next error note is shown
    // again.
    mErrorNotesViewShow = false;
    if (getFragmentManager() != null) {
      final Fragment fragment = getFragmentManager().
          findFragmentByTag("error_fragment_preview");
      if ((fragment != null) && (fragment.isVisible())) {
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter,
            R.animator.isms_isecure_fragment_slide_right_exit);
        transaction.remove(fragment);
        // commitAllowingStateLoss keeps the removal from throwing if it runs after the activity
        // saved its state.
        transaction.commitAllowingStateLoss();
        return true;
      }
    }
    return false;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleShowLicenceLimitEvent(LicenceLimitEvent licenceLimitEvent) {
    // Events with other ids are ignored. For the rest the loading is dismissed whether the overlay
    // is shown or hidden, including the loading started by the refresh button.
    if (licenceLimitEvent.getEventId() != 4102) {
      return;
    }
    ISMSLoadingUtil.cancel();
    if (licenceLimitEvent.isShow()) {
      // Before the overlay shows, the resource view is marked hidden and the action bar made
      // visible.
      hideResourcesSelectView();
      postChangeActionBarVisibility(true);
      showLimitLayout();
    } else {
      hideLimitLayout();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handlePreviewFragmentVisible(FragmentVisibleEvent fragmentVisibleEvent) {
    if (fragmentVisibleEvent.getEventId() != Constants.EventBus.EVENT_MULITPREVIEW_FRAGMENT_VISIBLE_CHANGE) {
      return;
    }

    // Visibility changes that come from the event bus skip statistics, like onResume and onStop.
    handleFragmentVisibleEvent(fragmentVisibleEvent.isFragmentVisible(), true);
  }

  /**
   * 隐藏超限提醒布局
   */
  private void hideLimitLayout() {
    if (mLicenseLimitLayout != null) {
      mLicenseLimitLayout.setVisibility(View.GONE);
    }
  }

  /**
   * 显示超限提醒布局
   */
  @SuppressLint("ClickableViewAccessibility") private void showLimitLayout() {
    // A ViewStub can be inflated only once, so the overlay and its refresh listener are created on
    // first show and then only toggled. A refresh shows loading and asks the data source to check
    // the licence again; the loading is cancelled when the next LicenceLimitEvent is handled.
    if (mLicenseLimitLayout == null) {
      mLicenseLimitLayout = mLicenseLimitStub.inflate();
      mLicenseLimitLayout.findViewById(R.id.limit_refresh_view)
          .setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              ISMSLoadingUtil.show(getActivity(), R.string.vmsphone_search_refresh);
              mDataSource.checkLicenceLimit("preview");
            }
          });
    }
    mLicenseLimitLayout.setVisibility(View.VISIBLE);
  }
}
