/*
 * Shows a searchable list of device documents fetched from the server, and opening one starts
 * WebActivity with that entry's URL and name. onCreate builds the views and binds the adapter to
 * the still-empty files list. It then starts the request, and its callback replaces files and
 * hands the new list to the adapter. Each edit of the search box either copies name matches into
 * serchfiles and shows those, or restores the full list when the box is emptied. Item clicks read
 * from the adapter's current list, so a position always refers to the rows on screen.
 */
package ObreDex;

import ObreDex.adapter.DeviceshouceAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.paicheng.bms.R;

import java.util.ArrayList;

import alterio.BaseActivity;
import alterio.data.Filesinfo;
import alterio.http.HttpHelperByUser;

public class ShebeishouceActivity extends BaseActivity implements DeviceshouceAdapter.OnItemClick {
    public TextView tvTitleHuizong;
    public EditText editserch;// 搜索编辑控件

    public RecyclerView recycleviewshouce;
    public DeviceshouceAdapter deviceshouceAdapter;
    /**
     * Full server result; the reference is replaced in getfiles, so the adapter only sees new data
     * through updata.
     */
    public ArrayList<Filesinfo.DataBean> files = new ArrayList<>();
    /**
     * Reused for every query and cleared before refilling, so matches from an earlier query never
     * remain.
     */
    public ArrayList<Filesinfo.DataBean> serchfiles = new ArrayList<>();// 搜索出来的集合

    public TextView tvDelete;
    public void getfiles() {

        HttpHelperByUser.getInstance().getdeviceshouce( this , new HttpHelperByUser.HttpHelperCallBack2() {
            @Override
            public void onSuccess(int nodeId, Response<String> response) {
                Gson gson = new Gson();
                Filesinfo filesinfo = gson.fromJson(response.body(), Filesinfo.class);
                // Assigns a new list rather than filling the old one, which is why the adapter
                // built in onCreate must be given this list explicitly below.
                files = (ArrayList<Filesinfo.DataBean>) filesinfo.getData();

                deviceshouceAdapter.updata(files);
                deviceshouceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int nodeId, String message) {

            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shebeishouce);
        recycleviewshouce = (RecyclerView) findViewById(R.id.recycleviewshouce);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        editserch = findViewById(R.id.editserch);// 搜索编辑控件
        editserch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text filters with a case-sensitive substring match on the name:
                // with names "Pump A" and "Valve", typing "mp" keeps only "Pump A", while "pump"
                // keeps nothing. If nothing has loaded yet, the adapter is left unchanged.
                if (s.toString().length() > 0) {
                    if (files.size() > 0) {
                        serchfiles.clear();
                        for (int i = 0; i < files.size(); i++) {
                            if (files.get(i).getName().contains(s)) {
                                serchfiles.add(files.get(i));
                            }
                        }
                        deviceshouceAdapter.updata(serchfiles);
                        deviceshouceAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Emptying the box shows the full list again.
                    deviceshouceAdapter.updata(files);
                    deviceshouceAdapter.notifyDataSetChanged();
                }
            }
        });
        // Must exist before getfiles runs, because the response callback calls updata on it.
        deviceshouceAdapter = new DeviceshouceAdapter(this, files);
        deviceshouceAdapter.setOnItemClick(this);
        recycleviewshouce.setLayoutManager(new LinearLayoutManager(this));
        recycleviewshouce.setAdapter(deviceshouceAdapter);
        tvDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getfiles();


    }

    @Override
    public void setOnItemClick(View view, int position) {

        Intent intent = new Intent(this, WebActivity.class);
        // Uses the adapter's list instead of files, so while a search is active the position
        // indexes the filtered rows.
        intent.putExtra("weburl", deviceshouceAdapter.list.get(position).getUrl());
        intent.putExtra("tital", deviceshouceAdapter.list.get(position).getName());

        startActivity(intent);


    }
}
