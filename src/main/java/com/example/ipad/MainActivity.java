/*
 * Builds a column of radio-button tabs, one per page fragment, and shows the fragment of whichever
 * tab is checked. Tabs and fragments are added in pairs, so a tab's id minus one is its fragment's
 * index. setListener then wires the group and checks the first tab. A fragment joins the container
 * only when it is first shown, and after that it is hidden, never removed.
 */
package com.example.ipad;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.SPUtils;
import com.example.ipad.ui.activity.BaseActivity;
import com.example.ipad.ui.fragment.FindClassFragment;
import com.example.ipad.ui.fragment.MineClassFragment;
import com.example.ipad.ui.fragment.MineFragment;
import com.example.ipad.ui.fragment.MineWorkFragment;
import com.example.ipad.ui.fragment.MoralityFragment;
import com.example.ipad.ui.fragment.ResourcesFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：左侧标签切换各个页面（课表、找课程、德育、错题本、资源、个人）
 */
public class MainActivity extends BaseActivity {

    private final List<Fragment> fragments = new ArrayList<>();
    private RadioGroup mainTabs;
    private int roomid;
    private MineClassFragment mineClassFragment;

    @Override
    public int intiLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        mainTabs = findViewById(R.id.main_tabs);
        // 0 when the starting intent has no roomid extra; handed to the first tab's fragment.
        roomid = getIntent().getIntExtra("roomid", 0);
    }

    @Override
    public void initData() {
        addTab(R.string.tab_home, mineClassFragment = MineClassFragment.newInstance(roomid));
        addTab(R.string.tab_morality, MoralityFragment.newInstance());
        addTab(R.string.tab_wrong, MineWorkFragment.newInstance());
        addTab(R.string.tab_find, FindClassFragment.newInstance());
        addTab(R.string.tab_resources, ResourcesFragment.newInstance());
        addTab(R.string.tab_mine, MineFragment.newInstance());
    }

    @Override
    public void setListener() {
        // The listener is registered before the first tab is checked, so that check fires
        // showTab(1) and a page is visible at start.
        mainTabs.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        if (mainTabs.getChildCount() > 0) {
            mainTabs.check(mainTabs.getChildAt(0).getId());
        }
        // 资料不完整（没有真实姓名）时弹出完善资料
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("realname"))) {
            // Needs initData to have assigned mineClassFragment first.
            mineClassFragment.setDialog();
        }
    }

    private void addTab(int title, Fragment fragment) {
        RadioButton tab = (RadioButton) LayoutInflater.from(this).inflate(R.layout.main_tab_item, mainTabs, false);
        // The size is read before the fragment is added, so ids start at 1; the third tab gets id
        // 3.
        tab.setId(fragments.size() + 1);
        tab.setText(title);
        mainTabs.addView(tab);
        fragments.add(fragment);
    }

    private void showTab(int tabId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // E.g. checked id 3 shows fragments.get(2), the MineWorkFragment.
            if (i == tabId - 1) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.main_content, fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // Runs synchronously, so isAdded already reflects this switch when the next one starts.
        transaction.commitNow();
    }
}
