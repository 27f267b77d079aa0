/*
 * Lets the user search points of interest by keyword within a chosen city and returns the picked
 * one's address, coordinates and city. Each text change starts a fresh asynchronous AMap POI
 * search at page 1, and onPoiSearched either replaces or extends poiItemsList depending on
 * currentPage. Pulling down reruns page 1, and pulling up requests the next page through the same
 * query and search objects. Tapping the city bar opens CitySearchActivity, whose result changes
 * the city used by later searches.
 */
package hik.business.pbg.portal.view.alarm_upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import hik.business.ga.common.base.BaseActivity;
import hik.business.ga.common.utils.ToastUtil;
import hik.business.ga.common.widgets.pulltorefreshweight.PullToRefreshBase;
import hik.business.ga.common.widgets.pulltorefreshweight.PullToRefreshListView;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.view.adapter.PoiItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: GPS 信息区查询地址列表页面
 */


public class GpsPoiSearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, PoiSearch.OnPoiSearchListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * These three keys name the extras that returnGpsPoiAddress puts on the RESULT_OK intent.
     */
    public static final String POI_SELECT_ADDRESS = "poiSelectAddress";
    public static final String POI_SELECT_LATLONPOINT = "poiSelectLatLonPoint";
    public static final String POI_SELECT_CITY = "poiSelectCity";
    /**
     * An empty keyword means no search is wanted, and onPoiSearched drops any results that arrive
     * while it is empty.
     */
    private String keyWord = "";
    private String city;//城市
    private PoiSearch poiSearch;
    private PoiResult poiResult; // poi返回的结果
    private PoiItemAdapter adapter;
    private ListView poiListView;
    private RelativeLayout layoutNoData;
    private LinearLayout layoutCitySelect;
    private EditText etSearch;
    private TextView tvCancel;
    private TextView tvCitySelect;
    private PullToRefreshListView pullToRefreshListView;
    private String poiAddress = "";
    private String poiCity = "";
    private LatLonPoint poiLaLonPoint;

    /**
     * Holds the most recent query; onPoiSearched ignores results whose query does not equal it.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private List<PoiItem> poiItemsList = new ArrayList<>();
    /**
     * The current page is 1-based: page 1 replaces the shown list and any later page appends to
     * it.
     */
    private int currentPage = 1;
    private static final int FOR_CITY_SEARCH = 1;//跳转城市搜索
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_poi_search);
        // Forces the soft keyboard open so the user can start typing a keyword straight away.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);

        initData();
        initView();
    }


    private void initData() {
        //默认城市 北京
        city = getResources().getString(R.string.pbg_message_beijing);
        String cityAddress = getIntent().getStringExtra("nameCity");
        // The city extra overrides the default only when it is non-null and non-empty.
        if (!TextUtils.isEmpty(cityAddress)) {
            city = cityAddress;
        }
        poiAddress = getIntent().getStringExtra("gpsAddress");

    }

    private void initView() {
        tvCitySelect = (TextView) findViewById(R.id.tv_city_select);
        tvCitySelect.setText(city);
        layoutCitySelect = (LinearLayout) findViewById(R.id.layout_city_select);
        layoutCitySelect.setOnClickListener(this);
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(this);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_view_poi_pt);
        // BOTH enables pull-down, which goes to onPullDownToRefresh, and pull-up, which goes to
        // onPullUpToRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(this);
        poiListView = pullToRefreshListView.getRefreshableView();
        poiListView.setOnItemClickListener(this);
        adapter = new PoiItemAdapter(this);
        poiListView.setAdapter(adapter);
        layoutNoData = (RelativeLayout) findViewById(R.id.layout_data_null);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_city_select) {
            doCitySearch();
        } else if (id == R.id.tv_cancel) {
            finish();
        }
    }

    /**
     * 跳转到搜索城市的页面
     */
    private void doCitySearch() {
        Intent intent = new Intent(this, CitySearchActivity.class);
        intent.putExtra("gpsPoiSearchCity", city);
        // The chosen city comes back through onActivityResult with request code FOR_CITY_SEARCH.
        startActivityForResult(intent, FOR_CITY_SEARCH);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (null != pullToRefreshListView) {
            // A new keyword supersedes any pull refresh still in progress, so its indicator is
            // stopped first.
            pullToRefreshListView.onRefreshComplete();
        }
        keyWord = charSequence.toString();
        Log.e("keyword", keyWord);
        if (!TextUtils.isEmpty(keyWord)) {
            layoutNoData.setVisibility(View.GONE);
            doPoiSearchQuery();
        } else {
            // Only the adapter is cleared here; poiItemsList keeps its old items until a later
            // page-1 result clears it.
            adapter.setmPoiItems(null);
            adapter.notifyDataSetChanged();

            layoutNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    protected void doPoiSearchQuery() {
        // Every new search starts from page 1 with a fresh Query built from the keyword, an empty
        // category and the current city, returning up to 30 items per page.
        currentPage = 1;
        query = new PoiSearch.Query(keyWord, "", city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(30);// 设置每页最多返回多少条poiItem
        query.setPageNum(currentPage);// 设置查第一页
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步POI查询
    }


    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        if (null != pullToRefreshListView) {
            pullToRefreshListView.onRefreshComplete();
        }
        // A result that arrives after the page starts closing, or after the keyword has been
        // cleared, is discarded so the cleared list stays empty.
        if (isFinishing() || TextUtils.isEmpty(keyWord)) {
            return;
        }

        // AMap returns 1000 as its success code; any other code is shown raw in a toast together
        // with the no-data layout.
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();
                    Log.e("curPage", currentPage + "");
                    if (poiItems != null && poiItems.size() > 0) {
                        // Page 1 of a search replaces the old items, while later pages append to
                        // them. For example, with 30 items per page, page 1 shows 30 items and
                        // page 2 brings the total to 60.
                        if (currentPage == 1 && poiItemsList != null && poiItemsList.size() > 0) {
                            layoutNoData.setVisibility(View.GONE);
                            poiItemsList.clear();
                        }
                        poiItemsList.addAll(poiItems);
                        adapter.refreshMsgListSuccess(poiItemsList);
                    } else {
                        // An empty first page clears the list, while an empty later page keeps the
                        // items already shown. Both cases still show the failure toast and the
                        // no-data layout.
                        if (currentPage == 1) {
                            poiItemsList.clear();
                            adapter.setmPoiItems(null);
                            adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(this, getString(R.string.pbg_message_poi_search_fail),
                                Toast.LENGTH_SHORT).show();
                        layoutNoData.setVisibility(View.VISIBLE);

                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.pbg_message_poi_search_fail),
                        Toast.LENGTH_SHORT).show();
                layoutNoData.setVisibility(View.VISIBLE);
            }
        } else {
            // 显示错误码
            Toast.makeText(this, String.valueOf(rcode), Toast.LENGTH_SHORT).show();
            layoutNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onPause() {
        super.onPause();

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one, so position 1 maps to the adapter's first
        // item.
        Object item = adapter != null ? adapter.getItem(position-1) : null;
        if (item != null) {
            PoiItem poiItem = (PoiItem) item;
            // The address is built as province, city and district joined directly, then a space
            // and the item's snippet.
            String msg = new StringBuffer().append(poiItem.getProvinceName()).append(poiItem.getCityName())
                    .append(poiItem.getAdName()).append(" ").append(poiItem.getSnippet()).toString();
            poiAddress = msg;
            poiCity = poiItem.getCityName();
            poiLaLonPoint = poiItem.getLatLonPoint();
            returnGpsPoiAddress();
        }
    }

    private void returnGpsPoiAddress() {
        Intent intent = new Intent();
        intent.putExtra(POI_SELECT_ADDRESS, poiAddress);
        intent.putExtra(POI_SELECT_LATLONPOINT,poiLaLonPoint);
        intent.putExtra(POI_SELECT_CITY,poiCity);
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == FOR_CITY_SEARCH) {
            // Only later searches use the new city; the results already shown are not searched
            // again.
            city = data.getStringExtra(CitySearchActivity.CITY_SELECT);
            tvCitySelect.setText(city);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        doPoiSearchQuery();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getNextPagePoiResult();
    }
    /**
     * 加载下一页
     */
    public void getNextPagePoiResult() {
        // Before any successful search there is nothing to page through, so the pull-up indicator
        // is just stopped. That call is posted to run after the current callback returns.
        if (query != null && poiSearch != null && poiResult != null) {
            Log.e("pageCount",poiResult.getPageCount()+"");
            // The next page is requested only while pages remain. For example, with pageCount 3
            // and currentPage 3, it stops the indicator and shows the all-loaded toast after 500
            // ms.
            if (poiResult.getPageCount() > currentPage) {
                // This reuses the same query object, so the equality check in onPoiSearched
                // accepts the result and appends it as a later page.
                currentPage++;
                query.setPageNum(currentPage);// 设置查后一页
                poiSearch.searchPOIAsyn();
            } else {
                pullToRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                        ToastUtil.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.pbg_message_load_message_all));
                    }
                }, 500);
            }
        } else {
            pullToRefreshListView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                }
            });
        }
    }
}
