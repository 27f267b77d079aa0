/*
 * Lets the user pick a city name from the AMap offline map city list and hands it back to the
 * caller. initData loads every city name once into listCity. Each text change filters those names
 * into listMatch and rebinds the list view. Tapping a match returns it under CITY_SELECT with
 * RESULT_OK and closes the page, while Cancel closes it with no result.
 */
package hik.business.pbg.portal.view.alarm_upload;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;

import hik.business.ga.common.base.BaseActivity;
import hik.business.pbg.portal.R;

import java.util.ArrayList;

/**
 * @Description: 城市搜索列表页面
 */
public class CitySearchActivity extends BaseActivity implements TextWatcher ,AdapterView.OnItemClickListener{

    /**
     * Result extra key under which GpsPoiSearchActivity reads the chosen city in its
     * onActivityResult.
     */
    public static final String CITY_SELECT = "gpsCitySelect";
    private ArrayList<OfflineMapCity> listOffline;
    private OfflineMapManager offlineMapManager;
    private ListView lvCityMatch;
    private TextView tvCancel;
    private EditText etCityKeyword;
    private ArrayList<String> listCity =new ArrayList<String>();
    private ArrayList<String> listMatch =new ArrayList<String>();
    private String citySelected;
    private String cityKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_search);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Releases the offline map manager created in initData before the activity itself is torn
        // down.
        offlineMapManager.destroy();
        super.onDestroy();
    }

    private void initData() {
        // Starts as the city passed in by GpsPoiSearchActivity.doCitySearch; an item click
        // replaces it before it is returned.
        citySelected = getIntent().getStringExtra("gpsPoiSearchCity");

        offlineMapManager = new OfflineMapManager(this, null);
        // A null or empty list leaves listCity empty, so every later keyword matches nothing.
        listOffline = offlineMapManager.getOfflineMapCityList();

        if (listOffline != null && listOffline.size() > 0) {
            for (OfflineMapCity city : listOffline) {
                listCity.add(city.getCity());
                Log.e("city:",city.getCity());
            }
        }

    }

    private void initView() {
        etCityKeyword = (EditText) findViewById(R.id.et_city_keyword);
        etCityKeyword.addTextChangedListener(this);

        lvCityMatch = (ListView) findViewById(R.id.lv_city_match);
        lvCityMatch.setOnItemClickListener(this);;

        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Matching is a case-sensitive substring test on the trimmed text, and an empty keyword
        // matches every city. For example, with Hangzhou and Suzhou loaded, "zhou" keeps both and
        // "Hang" keeps only Hangzhou.
        cityKeyword = charSequence.toString().trim();

        listMatch.clear();
        for (String cityName:listCity) {
            if(cityName.contains(cityKeyword)){
                listMatch.add(cityName);
                Log.e("cityName",cityName);
            }
        }
        // A fresh adapter is built on every keystroke over the same listMatch instance that was
        // just refilled.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.item_city_match, listMatch);
        lvCityMatch.setAdapter(adapter);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(listMatch.size()>0){
            // The selection is read before setText, because setText fires onTextChanged, which
            // clears and rebuilds listMatch.
            citySelected = listMatch.get(i);

            etCityKeyword.setText(citySelected);
            returnCitySearchResult();
        }
    }


    private void returnCitySearchResult() {
        Intent intent = new Intent();
        intent.putExtra(CITY_SELECT,citySelected);
        setResult(RESULT_OK, intent);
        finish();
    }

}
