/*
 * Stand-in for the pickers library cn.addapp.pickers (not served): a dialog with linked province,
 * city and county wheels over the address data; turning a wheel refills the wheels after it, and
 * "确定" tells the OnAddressPickListener the areas shown. A hidden province wheel keeps to the
 * first (or the selected) province; a hidden county wheel gives a null county.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.entity.Area;
import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

public class AddressPicker extends WheelDialog {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final List<Province> provinces;
    private boolean hideProvince;
    private boolean hideCounty;
    private String selectedProvince;
    private String selectedCity;
    private String selectedCounty;
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker countyWheel;
    private OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, List<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** The names (or the start of the names, e.g. "浙江" for "浙江省") the wheels open on. */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
    }

    public void setOnAddressPickListener(OnAddressPickListener onAddressPickListener) {
        this.onAddressPickListener = onAddressPickListener;
    }

    @Override
    void addWheels(LinearLayout row) {
        provinceWheel = wheel(row);
        cityWheel = wheel(row);
        countyWheel = wheel(row);
        provinceWheel.setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        countyWheel.setVisibility(hideCounty ? View.GONE : View.VISIBLE);
        fill(provinceWheel, provinces, indexOf(provinces, selectedProvince));
        fillCities(selectedCity, selectedCounty);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(null, null);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCounties(null);
            }
        });
    }

    @Override
    void onConfirm() {
        Province province = pick(provinces, provinceWheel);
        City city = province == null ? null : pick(province.getCities(), cityWheel);
        County county = hideCounty || city == null ? null : pick(city.getCounties(), countyWheel);
        if (onAddressPickListener != null) {
            onAddressPickListener.onAddressPicked(province, city, county);
        }
    }

    private void fillCities(String city, String county) {
        Province province = pick(provinces, provinceWheel);
        List<City> cities = province == null ? new ArrayList<City>() : province.getCities();
        fill(cityWheel, cities, indexOf(cities, city));
        fillCounties(county);
    }

    private void fillCounties(String county) {
        Province province = pick(provinces, provinceWheel);
        City city = province == null ? null : pick(province.getCities(), cityWheel);
        List<County> counties = city == null ? new ArrayList<County>() : city.getCounties();
        fill(countyWheel, counties, indexOf(counties, county));
    }

    private static <A extends Area> A pick(List<A> areas, NumberPicker wheel) {
        int index = wheel.getValue();
        return index < areas.size() ? areas.get(index) : null;
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; name != null && i < areas.size(); i++) {
            String areaName = areas.get(i).getAreaName();
            if (areaName != null && areaName.startsWith(name)) {
                return i;
            }
        }
        return 0;
    }
}
