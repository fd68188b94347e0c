/*
 * Drives a file search screen. It loads file lists into a letter-filtered list through
 * oneAsyncTask, filters that list as the user types, and opens, browses into or copies the path of
 * a tapped entry. Every load goes through todata, which shows the progress list before starting a
 * task; each FileTaskListener callback hides it again and writes the returned count into the
 * action bar. initActionBar builds the action bar's custom view: a colour icon marking the current
 * mode, a title used for version messages, and a toggle that reloads the root folder in mode 0 or
 * 1. On launch, init reads a counter from spData and, past a threshold, fetches update data
 * through twoAsyncTask.
 */
package com.quick;

import android.Manifest;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.Galtavel.FileUtils;
import com.letter.filter.mode.SortModel;
import com.letter.filter.ui.LetterFilterListView;
import com.letter.filter.util.PlaceUtil;
import com.tools.Base;
import com.tools.FProvider;
import com.tools.Id.IDHelper;
import com.tools.MarqueTextView;
import com.tools.oneAsyncTask;
import com.tools.spData;
import com.tools.spUtils;
import com.tools.twoAsyncTask;
import com.tools.u590du5236u5230u526au5207u677f;
import com.tools.u5febu6377u65b9u5f0f;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Base implements TextWatcher, LetterFilterListView.OnFilterItemClickListener {

    /**
     * Static, so the setting lasts for the life of the process rather than one activity instance;
     * doLeft flips it and onItemClick reads it to choose between copying a file path and opening
     * the file.
     */
    public static boolean 复制选项 = false;

    /**
     * 设置状态栏和标题栏
     */

    protected void setLeft(int i) {//setbar左
        if (getActionBar() == null) {
            return;
        }
        // Index i picks the circle icon: 0 pink when browsing into a folder, 1 green while typing
        // a filter, 2 blue for the default root list, 3 white for full search; any other value
        // throws ArrayIndexOutOfBoundsException.
        String[] colors = {"progress_pink_circle", "progress_green_circle", "progress_blue_circle"
                , "progress_white_circle"};
        getActionBar().getCustomView().findViewById(R.id.ivLeft).setBackgroundResource(IDHelper.getMipmap(this.getApplicationContext(), colors[i]));
        getActionBar().getCustomView().findViewById(R.id.ivLeft).setVisibility(View.VISIBLE);
    }

    protected void setRight(int i) {
        if (getActionBar() == null) {
            return;
        }
        ((ImageView) getActionBar().getCustomView().findViewById(R.id.ivRight)).setImageResource(i);
        getActionBar().getCustomView().findViewById(R.id.ivRight).setVisibility(View.VISIBLE);
    }

    protected void setRightText(int i) {
        if (getActionBar() == null) {
            return;
        }
        ((TextView) getActionBar().getCustomView().findViewById(R.id.tvRight)).setText("#" + i);
        getActionBar().getCustomView().findViewById(R.id.tvRight).setVisibility(View.VISIBLE);
    }

    @Override

    public void setTitle(CharSequence title) {
        if (getActionBar() == null) {
            return;
        }
        ((MarqueTextView) getActionBar().getCustomView().findViewById(R.id.tvTitle)).setText(title);
    }

    protected void showLeft(boolean show) {//左
        if (getActionBar() == null) {
            return;
        }
        getActionBar().getCustomView().findViewById(R.id.ivLeft).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void showRight(boolean show) {
        if (getActionBar() == null) {
            return;
        }
        getActionBar().getCustomView().findViewById(R.id.llRight).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void showlist(boolean show) {//显示列表进度
        findViewById(IDHelper.getViewID(this, "llist")).setVisibility(show ? View.VISIBLE : View.GONE);
    }


    public ToggleButton getstz() {//开关按钮
        return getActionBar().getCustomView().findViewById(IDHelper.getViewID(this, "stz"));
    }

    /**
     * One instance is attached to each of the five action bar views; only ivLeft, tvTitle and
     * tvRight map to actions, and clicks on the others fall through to default and do nothing.
     */
    class ActionBarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivLeft:
                    doLeft();
                    break;
                case R.id.tvTitle:
                    doTitle();
                    break;
                case R.id.tvRight:
                    doRight();
                    break;
                default:
                    break;
            }
        }
    }

    //左边按钮
    protected void doLeft() {//复制选项
        String message;
        // Each tap flips the flag and toasts the new state, so two taps restore the original
        // setting.
        if (复制选项) {
            复制选项 = false;
            message = "复制已关闭";
        } else {
            复制选项 = true;
            message = "复制已打开";
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();


    }

    //中间按钮
    class TitleResetRunnable implements Runnable {
        @Override
        public void run() {
            // Restores whatever PlaceUtil.updata holds, which 版本 may have set to the update
            // prompt.
            setTitle(PlaceUtil.updata);
        }
    }

    protected void doTitle() {
        // Runs before the PlaceUtil version fields are compared below.
        PlaceUtil.getAppVersionName(this);
        if (PlaceUtil.ver_0 >= PlaceUtil.ver_1) {
            // When ver_1 equals 1 only ver_0_1 is shown; otherwise the title shows both ver_0_1
            // and ver_1_1.
            if (PlaceUtil.ver_1 == 1) {
                setTitle("当前版本：" + PlaceUtil.ver_0_1);
            } else {
                setTitle("当前版本：" + PlaceUtil.ver_0_1 + " ,  最新版本: " + PlaceUtil.ver_1_1);
            }

            // After 6.5 seconds TitleResetRunnable puts the normal title back, so the version text
            // is only temporary.
            new Handler().postDelayed(new TitleResetRunnable(), 6500);//稍后恢复标题

        } else {
            // Reached only when ver_0 is below ver_1; the page address is built from the host in
            // u57dfu540d.
            u5febu6377u65b9u5f0f.跳转(this, "http://m." + u57dfu540d.域名 + "/public/app/ks");//跳转到介绍页
        }
    }

    //右边按钮
    protected void doRight() {


    }


    /**
     * 权限处理
     */
    public void request() {

        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requestPermission(list, 0);
    }

    /**
     * HOME按钮功能
     */

    @Override
    public boolean input(boolean b) {//首页按钮
        // The first press (ext false) reloads the root folder in mode 0 and returns true; the next
        // press, with ext now true, only clears ext and returns false, so presses alternate unless
        // onItemClick clears ext in between.
        if (!ext) {
            todata(PlaceUtil.folderPath, 0);
            // If the toggle was on, unchecking it fires CheckedChangeListener, which starts a
            // second mode-0 load of the same folder.
            getstz().setChecked(false);//关也要触发完成状态
            setLeft(2);
            ext = true;
            return true;
        }
        ext = false;
        return false;
    }

    /**
     * 自更新处理
     */

    public void 版本() {//版本比较
        PlaceUtil.getAppVersionName(this);
        // The title is set from PlaceUtil.updata either way; it is replaced with the update prompt
        // only when ver_0 is below ver_1.
        if (PlaceUtil.ver_0 < PlaceUtil.ver_1) {
            PlaceUtil.updata = "立即更新";
        }
        setTitle(PlaceUtil.updata);
    }

    public void updata() {//点击更新

        // A new task is built on each call and the field keeps only the latest; the two names and
        // the JSON address are passed as its three arguments.
        twoHelper = new twoAsyncTask(this);
        twoHelper.setOnParseListener(new UpdateTaskListener());
        twoHelper.execute("versionName", "versionCode", "http://m." + u57dfu540d.域名 + "/public/app/ks/updata.json");


    }

    /**
     * 查找文件
     */

    public void todata(String dir, int mode) {
        // Each call starts a fresh task; modes used here are 0 for the root folder list, 1 for a
        // folder or full search and 2 for filtering by typed text, which is passed as dir.
        oneHelper = new oneAsyncTask(this);
        // The progress list is shown before execute so it is visible for the whole task; every
        // FileTaskListener callback hides it.
        showlist(true);
        oneHelper.setOnParseListener(new FileTaskListener());
        oneHelper.execute(dir, mode);

    }

    /**
     * 字母表搜索
     */
    private void initView() {
        mLetterFilterListView = findViewById(R.id.letter_filter_lv);
        mFilterEt = findViewById(R.id.filter_et);
        // The activity itself is the TextWatcher and the item listener, so typing lands in
        // onTextChanged and taps land in onItemClick.
        mFilterEt.addTextChangedListener(this);
        mLetterFilterListView.setOnItemClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke and starts a new mode-2 task with the whole current text; typing
        // "ab" starts two tasks, first with "a" and then with "ab".
        todata(s.toString(), 2);
        setLeft(1);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onItemClick(SortModel model, int position) {//结果点击跳转


        // Anything that is not a file, such as a folder, is listed with mode 1 instead of opened.
        if (!FileUtils.isFile(model.getPath())) {
            todata(model.getPath(), 1);
            setLeft(0);
            // Clearing ext makes the next HOME press go back to the root list rather than just
            // reset the flag.
            ext = false;
        } else {//点击查看
            if (复制选项) {//点击复制路径
                // Copies getPath, while opening below uses getPathF for both the URI and the MIME
                // type.
                u590du5236u5230u526au5207u677f.复制(this, model.getPath());
                Toast.makeText(this, model.getName() + "____此文件路径已复制", Toast.LENGTH_SHORT).show();
            } else {

                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(FProvider.getUri(this, model.getPathF(), intent), FProvider.getMIMEType(model.getPathF()));

                // startActivity throws ActivityNotFoundException when no app handles the type;
                // catching it here gives the user a toast instead of a crash.
                try {
                    this.startActivity(intent);//尝试转跳
                } catch (Exception e) {
                    Toast.makeText(this, "找不到打开此文件的应用！", Toast.LENGTH_SHORT).show();
                }

            }

        }
    }


    class UpdateTaskListener implements twoAsyncTask.AsyncTaskCompleteListener {
        @Override
        public void onUpdata(String updata) {
            // After update data arrives, the version comparison reruns and the "updata" entry is
            // removed through spUtils, a separate helper from the spData used in init.
            版本();//调用版本比较
            spUtils.remove("updata");
        }

        @Override
        public void onError(String error) {
            Toast.makeText(MainActivity.this.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
        }

        class FilterRefreshRunnable implements Runnable {
            @Override
            public void run() {
                setRightText(mLetterFilterListView.setFilterData(PlaceUtil.getFile(FileUtils.listFilesInDir(PlaceUtil.folderPath, true))));
                getstz().setChecked(true);
                showlist(false);
            }
        }

    }

    class FileTaskListener implements oneAsyncTask.AsyncTaskCompleteListener {
        @Override
        public void onTaskComplete(ArrayList<String> data) {
            // setFilterData replaces the list contents, and its returned count goes to the
            // right-hand text.
            setRightText(mLetterFilterListView.setFilterData(data));
            showlist(false);

        }

        @Override
        public void onUpdata(String data) {
            // Here the string goes to filterData rather than setFilterData; its count is shown the
            // same way.
            setRightText(mLetterFilterListView.filterData(data));
            showlist(false);

        }

        @Override
        public void onError(final String error) {
            Toast.makeText(MainActivity.this.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            // The progress list is hidden on errors too, so a failed load does not leave it
            // showing.
            showlist(false);
        }
    }

    class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both branches call setChecked with the state already set; CompoundButton only
            // notifies on a change, so this does not re-enter the listener.
            if (!isChecked) {
                todata(PlaceUtil.folderPath, 0);
                getstz().setChecked(false);

            } else {
                todata(PlaceUtil.folderPath, 1);//强制全搜
                setLeft(3);
                getstz().setChecked(true);
            }

        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // The action bar goes up before initView, and the first load comes after initView, because
        // task callbacks write into mLetterFilterListView, which initView assigns.
        initActionBar();
        request();
        initView();

        todata(PlaceUtil.folderPath, 0);

        init();
    }

    public void init() {

        // The launch counter defaults to 0 (the 2 is the int type code) and is saved one higher
        // while it reads 5 or less. From a fresh start, launches read 0 to 5 and save 1 to 6. The
        // seventh launch reads 6 and checks for updates, and every later launch does too until
        // the value changes.
        int updata = (int) spData.getdata(this, "updata", 2);
        counts = updata;

        if (updata <= 5) {

            spData.savedata(this, "updata", counts + 1);


        } else {
            updata();

        }

    }

    public void initActionBar() {
        if (getActionBar() == null) {
            return;
        }
        // Every helper that reaches into getCustomView depends on this layout being set first.
        getActionBar().setCustomView(R.layout.actionbar);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        String[] ids = {"ivLeft", "ivRight", "tvTitle", "tvRight", "llRight"};
        for (int i = 0; i < ids.length; i++) {
            getActionBar().getCustomView().findViewById(IDHelper.getViewID(this, ids[i])).setOnClickListener(new ActionBarClickListener());
        }
        //调整栏勾选状态
        getstz().setChecked(false);//不勾选全选，默认无
        showlist(false);
        getstz().setOnCheckedChangeListener(new CheckedChangeListener());

        setTitle("快速搜索");
        // Icon 2 marks the default root list, matching the state input restores.
        setLeft(2);
    }


    private EditText mFilterEt;
    private LetterFilterListView mLetterFilterListView;
    /**
     * Each holds only the most recently started task; todata and updata replace them on every
     * call.
     */
    oneAsyncTask oneHelper = null;
    twoAsyncTask twoHelper = null;


    private int counts = 0;

}
