/*
 * Posts a localized notification with sound, plus a matching toast, each time a broadcast arrives;
 * tapping it opens the tapmoninfinity activity. Legacy Notification fields are set first, then
 * carried into a builder that adds title, text and tap intent.
 */
package com.zallavo.tapmoninfinity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

public class AlramReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		showNotification(context, R.drawable.icon);
		
	}
	
	
	
	private void showNotification(Context context, int statusBarIconID)
	{
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across broadcasts,
		// refreshing it instead of adding another.
		Intent theappIntent=new Intent(context, tapmoninfinity.class);
		
		//a content intent to handle the case in which the user clicks on the notification.
		PendingIntent contentIntent=PendingIntent.getActivity(context, 0, theappIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
		
		Notification notification=new Notification();
		notification.icon=R.drawable.icon;
		notification.when=System.currentTimeMillis();
		notification.number=0;
		notification.defaults=Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		String msg;
		String title;
		// Matching is exact on the full locale string, so "ko_KR" picks Korean, while "ko" alone
		// or "en_US" falls to English.
		String curLang = Locale.getDefault().toString();
		Log.i("FromC++",curLang);
		if(curLang.equals("ko_KR"))
		{
			Log.i("FromC++","\ud55c\uad6d");
			msg="새로운 알이 준비되었어요! 지금 바로 탭몬을 구해주세요!";
			title="탭몬배틀";
			notification.tickerText=msg;
			Toast.makeText(context , msg , Toast.LENGTH_LONG).show();
			
		}
		else if(curLang.equals("ja_JP"))
		{
			msg="新しい卵が用意されました!今すぐタップモンを救ってください!";
			title="ディテール";
			notification.tickerText=msg;
			Toast.makeText(context , msg , Toast.LENGTH_LONG).show();
		}
		else
		{
			Log.i("FromC++","미국그외");
		notification.tickerText="A new egg just got respawned";
		title="TapMonBattle";
		msg ="A new egg just got respawned!";
		Toast.makeText(context , msg , Toast.LENGTH_LONG).show();
		}
		// recoverBuilder keeps the icon, time, sound default, auto-cancel flag and ticker set
		// above.
		notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(title)
				.setContentText(msg).setContentIntent(contentIntent).build();
		
		NotificationManager nm=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 0 makes each broadcast replace the previous notification rather than stack.
		nm.notify(0,notification);
	}

}
