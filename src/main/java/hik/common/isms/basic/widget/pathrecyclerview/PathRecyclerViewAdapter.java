/*
 * Binds strings to path items and styles each item by its distance from the current position. Each
 * bind sets the text size and colour, then the width and padding. While the first items are bound,
 * it also sets the RecyclerView's side padding so that end items can reach the centre.
 * setCurrentItemPosition moves the current position and rebinds every item. Taps on items that are
 * not current go to OnItemClickListener.
 */
package hik.common.isms.basic.widget.pathrecyclerview;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import hik.common.isms.basic.R;
import hik.common.isms.basic.utils.HuiSDKUtils;

import java.util.List;

/**
 * 默认Adapter
 */
public class PathRecyclerViewAdapter extends RecyclerView.Adapter<PathRecyclerViewAdapter.CustomerViewHolder> {
    private final RecyclerView mRecyclerView;
    private List<String> contentList;
    /**
     * Starts at 0, so the first item is styled as current until setCurrentItemPosition is called.
     */
    private int mCurrentPosition;
    /**
     * Set when the first non-zero position is bound and never cleared; after that the RecyclerView
     * padding is left alone.
     */
    private boolean mFinishedSetRecyclerViewPadding;
    private OnItemClickListener mOnItemClickListener;
    private boolean mForbidControl;

    PathRecyclerViewAdapter(@NonNull RecyclerView recyclerView, List<String> contentList) {
        mRecyclerView = recyclerView;
        this.contentList = contentList;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    @NonNull
    @Override
    public CustomerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomerViewHolder(LayoutInflater.from(mRecyclerView.getContext())
                .inflate(R.layout.isms_resource_region_path_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerViewHolder holder, int position) {
        String itemData = getItemData(position);
        holder.setData(itemData, position);
    }

    @Override
    public int getItemCount() {
        return contentList == null ? 0 : contentList.size();
    }

    private String getItemData(int position) {
        // An out-of-range position or a null list gives an empty string, so binding never reads
        // past the list.
        if (position >= getItemCount()) {
            return "";
        }
        if (contentList == null) {
            return "";
        }else {
            return contentList.get(position);
        }
    }

    class CustomerViewHolder extends RecyclerView.ViewHolder {
        private final TextView mNameTextView;

        CustomerViewHolder(@NonNull View itemView) {
            super(itemView);
            mNameTextView = itemView.findViewById(R.id.resource_window_organize_name_tv);
            mNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int adapterPosition = getAdapterPosition();
                    if (mOnItemClickListener != null) {
                        // Taps on the current item are dropped, as are all taps while no listener
                        // is set.
                        if (adapterPosition != mCurrentPosition) {
                            mOnItemClickListener.onItemClickListener(adapterPosition);
                        }
                    }
                }
            });
        }

        void setData(String text, int position) {
            //-- 根据位置改变item展示的样式
            changeTextViewStyle(mNameTextView, position);
            //-- 修改item大小
            resizeTextView(mNameTextView, text, position);

            mNameTextView.setText(text);
        }

        /**
         * 调整每个item的大小
         *
         * @param textView item的view
         * @param text     item代表的字符串
         * @param position item所在的位置
         */
        private void resizeTextView(TextView textView, String text, int position) {
            Paint paint = textView.getPaint();
            float width = paint.measureText(text);
            // The text width is clamped between 48 dp and two thirds of the RecyclerView's
            // measured width. Before the RecyclerView is measured that width is 0, so every item
            // gets the 48 dp minimum.
            float maxWidth = mRecyclerView.getMeasuredWidth() * 2f / 3f;
            LinearLayout.LayoutParams textViewLayoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            int temp = (int) Math.min(width, maxWidth);
            //- 48是Recyclerview默认在中点展示的item的默认展示位置
            int max = Math.max(SizeUtils.dp2px(48), temp);
            // The distance picks the width band. For example, with text measuring 30 dp and
            // current position 4: positions 3 to 5 get 48 + 24 = 72 dp, positions 2 and 6 get 48 +
            // 20 = 68 dp, and position 1 gets 48 + 16 = 64 dp.
            int difference = Math.abs(mCurrentPosition - position);
            if (difference < 2) {
                //- 当前位置和1个item的距离，则展示大号item背景
                textViewLayoutParams.width = max + SizeUtils.dp2px(12) * 2;
                textView.setPadding(SizeUtils.dp2px(12), 0, SizeUtils.dp2px(12), 0);
            } else if (difference == 2) {
                //- 当前位置和2个item的距离，则展示中号item背景
                textViewLayoutParams.width = max + SizeUtils.dp2px(8) + SizeUtils.dp2px(12);
                // The wider 12 dp padding goes on the side that faces the current item.
                if (mCurrentPosition > position) {
                    textView.setPadding(SizeUtils.dp2px(8), 0, SizeUtils.dp2px(12), 0);
                } else {
                    textView.setPadding(SizeUtils.dp2px(12), 0, SizeUtils.dp2px(8), 0);
                }
            } else {
                //- 当前位置和大于2个item的距离，则展示小号item背景
                textViewLayoutParams.width = max + SizeUtils.dp2px(8) * 2;
                textView.setPadding(SizeUtils.dp2px(8), 0, SizeUtils.dp2px(8), 0);
            }

            if (mFinishedSetRecyclerViewPadding) {
                return;
            }
            if (position == 0) {
                //- 调整首个item到中点位置，首个item左侧的留白
                int padding = (mRecyclerView.getMeasuredWidth() - textViewLayoutParams.width) / 2;
                mRecyclerView.setPadding(padding, 0, padding, 0);
            } else {
                mFinishedSetRecyclerViewPadding = true;
                //- 最后一个item在中点时，右侧不能有任何留白
                int padding = (mRecyclerView.getMeasuredWidth() - SizeUtils.dp2px(48)) / 2;
                if (mRecyclerView.getPaddingLeft() < padding) {
                    mRecyclerView.setPadding(padding, 0, padding, 0);
                }
            }
        }

        /**
         * 修改item的文字样式
         *
         * @param view     item
         * @param position item所属位置
         */
        private void changeTextViewStyle(View view, int position) {
            // The branches cover every position relative to the current one. Items left of the
            // current one use the current item's colour, items on the right use a second colour,
            // and all items use one shared colour while control is forbidden.
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (position == mCurrentPosition) {
                    //- 当前位置item字号字色
                    textView.setTextSize(HuiSDKUtils.getImportantInfoTitleSize());
                    textView.setTextColor(mForbidControl ? HuiSDKUtils.getNeutral5_20() : HuiSDKUtils.getNeutral2_70());
                } else if (position == mCurrentPosition - 1) {
                    //- 当前位置左边第一个item字号字色
                    textView.setTextSize(HuiSDKUtils.getMinorTextSize());
                    textView.setTextColor(mForbidControl ? HuiSDKUtils.getNeutral5_20() : HuiSDKUtils.getNeutral2_70());
                } else if (position <= mCurrentPosition - 2) {
                    //- 当前位置左边2个以上item字号字色
                    textView.setTextSize(HuiSDKUtils.getHelpInfoTextSize());
                    textView.setTextColor(mForbidControl ? HuiSDKUtils.getNeutral5_20() : HuiSDKUtils.getNeutral2_70());
                } else if (position == mCurrentPosition + 1) {
                    //- 当前位置右边第一个item字号字色
                    textView.setTextSize(HuiSDKUtils.getMinorTextSize());
                    textView.setTextColor(mForbidControl ? HuiSDKUtils.getNeutral5_20() : HuiSDKUtils.getNeutral3_40());
                } else if (position >= mCurrentPosition + 2) {
                    //- 当前位置右边2个以上item字号字色
                    textView.setTextSize(HuiSDKUtils.getHelpInfoTextSize());
                    textView.setTextColor(mForbidControl ? HuiSDKUtils.getNeutral5_20() : HuiSDKUtils.getNeutral3_40());
                }
            }
        }
    }

    /**
     * 更改当前的高亮角标
     *
     * @param currentPosition 要设置的当前角标
     */
    void setCurrentItemPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
        // A full rebind is needed because every item's size, width and colour depend on its
        // distance from the current one.
        notifyDataSetChanged();
    }

    /**
     * 设置当前Adapter的相关点击监听
     *
     * @param onItemClickListener listener
     */
    void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 向Adapter中添加数据
     *
     * @param data 列表数据
     */
    void setAdapterData(List<String> data) {
        // Stores the reference without notifying; the new items show at the next rebind.
        contentList = data;
    }

    public void setForbidControl(boolean forbidControl) {
        // Only stores the flag; colours change at the next bind, which PathRecyclerView triggers
        // itself.
        mForbidControl = forbidControl;
    }

    public boolean getForbidControl() {
        return mForbidControl;
    }
}
