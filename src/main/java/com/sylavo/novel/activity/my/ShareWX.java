/*
 * Shares to WeChat Moments through a single IWXAPI, created at class load and registered with
 * APP_ID in the static block. share and shareApp each show the same confirm dialog. share sends a
 * screenshot of the current activity as an image. shareApp first checks that WeChat is installed,
 * then sends the share URL from GetMetaData as a webpage with the launcher icon as thumbnail, and
 * reports it through ShareSuccessTask. Both cast the Context to Activity to read the display size,
 * so they need an Activity.
 */
package com.sylavo.novel.activity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavo.novel.App;
import com.sylavo.novel.R;
import com.sylavo.novel.common.Constants;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.task.data.my.BindPhoneData;
import com.sylavo.novel.task.task.my.ShareSuccessTask;
import com.sylavo.novel.utils.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.ScreenshotUtils;

import java.io.ByteArrayOutputStream;

public class ShareWX {
	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	public static final String WX_PKGNAME = "com.tencent.mm" ;
	
	/**
	 * Built from the application context, so it is not tied to any single activity.
	 */
	public static IWXAPI api = WXAPIFactory.createWXAPI(App.getContext(), APP_ID, false);
	static{
		api.registerApp(APP_ID);
	}
	
	/**
	 * 分享截图   0：表示对话  1：表示朋友圈
	 */
	public static void share(final Context context) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_weixin, null);
		Display currDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();// 获得当前的屏幕对象  
       
        int displayWidth = currDisplay.getWidth();  
        int displayHeight = currDisplay.getHeight();  
        
        dialog.show();
        // The dialog is shown first; its window is then sized to half the screen width plus 200
        // pixels (e.g. 1080 wide gives 740), and the inflated layout replaces its content.
        dialog.getWindow().setLayout((displayWidth / 2) + 200,  ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setTitle(null);
        dialog.getWindow().setContentView(view);
        TextView yesTextView = (TextView)view.findViewById(R.id.yesTv);
        TextView noTextView = (TextView)view.findViewById(R.id.cancelTv);
        
        yesTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The screenshot goes to a fixed file name, so each share overwrites the previous
				// image, and the image object below reads that same path.
				ScreenshotUtils.shotScreen((Activity) context, Constants.SDCARD_NOVEL_SHOTIMAGE + "tskuu.jpg");
				dialog.dismiss();
				WXImageObject imgObj = new WXImageObject();
				imgObj.setImagePath(Constants.SDCARD_NOVEL_SHOTIMAGE + "tskuu.jpg");
			
				WXMediaMessage msg = new WXMediaMessage(imgObj);
				msg.description = "分享到朋友圈";
				  
				msg.mediaObject = imgObj;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds tags the request, so successive shares get
				// different transaction ids.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
				
			}
		});
        noTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});
        
		
	}
	
	public static void shareApp(final Context context) {
		if(!checkWxInstall()){
			ToastUtil.diaplayKindlyReminder(context,
					"您还没有安装微信，请下载安装");
			return;
		}		
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_weixin, null);
		Display currDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();// 获得当前的屏幕对象  
       
        int displayWidth = currDisplay.getWidth();  
        int displayHeight = currDisplay.getHeight();  
        
        dialog.show();
        dialog.getWindow().setLayout((displayWidth / 2) + 200,  ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setTitle(null);
        dialog.getWindow().setContentView(view);
        TextView yesTextView = (TextView)view.findViewById(R.id.yesTv);
        TextView noTextView = (TextView)view.findViewById(R.id.cancelTv);
        
        yesTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception from the metadata lookup, icon decoding or send dismisses the
				// dialog and shows a failure toast instead of escaping the click handler.
				try{
				
					String url = GetMetaData.getInstance().getUrl_list().getShare_url();
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.extInfo = url;
					webpage.webpageUrl = url;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = context.getString(R.string.share_setting_str);
					msg.description = context.getString(R.string.share_setting_str);
					
					Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
					
					// Passing true lets bmpToByteArray recycle the decoded icon, which nothing
					// else here references.
					msg.thumbData = bmpToByteArray(bmp, true);
					
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = context.getString(R.string.share_setting_str);
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					api.sendReq(req);
					
					dialog.dismiss();
					
					// This is reported right after sendReq returns, not after WeChat confirms the
					// share, and the empty callback ignores the result.
					ShareSuccessTask task = new ShareSuccessTask(context);
					task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<BindPhoneData>(){

						@Override
						public void successCallback(Result<BindPhoneData> result) {
							
						}});
					task.execute();// 不处理结果
					
				}catch(Exception e){
					e.printStackTrace();
					dialog.dismiss();
					ToastUtil.diaplayKindlyReminder(context,
							"分享失败，请稍后重试");
				}
			}
		});
        noTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
	}
	
	private static final int THUMB_SIZE = 150;  
	
	/**
	 * Encodes the bitmap as PNG, where the quality value 100 has no effect since PNG is lossless.
	 * With needRecycle set, the bitmap is recycled after encoding and must not be used again.
	 */
	static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {  
        ByteArrayOutputStream output = new ByteArrayOutputStream();  
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);  
        if (needRecycle) {  
            bmp.recycle();  
        }  
          
        byte[] result = output.toByteArray();  
        try {  
            // Closing a ByteArrayOutputStream has no effect, so the bytes are already complete
            // before this call.
            output.close();  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
          
        return result;  
    }  
	
	/**
	 * Reports WeChat as installed when the package manager knows its package name; a
	 * NameNotFoundException means it is absent and yields false.
	 */
	private static boolean checkWxInstall(){
		PackageInfo packageInfo = null;   
        try {   
            packageInfo = App.getContext().getPackageManager().getPackageInfo(WX_PKGNAME, 0);   
        } catch (PackageManager.NameNotFoundException e) {   
            packageInfo = null;   
            e.printStackTrace();   
        }   
          
        if(packageInfo ==null){             
            return false;   
        }else{          
            return true;   
        }   
	}
}
