/*
 * Lists the country names from resources, each followed by its dialling code, and stores the one
 * that is tapped. Row i of COUNTRIES belongs to name i, and a tap copies that row into an
 * IoTSmart.Country. The activity then sets result 777 and closes.
 */
package alterio.accountInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.ilop.demo.DemoApplication;
import com.paicheng.bms.R;

import alterio.BaseActivity;

/**
 * Country or region of the account to register: the pick is stored the way DemoApplication stores
 * its default (registerByCountry) and answered with result 777.
 */
public class SelectCountryListActivity extends BaseActivity {
    /**
     * code, domain abbreviation, ISO code and pinyin of each entry of R.array.country_names, same
     * order.
     */
    public static final String[][] COUNTRIES = {
            {"86", "CN", "CHN", "ZhongGuoDaLu"},
            {"852", "HK", "HKG", "ZhongGuoXiangGang"},
            {"1", "US", "USA", "MeiGuo"},
            {"44", "GB", "GBR", "YingGuo"},
            {"49", "DE", "DEU", "DeGuo"},
            {"81", "JP", "JPN", "RiBen"},
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        // The names array must not be longer than COUNTRIES, or indexing a row fails.
        final String[] names = getResources().getStringArray(R.array.country_names);
        String[] items = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // Each line looks like a country name, two spaces and the code, for example name + "
            // +86".
            items[i] = names[i] + "  +" + COUNTRIES[i][0];
        }
        ListView lvCountry = findViewById(R.id.lvCountry);
        lvCountry.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
        lvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry's fields come from the name at the tapped position and from the
                // matching row.
                IoTSmart.Country country = new IoTSmart.Country();
                country.areaName = names[position];
                country.code = COUNTRIES[position][0];
                country.domainAbbreviation = COUNTRIES[position][1];
                country.isoCode = COUNTRIES[position][2];
                country.pinyin = COUNTRIES[position][3];
                DemoApplication.getInstance().registerByCountry(country);
                // Leaving by the back key sets no result, so the caller then gets the default
                // cancelled code instead of 777.
                setResult(777);
                finish();
            }
        });
    }
}
