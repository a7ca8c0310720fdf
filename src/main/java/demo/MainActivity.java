/*
 * Hosts a LayaAir game engine view in a full-screen activity and adds a panel of demo buttons that
 * send ad, pay, login and report events through LLWBridge. onCreate calls checkApkUpdate(Context),
 * which loads config.ini and checks the network. With no network, a dialog opens the settings
 * screen, and onActivityResult runs the check again. When the check reports 1, initEngine builds
 * the engine view and layout, then startGame wires the buttons, SDKMgr and the ad containers and
 * asks for the phone-state permission, which leads to market SDK init and guest login. Lifecycle
 * callbacks go to SDKMgr, to the engine only once isLoad is set, and as pause/resume game events
 * only while mGameReady is true.
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.selnevel.game.R;
import com.brivonex.base.SDKMgr;
import com.brivonex.commonlib.IDDefine;
import com.brivonex.commonlib.ThirdSDK;
import com.brivonex.config.LLWConfig;
import com.brivonex.define.LLWEventDefine;
import com.brivonex.gamebridge.LLWBridge;
import com.brivonex.gamebridge.LLWGameEvent;
import com.brivonex.utils.LLWReflection;

import java.io.InputStream;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "gamedemo";
	/**
	 * Request code for the network settings screen; onActivityResult matches it to rerun the
	 * update check. It shares the value 1 with REQUEST_READ_PHONE_STATE, but that one arrives
	 * through the permission callback instead.
	 */
	public final static int AR_CHECK_UPDATE = 1;

	/**
	 * Static flag that this class only reads: onPause and onResume send their game events only
	 * while it is true.
	 */
	public static boolean mGameReady;

	/**
	 * Starts at 0, so the first back press is always more than 2000 ms after it and shows the exit
	 * toast.
	 */
	private long mLastKeybackTime = 0;
	public static SplashDialog mSplashDialog;
	/**
	 * These containers stay null until initEngine finds them in the layout; initSDK hands them to
	 * LLWGameEvent for banners and native ads.
	 */
	public ViewGroup mBannerContainer;
    public ViewGroup mBanner2Container;
    public ViewGroup mBaseContainer;


	/**
	 * Created in initEngine; isLoad turns true only after that, so lifecycle methods never touch
	 * the engine before it exists.
	 */
	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;
	boolean isLoad = false;
	boolean isExit = false;
	protected RelativeLayout mFrameLayout =null;

	/**
	 * Used only by getDeviceId's permission request; onRequestPermissionsResult acts only on
	 * PERMISSIONREQUESTCODE, so that request's result just reaches super.
	 */
	public int REQUEST_READ_PHONE_STATE=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		JSBridge.mMainActivity = this;

		// The game starts in the callback once the update check lets it, after initEngine has set
		// the content view and the banner and base containers that startGame looks up; with no
		// network it starts when the settings screen returns.
		checkApkUpdate(this);
	}

	/**
	 * Runs only after initEngine: initView looks up buttons in the layout that initEngine set, and
	 * initSDK passes the containers it found.
	 */
	private void startGame() {
		// SDKMgr 初始化工作
		initView();
		SDKMgr.getInstance().onCreate(this);
		initSDK();
        requestReadPhoneState(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplied each time the window regains focus, so the bars are hidden again after a
		// dialog or after returning from another app.
		if(hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  // hide nav bar
							|View.SYSTEM_UI_FLAG_FULLSCREEN    // hide status bar
							|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

    private void guestLogin() {
        if (LLWConfig.GuestLogin) {
            ThirdSDK.getInstance().init(this);
        }
    }

    /**
     * Calls a static-style "init" by reflection on each class name in LLWConfig.Markets, then 3000
     * ms later posts registration and activation reports on this thread's looper. Each call
     * schedules another round of reports.
     */
    private void initMarketSDK() {
        for (int i = 0; i < LLWConfig.Markets.length; i++) {
            String market = LLWConfig.Markets[i];
            LLWReflection.invoke(market, "init", new Class[]{Context.class}, new Object[]{this});
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < LLWConfig.Markets.length; i++) {
                    String market = LLWConfig.Markets[i];
                    LLWReflection.invoke(market, "reportRegister");
                    LLWReflection.invoke(market, "reportActive");
                }
            }
        }, 3000);
    }

    /**
     * Returns an empty string when there is no telephony service or the permission is missing, and
     * in that case also starts a permission request. Otherwise it returns the device ID, or
     * ANDROID_ID when the device ID is null.
     */
    public String getDeviceId(Context context) {
        String deviceId = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        if (tm != null) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        REQUEST_READ_PHONE_STATE);
            } else {
                deviceId = tm.getDeviceId() != null ? tm.getDeviceId() : Settings.Secure.getString(
                        context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            Log.d("deviceId--->", deviceId);
        }
        return deviceId;
    }
    public final static int PERMISSIONREQUESTCODE = 100;

    /**
     * Either branch ends in initMarketSDK and guestLogin. When the permission is not yet granted,
     * they run later from onRequestPermissionsResult instead.
     */
    public void requestReadPhoneState(Activity activity) {
        // Below API 23 the permission comes with the install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //动态申请权限
            String PERMISSION_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
            int hasPermission = activity.checkSelfPermission(PERMISSION_READ_PHONE_STATE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                //如果没有授予权限 就去提示用户请求
                activity.requestPermissions(new String[]{PERMISSION_READ_PHONE_STATE}, PERMISSIONREQUESTCODE);
            } else {
                //如果已经授权
                initMarketSDK();
                guestLogin();
            }
        } else {
            initMarketSDK();
            guestLogin();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Market SDKs and guest login start whether or not the permission was granted; only the
        // first result is read and logged, and an interrupted request has none (read as denied).
        if (requestCode == PERMISSIONREQUESTCODE) {
            int result = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
            initMarketSDK();
			guestLogin();
            Log.d(TAG, "onactivityresult request permission" + (permissions.length > 0 ? permissions[0] : "") + result);
        }
    }
	/**
	 * 初始化引擎
	 */
	public void initEngine() {
		// The proxy is set and options applied before game_plugin_init. The engine view is fetched
		// before setContentView and is added to content_frame only after the layout exists.
		mProxy = new RuntimeProxy(this);
		mPlugin = new GameEngine(this);
		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		// Setting (optional)
		mPlugin.game_plugin_set_option("localize", "true");
		//在ide中独立打开调试加载地址
		mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");

		mPlugin.game_plugin_init(3);
		View _view = (View)mPlugin.game_plugin_get_view();

		setContentView(R.layout.hostdemo_main);

		mFrameLayout = findViewById(R.id.content_frame);
        mBannerContainer = findViewById(R.id.banner_container);
		mBanner2Container = findViewById(R.id.banner2_container);
		mBaseContainer = mFrameLayout.findViewById(R.id.base_content);

		// isLoad is set last, so onPause, onResume and onDestroy forward to the engine only once
		// its view is in place.
		mFrameLayout.addView(_view);
		isLoad = true;
	}

	/**
	 * Needs the hostdemo_main content view from initEngine; before it, findViewById would return
	 * null for these buttons.
	 */
	public void initView(){
		findViewById(R.id.btnInit).setOnClickListener(this);
		findViewById(R.id.btnBanner).setOnClickListener(this);
		findViewById(R.id.btnInter).setOnClickListener(this);
		findViewById(R.id.btnVideo).setOnClickListener(this);
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.btnPay).setOnClickListener(this);
		findViewById(R.id.btnNative).setOnClickListener(this);
		findViewById(R.id.btnSplash).setOnClickListener(this);
		findViewById(R.id.btnHideBanner).setOnClickListener(this);
		findViewById(R.id.btnFull).setOnClickListener(this);
		findViewById(R.id.btnResponse).setOnClickListener(this);
		findViewById(R.id.btnShare).setOnClickListener(this);
		findViewById(R.id.btnTest).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// btnInit calls initSDK again, although startGame has already called it once.
		switch (v.getId()) {
			case R.id.btnInit:
				initSDK();
				break;
			case R.id.btnBanner:
				showBanner();
				break;
			case R.id.btnHideBanner:
				hideBanner();
				break;
			case R.id.btnInter:
				showInter();
				break;
			case R.id.btnVideo:
				showVideo();
				break;
			case R.id.btnLogin:
				doLogin();
				break;
			case R.id.btnNative:
				showNative();
				break;
			case R.id.btnSplash:
				showSplash();
				break;
			case R.id.btnPay:
				doPay();
				break;
			case R.id.btnFull:
				showFullScreen();
				break;
			case R.id.btnResponse:
				responseNative();
				break;
			case R.id.btnShare:
				doShare();
				break;
			case R.id.btnTest:
				showDialog();
				break;
		}
	}

	/**
	 * Returns true without checking when config turns network checking off. Otherwise an active
	 * network must exist, be available and be connected.
	 */
	public boolean isOpenNetwork(Context context) {
		if (!config.GetInstance().m_bCheckNetwork) {
			return true;
		}
		ConnectivityManager connManager = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		if (connManager.getActiveNetworkInfo() == null) {
			return false;
		}
		if (!connManager.getActiveNetworkInfo().isAvailable()) {
			return false;
		}
		if (!connManager.getActiveNetworkInfo().isConnected()) {
			return false;
		}
		return true;
	}

	/**
	 * The dialog cannot be dismissed by touching outside it. "Yes" opens settings with requestCode
	 * so that onActivityResult can resume; "No" finishes the activity.
	 */
	public  void settingNetwork(final Context context,final int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = null;
				try {
					// Parses the legacy SDK string. Above 10 it uses the wireless settings action;
					// otherwise it names the settings component directly. If starting it throws,
					// the exception is only printed and no activity result comes back.
					if (Integer.valueOf(Build.VERSION.SDK) > 10) {
						intent = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName comp = new ComponentName(
								"com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction(Intent.ACTION_VIEW);
					}
					((Activity) context).startActivityForResult(
							intent, requestCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				((Activity) context).finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * With IsHandleUpdateAPK absent or "0", the callback gets 1 at once. For example, a config
	 * without the key starts the game directly. Any other value hands the decision to
	 * AutoUpdateAPK, whose reported value is passed through.
	 */
	public void checkApkUpdate(Context context, final ValueCallback<Integer> callback) {

		if (isOpenNetwork(context)) {
			if (!"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK","0"))){//需要自己管理update
				Log.e("0", "==============Java流程 checkApkUpdate");
				new AutoUpdateAPK(context, new ValueCallback<Integer>() {
					@Override
					public void onReceiveValue(Integer s) {
						Log.e("", ">>>>>>>>>>>>>>>>>>");
						callback.onReceiveValue(s);
					}
				});
			}else{
				Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
				callback.onReceiveValue(1);
			}

		} else {
			// Coming back from the settings screen re-runs checkApkUpdate through
			// onActivityResult.
			settingNetwork(context, AR_CHECK_UPDATE);
		}
	}



	/**
	 * Re-reads config.ini on every call, including after returning from settings, so the
	 * network-check flag is current. A result of 1 starts the engine and game; any other value
	 * finishes the activity.
	 */
	public void checkApkUpdate(Context context) {
		InputStream is = this.getClass().getResourceAsStream("/assets/config.ini");
		config.GetInstance().init(is);
		checkApkUpdate(context, new ValueCallback<Integer>() {
			@Override
			public void onReceiveValue(Integer i) {
				if (i==1){//init game
					initEngine();
					startGame();
				}else{
					finish();
				}
			}
		});

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored, so backing out of settings still reruns the check. If the network
		// is still down, the dialog appears again.
		if (requestCode==AR_CHECK_UPDATE){
			checkApkUpdate(this);
		}
	}

	@Override
	protected void onPause() {
		SDKMgr.getInstance().onPause(this);
		if(isLoad){
			mPlugin.game_plugin_onPause();
		}
		if (mGameReady) {
			// The pause time is recorded only while mGameReady is true; onResume measures from it.
			_startTime = System.currentTimeMillis();
			LLWBridge.onGameEvent(LLWEventDefine.ONPAUSE, "");
		}
		super.onPause();
	}

	private long _startTime = 0;
	@Override
	protected void onResume() {
		super.onResume();
		SDKMgr.getInstance().onResume(this);
		if(isLoad){
			mPlugin.game_plugin_onResume();
		}
		if (mGameReady) {
			// Whole seconds paused, from integer division: a pause of 4500 ms sends "4".
			int timeDiff = (int) (Math.floor((System.currentTimeMillis() - _startTime)/1000L));
			Log.d(TAG, "pause timediff:"+timeDiff);
			LLWBridge.onGameEvent(LLWEventDefine.ONRESUME,timeDiff+"");
		}
	}


	@Override
	protected void onDestroy(){
		super.onDestroy();
		SDKMgr.getInstance().onDestroy(this);
		if(isLoad){
			mPlugin.game_plugin_onDestory();
		}
	}

	/**
	 * Left empty so the default finish does not run; the back key's exit behaviour lives entirely
	 * in onKeyDown.
	 */
	@Override
	public void onBackPressed(){
		//返回键由 onKeyDown 处理
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In union mode the key goes to SDKMgr and false is returned without calling super.
		// Otherwise, a second press within 2000 ms finishes: presses at t and t+1500 exit, while
		// t+2500 shows the toast again and restarts the window.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (IDDefine.isUnion) {
				SDKMgr.getInstance().onKeyDown(keyCode, event);
				return false;
			}
			long currentTime = System.currentTimeMillis();
			if(currentTime - mLastKeybackTime <= 2000) {//这是基本的退出程序，如有别的需求，可以自己修改
				finish();
			} else {
				mLastKeybackTime = currentTime;
				Toast.makeText(this, "再按一次返回键退出",Toast.LENGTH_SHORT).show();
			}

		}
		// Also reached for back presses; the back handling that super starts ends in the empty
		// onBackPressed.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * LLWBridge is initialised before the containers are registered and before SDKMgr.init.
	 */
	public void initSDK() {
		Log.d(TAG, "initSDK");
		LLWBridge.init(this);
		LLWGameEvent.getInstance().initBanner(mBannerContainer);
        LLWGameEvent.getInstance().initBanner2(mBanner2Container);
		LLWGameEvent.getInstance().initNative(mBaseContainer);
		SDKMgr.getInstance().init(this);
	}

	/**
	 * This and the handlers below log and send one LLWEventDefine constant with an empty payload
	 * through LLWBridge.gameEvent.
	 */
	public void showBanner() {
		Log.d(TAG, "showBanner");
		LLWBridge.gameEvent(LLWEventDefine.DOSHOWBANNER, "");
	}

	public void hideBanner() {
		Log.d(TAG, "hideBanner");
		LLWBridge.gameEvent(LLWEventDefine.DOHIDEBANNER, "");
	}

	public void showInter() {
		Log.d(TAG, "showInter");
		LLWBridge.gameEvent(LLWEventDefine.DOSHOWINTER, "");
	}

	public void showNative() {
		Log.d(TAG, "showNative");
		LLWBridge.gameEvent(LLWEventDefine.DOSHOWNATIVE, "");
	}

	/**
	 * Only logs; no event is sent.
	 */
	public void responseNative() {
		Log.d(TAG, "responseNative: ");
	}

	public void showVideo() {
		Log.d(TAG, "showVideo");
		LLWBridge.gameEvent(LLWEventDefine.DOSHOWVIDEO, "");
	}

	public void showSplash() {
		Log.d(TAG, "showSplash");
		LLWBridge.gameEvent(LLWEventDefine.DOSHOWSPLASH, "");
	}

	public void doPay() {
		Log.d(TAG, "doPay");
		LLWBridge.gameEvent(LLWEventDefine.DOPAY, "");
	}

	public void doLogin() {
		Log.d(TAG, "doLogin");
		LLWBridge.gameEvent(LLWEventDefine.DOLOGIN, "");
	}

	public void showFullScreen() {
		Log.e(TAG, "showFullScreen");
		LLWBridge.gameEvent(LLWEventDefine.DOSHOWFULLSCREEN, "");
	}

	/**
	 * Sends a DOREPORT event whose payload is the JSON object with eventId "page_others", not a
	 * share event.
	 */
	public void doShare() {
		Log.e(TAG, "doShare");
		JSONObject json = new JSONObject();
		try {
			json.putOpt("eventId","page_others");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LLWBridge.gameEvent(LLWEventDefine.DOREPORT, json.toString());
	}

	/**
	 * Asks the bridge to show a dialog through the SHOWDIALOG event; no dialog is built here.
	 */
	public void showDialog() {
		Log.d(TAG, "showDialog");
		LLWBridge.gameEvent(LLWEventDefine.SHOWDIALOG, "");
	}

}
