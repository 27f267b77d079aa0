/*
 * Shows a full-width bottom-sheet dialog listing the types of the category passed in, with a fire
 * or non-fire title. When shown with no data, it fetches a client token on a background thread,
 * then requests the types for that category and fills datas on the main thread. Rows keep no
 * selection state. Each row view is tagged with its type's code, and the caller's item listener
 * receives that view, so it reads the chosen code from the tag. The item listener must be set
 * before rows are created.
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

public class ListTypeDialog extends Dialog {

    private Context mContext;
    /**
     * Category sent with the type request; it also picks the title.
     */
    private String type;

    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private List<TypeBean> datas = new ArrayList<>();
    private TypeItemAdapter adapter;
    private View.OnClickListener onClickListener;

    /**
     * type must be non-null because equals is called on it. "fire" selects the fire title, and
     * every other value selects the non-fire one.
     */
    public ListTypeDialog(Context context, String type) {
        super(context, R.style.sheetaction_style_dialog);
        setContentView(LayoutInflater.from(context).inflate(R.layout.sheetaction_dialog_firetype, null));
        ButterKnife.bind(this);
        this.type = type;
        mContext = context;
        if (type.equals("fire")) {
            mTvType.setText("请选择火情类型");
        } else {
            mTvType.setText("请选择非火情类型");
        }
        initSize();
        initListView();
    }

    /**
     * Set this before showDialog: holders read it only in their constructor, so holders created
     * earlier never get it, and RecyclerView reuses them.
     */
    public void setOnItemClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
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

    public void showDialog() {
        super.show();
        // Fetches only while datas is empty, so reopening after a successful load shows the list
        // already held.
        if (datas.isEmpty()) {
            sendGetTypeReq();
        }
    }

    /**
     * requestClientToken runs synchronously on a new thread, and its result goes to getListByType
     * on the main thread. On failure it calls ISMSLoadingUtil.cancel and shows an error toast.
     */
    private void sendGetTypeReq() {
        CompositeDisposable compositeDisposable = new CompositeDisposable();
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

    private void getListByType(String token) {
        // The category in type is passed through unchanged, so this one request serves both fire
        // and non-fire lists.
        RetrofitHelper.createJsonApi(Apiservice.class).getTypes(token, type).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<TypeBean>>(new BaseHttpCallback<List<TypeBean>>() {
            @Override
            public void onSuccess(List<TypeBean> typeBeans) {
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // An empty reply hides the progress bar, shows a toast and leaves datas as it was,
                // so the next showDialog retries.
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
                // On failure datas stays empty, so the next showDialog requests again.
                progressBar.setVisibility(View.GONE);
                ToastUtil.showToast(mContext, mContext.getString(R.string.pbg_message_net_or_server_error));
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart(Disposable d) {

            }
        }));
    }

    class TypeItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_lis_type, parent, false);
            return new ItemViewHolder(view);

        }

        /**
         * Each bind also retags the row with the current bean's code, which keeps the tag right
         * when a holder is recycled.
         */
        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.setValue(datas.get(position));
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_type_item)
        TextView tvTypeItem;
        View view;

        /**
         * The listener is attached to the whole row, so the clicked view it receives is the one
         * tagged in setValue.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            ButterKnife.bind(this, itemView);
            if (onClickListener != null) {
                itemView.setOnClickListener(onClickListener);
            }
        }

        public void setValue(TypeBean bean) {
            tvTypeItem.setText(bean.getName());
            // The item listener reads this code with getTag on the clicked view to learn which
            // type was picked.
            view.setTag(bean.getCode());
        }

    }

}
