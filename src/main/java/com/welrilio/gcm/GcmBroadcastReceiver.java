/*
 * Routes Google Cloud Messaging broadcasts: received messages go to GcmIntentService under a wake
 * lock, and a registration ID is stored once.
 */
package com.welrilio.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import com.welrilio.AppPreferences;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
    	switch (intent.getAction()) {
    	case "com.google.android.c2dm.intent.RECEIVE":
    		// The wake lock is held until GcmIntentService calls completeWakefulIntent. The
    		// component is set explicitly so the same intent reaches that service.
    		startWakefulService(context, intent.setComponent(new ComponentName(context.getPackageName(), GcmIntentService.class.getName())));
    		setResultCode(Activity.RESULT_OK);
    		break;
    		
    	case "com.google.android.c2dm.intent.REGISTRATION":
    		final String registrationId = intent.getExtras().getString("registration_id");
    		
    		// The ID is saved only if none is stored yet and the broadcast carries a non-empty
    		// one, so an existing ID is never overwritten here.
    		if (TextUtils.isEmpty(AppPreferences.getGoogleCloudMessagingRegistrationId()) && !TextUtils.isEmpty(registrationId)) {
                AppPreferences.setGoogleCloudMessagingRegistrationId(registrationId);
    		}
    		break;
    		
    	// Neglect any action except provided above
    	default:
    		break;
    	}
    }
}
