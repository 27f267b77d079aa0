/*
 * Lets the user pick a region one level at a time across four tabs (province, city, district and
 * street) using AMap district searches, then returns the chosen name to the calling activity. A
 * start-up search for the country keyword fills the province list. Each tap on a row writes the
 * row's text into its tab, rebuilds the space-joined name in nameRegion, advances tabIndex, and
 * loads the next level. That list comes either from the adcode-keyed cache subDistrictMap or from
 * querySubDistrict, whose async answer arrives in onDistrictSearched and then setListView. Tapping
 * an earlier tab resets every deeper tab and reloads that level, while the back arrow, the back
 * key and a street-list tap all end in returnRegion.
 */
package hik.business.pbg.portal.view.alarm_upload;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;

import hik.business.ga.common.base.BaseActivity;
import hik.business.ga.common.utils.ToastUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.R2;
import hik.business.pbg.portal.view.photoselect.utils.OtherUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地区选择
 *
 */
public class RegionSelectActivity extends BaseActivity implements View.OnClickListener,
        DistrictSearch.OnDistrictSearchListener, AdapterView.OnItemClickListener {

    /**
     * Tab indices in drill-down order; tabIndex holds one of them, and setListView, onItemClick,
     * updateTabTextColor and updateIndicator all switch on it.
     */
    private static final int INDEX_TAB_PROVINCE = 0;
    private static final int INDEX_TAB_CITY = 1;
    private static final int INDEX_TAB_DISTRICT = 2;
    private static final int INDEX_TAB_STREET = 3;

    /**
     * 地区编辑回调标志
     */
    public static final String REGION_SELECT_RESULT = "region_select";

    /**
     * 城市选择回调标志
     */
    public static final String REGION_SELECT_CITY = "city_select";

    /**
     * Tab labels, each holding either a chosen name or the please-select string; nameRefresh reads
     * both their text and their visibility to build nameRegion.
     */
    private TextView tvProvince;
    private TextView tvCity;
    private TextView tvDistrict;
    private TextView tvStreet;
    private TextView tvRegionSelect;
    private ProgressBar progressBar;
    /**
     * Bar under the active tab, moved and resized by buildIndicatorAnimatorTowards.
     */
    private View indicator;

    /**
     * Maximum width of each tab label, computed once in initView from the screen width.
     */
    private int columnAverage;
    /**
     * Level whose list is shown. onItemClick advances it before loading the next list, so
     * setListView files that list under the new level.
     */
    private int tabIndex = INDEX_TAB_PROVINCE;

    /**
     * Parents kept so tapping the city or district tab can search that level again; onClick reads
     * selectedProvince and selectedCity, while selectedDistrict is only assigned.
     */
    private DistrictItem selectedProvince;
    private DistrictItem selectedCity;
    private DistrictItem selectedDistrict;
    /**
     * Item whose children are listed, taken from the first search result in onDistrictSearched or
     * from the tapped row in onItemClick.
     */
    private DistrictItem currentDistrictItem = null;

    /**
     * Space-joined selection sent back under REGION_SELECT_RESULT; it starts as the cannot-locate
     * string or the caller's nameRegion extra.
     */
    private String nameRegion;

    /**
     * These hold resource ids of system colors, not color values; updateTabTextColor resolves them
     * with getColor.
     */
    private int unSelectedColor;
    private int selectedColor;

    /**
     * Maps an item's adcode to its sub-districts. It is filled only in onDistrictSearched, for
     * each item a search returns, so revisiting an already searched adcode needs no new search.
     */
    private Map<String, List<DistrictItem>> subDistrictMap = new HashMap<String, List<DistrictItem>>();
    /**
     * Rows of each level. setListView sets the current level's list and nulls every deeper one,
     * and onItemClick indexes the current one by row position.
     */
    private List<DistrictItem> provinceList = new ArrayList<DistrictItem>();
    private List<DistrictItem> cityList = new ArrayList<DistrictItem>();
    private List<DistrictItem> districtList = new ArrayList<DistrictItem>();
    private List<DistrictItem> streetList = new ArrayList<DistrictItem>();

    /**
     * Rebuilt for each non-empty list; it reads the outer nameList and curTvTxt rather than
     * keeping its own copy.
     */
    private MyAdapter adapter;
    /**
     * Names shown in the list, index-aligned with the current level's DistrictItem list, so one
     * position serves both in onItemClick.
     */
    private List<String> nameList;
    private CustomListView listView;

    /**
     * True when the last search returned an item with no sub-districts, in which case onItemClick
     * stays on the same tab instead of advancing. A cache hit leaves it unchanged.
     */
    private boolean isEnd = false;

    //当前TextView中的文字
    private String curTvTxt = "";

    /**
     * Header views bound by ButterKnife in onCreate, before initView sets their text and listener.
     */
    @BindView(R2.id.ivBack)
    ImageView ivBack;
    @BindView(R2.id.tvTitle)
    TextView tvTitle;

    /**
     * initData must run before initView, because initView writes nameRegion into tvRegionSelect
     * and that value must already include the caller's extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_select);
        ButterKnife.bind(this);

        initData();
        initView();
    }

    /**
     * A missing or empty extra keeps the cannot-locate default, which returnRegion accepts as a
     * valid result.
     */
    private void initData() {
        nameRegion = getResources().getString(R.string.pbg_message_cannot_location);
        String nameRegionResult = getIntent().getStringExtra("nameRegion");
        if (!TextUtils.isEmpty(nameRegionResult)) {
            nameRegion = nameRegionResult;
        }
    }

    private void initView() {
        tvTitle.setText("地区选择");
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnRegion();
            }
        });
        indicator = findViewById(R.id.indicator);
        unSelectedColor = android.R.color.holo_orange_light;
        selectedColor = android.R.color.holo_blue_light;

        tvRegionSelect = findViewById(R.id.tv_region_select);
        tvRegionSelect.setText(nameRegion);

        // A quarter of the screen width less a 4dp allowance. Example: if the width helper gives
        // 1080 and dip2px gives 12, (1080 - 12) / 4 = 267 by integer division.
        columnAverage = (OtherUtils.getWidthInPx(getApplicationContext()) - OtherUtils.dip2px(getApplicationContext(), 4.0F)) / 4;
        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        progressBar = findViewById(R.id.progress_bar);

        tvProvince = findViewById(R.id.tv_province);
        tvProvince.setVisibility(View.VISIBLE);
        tvProvince.setMaxWidth(columnAverage);
        tvProvince.setOnClickListener(this);

        tvCity = findViewById(R.id.tv_city);
        tvCity.setOnClickListener(this);
        tvCity.setMaxWidth(columnAverage);

        tvDistrict = findViewById(R.id.tv_district);
        tvDistrict.setOnClickListener(this);
        tvDistrict.setMaxWidth(columnAverage);

        tvStreet = findViewById(R.id.tv_street);
        tvStreet.setMaxWidth(columnAverage);
        // Starts the country search; the list stays empty until onDistrictSearched answers.
        init();

        // Highlights and underlines the province tab, since tabIndex starts there.
        updateTabTextColor();
        updateIndicator();
    }

    /**
     * Every back press runs returnRegion, which finishes the activity. False is returned for every
     * key, back included, so none is reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnRegion();
        }
        return false;
    }

    /**
     * Picks one of four outcomes from nameRegion and the city tab. Example: "A B" takes the last
     * branch and sends RESULT_OK with both extras. "A" alone, with the city tab still on
     * please-select, finishes without a result.
     */
    private void returnRegion() {
        Intent intent = new Intent();
        intent.putExtra(REGION_SELECT_RESULT, nameRegion);

        // The cannot-locate default, whether untouched or given by the caller, is returned as is,
        // without a city extra.
        if (nameRegion.equals(getResources().getString(R.string.pbg_message_cannot_location))) {
            setResult(RESULT_OK, intent);
            finish();
        } else if (nameRegion.equals(getResources().getString(R.string.pbg_message_beijing))
                || nameRegion.equals(getResources().getString(R.string.pbg_message_shanghai)) ||
                nameRegion.equals(getResources().getString(R.string.pbg_message_tianjin))
                || nameRegion.equals(getResources().getString(R.string.pbg_message_chongqing)) ||
                nameRegion.equals(getResources().getString(R.string.pbg_message_hongkong))
                || nameRegion.equals(getResources().getString(R.string.pbg_message_macao))) {

            // Six fixed single-part region names from resources are accepted as complete even
            // though they contain no space; no city extra is added.
            setResult(RESULT_OK, intent);
            finish();
        } else if (!nameRegion.contains(" ")
                && !(tvCity.getVisibility() == View.VISIBLE && !tvCity.getText().toString()
                .equals(getApplicationContext().getResources()
                        .getString(R.string.pbg_message_please_select)))) {
            // At most one part and no city chosen on the city tab. The activity finishes without
            // setResult, so the caller gets the default canceled result.
            finish();
        } else {
            // The city extra is simply the city tab's current text, whatever level the selection
            // reached.
            String cityName = tvCity.getText().toString();

            intent.putExtra(REGION_SELECT_CITY, cityName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Searches the whole country by a name keyword, since no adcode is known yet. onClick runs it
     * again when the province tab is tapped.
     */
    private void init() {
        DistrictSearch districtSearch = new DistrictSearch(this);
        districtSearch.setOnDistrictSearchListener(this);
        DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
        districtSearchQuery.setKeywords(getApplicationContext().getResources()
                .getString(R.string.pbg_message_china));
        districtSearch.setQuery(districtSearchQuery);
        districtSearch.searchDistrictAsyn();
    }

    /**
     * Receives answers to init and querySubDistrict alike; only the current tabIndex tells which
     * level a result belongs to. A null result is ignored and leaves the progress bar as it was.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult != null) {
            // Only error code 1000 is treated as a result. Any other code shows a load-failure
            // toast and hides the bar, leaving the list view's enabled state unchanged.
            if (districtResult.getAMapException().getErrorCode() == 1000) {
                List<DistrictItem> districtItems = districtResult.getDistrict();
                // The first returned item is taken as the searched region, and its children become
                // the next list.
                this.currentDistrictItem = districtItems.get(0);

                for (int i = 0; i < districtItems.size(); i++) {
                    DistrictItem districtItem = districtItems.get(i);
                    subDistrictMap.put(districtItem.getAdcode(), districtItem.getSubDistrict());
                }

                List<DistrictItem> item = subDistrictMap.get(currentDistrictItem.getAdcode());
                // An absent or empty child list marks the end of the hierarchy for onItemClick.
                if (item == null || item.size() == 0) {
                    isEnd = true;
                } else {
                    isEnd = false;
                }

                setListView(item);
            } else {
                ToastUtil.showToast(this, getApplicationContext().getResources()
                        .getString(R.string.notify_load_fail));
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示区域列表
     */
    private void setListView(List<DistrictItem> districtItems) {
        // nameList is replaced even for empty input. Because MyAdapter reads this field,
        // refreshing the old adapter there empties the visible list.
        nameList = new ArrayList<>();
        // Empty input skips the adapter swap and refreshes the existing adapter instead.
        if (districtItems == null || districtItems.size() <= 0) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            dismissProgressBar();
            return;
        }

        for (int i = 0; i < districtItems.size(); i++) {
            nameList.add(districtItems.get(i).getName());
        }

        adapter = new MyAdapter();

        // Files the list under the current level and clears deeper levels, so rows from an earlier
        // branch do not stay there.
        switch (tabIndex) {
            case INDEX_TAB_PROVINCE:
                provinceList = districtItems;
                cityList = null;
                districtList = null;
                streetList = null;
                break;
            case INDEX_TAB_CITY:
                cityList = districtItems;
                districtList = null;
                streetList = null;
                break;
            case INDEX_TAB_DISTRICT:
                districtList = districtItems;
                streetList = null;
                break;
            case INDEX_TAB_STREET:
                streetList = districtItems;
                break;
            default:
                break;
        }

        listView.setAdapter(adapter);
        dismissProgressBar();
    }

    /**
     * The tapped name goes into the current tab, and nameRefresh runs before tabIndex changes so
     * it sees the new text. Unless isEnd is set, the next tab is shown, the tapped item is
     * remembered, and its children are loaded below.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // curTvTxt is what MyAdapter compares each row against to draw the check mark.
        curTvTxt = nameList.get(position);

        DistrictItem districtItem = null;
        switch (tabIndex) {
            case INDEX_TAB_PROVINCE:
                tvProvince.setText(nameList.get(position));
                adapter.notifyDataSetChanged();
                showProgressBar();
                nameRefresh();

                if (!isEnd) {
                    tvCity.setVisibility(View.VISIBLE);
                    // provinceList lines up with nameList by position because both were set from
                    // the same setListView input.
                    districtItem = provinceList.get(position);
                    selectedProvince = districtItem;
                    tabIndex = INDEX_TAB_CITY;
                }

                updateTabTextColor();
                updateIndicator();
                break;
            case INDEX_TAB_CITY:
                showProgressBar();
                tvCity.setText(nameList.get(position));
                adapter.notifyDataSetChanged();

                nameRefresh();

                if (!isEnd) {
                    tvDistrict.setVisibility(View.VISIBLE);
                    districtItem = cityList.get(position);
                    selectedCity = districtItem;
                    tabIndex = INDEX_TAB_DISTRICT;
                }

                updateTabTextColor();
                updateIndicator();
                break;
            case INDEX_TAB_DISTRICT:
                showProgressBar();
                tvDistrict.setText(nameList.get(position));
                adapter.notifyDataSetChanged();
                nameRefresh();

                if (!isEnd) {
                    tvStreet.setVisibility(View.VISIBLE);
                    districtItem = districtList.get(position);
                    selectedDistrict = districtItem;
                    tabIndex = INDEX_TAB_STREET;
                }

                updateTabTextColor();
                updateIndicator();
                break;
            // Street is the last level, so no deeper search is made and the selection is returned
            // at once. When isEnd is set, the tapped street name is not written to the tab.
            case INDEX_TAB_STREET:
                if (!isEnd) {
                    tvStreet.setText(nameList.get(position));
                    adapter.notifyDataSetChanged();
                    nameRefresh();
                    tvStreet.setVisibility(View.VISIBLE);
                }

                updateTabTextColor();
                updateIndicator();
                returnRegion();
                return;
            default:
                break;
        }

        // On a cache hit the list is shown directly and isEnd keeps its previous value. Otherwise
        // an adcode search fills the cache through onDistrictSearched.
        if (districtItem != null) {
            this.currentDistrictItem = districtItem;
            List<DistrictItem> districtItems = subDistrictMap.get(districtItem.getAdcode());
            if (districtItems != null) {
                setListView(districtItems);
            } else {
                querySubDistrict(districtItem);
            }
        }
    }

    /**
     * Searches by adcode, not name. The result's first item becomes current.
     */
    private void querySubDistrict(DistrictItem districtItem) {
        // Each call builds its own DistrictSearch, which reports back to onDistrictSearched on
        // this activity.
        DistrictSearch districtSearch = new DistrictSearch(this);
        districtSearch.setOnDistrictSearchListener(this);
        DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
        districtSearchQuery.setKeywords(districtItem.getAdcode());
        districtSearch.setQuery(districtSearchQuery);
        districtSearch.searchDistrictAsyn();
    }

    /**
     * Tapping a tab label returns to that level: that label and every deeper one reset to
     * please-select, deeper tabs are hidden, nameRegion is rebuilt and the level is searched
     * again. tvStreet has no click listener, so only these three cases arrive here.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_province) {
            tabIndex = INDEX_TAB_PROVINCE;
            updateTabTextColor();
            updateIndicator();
            showProgressBar();
            // init restarts the country search, so the province list is reloaded rather than taken
            // from subDistrictMap.
            init();
            tvProvince.setText(getApplicationContext().getResources()
                    .getString(R.string.pbg_message_please_select));
            tvCity.setVisibility(View.GONE);
            tvCity.setText(getApplicationContext().getResources()
                    .getString(R.string.pbg_message_please_select));
            tvDistrict.setVisibility(View.GONE);
            tvDistrict.setText(getApplicationContext().getResources()
                    .getString(R.string.pbg_message_please_select));
            tvStreet.setVisibility(View.GONE);
            tvStreet.setText(getApplicationContext().getResources()
                    .getString(R.string.pbg_message_please_select));
            // With every tab back on please-select, nameRefresh leaves nameRegion empty.
            nameRefresh();
        } else if (viewId == R.id.tv_city) {
            tabIndex = INDEX_TAB_CITY;
            updateTabTextColor();
            updateIndicator();
            tvCity.setText(getApplicationContext().getResources()
                    .getString(R.string.pbg_message_please_select));
            tvDistrict.setVisibility(View.GONE);
            tvDistrict.setText(getApplicationContext().getResources()
                    .getString(R.string.pbg_message_please_select));
            tvStreet.setVisibility(View.GONE);
            tvStreet.setText(getApplicationContext().getResources()
                    .getString(R.string.pbg_message_please_select));
            nameRefresh();
            showProgressBar();
            // Searches again with the province from the last province tap, without checking
            // subDistrictMap.
            querySubDistrict(selectedProvince);

        } else if (viewId == R.id.tv_district) {
            tabIndex = INDEX_TAB_DISTRICT;
            updateTabTextColor();
            updateIndicator();
            tvDistrict.setText(getApplicationContext().getResources()
                    .getString(R.string.pbg_message_please_select));
            tvStreet.setVisibility(View.GONE);
            tvStreet.setText(getApplicationContext().getResources()
                    .getString(R.string.pbg_message_please_select));
            nameRefresh();
            showProgressBar();
            querySubDistrict(selectedCity);
        }
    }

    /**
     * The active tab is drawn with selectedColor and every other tab with unSelectedColor.
     */
    private void updateTabTextColor() {
        if (tabIndex != INDEX_TAB_PROVINCE) {
            tvProvince.setTextColor(getResources().getColor(unSelectedColor));
        } else {
            tvProvince.setTextColor(getResources().getColor(selectedColor));
        }

        if (tabIndex != INDEX_TAB_CITY) {
            tvCity.setTextColor(getResources().getColor(unSelectedColor));
        } else {
            tvCity.setTextColor(getResources().getColor(selectedColor));
        }

        if (tabIndex != INDEX_TAB_DISTRICT) {
            tvDistrict.setTextColor(getResources().getColor(unSelectedColor));
        } else {
            tvDistrict.setTextColor(getResources().getColor(selectedColor));
        }

        if (tabIndex != INDEX_TAB_STREET) {
            tvStreet.setTextColor(getResources().getColor(unSelectedColor));
        } else {
            tvStreet.setTextColor(getResources().getColor(selectedColor));
        }
    }

    /**
     * Posting defers the animation until after the current click or callback returns, so the
     * target tab's position and measured width can reflect the text and visibility changes just
     * made.
     */
    private void updateIndicator() {
        findViewById(R.id.lay_titleView).post(new Runnable() {
            @Override
            public void run() {
                switch (tabIndex) {
                    case INDEX_TAB_PROVINCE:
                        buildIndicatorAnimatorTowards(tvProvince).start();
                        break;
                    case INDEX_TAB_CITY:
                        buildIndicatorAnimatorTowards(tvCity).start();
                        break;

                    case INDEX_TAB_DISTRICT:
                        buildIndicatorAnimatorTowards(tvDistrict).start();
                        break;

                    case INDEX_TAB_STREET:
                        buildIndicatorAnimatorTowards(tvStreet).start();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Builds, without starting, an animation that moves the indicator from its current x to the
     * tab's x while changing its width from its layout width to the tab's measured width. Example:
     * from x 0 and width 200 to a tab at x 267 with width 150, both values change together under
     * one ease curve.
     */
    private AnimatorSet buildIndicatorAnimatorTowards(TextView dest) {
        ObjectAnimator transX = ObjectAnimator.ofFloat(indicator, "X",
                indicator.getX(), dest.getX());

        final ViewGroup.LayoutParams params = indicator.getLayoutParams();
        ValueAnimator widthUp = ValueAnimator.ofInt(params.width, dest.getMeasuredWidth());

        widthUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the width back through setLayoutParams, which requests a new
                // layout.
                params.width = (int) animation.getAnimatedValue();
                indicator.setLayoutParams(params);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.playTogether(transX, widthUp);

        return set;
    }

    /**
     * Joins the tab texts with single spaces, stopping at the first tab that is hidden or still
     * shows please-select. Example: province "A" and city "B" visible with district on
     * please-select gives "A B"; returnRegion relies on that space to tell a multi-part pick from
     * a single name.
     */
    private void nameRefresh() {
        StringBuffer stringBuffer = new StringBuffer();

        String provinceStr = tvProvince.getText().toString();
        String cityStr = tvCity.getText().toString();
        String districtStr = tvDistrict.getText().toString();
        String streetStr = tvStreet.getText().toString();

        if (tvProvince.getVisibility() == View.VISIBLE && (!provinceStr.equals(getApplicationContext()
                .getResources().getString(R.string.pbg_message_please_select)))) {
            stringBuffer.append(provinceStr);

            if (tvCity.getVisibility() == View.VISIBLE && (!cityStr.equals(
                    getApplicationContext().getResources().getString(
                            R.string.pbg_message_please_select)))) {
                stringBuffer.append(" ");
                stringBuffer.append(cityStr);

                if (tvDistrict.getVisibility() == View.VISIBLE && (!districtStr.equals(
                        getApplicationContext().getResources().getString(
                                R.string.pbg_message_please_select)))) {
                    stringBuffer.append(" ");
                    stringBuffer.append(districtStr);
                    if (tvStreet.getVisibility() == View.VISIBLE && !streetStr.equals(
                            getApplicationContext().getResources().getString(
                                    R.string.pbg_message_please_select))) {
                        stringBuffer.append(" ");
                        stringBuffer.append(streetStr);
                    }
                }
            }
        }

        nameRegion = stringBuffer.toString();
        tvRegionSelect.setText(nameRegion);
    }

    /**
     * The list is disabled while a search is pending so a tap cannot index a list about to be
     * replaced; dismissProgressBar enables it again.
     */
    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        listView.setEnabled(false);
    }

    private void dismissProgressBar() {
        progressBar.setVisibility(View.GONE);
        listView.setEnabled(true);
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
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

    /**
     * Shows nameList rows using the view-holder pattern, drawing the row whose text matches
     * curTvTxt as the current choice.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null nameList, before the first list arrives, shows zero rows.
            return nameList == null ? 0 : nameList.size();
        }

        @Override
        public String getItem(int position) {
            return nameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Child views are looked up once per new row and kept in the tag; recycled rows reuse
            // them.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_string, parent, false);
                holder = new Holder();
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.imageViewCheckMark = (ImageView) convertView.findViewById(R.id.imageViewCheckMark);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            String itemText = getItem(position);
            holder.textView.setText(itemText);

            // Matching is by name only, so any row whose text equals the last tapped name is
            // disabled and checked.
            boolean isCurrent = itemText.equals(curTvTxt);
            //item是否可点击
            holder.textView.setEnabled(isCurrent ? false : true);

            //当前item是否选中
            holder.imageViewCheckMark.setVisibility(isCurrent ? View.VISIBLE : View.GONE);

            return convertView;
        }

        class Holder {
            TextView textView;
            ImageView imageViewCheckMark;
        }
    }
}
