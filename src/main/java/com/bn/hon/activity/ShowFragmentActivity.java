/*
 * Shows a swipeable pager of locally stored ad images with a dot indicator. It moves on to
 * GridViewMainActivity either at once, when the FLAG_FIRST_LOGIN preference is false, or when the
 * user taps the close button that appears on the last page. Image paths come from the local
 * ad-image table through AdImageBiz, and only rows marked "Y" with a non-empty local path are
 * shown. When the table is empty, AsyncGetAdImageInfo fetches the list from the server, saves it,
 * and downloads each in-use image into the app's adImage folder. It then re-reads the table and
 * hands the paths to ShowFragmentAdapter through changeList.
 */
package com.bn.hon.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bn.hon.HonApplication;
import com.bn.hon.business.AdImageBiz;
import com.bn.hon.business.BusinessGetter;
import com.bn.hon.collection.AdImage;
import com.bn.hon.data.ApiOut.ApiOutGetAdImageList;
import com.bn.hon.view.ShowFragmentAdapter;
import com.bn.honjayCCA.R;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class ShowFragmentActivity extends BasicFragmentActivity {


    ViewPager                      viewpager;
    private Button                 btn_closeshow;
    private ShowFragmentActivity   context;
    CirclePageIndicator            indicator;

    ShowFragmentAdapter            showfragmentadapter;
    PageIndicator                  pageindicator;

    /**
     * Local file paths shown by the pager; the same list object is filled by getAllAdimageInfo and
     * by the task callbacks, then passed to changeList.
     */
    private List<String>           adimageList;
    /**
     * Rows read from the local ad-image table by getAllAdimageInfo.
     */
    private List<AdImage> dbadimageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is read with a default of true, so when no value is stored the pager is shown
        // rather than skipped.
        SharedPreferences sp = getSharedPreferences("prefSet", MODE_PRIVATE);

        boolean firstLogin = sp.getBoolean("FLAG_FIRST_LOGIN", true);

        // On a false flag the activity starts the main grid and finishes without setting a layout,
        // so initComponent and the listeners below never run.
        if (firstLogin == false) {
            //跳轉
            Intent intent = new Intent();
            intent.setClass(this, GridViewMainActivity.class);
            this.startActivity(intent);
            this.finish();

        } else {


            // The layout must be set before initComponent looks up its views, and initServerData
            // needs those views to attach the adapter and indicator.
            setContentView(R.layout.viewpager);
            initComponent();
            initServerData();

            // The indicator is bound to the pager in initServerData and forwards the pager's page
            // events to this listener.
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Check if this is the last item
                    if (position == showfragmentadapter.getCount() - 1) {   //0->getCount -1 ,count數量大概plus 1 ，所以用-1來核對
                        btn_closeshow.setVisibility(View.VISIBLE);

                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            btn_closeshow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(ShowFragmentActivity.this, GridViewMainActivity.class);
                    startActivity(intent);
                    ShowFragmentActivity.this.finish();
                }
            });


        }



    }

    /**
     * Fills adimageList from the database before creating the adapter, then binds the pager and
     * styles the indicator. Sizes are given in dp and scaled by density, so a radius of 10 on a
     * density 2.0 screen is 20 pixels.
     */
    private void initServerData() {
        context = ShowFragmentActivity.this;
        adimageList = new ArrayList<String>();
        getAllAdimageInfo();

        showfragmentadapter = new ShowFragmentAdapter(getSupportFragmentManager(), context, adimageList);
        viewpager.setAdapter(showfragmentadapter);
        showfragmentadapter.notifyDataSetChanged();

        //indicator
        pageindicator = indicator;
        indicator.setViewPager(viewpager);
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(10 * density);
        indicator.setPageColor(0xFF888888);
        indicator.setFillColor(0x880000FF);
        indicator.setStrokeColor(0xFF000000);
        indicator.setStrokeWidth(2 * density);

    }

    /**
     * Compares canonical paths, which resolve ".." segments and links, so a name like "../x" that
     * leaves the folder fails. The separator appended to the base keeps a sibling such as
     * "adImage2/a.png" from matching the prefix "adImage".
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(basePath);
    }

    private void initComponent() {
        btn_closeshow = (Button) findViewById(R.id.btn_submit);
        viewpager = (ViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
    }

    /**
     * Reads every stored ad row and keeps the local path of rows marked "Y" that have one. Only
     * when the table has no rows at all does it start the network task; any exception is printed
     * and the list stays as filled so far.
     */
    private void getAllAdimageInfo() {

        AdImageBiz adImageBiz = BusinessGetter.getAdImageBizImpl(HonApplication.getInstance());

        try {

            dbadimageList = adImageBiz.getAllAdImageItem();

            if (!dbadimageList.isEmpty()) {
                for (AdImage ad : dbadimageList) {
                    if (!ad.getLocalImagePath().isEmpty() && ad.getIsUse().equals("Y")) {

                        adimageList.add(ad.getLocalImagePath());
                    }
                }
                showfragmentadapter.changeList(adimageList);
            } else {
                //若廣告圖片資料庫是空的則透過網路更新
                AsyncGetAdImageInfo asyncGetAdImageInfo = new AsyncGetAdImageInfo(context);
                asyncGetAdImageInfo.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the ad list in the background. Its Integer result is null when the server list is
     * empty or an exception occurs, 200 when at least one image downloaded with HTTP OK, and 0
     * otherwise.
     */
    private final class AsyncGetAdImageInfo extends AsyncTask<Void, Void, Integer> {

        private ShowFragmentActivity context = null;

        public AsyncGetAdImageInfo(ShowFragmentActivity context) {
            this.context = context;

        }

        @Override
        protected Integer doInBackground(Void... params) {

            try {

                int resultCode = 0;

                // Uses the outer activity's preferences; localSPTime is sent to the server as
                // stored, or as an empty string when unset.
                SharedPreferences sp = getSharedPreferences("prefSet", MODE_PRIVATE);
                String localSPTime = sp.getString("localSPTime", "");

                AdImageBiz adImageBiz = BusinessGetter.getAdImageBizImpl(HonApplication.getInstance());

                ApiOutGetAdImageList out = adImageBiz.getAdImageList(localSPTime);

                if (!out.getAdImageList().isEmpty()) {
                    // 把最新的廣告圖片更新到本機資料庫
                    adImageBiz.updateOrSaveAdImage(out.getAdImageList());

                    // Only rows marked "Y" are downloaded, and each one's download state is
                    // written back to the database whether it succeeds or fails.
                    for(AdImage adImage : out.getAdImageList()){
                        if(adImage.getIsUse().equals("Y")) {

                            // The server-supplied name is joined onto filesDir/adImage, so the
                            // check below rejects names that resolve outside that folder; such
                            // rows are stored with isDownload 0 and skipped.
                            String savePath = context.getFilesDir() + File.separator + "adImage" + File.separator + adImage.getAdImageName();
                            if (!isInsideFolder(new File(context.getFilesDir(), "adImage"), new File(savePath))) {
                                Log.i("app", "invalid AdImageName: " + adImage.getAdImageName());
                                adImage.setIsDownload(0);
                                adImageBiz.updateAdImagedb(adImage);
                                continue;
                            }
                            if(adImageBiz.getImage("www.app-server.example/customcase/app/", adImage.getAdImageName(), savePath) == HttpURLConnection.HTTP_OK) {
                                // One successful download is enough for the task to report 200,
                                // even if later images fail.
                                resultCode = 200;
                                adImage.setLocalImagePath(savePath);
                                adImage.setIsDownload(1);
                                adImageBiz.updateAdImagedb(adImage);
                            }
                            else{
                                adImage.setIsDownload(0);
                                adImageBiz.updateAdImagedb(adImage);
                            }
                        }
                    }

                    return resultCode;
                } else {
                    Log.i("app", "AdImageList is null");
                }

            } catch (Exception e) {
                Log.e("app", "Exception:" + e);
            }


            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Opens the progress dialog on the UI thread before the background work starts;
            // onPostExecute dismisses it on every path.
            context.dialog = ProgressDialog.show(context, "", context.getString(R.string.loading), true);
        }

        @Override
        protected void onPostExecute(Integer resultCode) {

            AdImageBiz adImageBiz = BusinessGetter.getAdImageBizImpl(HonApplication.getInstance());

            // A null result means the list was empty or the work threw, and a non-200 number means
            // nothing downloaded; both paths show the download_fail toast.
            if (resultCode != null) {
                super.onPostExecute(resultCode);
                if (resultCode == 200) {
                    try {

                        // Re-reads the whole table rather than using the downloaded list, so only
                        // rows with a saved local path and marked "Y" are added to adimageList.
                        List<AdImage> imagepathList = adImageBiz.getAllAdImageItem();

                        for (AdImage ad : imagepathList) {
                            if (!ad.getLocalImagePath().isEmpty() && ad.getIsUse().equals("Y")) {
                                adimageList.add(ad.getLocalImagePath());
                            }
                        }
                        showfragmentadapter.changeList(adimageList);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    //檔案下載失敗，提示無法下載
                    Log.i("app", "resultCode = " + resultCode);
                    Toast.makeText(context, getString(R.string.download_fail), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, getString(R.string.download_fail), Toast.LENGTH_SHORT).show();
            }
            context.dialog.dismiss();
        }
    }

    private final class AsyncGetAdImageList extends AsyncTask<Void, Void, ApiOutGetAdImageList> {

        private ShowFragmentActivity context = null;

        public AsyncGetAdImageList(ShowFragmentActivity context) {
            this.context = context;

        }

        @Override
        protected ApiOutGetAdImageList doInBackground(Void... params) {
            ApiOutGetAdImageList adImageList = null;
            try {
                SharedPreferences sp = getSharedPreferences("prefSet", MODE_PRIVATE);
                String localSPTime = sp.getString("localSPTime", "");

                AdImageBiz adImageBiz = BusinessGetter.getAdImageBizImpl(HonApplication.getInstance());

                adImageList = adImageBiz.getAdImageList(localSPTime);

            } catch (Exception e) {
                Log.e("app", "Exception:" + e);
            }
            return adImageList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            context.dialog = ProgressDialog.show(context, "", context.getString(R.string.loading), true);
        }

        @Override
        protected void onPostExecute(ApiOutGetAdImageList out) {
            super.onPostExecute(out);

            // A null result from doInBackground skips both the log and the processing and falls
            // through to the failure toast.
            if (out != null && out.getResultcode() != null) {
                Log.i("app", "into AsyncGetSlideList onPostExecute resultCode = " + out.getResultcode());
            }

            if (out != null && out.getResultcode() != null && out.getResultcode().equals("200")) {

                if (!out.getAdImageList().isEmpty()) {
                    for (AdImage ad : out.getAdImageList()) {
                        String imgPath = ad.getLocalImagePath();

                        Log.i("app", "path:" + imgPath);

                        // A path is kept only if its file exists on this device; missing files are
                        // logged and skipped.
                        if (!TextUtils.isEmpty(imgPath)) {
                            File file = new File(imgPath);
                            if (file.exists()) {
                                adimageList.add(ad.getLocalImagePath());
                            } else {
                                Log.i("app", "path:" + imgPath + "  檔案不存在");
                            }
                        }
                    }
                    showfragmentadapter.changeList(adimageList);
                }else{
                    Toast.makeText(context, context.getString(R.string.download_fail), Toast.LENGTH_LONG).show();
                }

                // 有成功取得資料時 更新 localSPTime
                if (out.getCurrentTime() != null) {
                    SharedPreferences sp = getSharedPreferences("prefSet", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("localSPTime", out.getCurrentTime());
                    editor.commit();
                }


            } else {
                Toast.makeText(context, context.getString(R.string.download_fail), Toast.LENGTH_LONG).show();
            }

            context.dialog.dismiss();
        }
    }
}
