/*
 * A ListView that always measures its height against a huge AT_MOST bound instead of the parent's
 * spec.
 */
package hik.bussiness.isms.elsphone.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MessageMaxListView extends ListView {
    public MessageMaxListView(Context context) {
        super(context);
    }

    public MessageMaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageMaxListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //也可以定为最大高度
        int measureSpec = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, measureSpec);
    }

}
