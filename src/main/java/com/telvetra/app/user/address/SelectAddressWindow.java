/*
 * Shows a bottom popup with up to three linked wheels over a province list, where each entry's
 * getCityInfos holds its cities and each city's holds its districts. The constructor fills the
 * province wheel and then cascades through loadCities and loadDistricts. Each of those resets the
 * lower indices to 0 and refills the lower wheels. The wheels' endSelect callbacks store the new
 * index in pIndex, cIndex or dIndex, and repeat the cascade only when the value changed. Those
 * three indices are the shared state that cities(), districts() and onClick read. Showing dims the
 * host activity's window, and onDismiss restores it however the popup was closed.
 */
package com.telvetra.app.user.address;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.telvetra.app.project.utils.ScreenUtils;
import com.telvetra.app.qlearn.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with three cascading wheels (province, city, district) over the region tree.
 * Confirming passes the names joined by spaces ("省 市 区") and the three indices "p,c,d" into the
 * list given to the constructor and its getCityInfos children. With level 2 the district wheel is
 * hidden.
 */
public class SelectAddressWindow extends PopupWindow implements PopupWindow.OnDismissListener,
        View.OnClickListener {

    /**
     * data is the chosen names separated by single spaces; dataId always has three parts, for
     * example province 2, city 0, district 5 gives "2,0,5", even when the district name is left
     * out of data.
     */
    public interface OnConfirmSelectListener {
        void onConfirmSelect(String data, String dataId);
    }

    private Activity mActivity;
    private List<Cityinfo> provinces;
    private OnConfirmSelectListener confirmListener;
    private ScrollerNumberPicker provincePicker, cityPicker, districtPicker;
    /**
     * Indices into provinces, into the chosen province's cities and into the chosen city's
     * districts; a lower index goes back to 0 whenever a wheel above it changes.
     */
    private int pIndex = 0, cIndex = 0, dIndex = 0;

    @SuppressLint("InflateParams")
    public SelectAddressWindow(Activity activity, List<Cityinfo> provinces,
            OnConfirmSelectListener confirmListener, int level) {
        super(activity);
        this.mActivity = activity;
        // A null list becomes an empty one so that cities() can call size(); the wheels then show
        // nothing and confirm reports nothing.
        this.provinces = provinces == null ? new ArrayList<Cityinfo>() : provinces;
        this.confirmListener = confirmListener;
        View view = LayoutInflater.from(activity).inflate(R.layout.address_dialog, null);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        provincePicker = (ScrollerNumberPicker) view.findViewById(R.id.province);
        cityPicker = (ScrollerNumberPicker) view.findViewById(R.id.city);
        districtPicker = (ScrollerNumberPicker) view.findViewById(R.id.couny);
        // With level below 3 the district wheel is still filled and dIndex still kept, but onClick
        // leaves the district name out because it checks this visibility; the user cannot move the
        // hidden wheel, so dIndex stays 0.
        if (level < 3) {
            districtPicker.setVisibility(View.GONE);
        }

        // The province wheel starts at row 0 to match pIndex = 0, and loadCities then fills the
        // two lower wheels for that province.
        provincePicker.setData(names(this.provinces));
        provincePicker.setDefault(0);
        loadCities();
        provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // The wheel can report the row it already had; skipping that case keeps the user's
                // city and district choices.
                if (id != pIndex) {
                    pIndex = id;
                    loadCities();
                }
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                if (id != cIndex) {
                    cIndex = id;
                    loadDistricts();
                }
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        districtPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Districts have nothing below them, so the index is only recorded.
                dIndex = id;
            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full screen width and one third of the screen height.
        setWidth(ScreenUtils.getScreenW(activity));
        setHeight(ScreenUtils.getScreenH(activity) / 3);
        setAnimationStyle(R.style.ActionSheetAnimation);
        setFocusable(true);
        setTouchable(true);
        // A touch outside closes the popup, and onDismiss then undims the activity.
        setOutsideTouchable(true);
        setOnDismissListener(this);
    }

    /**
     * Maps a list to wheel texts: a null list gives an empty list, and a null name gives an empty
     * string, so the wheels never get null text.
     */
    private static ArrayList<String> names(List<Cityinfo> list) {
        ArrayList<String> names = new ArrayList<String>();
        if (list != null) {
            for (Cityinfo info : list) {
                names.add(info.getName() == null ? "" : info.getName());
            }
        }
        return names;
    }

    private List<Cityinfo> cities() {
        // An index past the end, which covers an empty province list, gives null; names() turns
        // null into an empty wheel.
        return pIndex < provinces.size() ? provinces.get(pIndex).getCityInfos() : null;
    }

    private List<Cityinfo> districts() {
        List<Cityinfo> cities = cities();
        // Null when either the province or the city has no entry at the current index.
        return cities != null && cIndex < cities.size() ? cities.get(cIndex).getCityInfos() : null;
    }

    /** The province changed: its cities from the first, and that city's districts. */
    private void loadCities() {
        // cIndex must be 0 before loadDistricts runs, because districts() reads it to find the new
        // city.
        cIndex = 0;
        cityPicker.setData(names(cities()));
        cityPicker.setDefault(0);
        loadDistricts();
    }

    private void loadDistricts() {
        // The district wheel is refilled from row 0, so the stored index has to match it.
        dIndex = 0;
        districtPicker.setData(names(districts()));
        districtPicker.setDefault(0);
    }

    /** Opens as a bottom sheet over the screen, which is dimmed; does nothing when open. */
    @Override
    public void showAsDropDown(View parent) {
        // Without this guard a second call would dim the window again and show the popup twice.
        if (!isShowing()) {
            backgroundAlpha(0.5f);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onDismiss() {
        backgroundAlpha(1.0f);
    }

    private void backgroundAlpha(float bgAlpha) {
        // The alpha is set on the host activity's window attributes, which dims the whole activity
        // behind the popup until onDismiss sets it back to 1.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            List<Cityinfo> cities = cities();
            // A province without cities cannot be confirmed: the caller needs a city index.
            if (cities != null && cIndex < cities.size() && confirmListener != null) {
                // Confirm needs a province and a city at the current indices. A province without
                // cities sends nothing; the popup still closes.
                StringBuilder text = new StringBuilder(provinces.get(pIndex).getName());
                text.append(' ').append(cities.get(cIndex).getName());
                List<Cityinfo> districts = districts();
                // The district is added only when its wheel is shown and the city has a district
                // at dIndex; a city without districts gives just "province city".
                if (districtPicker.getVisibility() == View.VISIBLE && districts != null
                        && dIndex < districts.size()) {
                    text.append(' ').append(districts.get(dIndex).getName());
                }
                confirmListener.onConfirmSelect(text.toString(), pIndex + "," + cIndex + "," + dIndex);
            }
        }
        // Every click closes the popup, whether it is cancel, a confirm that was reported or a
        // confirm that sent nothing.
        dismiss();
    }
}
