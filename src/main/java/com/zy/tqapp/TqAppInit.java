/*
 * Holds app-wide static state and helpers, set up once from the splash activity through init,
 * which stores that activity in act and then runs initAll. initAll copies the city database if
 * missing, creates the worker pool and the WeChat/QQ SDK handles, fills session values and
 * registers for push; a successful registration posts the session to the bootup endpoint and saves
 * the returned token. The other helpers reuse act and the pool, so init must run first. The update
 * path runs updateChecker, then downLoadApk, getFileFromServer, hasSameSignature and installApk,
 * with the shared pd dialog showing progress.
 */
package com.zy.tqapp;

import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.tencent.android.tpush.XGCustomPushNotificationBuilder;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zy.tqapp.activity.SplashActivity;
import com.zy.tqapp.activity.WebViewActivity;
import com.zy.tqapp.db.DBManager;
import com.zy.tqapp.utils.EzUtil;
import com.zy.tqapp.utils.HttpClient;
import com.zy.tqapp.utils.JsonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import org.json.JSONObject;

public class TqAppInit {
	/**
	 * Log tag reuses MainActivity's class name, so entries from this class are filed under that
	 * activity's tag.
	 */
	static String TAG = MainActivity.class.getName();
	/**
	 * Created in initAll and null until then, so threadRun and updateChecker fail if called before
	 * init.
	 */
	static ThreadPoolExecutor threadPoolExecutor;
	public static IWXAPI api;
	public static Tencent mTencent;
	static HnWeatherApp app;
	/**
	 * Context used by every helper below for preferences, PackageManager, dialogs and
	 * startActivity.
	 */
	static SplashActivity act;
	private static Handler mHandler = new Handler();

	public static void init(SplashActivity activity){
		act = activity;
		// The cast throws ClassCastException unless the manifest's application class is
		// HnWeatherApp.
		app = (HnWeatherApp)act.getApplication();
		initAll();
	}

	private static void initAll(){
		// chinacity copy to sd
		DBManager db = new DBManager(act);
		File dbFile = new File(db.DB_PATH + "china_cities.db");
		// The copy runs only when the file is absent, so an existing database is never overwritten
		// here.
		if(!dbFile.exists()){
			db.copyDBFile();
		}
		// With an unbounded queue the pool never grows past its core size of 1, so submitted tasks
		// run one at a time in submission order; the idle thread times out after 2 minutes.
		threadPoolExecutor = new ThreadPoolExecutor(1,2,2,  TimeUnit.MINUTES,new LinkedBlockingDeque());
		api = WXAPIFactory.createWXAPI(act,"YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", act);
		String minfo = EzUtil.getMobileInfo(act);
		// Device info and "os" go into the session before push registration, so the bootup request
		// built in onSuccess carries them.
		HnWeatherApp.setSessionValue("deviceid",minfo);
		EzUtil.getLngLat(act);
		EzUtil.getAllApp(act);
		HnWeatherApp.setSessionValue("os","android");
		XGCustomPushNotificationBuilder build = new XGCustomPushNotificationBuilder();
		// Alarm ringtone, default vibration, and FLAG_NO_CLEAR so the user cannot swipe the
		// notification away.
		build.setSound(RingtoneManager.getActualDefaultRingtoneUri(act,RingtoneManager.TYPE_ALARM)).setDefaults(Notification.DEFAULT_VIBRATE).setFlags(Notification.FLAG_NO_CLEAR);//设置自定义sound
		build.setLayoutId(R.layout.layout_notification);
		build.setLayoutTextId(R.id.noti_info);
		build.setLayoutTitleId(R.id.noti_title);
		build.setLayoutIconId(R.id.noti_icon);
		build.setLayoutIconDrawableId(R.mipmap.i1);
        build.setIcon(R.mipmap.i8);//通知栏小图标
		build.setLayoutTimeId(R.id.noti_time);
		XGPushManager.setDefaultNotificationBuilder(act, build);
		XGPushManager.registerPush(act.getApplicationContext(), new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				System.out.println("==========success==" + data.toString());
				Log.e(TAG, "sunt:succ:" + data.toString());
				// Stored before getCommonRequestParam runs, so the bootup request includes the
				// push token.
				HnWeatherApp.setSessionValue("xg_token", data.toString());
				try{
					Map<String,String> param = TqAppInit.getCommonRequestParam();
					HttpClient hc = new HttpClient();
					String bootupUrl = "http://m.weather-app.example/qxapp/bootup.do";
					String retString = hc.sendPOSTRequestForInputStreamString(bootupUrl,param, "utf-8");
					hc.closeConnection();
					if (retString!=null) {
						Map<String,String> ret = JsonUtils.getMapStr(retString);
						// Only error "0" saves the token; a reply without an "error" key throws
						// NullPointerException here, which the catch logs.
						if(ret.get("error").equalsIgnoreCase("0")) {
							HnWeatherApp.setSessionValue("token", ret.get("token"));
						}
					}
				}catch (Exception e){
					Log.e(TAG, e.toString());
				}

			}
			@Override
			public void onFail(Object data, int errCode, String msg) {
				System.out.println("==========注册推送失败==");
			}
		});
	}

	public static void launchWebView(String url){
		Intent intent = new Intent(act,WebViewActivity.class);
		// Copies every extra from the splash activity's launch intent, then sets "url", which
		// overrides any extra of the same name.
		intent.putExtras(act.getIntent());
		intent.putExtra("url", url);
		act.startActivity(intent);
	}

	public static Map<String,String> getCommonRequestParam(){
		Map<String, String> params = new HashMap<String, String>();
		Map<String, Object> glob = HnWeatherApp.getSession();
		for(String key:glob.keySet()){
			// Null session values become "", so every session key is sent; the map is a snapshot
			// taken at call time.
			if(glob.get(key)!=null)
				params.put(key, glob.get(key).toString());
			else
				params.put(key, "");
		}
		return params;
	}

	public static void refreshCitys(){
		SharedPreferences sp = act.getSharedPreferences("citycode", Context.MODE_PRIVATE);
		// Falls back to a single space when no "citycode" is saved, so "area" is never null.
		String cityss = sp.getString("citycode", " ");
		HnWeatherApp.setSessionValue("area",cityss);
	}

	//获取汉字拼音
	public static String getPinYin(String chines){
		StringBuffer sb = new StringBuffer();
		char[] nameChar = chines.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < nameChar.length; i++)
		{
			// Characters above 128 go to the pinyin lookup; 128 and below, such as ASCII letters
			// and digits, are appended unchanged.
			if (nameChar[i] > 128)
			{
				try
				{
					// Only the first reading is kept, lowercase and without tone, so "北京" gives
					// "beijing"; a failed or empty lookup throws, and the catch drops that
					// character.
					sb.append(PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat)[0]);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				sb.append(nameChar[i]);
			}
		}
		return sb.toString();
	}

	public static void threadRun(Runnable run){
		threadPoolExecutor.execute(run);
	}

	/** check version update
	 * @param mHandler receives what=0 if a newer version exists, otherwise what=1
	 */
	public static void updateChecker(final Handler mHandler){
		 threadRun(new Runnable(){
			 @Override
			 public void run() {
				 try{
					 String url = "http://m.weather-app.example/qxapp/a.txt";
					 String vtxt = HttpClient.getUrl(url, null);
					 // A null body sends no message, and any failure (bad JSON, missing "v") is
					 // swallowed, so the handler may receive nothing at all.
					 if(vtxt!=null){
						 JSONObject ver = new JSONObject(vtxt);
						 // A strictly greater remote "v" means an update, e.g. v=12 against
						 // installed 11 sends what=0; an equal value sends what=1.
						 if(ver.getInt("v")>getVersionCode()){
							 Message msg = new Message();
							 msg.what = 0;
							 msg.obj = ver;
							 mHandler.sendMessage(msg);
						 }else{
							 Message msg = new Message();
							 msg.what = 1;
							 msg.obj = ver;				
							 mHandler.sendMessage(msg); 
						 }
					 }
				 }
				 catch (Exception e) {
				 }
			 }

		 });
	 }

	/**
	 * Shared by downLoadApk and its worker thread; each call replaces it with a new dialog.
	 */
	private static ProgressDialog pd;
	
	public static void downLoadApk(final JSONObject json ,final Context context) {
			pd =  new ProgressDialog(context);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setMessage("下载中...");
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(false);
			// Consumes the first Back press and shows a wait toast instead; repeated key events
			// return false.
			pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
		              //监听keyCode是不是返回按钮
		              if (keyCode==KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
		            	  Toast.makeText(context, "正在下载请稍后", Toast.LENGTH_SHORT).show();
		                  return true;
		              }
					return false;
				}
			});

			//if sdcard can use
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				// Storage not mounted: only the toast appears, and no dialog or download starts.
				Toast.makeText(context, "SD卡不可用~", Toast.LENGTH_SHORT).show();
			}else{
				pd.show();
				// Runs off the UI thread. A failure anywhere, including a signature mismatch, goes
				// to the catch, which toasts and dismisses the dialog.
				new Thread(){
					  public void run() {
						  try {
							  String apkUrl = json.getString("url");
							  File file = getFileFromServer(apkUrl, pd);
							  // getFileFromServer returns null if storage was unmounted in the
							  // meantime, and hasSameSignature rejects null, so that case also
							  // fails.
							  if (!hasSameSignature(file)) {
								  throw new IllegalStateException("package signature mismatch");
							  }
							  sleep(1000);
							  installApk(file);
							  pd.dismiss(); //结束掉进度条对话框
						  } catch (Exception e) {
							  // Toast must be shown on the UI thread, so it is posted through the
							  // splash activity.
							  act.runOnUiThread(new Runnable() {
								  public void run() {
									  Toast.makeText(act, "文件下载失败了~", Toast.LENGTH_SHORT).show();
								  }
							  });
							  pd.dismiss(); //结束掉进度条对话框
							  e.printStackTrace();
						  }
					  }}.start();
				}
		}

	/**
	 * Streams the APK to a fixed file under the app's SD path, updating pd per chunk; returns null
	 * when external storage is not mounted.
	 */
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception{
		//判断SD卡是否可用
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only the connect phase has a timeout; reads can block indefinitely.
			conn.setConnectTimeout(5000);
			//获取到文件的大小
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			// Same file name every time, so a new download overwrites the previous one.
			File file = new File(EzUtil.getAppSdPath()+"/tqapp.apk");
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			try {
				byte[] buffer = new byte[1024];
				int len ;
				int total=0;
				while((len =bis.read(buffer))!=-1){
					fos.write(buffer, 0, len);
					total+= len;
					//获取当前下载量
					pd.setProgress(total);
					// Label shows megabytes to two decimals: after 1,572,864 of 3,145,728 bytes it
					// reads "1.50M/3.00M".
					float all = conn.getContentLength()/1024f/1024f;
					float percent = total/1024f/1024f;
					pd.setProgressNumberFormat(String.format("%.2fM/%.2fM", percent,all));
				}
			} finally {
				// Closes the streams and the connection even when a read or write throws, then the
				// exception still propagates.
				fos.close();
				bis.close();
				is.close();
				conn.disconnect();
			}
			return file;
		}
		else{
		return null;
		}
	}

	//安装应用的流程
	 public static void installApk(File file) {
		 // Rechecked here so direct callers cannot install an archive with a different package
		 // name or signature.
		 if (!hasSameSignature(file)) {
			 return;
		 }
		 // setFlags replaces all flags, so each branch below sets exactly one: read-URI permission
		 // through the FileProvider (authority must match the manifest) on Android 7.0+, NEW_TASK
		 // with a file URI below it.
		 Intent intent = new Intent(Intent.ACTION_VIEW);
		 Uri uri = null;
		 //兼容版本
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			 //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
			 uri = FileProvider.getUriForFile(act,"com.zy.tqapp.fileprovider", file);
			 //授予目录临时共享权限
			 intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		 }else {
			 // The 7.0+ branch skips this test; hasSameSignature already returned early for a
			 // missing file.
			 if (!file.exists()) {
				 return;
			 }
			 uri = Uri.fromFile(file);
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 }	
		 //兼容版本结束 
		 intent.setDataAndType(uri, "application/vnd.android.package-archive");
		 act.startActivity(intent);
	 }

	 //下载的安装包须与当前应用包名、签名一致
	 private static boolean hasSameSignature(File file) {
		 // A null or missing file, an unparseable archive, or an archive without signatures is
		 // rejected, as is any exception.
		 if (file == null || !file.exists()) {
			 return false;
		 }
		 try {
			 PackageManager pm = act.getPackageManager();
			 PackageInfo apk = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			 PackageInfo self = pm.getPackageInfo(act.getPackageName(), PackageManager.GET_SIGNATURES);
			 if (apk == null || apk.signatures == null || apk.signatures.length == 0 || self.signatures == null) {
				 return false;
			 }
			 // Requires the same package name and signature arrays equal element by element in the
			 // same order.
			 return act.getPackageName().equals(apk.packageName) && Arrays.equals(apk.signatures, self.signatures);
		 } catch (Exception e) {
			 e.printStackTrace();
			 return false;
		 }
	 }

	public static JSONObject getContextJson(){
		JSONObject json = null;
		try {
			json = new JSONObject();
			Map<String,Object> glob = HnWeatherApp.getSession();
			for(String key:glob.keySet()){
				// Unlike getCommonRequestParam, null values are left out here instead of sent as
				// "".
				if(glob.get(key)!=null)
					json.put(key, glob.get(key).toString());
			}
			json.put("sdpath", EzUtil.getSDPath());

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns null rather than a partly filled object.
			json = null;
		}
		return json;
	} 	

	//get current version code
	private static int getVersionCode(){
		// If the lookup fails this fallback is returned, so updateChecker reports an update only
		// when the remote "v" exceeds 999999.
		int versionCode = 999999;
		//获取packagemanager的实例
		PackageManager packageManager = act.getPackageManager();
		//getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(act.getPackageName(),0);
			versionCode = packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	//get current version name
    public static String getVersionName() {
    	//获取packagemanager的实例
        PackageManager packageManager = act.getPackageManager();
        //getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo;
        // Stays "" if the package lookup throws.
        String versions = "";
		try {
			packInfo = packageManager.getPackageInfo(act.getPackageName(),0);
			versions = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
      
        return versions;
    }
    
}
