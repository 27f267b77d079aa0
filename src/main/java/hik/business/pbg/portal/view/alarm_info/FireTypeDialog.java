/*
 * Shows a full-width bottom-sheet dialog that lists fire types as a single-choice list. Whenever
 * showDialog runs with no data, it fetches a client token on a background thread, then requests
 * the "fire" types and fills datas on the main thread. The adapter, the row click handler and
 * getSelectItem all use checkedPosition, so the row a caller reads back is the row drawn as
 * checked. Requests are held in compositeDisposable and cleared in onStop. Expected order:
 * construct, setOnBtnClickListener, showDialog, then getSelectItem inside the button listener.
 */
package hik.business.pbg.portal.view.alarm_info;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hik.business.ga.common.utils.ToastUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.bean.TypeBean;
import hik.business.pbg.portal.network.Apiservice;
import hik.business.pbg.portal.network.BaseHttpCallback;
import hik.business.pbg.portal.network.BaseObserver;
import hik.business.pbg.portal.network.RetrofitHelper;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.basic.utils.ISMSLoadingUtil;
import hik.common.isms.corewrapper.HikErrorConsumer;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FireTypeDialog extends Dialog {

    private Context mContext;

    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.btn_disposal)
    Button mBtnDisposal;

    /**
     * Replaced only by a non-empty successful response. After a failure or an empty reply it stays
     * empty, and the next showDialog fetches again.
     */
    private List<TypeBean> datas = new ArrayList<>();
    private TypeItemAdapter adapter;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Index into datas of the checked row. It starts at 0, so the first row is drawn checked once
     * data arrives, and it is not reset when datas is replaced.
     */
    int checkedPosition = 0;

    /**
     * setContentView must come before ButterKnife.bind so the bound views exist. mContext must be
     * set before initListView, which uses it for the layout manager and divider.
     */
    public FireTypeDialog(Context context) {
        super(context, R.style.sheetaction_style_dialog);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_firetype, null));
        ButterKnife.bind(this);
        mContext = context;
        initSize();
        initListView();
    }

    /**
     * Reads datas at checkedPosition, so it throws IndexOutOfBoundsException while the list is
     * still empty, for example when a button is pressed before the response arrives.
     */
    public TypeBean getSelectItem(){
        return datas.get(checkedPosition);
    }

    /**
     * Both buttons share one listener, which can tell them apart by the clicked view's id.
     */
    public void setOnBtnClickListener(View.OnClickListener onClickListener) {
        mBtnNext.setOnClickListener(onClickListener);
        mBtnDisposal.setOnClickListener(onClickListener);
    }

    private void initSize() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setWindowAnimations(R.style.sheetaction_style_dialog_animation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    private void initListView() {
        adapter = new TypeItemAdapter();
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(mContext.getDrawable(R.drawable.recycle_item_divider));
        listView.addItemDecoration(divider);
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked(View view) {
        dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // clear disposes pending requests so their callbacks stop running against a stopped
        // dialog, and it leaves the container usable for the next showDialog.
        compositeDisposable.clear();
    }

    public void showDialog() {
        super.show();
        if (datas.isEmpty()) {
            sendGetTypeReq();
        }
    }

    /**
     * requestClientToken runs synchronously inside the Single on a new thread. Only its result is
     * delivered to the main thread, where the type request is started.
     */
    private void sendGetTypeReq() {
        compositeDisposable.add(Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<String> emitter) {
                emitter.onSuccess(HiCoreServerClient.getInstance().requestClientToken(false, true));
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String token) throws Exception {
                getListByType(token);

            }
        }, new HikErrorConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                ISMSLoadingUtil.cancel();
                ToastUtil.showToast(getContext(), getContext().getString(R.string.pbg_message_net_or_server_error));
            }
        }));
    }

    /**
     * Asks the type service for category "fire" on a new thread and applies the result on the main
     * thread.
     */
    private void getListByType(String token) {
        RetrofitHelper.createJsonApi(Apiservice.class).getTypes(token, "fire").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<TypeBean>>(new BaseHttpCallback<List<TypeBean>>() {
            @Override
            public void onSuccess(List<TypeBean> typeBeans) {
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // An empty reply shows a toast and keeps whatever datas already held.
                if (typeBeans.isEmpty()) {
                    ToastUtil.showToast(mContext, "无此类型数据");
                    return;
                }
                datas.clear();
                datas.addAll(typeBeans);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFail(String code, String message) {
                progressBar.setVisibility(View.GONE);
                ToastUtil.showToast(mContext, mContext.getString(R.string.pbg_message_net_or_server_error));
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart(Disposable d) {
                // Adding the request's disposable lets onStop cancel it.
                compositeDisposable.add(d);
            }
        }));
    }

    class TypeItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_lis_firetype, parent, false);
            return new ItemViewHolder(view);

        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.setValue(datas.get(position));
            // The tag is rewritten on every bind because a recycled holder may now show a
            // different position, and the click handler reads it.
            holder.tvTypeItem.setTag(position);
            // Checked state comes only from checkedPosition: with three rows and checkedPosition
            // 1, only the middle row is checked.
            if (position == checkedPosition) {
                holder.tvTypeItem.setChecked(true);
            } else {
                holder.tvTypeItem.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_type_item)
        CheckedTextView tvTypeItem;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // toggle changes the row at once, but the full rebind then sets every row from
            // checkedPosition. Clicking row 2 while row 0 is checked moves checkedPosition to 2
            // and unchecks row 0. Clicking the row that is already checked toggles it off, then
            // the rebind checks it again, so a click cannot clear the selection.
            tvTypeItem.setOnClickListener(v -> {
                tvTypeItem.toggle();
                getDialog().checkedPosition = (int) v.getTag();
                getDialog().adapter.notifyDataSetChanged();
            });
        }

        public void setValue(TypeBean bean) {
            tvTypeItem.setText(bean.getName());
        }

        private FireTypeDialog getDialog() {
            return FireTypeDialog.this;
        }

    }
}
