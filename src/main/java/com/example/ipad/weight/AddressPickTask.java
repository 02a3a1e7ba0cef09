/*
 * Loads province, city and county data off the main thread and then opens an address picker on it.
 * onPreExecute shows a progress dialog, and doInBackground parses the bundled JSON into a list.
 * onPostExecute, back on the main thread, dismisses the dialog and either shows the picker or
 * reports failure. The hide flags and the callback are read only in onPostExecute, so they are set
 * before execute.
 */
package com.example.ipad.weight;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.picker.AddressPicker;

/**
 * 省市区选择：后台读取 assets/city.json 的省市区数据，读完后弹出地址选择器；
 * execute 的参数是选择器打开时选中的省、市、区
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {

    private final Activity activity;
    private ProgressDialog dialog;
    private Callback callback;
    /**
     * Empty unless execute passes them; they become the picker's first selection.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";
    private boolean hideProvince = false;
    private boolean hideCounty = false;

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // Indeterminate, and the user can cancel it with back.
        dialog = ProgressDialog.show(activity, null, "正在初始化数据...", true, true);
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // Arguments map in order to province, city and county, and missing ones keep their empty
        // default; execute("A") sets only the province.
        if (params.length > 0) {
            selectedProvince = params[0];
        }
        if (params.length > 1) {
            selectedCity = params[1];
        }
        if (params.length > 2) {
            selectedCounty = params[2];
        }
        ArrayList<Province> data = new ArrayList<>();
        try (Reader reader = new InputStreamReader(activity.getAssets().open("city.json"), StandardCharsets.UTF_8)) {
            ArrayList<Province> provinces = new Gson().fromJson(reader, new TypeToken<ArrayList<Province>>() {
            }.getType());
            if (provinces != null) {
                data.addAll(provinces);
            }
        } catch (Exception e) {
            // Any read or parse failure is printed and leaves the list empty.
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // An empty list, from a failure or an empty file, goes to onAddressInitFailed instead of
        // opening an empty picker.
        if (result.size() > 0) {
            AddressPicker picker = new AddressPicker(activity, result);
            picker.setHideProvince(hideProvince);
            picker.setHideCounty(hideCounty);
            picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
            picker.setOnAddressPickListener(callback);
            picker.show();
        } else {
            callback.onAddressInitFailed();
        }
    }

    /**
     * One object serves as the picker's selection listener and as the failure hook.
     */
    public interface Callback extends AddressPicker.OnAddressPickListener {

        void onAddressInitFailed();
    }
}
