/*
 * Gates play behind a real-name identity check and tracks daily online time for it. showDialog
 * builds a form that cannot be cancelled, and its submit button sends name and ID through
 * sendOkGet. A success reply stores a flag under "checkInfo" that makes later showDialog and
 * startCountdown calls return early. Closing the form sets isStart and starts a one-second
 * countdown through onResume; onPause stops it and saves it to "onlineinfo" with a timestamp,
 * which onResume restores only if the save was made today. When the count reaches the limit, the
 * close button is hidden and the form is reopened.
 */
package com.brivonex.identity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.brivonex.commonlib.LLWApi;
import com.brivonex.config.LLWConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSDK {
    private String TAG = "ricardo";
    private static ThirdSDK _instance;
    public boolean isStart=false;//是否开始计时
    /**
     * Limit in seconds; showDialog replaces it with the clock JSON's "time" field, e.g.
     * {"time":1800} gives a half-hour limit.
     */
    private int time = 3600;//时间 s
    private int duration=0;//在线时长 初始为 0
    /**
     * Raw config from the last showDialog call, kept so the countdown can reopen the form with it.
     */
    String clock;
    public static ThirdSDK getInstance(){
        if (_instance==null){
            _instance = new ThirdSDK();
        }
        return _instance;
    }

    /**
     * Non-null while a form is built and not yet closed; showDialog uses it to avoid building a
     * second form.
     */
    AlertDialog dialog ;
    EditText etName,etId;
    ImageView ivClose;
    SharedPreferences sp;
    private Activity mActivity;
    Handler handler;
    LLWApi.LLWCallback mCallback;
    /**
     * 显示实名认证弹框
     */
    public void showDialog(LLWApi.LLWCallback iCallback,Activity activity,String clock) {
         // These fields are set before the guard, so even an ignored call updates the callback,
         // activity and clock the countdown uses later.
         this.clock = clock;
         mCallback = iCallback;
         mActivity = activity;
        if (dialog!=null){
            return;
        }
        // clock must be non-null; an empty string, malformed JSON or a missing "time" key leaves
        // the current limit unchanged.
        if (!this.clock.isEmpty()){
            try {
                JSONObject jo = new JSONObject(this.clock);
                this.time = jo.getInt("time");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mActivity!=null){
            sp = activity.getSharedPreferences("checkInfo", Context.MODE_PRIVATE);
            // Any non-empty "check" value means an earlier submit succeeded, so no form is built
            // and dialog stays null.
            if (!sp .getString("check","").equals("")){
                //已经验证过
                return;
            }

            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_identity,null,false);
            dialog = new AlertDialog.Builder(activity,R.style.Translucent_NoTitle)
                    .setView(view)
                    .create();
            dialog.setCanceledOnTouchOutside(false);//不可点击边界关闭
            dialog.setCancelable(false);//不可返回键关闭
            TextView tv = view.findViewById(R.id.agreetips);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            etName = view.findViewById(R.id.etname);
            etId  = view.findViewById(R.id.etid);
            Button btsubmit = view.findViewById(R.id.sure);
            CheckBox cb = view.findViewById(R.id.cbagree);
            ivClose = view.findViewById(R.id.close);
            // Checks run locally first: the agreement box must be ticked and both fields
            // non-empty, otherwise only a toast is shown.
            btsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!cb.isChecked()){
                        Toast.makeText(activity, "请先同意认证服务协议", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String name = ThirdSDK.this.etName.getText().toString();
                    String id = ThirdSDK.this.etId.getText().toString();
                    if (name==null||name.length()<=0||id==null||id.length()<=0){
                        Toast.makeText(activity, "请填写有效的身份信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The ID number is passed as both id and ai; ai fills the platId and ai query
                    // parameters.
                    sendOkGet(activity,name,id,id);
                }
            });
            // Closing marks timing as started and clears dialog so a later showDialog can build a
            // fresh form.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isStart = true;
                    dialog.dismiss();
                    dialog = null;
                    //处理下如果已经开始计时过了，就不要启动计时
                    SharedPreferences spinfo = activity.getSharedPreferences("onlineinfo", Context.MODE_PRIVATE);
                    String sonlinetime =  spinfo.getString("onlinetime",null);
                    // When a record exists, onResume and onPause already drive the countdown; with
                    // none, isStart is now true, so onResume's empty branch starts it.
                    if (sonlinetime==null){
                        //走到这里说明是第一次开始
                        onResume(activity);
                    }
                }
            });
            dialog.show();
            // Once today's count has reached the limit, e.g. 3600 of 3600, the form can only be
            // left by verifying.
            if (this.duration >= this.time){
                ivClose.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The request runs asynchronously and its reply arrives on an OkHttp worker thread, so UI work
     * is posted back with runOnUiThread.
     */
    private void sendOkGet(Activity activity,String name,String id,String ai){
        /**
         * 认证接口
         * 支持https
         * 路由：/game/idcard
         * 方法：GET
         * 参数：id,name,ai
         */
        String urlpuyi  = String.format("%s/game/idcard?gameId=%s&channelId=%s&version=%s&platType=1&platId=%s&name=%s&idNum=%s&ai=%s"
        ,IDDefine.BaseURL,LLWConfig.GAMEID,LLWConfig.CHANNELID,LLWConfig.VERSION,encodeQueryValue(ai),encodeQueryValue(name),encodeQueryValue(id),encodeQueryValue(ai));

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request
                .Builder()
                .url(urlpuyi)
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResult=response.body().string();
                Log.d(TAG, "onResponse: "+strResult);
                try {
                    // The reply nests a JSON string: data.body is parsed a second time, and its
                    // errcode of 0 means success.
                    JSONObject job = new JSONObject(strResult);
                    job = job.getJSONObject("data");
                    String rdata = job.optString("body");
                    job = new JSONObject(rdata);
                    if (job.optInt("errcode")==0) {
                        if (dialog!=null){
                            dialog.dismiss();
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "认证成功", Toast.LENGTH_SHORT).show();
                                // commit writes synchronously, so later showDialog and
                                // startCountdown calls see the flag and return early.
                                SharedPreferences.Editor edit = mActivity.getSharedPreferences("checkInfo", Context.MODE_PRIVATE).edit();
                                edit.putString("check", "success");
                                edit.commit();
                                dialog.dismiss();
                            }
                        });
                    }else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "认证失败", Toast.LENGTH_SHORT).show();
                                etName.setText("");
                                etId.setText("");
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
        });
    }

    /**
     * Form encoding, e.g. "a b&c" becomes "a+b%26c"; UTF-8 is always supported, so the checked
     * exception is rethrown unchecked.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 读取已保存的在线时长（不是当天的则清零），并开始计时
     */
    public void onResume(Activity activity) {
        SharedPreferences spinfo = activity.getSharedPreferences("onlineinfo", Context.MODE_PRIVATE);
        String sonlinetime =  spinfo.getString("onlinetime",null);
        if (sonlinetime!=null){
            //有的话需要判断是否为新的一天
            JSONObject jo = null;
            try {
                jo = new JSONObject(sonlinetime);
                duration = jo.optInt("duration");
                // A record saved on an earlier calendar day resets the count to zero, so the limit
                // applies per day.
                if (!isToday(jo.optLong("time"))){
                    duration = 0;
                }
                Log.d(TAG, "onresume duration:"+duration);
                //开启计时
                startCountdown(activity);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else {
             duration = 0;//0s
            Log.d(TAG, "onresume duration:"+duration);
            // With no record, timing starts only after the form has been closed once, which sets
            // isStart.
            if (isStart){
                startCountdown(activity);
            }
        }
    }

    /**
     * A non-null handler marks a running loop, so repeated calls cannot start parallel loops until
     * onPause clears it.
     */
    private void startCountdown(Context context) {
        if (handler != null){
            return;
        }
        handler = new Handler();
        sp = context.getSharedPreferences("checkInfo", Context.MODE_PRIVATE);
        if (!sp .getString("check","").equals("")){
            //已经验证过
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Reposted before the work, so it keeps ticking about once a second until onPause
                // removes it.
                handler.postDelayed(this,1000);
                duration++;
                // Exact equality fires once per run, e.g. a restored 3590 with a limit of 3600
                // triggers after ten ticks; a count already past the limit is handled by
                // showDialog hiding the close button itself.
                if (duration == time){
                    // ivClose is null until showDialog has built a dialog, which then hides it.
                    if (ivClose != null) {
                        ivClose.setVisibility(View.GONE);
                    }
                    if (isStart){
                       showDialog(mCallback,(Activity) context,clock);
                    }
                }
            }
        };
        handler.postDelayed(r,1000);
    }

    /**
     * 计时开始之后，保存在线时长
     * The countdown stops here, so it never holds a paused screen; onResume starts it again.
     */
    public void onPause(Activity activity) {
        // Removing all callbacks ends the loop; nulling handler lets the next onResume start a new
        // one.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (isStart){
            //开始计时之后，才有保存意义
            SharedPreferences spinfo = activity.getSharedPreferences("onlineinfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = spinfo.edit();
            JSONObject jo = new JSONObject();
            try {
                jo.putOpt("duration",duration);
                // The save time lets onResume tell whether the stored count belongs to today.
                jo.putOpt("time",System.currentTimeMillis());
                edit.putString("onlinetime",jo.toString());
                edit.commit();
                Log.d(TAG, "onpause duration:"+duration);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formatting and reparsing drops the milliseconds; if parsing fails, the current time is
     * returned instead.
     */
    private Date stampToDate(long s){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = null;
        Date date = null;
        try {
            format = simpleDateFormat.format(new Date(s));
            date = simpleDateFormat.parse(format);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }
    /**
     * Compares only yyyy-MM-dd in the default time zone, so 23:59 yesterday and 00:01 today count
     * as different days.
     */
    public boolean isToday(long time) {
        Date date = stampToDate(time);
        if (date == null) {
            return false;
        }
        return isThisTime(date, "yyyy-MM-dd");
    }
    /**
     * Dates match when they format to the same string, so the pattern sets the granularity;
     * "yyyy-MM" would match any date in the current month.
     */
    public boolean isThisTime(Date time, String pattern) {
        if (time == null) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // 获取需要比较的date对象按pattern格式化的字符串
        String param = sdf.format(time);
        // 获取当前时间按pattern格式化的字符串
        String now = sdf.format(new Date());
        if (param.equals(now)) {
            return true;
        }
        return false;
    }
}
